/*
 * Declares the app's typed preference accessors on top of BasePreferenceUtil. Each method returns
 * a preference object for a fixed key, and callers read and write through get and set. Some keys
 * append a car ID or IMEI, so each car or device gets its own entry. Where no default is passed,
 * the base class default applies.
 */
package net.prilanor.inet.util;

import com.galberex.commonslib.prefrences.BasePreferenceUtil;

import info.metadude.android.typedpreferences.BooleanPreference;
import info.metadude.android.typedpreferences.IntPreference;
import info.metadude.android.typedpreferences.StringPreference;

public class PreferenceUtil extends BasePreferenceUtil {

    public static BooleanPreference notificationsOn() {
        return booleanPreference("notifications_on", true);
    }

    public static BooleanPreference batterySaver() {
        return booleanPreference("battery_saver");
    }

    public static IntPreference notificationCount() {
        return intPreference("notification_count");
    }

    /**
     * One entry per device: for example, IMEI "123" uses the key "arm_state_123".
     */
    public static StringPreference armState(String imei) {
        return stringPreference("arm_state_" + imei);
    }

    public static StringPreference userId() {
        return stringPreference("user_id");
    }

    public static BooleanPreference isSMSOn() {
        return booleanPreference("is_sms_on");
    }


    public static BooleanPreference isDisarmOn() {
        return booleanPreference("is_disarm_on");
    }


    public static StringPreference chosenCarId() {
        return stringPreference("chosen_car_id");
    }
    /**
     * A car that was never set reads as sensitivity 1, and each car ID gets its own key.
     */
    public static IntPreference sensorSensitivity(String carId){
        return intPreference("sensor_sensitivity_"+carId, 1);
    }
    /**
     * The key text must stay exactly as written, or values already saved under it would no longer
     * be found.
     */
    public static IntPreference speedWarning(String carId){
        return intPreference("speed_waring_"+carId, 0);
    }


    public static StringPreference carNumber() {
        return stringPreference("car_number");
    }

    public static StringPreference imei() {
        return stringPreference("imei");
    }

    public static StringPreference pin() {
        return stringPreference("pin");
    }

    public static StringPreference pushToken() {
        return stringPreference("push_token");
    }

    public static StringPreference sms() {
        return stringPreference("sms");
    }

    public static StringPreference userName() {
        return stringPreference("user_name");
    }

    public static StringPreference password() {
        return stringPreference("password");
    }

    public static StringPreference isManager() {
        return stringPreference("is_manager");
    }

    public static BooleanPreference terms(){
        return booleanPreference("terms");
    }

    /**
     * Returns the stored counter and saves the next value, starting at 100. The first call returns
     * 100 and stores 101, and the next returns 101.
     */
    public static int getNotificationId(){
        int lastId=intPreference("notification_id", 100).get();
        intPreference("notification_id", 100).set(lastId+1);
        return lastId;
    }

    public static StringPreference connectionLog(){
        return stringPreference("connection_log");
    }

}
