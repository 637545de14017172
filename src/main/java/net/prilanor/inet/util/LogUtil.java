/*
 * Keeps a connection log in one string preference. Each entry is appended with a timestamp and a
 * divider token, and the string is split on that token to read entries back.
 */
package net.prilanor.inet.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LogUtil {
    private static DateFormat logFormat=new SimpleDateFormat("MM/dd HH:mm:ss");


    /**
     * split drops the empty piece after the last divider, but an empty log still yields one empty
     * entry.
     */
    public static String[] getLogEntries(){
        return PreferenceUtil.connectionLog().get().split("kurdivider");
    }

    public static void addConnectionLog(String logMessage){
        PreferenceUtil.connectionLog().set(PreferenceUtil.connectionLog().get() + logFormat.format(new Date()) + " " + logMessage + "kurdivider");
    }
}
