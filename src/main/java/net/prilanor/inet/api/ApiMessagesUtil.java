/*
 * Builds the text commands exchanged with cars. Each starts with *KS and ends with #, and has a
 * command code in the second field followed by a car or user id. Login and token messages are
 * returned as plain strings, while car commands are wrapped in SentMessage. isSuccess reads the
 * result flag from a received reply.
 */
package net.prilanor.inet.api;

import android.text.TextUtils;

import net.prilanor.inet.service.ReceivedMessage;
import net.prilanor.inet.service.SentMessage;
import net.prilanor.inet.util.PreferenceUtil;

public class ApiMessagesUtil {

    public static String buildLoginMessage(String userName, String password, String isManager) {
        return "*KS,UL," + isManager + "," + userName + "," + password + "#";
    }

    public static String buildResetTokenMessage(String userId, String isManager) {
        // Uses the same CI code as the confirm-login message, but with a fixed 00000 last field
        // where a push token would go.
        return "*KS,CI," + isManager + "," + userId + ",00000#";
    }

    public static String buildConfirmLoginMessage(String userId, String groupAccess, String pushToken) {
        // A null or empty push token gives the short form; otherwise is_android=1 is inserted
        // before the token.
        if(!TextUtils.isEmpty(pushToken))
            return "*KS,CI," + groupAccess + "," + userId + ",is_android=1," + pushToken +"#";
        return "*KS,CI," + groupAccess + "," + userId + "#";
    }

    public static SentMessage buildSensorMessage(String carId, int sensitivity) {
        return new SentMessage("*KS,SC," + carId + "," + sensitivity + "#");
    }

    public static SentMessage buildSpeedWarningMessage(String carId, int speed) {
        return new SentMessage("*KS,SA," + carId + "," + speed + "#");
    }

    public static SentMessage buildQPMessage(String carId) {
        return new SentMessage("*KS,SP," + carId + "#");
    }

    public static SentMessage buildArmDisarmMessage(String carId, int arm) {
        return new SentMessage("*KS,AM," + carId + "," + arm + "#");
    }

    public static SentMessage buildLiveTrackingMessage(String carId, boolean on) {
        if (on) {
            return new SentMessage("*KS,TC," + carId + ",400,5#");
        } else {
            return new SentMessage("*KS,TC," + carId + ",1,1#");
        }
    }

    public static SentMessage buildBatterySaverMessage(boolean on) {
        final String powerMode;
        if (on) {
            powerMode = "2";
        } else {
            powerMode = "1";
        }
        // Reads the chosen car id from preferences at call time, so a car must already be chosen;
        // on maps to power mode 2 and off to 1.
        return new SentMessage("*KS,WM," + PreferenceUtil.chosenCarId().get() + "," + powerMode + "#");
    }

    public static boolean isSuccess(ReceivedMessage receivedMessage) {
        // Reads the character just before the last one, which sits before the trailing #. For
        // example, a payload ending ",1#" gives true; a payload under two characters throws.
        return Character.valueOf(receivedMessage.payload.charAt(receivedMessage.payload.length() - 2)).equals('1');
    }

}
