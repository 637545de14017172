/*
 * Parses the version endpoint's JSON body and keeps only data.android_version in the model.
 */
package net.prilanor.inet.api.parsers;

import com.galberex.commonslib.http.HttpParser;
import com.galberex.commonslib.logger.KLog;

import net.prilanor.inet.api.response.GetVersionResponseModel;

import org.json.JSONObject;

public class GetVersionResponseParser implements HttpParser<GetVersionResponseModel> {
    @Override
    public GetVersionResponseModel parse(String responseString) throws Exception {
        KLog.d("you're fine: " + responseString);
        // Invalid JSON, or a missing data object or android_version key, throws JSONException out
        // of parse.
        JSONObject response = new JSONObject(responseString);
        GetVersionResponseModel getVersionResponseModel = new GetVersionResponseModel();
        getVersionResponseModel.setAndroidVersion(response.getJSONObject("data").getString("android_version"));
        return getVersionResponseModel;
    }
}
