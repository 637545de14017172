/*
 * POSTs the stored push token to the push-log endpoint, parses the reply with PushLogParser and
 * passes the result to the given callback.
 */
package net.prilanor.inet.api.requests;

import com.galberex.commonslib.http.HttpCallback;
import com.galberex.commonslib.http.HttpRequest;
import com.galberex.commonslib.http.RequestMethod;

import net.prilanor.inet.api.ApiConstants;
import net.prilanor.inet.api.parsers.PushLogParser;
import net.prilanor.inet.api.response.PushLogResponse;
import net.prilanor.inet.util.PreferenceUtil;

public class GetPushLogRequest extends HttpRequest<PushLogResponse> {

    public GetPushLogRequest(HttpCallback<PushLogResponse> callback) {
        super(RequestMethod.POST, new PushLogParser(), callback);
    }

    @Override
    public String getUrl() {
        return ApiConstants.getPushLogUrl();
    }

    @Override
    public void prepareParams() {
        // The token is read from preferences when parameters are prepared, not at construction.
        addParam("push_token", PreferenceUtil.pushToken().get());
    }
}
