/*
 * Response model holding LogMessage entries; the list starts empty rather than null, unless the
 * setter is given null.
 */
package net.prilanor.inet.api.response;

import java.util.ArrayList;
import java.util.List;

public class PushLogResponse extends BaseResponseModel {

    private List<LogMessage> logMessages = new ArrayList<>();

    public void setLogMessages(List<LogMessage> logMessages){
        this.logMessages = logMessages;
    }

    public List<LogMessage> getLogMessages(){
        return logMessages;
    }
}
