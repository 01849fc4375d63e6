/*
 * Turns JSON text into a VersionUpdateResult or a SplashADResult through one generic parse. Unlike
 * HttpRequest.request, it marks any parsed object successful itself, so the text needs no _success
 * key at all. Null text or a JsonParseException falls through to an empty result.
 */
package com.solmelio.gansu.dao.parser;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.solmelio.gansu.common.base.CommonResponse;
import com.solmelio.gansu.common.utils.Logger;
import com.solmelio.gansu.dao.model.response.main.SplashADResult;
import com.solmelio.gansu.dao.model.response.main.VersionUpdateResult;

/**
 * Parses JSON text read as a string. The result is never null: _success tells whether an object parsed.
 */
public class ResultParser {

    private static final Gson GSON = new Gson();

    public static VersionUpdateResult parseVersionUpdateResult(String json) {
        return parse(json, VersionUpdateResult.class);
    }

    public static SplashADResult parseSplashAdResult(String json) {
        return parse(json, SplashADResult.class);
    }

    private static <T extends CommonResponse> T parse(String json, Class<T> clazz) {
        try {
            // Gson gives null for null text, which the check below sends to the fallback.
            T result = GSON.fromJson(json, clazz);
            if (result != null) {
                // Overrides any _success in the text, so a parsed object is always successful.
                result.set_success(true);
                return result;
            }
        } catch (JsonParseException e) {
            Logger.error("ResultParser " + e.getMessage());
        }
        // An empty JSON object makes Gson build a T with every field at its default.
        return GSON.fromJson("{}", clazz);
    }
}
