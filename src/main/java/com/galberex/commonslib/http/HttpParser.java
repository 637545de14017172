package com.galberex.commonslib.http;

/**
 * Convierte el texto de la respuesta HTTP en el modelo de la petición
 */
public interface HttpParser<T> {

    /**
     * A thrown exception or a null result makes the request report an HTTP error instead of a
     * success.
     */
    T parse(String responseString) throws Exception;
}
