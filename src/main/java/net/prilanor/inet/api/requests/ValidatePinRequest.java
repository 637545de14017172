/*
 * POSTs the caller's parameter map to the PIN-validation endpoint and parses the reply status with
 * ValidatePinParser.
 */
package net.prilanor.inet.api.requests;

import com.galberex.commonslib.http.HttpCallback;
import com.galberex.commonslib.http.RequestMethod;

import java.util.Map;

import net.prilanor.inet.api.ApiConstants;
import net.prilanor.inet.api.BaseMapParameterRequest;
import net.prilanor.inet.api.parsers.ValidatePinParser;
import net.prilanor.inet.api.response.ValidatePinResponse;

public class ValidatePinRequest extends BaseMapParameterRequest<ValidatePinResponse> {

    public ValidatePinRequest(HttpCallback<ValidatePinResponse> callback, Map<String, String> paramsMap) {
        super(RequestMethod.POST, new ValidatePinParser(), callback, paramsMap);
    }

    @Override
    public String getUrl() {
        return ApiConstants.getValidatePinUrl();
    }

    @Override
    public void prepareParams() {
        // Copies each map entry as a form parameter. The map is read at this point, so changes
        // made after construction are still sent, and a null map throws.
        addParamsFromMap();
    }
}
