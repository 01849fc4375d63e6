/*
 * Sends blocking HTTP calls through one shared OkHttp client and turns each answer into a
 * Gson-parsed CommonResponse subclass, a string, or a file on disk. All three public calls go
 * through build, which joins the instance URL with a path, moves portal-root URLs onto
 * RequestConfig's base URL and places params by HttpMethod. request and requestString then read
 * the body through call, while requestForCode streams it itself so it can report progress. I/O
 * errors are logged through Logger instead of thrown, and give a null body, an empty result or a
 * code.
 */
package com.solmelio.gansu.common.network.http;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.solmelio.gansu.common.base.CommonResponse;
import com.solmelio.gansu.common.network.download.DownloadManager.DownloadTask.ProgressCallback;
import com.solmelio.gansu.common.network.http.request.HttpMethod;
import com.solmelio.gansu.common.network.http.request.RequestParam;
import com.solmelio.gansu.common.utils.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpRequest {

    /**
     * Targets that start with this root lose it in build and are resolved against the configured
     * base URL instead.
     */
    private static final String PORTAL_ROOT = "https://portal.example/";
    /**
     * Shared by every instance; both OkHttpClient and Gson are made to be reused across calls.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Gson GSON = new Gson();

    /**
     * Prefix of every target: build appends the path by plain concatenation, so any slash between
     * them must come from one side.
     */
    private final String url;
    private final RequestConfig requestConfig;

    public HttpRequest(String url, RequestConfig requestConfig) {
        this.url = url;
        this.requestConfig = requestConfig;
    }

    /**
     * Only File and ProgressCallback values are acted on, and only by type, never by name.
     */
    public RequestParam buildParam(String name, Object value) {
        return new RequestParam(name, value);
    }

    /**
     * GET sends the params as query values, POST as a form body, POSTFILE as multipart parts beside
     * each File param. Never null: a failed request gives a new T with _success false.
     */
    public <T extends CommonResponse> T request(Class<T> clazz, HttpMethod method, Map<String, String> params,
                                                RequestParam... files) {
        // When call fails it gives null, and Gson gives null for null text, so that case also
        // reaches the empty fallback below.
        String body = call(build("", method, params, files));
        try {
            // _success comes only from the answer's own _success field, so a 2xx answer without
            // that key still yields _success false.
            T result = GSON.fromJson(body, clazz);
            if (result != null) {
                return result;
            }
        } catch (JsonParseException e) {
            Logger.error("HttpRequest " + e.getMessage());
        }
        return GSON.fromJson("{}", clazz);
    }

    /** The body as text, or null on failure. */
    public String requestString(String path, HttpMethod method) {
        // No params and no files: GET or DOWNLOAD sends a bare URL, POST an empty form.
        return call(build(path, method, null));
    }

    /** Writes the body into the File param: 0 when done, else the HTTP status, or -1. */
    public int requestForCode(String path, HttpMethod method, RequestParam... params) {
        File file = null;
        ProgressCallback callback = null;
        // A later File or ProgressCallback replaces an earlier one.
        for (RequestParam param : params) {
            if (param.getValue() instanceof File) {
                file = (File) param.getValue();
            } else if (param.getValue() instanceof ProgressCallback) {
                callback = (ProgressCallback) param.getValue();
            }
        }
        // The params are not passed to build, so the File and the callback never enter the request
        // itself.
        try (Response response = CLIENT.newCall(build(path, method, null)).execute()) {
            // A non-2xx answer returns before the file is opened, so an existing file is left as
            // it was.
            if (!response.isSuccessful()) {
                return response.code();
            }
            // OkHttp gives -1 when the answer states no length; it reaches the callback unchanged.
            long total = response.body().contentLength();
            long current = 0;
            // FileOutputStream truncates an existing file; both streams close before the final
            // callback, so finished means the bytes are on disk.
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                // Reports after every chunk of at most 8192 bytes, e.g. a 20000-byte body reports
                // at least three times before the finished call.
                for (int read; (read = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, read);
                    current += read;
                    if (callback != null) {
                        callback.onProgress(current, total, false);
                    }
                }
            }
            if (callback != null) {
                callback.onProgress(current, total, true);
            }
            return 0;
        } catch (IOException e) {
            Logger.error("HttpRequest " + url + " " + e.getMessage());
            // Also the result when the file can't be opened for writing, since FileOutputStream
            // throws an IOException then.
            return -1;
        }
    }

    private Request build(String path, HttpMethod method, Map<String, String> params, RequestParam... files) {
        String target = url + path;
        // E.g. root plus json/a.json becomes json/a.json, which the next line places under the
        // base URL.
        if (target.startsWith(PORTAL_ROOT)) {
            target = target.substring(PORTAL_ROOT.length());
        }
        // An absolute target stays as it is and a relative one lands under the base, e.g. base B/
        // and channels/home.json give B/channels/home.json.
        HttpUrl.Builder httpUrl = HttpUrl.get(requestConfig.getBaseUrl()).resolve(target).newBuilder();
        FormBody.Builder form = new FormBody.Builder();
        // Both builders are filled, though at most one becomes the body; OkHttp refuses to build a
        // multipart body with no parts.
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // E.g. page=1 becomes the body page=1 for POST, a form field for POSTFILE and
                // ?page=1 for GET or DOWNLOAD.
                if (method == HttpMethod.POST) {
                    form.add(entry.getKey(), entry.getValue());
                } else if (method == HttpMethod.POSTFILE) {
                    multipart.addFormDataPart(entry.getKey(), entry.getValue());
                } else {
                    httpUrl.addQueryParameter(entry.getKey(), entry.getValue());
                }
            }
        }
        // Each File becomes a part named by its param and carrying the file's own name; with a
        // null media type the part has no Content-Type.
        for (RequestParam file : files) {
            if (file.getValue() instanceof File) {
                File value = (File) file.getValue();
                multipart.addFormDataPart(file.getName(), value.getName(), RequestBody.create(value, null));
            }
        }
        // Without a post call the builder stays at GET, which is how DOWNLOAD is sent too.
        Request.Builder request = new Request.Builder();
        if (method == HttpMethod.POST) {
            request.post(form.build());
        } else if (method == HttpMethod.POSTFILE) {
            request.post(multipart.build());
        }
        return request.url(httpUrl.build()).build();
    }

    /**
     * The body is read inside the try because it can't be read once the response is closed;
     * non-2xx status or I/O error give null.
     */
    private String call(Request request) {
        try (Response response = CLIENT.newCall(request).execute()) {
            if (response.isSuccessful()) {
                return response.body().string();
            }
            Logger.error("HttpRequest " + request.url() + " answered " + response.code());
        } catch (IOException e) {
            Logger.error("HttpRequest " + request.url() + " " + e.getMessage());
        }
        return null;
    }
}
