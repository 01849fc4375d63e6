package com.solmelio.gansu.common.base;

/**
 * Base of every response. _success is false when the request failed or its body could not be read.
 */
public class CommonResponse {

    public boolean _success;

    public void set_success(boolean success) {
        _success = success;
    }
}
