/*
 * Holds the Android Context and RequestConfig for subclasses to build requests from.
 */
package com.solmelio.gansu.common.network.dao;

import android.content.Context;

import com.solmelio.gansu.common.network.http.RequestConfig;

public class BaseDao {

    protected Context context;
    protected RequestConfig requestConfig;

    public BaseDao(Context context, RequestConfig requestConfig) {
        this.context = context;
        this.requestConfig = requestConfig;
    }
}
