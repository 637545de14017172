/*
 * Base class for HTTP requests whose form parameters come from a map supplied by the caller;
 * subclasses call addParamsFromMap while preparing parameters to copy each entry into the request.
 */
package net.prilanor.inet.api;

import com.galberex.commonslib.http.HttpCallback;
import com.galberex.commonslib.http.HttpParser;
import com.galberex.commonslib.http.HttpRequest;
import com.galberex.commonslib.http.RequestMethod;

import java.util.Map;

public abstract class BaseMapParameterRequest<T> extends HttpRequest<T> {

    private Map<String, String> parameterMap;

    public BaseMapParameterRequest(RequestMethod method, HttpParser<T> parser, HttpCallback<T> callback, Map<String, String> parameterMap) {
        super(method, parser, callback);
        this.parameterMap = parameterMap;
    }

    /**
     * Iterates the map given to the constructor, so it throws if that map was null.
     */
    protected void addParamsFromMap(){
        for (Map.Entry<String, String> keyVal : parameterMap.entrySet()){
            addParam(keyVal.getKey(), keyVal.getValue());
        }
    }
}
