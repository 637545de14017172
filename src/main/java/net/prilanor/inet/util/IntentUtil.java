/*
 * Starts the app's screens, mostly through BaseIntentUtil.startActivity. The sensor and
 * speed-warning screens need a chosen car: if the stored chosen car ID is empty, a toast asks the
 * user to pick one and nothing starts. Vehicle choice starts for a result under
 * CHOOSE_VEHICLE_REQUEST_CODE. The dialog screen can be started from any context, with the message
 * and sound added as extras.
 */
package net.prilanor.inet.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.galberex.commonslib.intent.BaseIntentUtil;
import com.galberex.commonslib.notification.ToastUtil;

import net.prilanor.inet.R;
import net.prilanor.inet.ui.activity.DialogActivity;
import net.prilanor.inet.ui.activity.LoginActivity;
import net.prilanor.inet.ui.activity.MainActivity;
import net.prilanor.inet.ui.activity.MapActivity;
import net.prilanor.inet.ui.activity.PushLogActivity;
import net.prilanor.inet.ui.activity.SensorSensitivityActivity;
import net.prilanor.inet.ui.activity.SettingsActivity;
import net.prilanor.inet.ui.activity.SpeedWarningActivity;
import net.prilanor.inet.ui.activity.TermsAndConditionsActivity;
import net.prilanor.inet.ui.activity.VehicleChooseActivity;

public class IntentUtil extends BaseIntentUtil{
	/**
	 * The calling activity's onActivityResult can compare against this code to recognise the
	 * vehicle chooser's result.
	 */
	public static final int CHOOSE_VEHICLE_REQUEST_CODE=1000;

	public static void startMainActivity(Activity activity) {
		startActivity(activity, MainActivity.class);
	}

	public static void startSettingsActivity(Activity activity){
		startActivity(activity, SettingsActivity.class);
	}

	public static void startTermsAndConditions(Activity activity){
		startActivity(activity, TermsAndConditionsActivity.class);
	}

	public static void startSensorActivty(Activity activity){
		// Sensitivity values are stored per car ID in PreferenceUtil, so this screen needs a
		// chosen car.
		if(PreferenceUtil.chosenCarId().get().isEmpty()){
			ToastUtil.showToast(R.string.choose_car);
			return;
		}
		startActivity(activity, SensorSensitivityActivity.class);
	}

	public static void startSpeedNotificationActivity(Activity activity){
		if(PreferenceUtil.chosenCarId().get().isEmpty()){
			ToastUtil.showToast(R.string.choose_car);
			return;
		}
		startActivity(activity, SpeedWarningActivity.class);
	}

	public static void startChooseVehicleActivity(Activity activity){
		Intent intent=new Intent(activity,VehicleChooseActivity.class);
		activity.startActivityForResult(intent, CHOOSE_VEHICLE_REQUEST_CODE);
	}

	public static void startMapActivity(Activity activity) {
		startActivity(activity, MapActivity.class);
	}

	public static void startLoginActivity(Activity activity) {
		startActivity(activity, LoginActivity.class);
	}

	public static void startPushLogMessage(Activity activity) {
		startActivity(activity, PushLogActivity.class);
	}

	/**
	 * FLAG_ACTIVITY_NEW_TASK lets a non-activity context, such as a service or receiver, start the
	 * activity. Message and sound go under the keys "extra" and "sound".
	 */
	public static void startDialogActivity(Context context, String message, String sound){
		Intent intent=new Intent(context, DialogActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("extra", message);
		intent.putExtra("sound", sound);
		context.startActivity(intent);
	}
}
