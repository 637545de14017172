/*
 * Plain holder of one log entry: date, message text and car id.
 */
package net.prilanor.inet.api.response;

public class LogMessage {

    public String date;
    public String message;
    public String carId;
}
