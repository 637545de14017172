package com.galberex.commonslib.logger;

import android.util.Log;

public class KLog {

    /**
     * Logging is on by default; setEnabled(false) silences every level at once.
     */
    private static boolean writeLogs = true;

    /**
     * One tag is shared by all callers; changing it affects every later message.
     */
    private static String TAG = "Under development";


    public static void setEnabled(final boolean enabled) {
        writeLogs = enabled;
    }

    public static void setTAG(final String tag) {
        TAG = tag;
    }

    /**
     * Escribimos en el log
     * @param msg Mensaje a escribir en el log
     */
    public static void d(final String msg) {
        // While disabled, messages are dropped, not buffered.
        if (writeLogs) {
            Log.d(TAG, msg);
        }
    }

    /**
     * Escribimos en el log
     * @param msg Mensaje a escribir en el log
     */
    public static void e(final String msg) {
        if (writeLogs) {
            Log.e(TAG, msg);
        }
    }

    /**
     * Escribimos en el log
     * @param msg Mensaje a escribir en el log
     */
    public static void i(final String msg) {
        if (writeLogs) {
            Log.i(TAG, msg);
        }
    }


}
