package com.galberex.commonslib.http;

import com.galberex.commonslib.logger.KLog;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

/**
 * Clase base que representa una petición HTTP. Subclasses give the URL and fill the parameters in
 * prepareParams; execute sends them through {@link HttpCore#httpClient}.
 */
public abstract class HttpRequest<T> {

    private RequestMethod requestMethod;
    private HttpParser<T> httpParser;
    private HttpCallback<T> httpCallback;
    private RequestParams params = new RequestParams();

    /**
     * Handed to onSuccess. No request sets a code of its own, so it is 0.
     */
    private int requestCode;

    protected HttpRequest(RequestMethod requestMethod, HttpParser<T> httpParser,
                          HttpCallback<T> httpCallback) {
        this.requestMethod = requestMethod;
        this.httpParser = httpParser;
        this.httpCallback = httpCallback;
    }

    public abstract String getUrl();

    /**
     * Called by execute, before addAdditionalParams, to add the request's parameters.
     */
    public abstract void prepareParams();

    /**
     * Hook called by execute after prepareParams. Does nothing here.
     */
    protected void addAdditionalParams() {
    }

    protected void addParam(String key, String value) {
        params.put(key, value);
    }

    /**
     * Sends the request asynchronously. The callback runs on the looper of the thread that called
     * execute (the main thread for activities); on a thread without a looper it runs on the
     * client's worker thread. The response text is parsed there: a parsed result goes to
     * onSuccess, while a failed request, a parser exception or a null result go to onHttpError.
     */
    public void execute() {
        prepareParams();
        addAdditionalParams();

        TextHttpResponseHandler responseHandler = new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                T result = null;
                try {
                    result = httpParser.parse(responseString);
                } catch (Exception e) {
                    KLog.e("parse error " + e);
                }
                if (result == null) {
                    httpCallback.onHttpError(statusCode);
                } else {
                    httpCallback.onSuccess(result, requestCode);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                KLog.e("http error " + statusCode + " " + throwable);
                httpCallback.onHttpError(statusCode);
            }
        };

        if (requestMethod == RequestMethod.GET) {
            HttpCore.httpClient.get(getUrl(), params, responseHandler);
        } else {
            HttpCore.httpClient.post(getUrl(), params, responseHandler);
        }
    }
}
