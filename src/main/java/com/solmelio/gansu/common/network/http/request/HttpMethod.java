/*
 * Chooses where HttpRequest.build puts params; DOWNLOAD goes out like GET.
 */
package com.solmelio.gansu.common.network.http.request;

public enum HttpMethod {
    GET, POST, POSTFILE, DOWNLOAD
}
