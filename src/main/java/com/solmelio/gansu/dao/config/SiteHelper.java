/*
 * Keeps a static site id, null until initSite; each new CommonParams copies it.
 */
package com.solmelio.gansu.dao.config;

public class SiteHelper {

    public static final String DEFAULT_SITE_ID = "1";

    private static String siteId;

    public static void initSite() {
        siteId = DEFAULT_SITE_ID;
    }

    public static String getSiteId() {
        return siteId;
    }
}
