/*
 * Holds only a JSON URL and, like the splash params, carries no map.
 */
package com.solmelio.gansu.dao.model.params.main;

public class VersionUpdateParams {

    private final String jsonUrl;

    public VersionUpdateParams(String jsonUrl) {
        this.jsonUrl = jsonUrl;
    }

    public String getJsonUrl() {
        return jsonUrl;
    }
}
