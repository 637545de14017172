/*
 * Parses the PIN-validation JSON reply and keeps only its status string; invalid JSON or a missing
 * status key throws from parse.
 */
package net.prilanor.inet.api.parsers;

import com.galberex.commonslib.http.HttpParser;

import net.prilanor.inet.api.response.ValidatePinResponse;

import org.json.JSONObject;

public class ValidatePinParser implements HttpParser<ValidatePinResponse> {
    @Override
    public ValidatePinResponse parse(String responseString) throws Exception {
        ValidatePinResponse validatePinResponse = new ValidatePinResponse();
        JSONObject response = new JSONObject(responseString);
        validatePinResponse.status = response.getString("status");
        return validatePinResponse;
    }
}
