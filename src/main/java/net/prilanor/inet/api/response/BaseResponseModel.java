package net.prilanor.inet.api.response;

/**
 * Fields every API response carries: the status ("ok" or "error") and, with an error, its
 * message.
 */
public class BaseResponseModel {

    public String status;
    public String message;
}
