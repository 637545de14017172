/*
 * Builds the HTTP endpoint URLs by appending an endpoint name to a base read from the inet.api.url
 * system property, with a built-in default.
 */
package net.prilanor.inet.api;

public class ApiConstants {

    /**
     * Read once at class load; the base must end with a slash, since names are appended directly.
     */
    private final static String HOST = System.getProperty("inet.api.url", "https://service.example/canbus/api/");

    /**
     * param push_token
     */
    public static String getPushLogUrl() {
        return HOST + "getPushLog";
    }

    public static String getValidatePinUrl() {
        return HOST + "validatePin";
    }

    public static String getVersionUrl() {
        return HOST + "getVersion";
    }

}
