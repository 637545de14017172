/*
 * GETs the version endpoint with no parameters and parses the reply into the Android version
 * model.
 */
package net.prilanor.inet.api.requests;

import com.galberex.commonslib.http.HttpCallback;
import com.galberex.commonslib.http.RequestMethod;

import net.prilanor.inet.api.ApiConstants;
import net.prilanor.inet.api.BaseMapParameterRequest;
import net.prilanor.inet.api.parsers.GetVersionResponseParser;
import net.prilanor.inet.api.response.GetVersionResponseModel;

public class GetVersionRequest extends BaseMapParameterRequest<GetVersionResponseModel> {

    public GetVersionRequest(HttpCallback<GetVersionResponseModel> callback) {
        // A null map works here only because prepareParams never calls addParamsFromMap.
        super(RequestMethod.GET, new GetVersionResponseParser(), callback, null);
    }

    @Override
    public String getUrl() {
        return ApiConstants.getVersionUrl();
    }

    @Override
    public void prepareParams() {

    }
}
