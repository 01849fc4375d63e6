/*
 * Pairs a name with any value; HttpRequest picks values out by type, File or ProgressCallback.
 */
package com.solmelio.gansu.common.network.http.request;

public class RequestParam {

    private final String name;
    private final Object value;

    public RequestParam(String name, Object value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public Object getValue() {
        return value;
    }
}
