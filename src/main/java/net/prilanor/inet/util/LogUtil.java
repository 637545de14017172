package net.prilanor.inet.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

public class LogUtil {
    private static DateFormat logFormat=new SimpleDateFormat("MM/dd HH:mm:ss");


    public static String[] getLogEntries(){
        // Entries live in one preference string, separated by the literal "kurdivider".
        return PreferenceUtil.connectionLog().get().split("kurdivider");
    }

    // Connection logging is disabled
    public static void addConnectionLog(String logMessage){
    }
}
