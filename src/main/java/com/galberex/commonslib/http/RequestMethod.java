package com.galberex.commonslib.http;

/**
 * Método HTTP con el que se envía una petición
 */
public enum RequestMethod {
    GET,
    POST
}
