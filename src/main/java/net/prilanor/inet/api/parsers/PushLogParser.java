/*
 * Parses the push-log JSON reply. It reads status, and only when that is "ok" turns each element
 * of the data array into a LogMessage holding date, message and car id. Entries are appended to
 * the response's list in array order.
 */
package net.prilanor.inet.api.parsers;

import com.galberex.commonslib.http.HttpParser;
import com.galberex.commonslib.logger.KLog;

import net.prilanor.inet.api.response.LogMessage;
import net.prilanor.inet.api.response.PushLogResponse;

import org.json.JSONArray;
import org.json.JSONObject;

public class PushLogParser implements HttpParser<PushLogResponse> {
    @Override
    public PushLogResponse parse(String responseString) throws Exception {
        KLog.e("push log " + responseString);
        PushLogResponse pushLogResponse = new PushLogResponse();
        JSONObject response = new JSONObject(responseString);
        pushLogResponse.status = response.getString("status");
        // Any other status returns at once, without reading data, so the list stays as the
        // response created it.
        if(!pushLogResponse.status.equals("ok"))
            return pushLogResponse;

        JSONArray jsonArray = response.getJSONArray("data");
        // A missing date, message or car key in any element throws, and the entries already read
        // are discarded with the response.
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonLog = jsonArray.getJSONObject(i);
            LogMessage logMessage = new LogMessage();
            logMessage.date = jsonLog.getString("date");
            logMessage.message = jsonLog.getString("message");
            logMessage.carId = jsonLog.getString("car");
            pushLogResponse.getLogMessages().add(logMessage);
        }
        return pushLogResponse;
    }
}
