/*
 * Device and app helpers: full screen size in pixels, network and Wi-Fi state, a short vibration,
 * the installed version name, and whether a dotted version string is newer than the installed one.
 * Most methods read the global CommonsCore.context, so it must be set before they are called.
 * getScreenSize, isOnline and isVersionOutDated use the context passed to them instead.
 */
package net.prilanor.inet.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.Display;

import com.galberex.commonslib.CommonsCore;

import java.lang.reflect.Method;

public class AppUtill {


	/**
	 * Returns {width, height}. On API 17 and later getRealMetrics gives the whole display,
	 * including system bars. On API 14 to 16 getRawWidth and getRawHeight are called by
	 * reflection. Otherwise, or if reflection throws, getWidth and getHeight are used.
	 */
	public static int[] getScreenSize(Activity context) {
		DisplayMetrics outMetrics = new DisplayMetrics();
		Display display = context.getWindowManager().getDefaultDisplay();

		int width = 1;
		int height = 1;

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			display.getRealMetrics(outMetrics);

			width = outMetrics.widthPixels;
			height = outMetrics.heightPixels;
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			try {
				Method mGetRawH = Display.class.getMethod("getRawHeight");
				Method mGetRawW = Display.class.getMethod("getRawWidth");
				width = (Integer) mGetRawW.invoke(display);
				height = (Integer) mGetRawH.invoke(display);
			}
			// this may not be 100% accurate, but it's all we've got
			catch (Exception e) {
				width = display.getWidth();
				height = display.getHeight();
			}

		} else {
			width = display.getWidth();
			height = display.getHeight();
		}

		return new int[] { width, height };

	}

	/**
	 * True only when there is an active network and it reports connected.
	 */
	public static boolean isOnline(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnected()) {
			return true;
		}
		return false;
	}

	public static void vibrate() {
		Vibrator v = (Vibrator)CommonsCore.context.getSystemService(Context.VIBRATOR_SERVICE);
		// Vibrate for 300 milliseconds
		v.vibrate(300);
	}

	/**
	 * Same test as isOnline but with the global context, returning false when the connectivity
	 * service or the active network is missing.
	 */
	public static boolean isOnLine() {
		ConnectivityManager cm = (ConnectivityManager)CommonsCore.context.getSystemService(Context.CONNECTIVITY_SERVICE);

		if (cm == null) {
			return false;
		}

		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo == null) {
			return false;
		}

		return netInfo.isConnected();
	}

	public static String onLineString() {
		return isOnLine() ? "YES" : "NO";
	}

	public static String wifiString() {
		return isWifiOn() ? "ON" : "OFF";
	}

	/**
	 * Looks only at the Wi-Fi network entry: true when it exists and is connected, whether or not
	 * it is the active network.
	 */
	public static boolean isWifiOn()  {
		ConnectivityManager cm =
				(ConnectivityManager)CommonsCore.context.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return wifiInfo != null && wifiInfo.isConnected();
	}

	/**
	 * Returns "" when the package lookup fails.
	 */
	public static String getVersionName() {
		PackageInfo pInfo = null;
		String version = "";
		try {
			pInfo = CommonsCore.context.getPackageManager().getPackageInfo(CommonsCore.context.getPackageName(), 0);
			version = pInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}

	/**
	 * True only when newVersion is strictly greater. For example, "1.3" against installed "1.2.9":
	 * the first parts match, then 3 vs 2 gives 1, so it is outdated. Returns false if the package
	 * lookup fails.
	 */
	public static boolean isVersionOutDated(Context context, String newVersion) {
		PackageInfo pInfo = null;
		try {
			pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			String currentVersion = pInfo.versionName;

			int compareResult = versionCompare(newVersion, currentVersion);
			return compareResult > 0;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Returns -1, 0 or 1. Differing parts are compared as integers, so "1.10" beats "1.9". A
	 * non-numeric differing part throws NumberFormatException. When one string is a prefix of the
	 * other, the longer wins, so "1.2" vs "1.2.0" gives -1.
	 */
	private static Integer versionCompare(String str1, String str2) {
		String[] vals1 = str1.split("\\.");
		String[] vals2 = str2.split("\\.");
		int i = 0;
		// set index to first non-equal ordinal or length of shortest version
		// string
		while (i < vals1.length && i < vals2.length
				&& vals1[i].equals(vals2[i])) {
			i++;
		}
		// compare first non-equal ordinal number
		if (i < vals1.length && i < vals2.length) {
			int diff = Integer.valueOf(vals1[i]).compareTo(
					Integer.valueOf(vals2[i]));
			return Integer.signum(diff);
		} else {
			// the strings are equal or one string is a substring of the other
			// e.g. "1.2.3" = "1.2.3" or "1.2.3" < "1.2.3.4"
			return Integer.signum(vals1.length - vals2.length);
		}
	}
}
