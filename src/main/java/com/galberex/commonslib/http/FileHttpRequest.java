package com.galberex.commonslib.http;

/**
 * Clase base que representa una petición HTTP que contiene un conjunto de ficheros
 */

public abstract class FileHttpRequest<T> extends HttpRequest<T> {

    /**
     * Subclasses attach all their extra request content only through addFiles, called from this
     * hook.
     */
    protected FileHttpRequest(RequestMethod requestMethod, HttpParser<T> httpParser,
                              HttpCallback<T> httpCallback) {
        super(requestMethod, httpParser, httpCallback);
    }


    @Override
    protected void addAdditionalParams(){
        addFiles();
    }

    public abstract void addFiles();

}
