/*
 * Gives each request a name-value map that starts with siteId when SiteHelper has one. The id is
 * read once, at construction, so a later initSite doesn't reach objects already built. getMap
 * returns the live map, which subclasses and callers add to directly.
 */
package com.solmelio.gansu.dao.model.params.subscribe;

import com.solmelio.gansu.dao.config.SiteHelper;

import java.util.HashMap;

public class CommonParams {

    private final HashMap<String, String> map = new HashMap<>();

    public CommonParams() {
        if (SiteHelper.getSiteId() != null) {
            map.put("siteId", SiteHelper.getSiteId());
        }
    }

    public HashMap<String, String> getMap() {
        return map;
    }
}
