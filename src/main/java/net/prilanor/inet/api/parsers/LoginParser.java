/*
 * Parses a login reply into a LoginResponse, reading group access and user id from comma-separated
 * fields after StringsUtil.stripMessage.
 */
package net.prilanor.inet.api.parsers;

import net.prilanor.inet.api.response.LoginResponse;
import net.prilanor.inet.util.StringsUtil;

public class LoginParser implements Parser<LoginResponse> {

    @Override
    public LoginResponse parse(String loginResponse) {
        LoginResponse response = new LoginResponse();
        loginResponse = StringsUtil.stripMessage(loginResponse);
        String[] data = loginResponse.split(",");
        // A user id of "0" marks a failed login, so the response returns with isSuccess false and
        // no id set.
        if (data[3].equals("0")) {
            response.isSuccess = false;
            return response;
        }
        // 1 if the device has group access
        response.setIsGroupAccess(data[2].equals("1"));
        response.setUserId(data[3]);
        return response;
    }
}
