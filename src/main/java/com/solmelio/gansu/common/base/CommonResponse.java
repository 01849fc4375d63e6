/*
 * A Gson-read base for every answer type: Gson fills _success straight from the JSON key of the
 * same name.
 */
package com.solmelio.gansu.common.base;

public class CommonResponse {

    public boolean _success;

    public void set_success(boolean success) {
        _success = success;
    }
}
