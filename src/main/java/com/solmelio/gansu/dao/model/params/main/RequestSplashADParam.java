/*
 * Holds only a JSON URL; not a CommonParams, so no siteId is sent with it.
 */
package com.solmelio.gansu.dao.model.params.main;

public class RequestSplashADParam {

    private final String jsonUrl;

    public RequestSplashADParam(String jsonUrl) {
        this.jsonUrl = jsonUrl;
    }

    public String getJsonUrl() {
        return jsonUrl;
    }
}
