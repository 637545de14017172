package com.galberex.commonslib.http;

import com.loopj.android.http.AsyncHttpClient;

/**
 * Core Http
 *
 */
public class HttpCore {
    public static AsyncHttpClient httpClient;

    static {
        // One client shared by every request; 30000 ms is a 30 s connect timeout until changed.
        httpClient = new AsyncHttpClient();
        httpClient.setConnectTimeout(30000);
    }

    /**
     * Setea el time out de la peticion
     *
     * @param ms
     */
    public static void setConnectionTimeOut(int ms) {
        httpClient.setConnectTimeout(ms);
    }
}
