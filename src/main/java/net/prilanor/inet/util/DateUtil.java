/*
 * Converts date strings from two input patterns into dd/MM/yyyy HH:mm:ss text. Compact
 * yyyyMMddHHmmss timestamps and dd/MM/yyyy HH:mm log dates are both handled. The formatters are
 * shared static SimpleDateFormat instances using the default locale and time zone.
 */
package net.prilanor.inet.util;

import com.galberex.commonslib.logger.KLog;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {
    static DateFormat parseFormat = new SimpleDateFormat("yyyyMMddHHmmss");
    static DateFormat format=new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
    public static DateFormat logFormat=new SimpleDateFormat("dd/MM/yyyy HH:mm");

    /**
     * On parse failure it returns a fixed placeholder string rather than null or "". The formatted
     * value is also logged.
     */
    public static String getDateFormatted(String dateStr) {
        String formDate = null;
        try {
            Date date = parseFormat.parse(dateStr);
            KLog.e("date formatted "+format.format(date)+" "+dateStr);
            formDate = format.format(date);
            return formDate;
        } catch (ParseException e) {
            e.printStackTrace();
            return "orca";
        }
    }

    /**
     * Input has no seconds, so the output always ends in ":00". Returns "" if the text does not
     * match dd/MM/yyyy HH:mm.
     */
    public static String formatLogDate(String dateStr){
        try {
            Date date=logFormat.parse(dateStr);
            return format.format(date);

        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
    }

}
