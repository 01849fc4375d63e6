/*
 * Holds the one base URL that HttpRequest.build parses with HttpUrl.get and resolves every target
 * against.
 */
package com.solmelio.gansu.common.network.http;

/**
 * The base URL, ending in /, that API paths and the portal's own URLs resolve against.
 */
public class RequestConfig {

    private final String baseUrl;

    public RequestConfig(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String getBaseUrl() {
        return baseUrl;
    }
}
