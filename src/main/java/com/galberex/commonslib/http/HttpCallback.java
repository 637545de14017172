package com.galberex.commonslib.http;

/**
 * Recibe el resultado de una {@link HttpRequest}
 */
public interface HttpCallback<T> {

    /**
     * @param response    the parsed response, never null
     * @param requestCode the code of the request that answered
     */
    void onSuccess(T response, int requestCode);

    /**
     * @param errorCode the HTTP status code; 0 when no response arrived, and the response's own
     *                  status when its text could not be parsed
     */
    void onHttpError(int errorCode);
}
