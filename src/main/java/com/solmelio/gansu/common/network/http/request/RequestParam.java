package com.solmelio.gansu.common.network.http.request;

/**
 * A named value that travels beside the params map, such as a File or a progress callback.
 */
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
