/*
 * Keeps the id both as a field and as a map entry.
 */
package com.solmelio.gansu.dao.model.params.sxpolitics;

import com.solmelio.gansu.dao.model.params.subscribe.CommonParams;

public class GovDetailParams extends CommonParams {

    private final String id;

    public GovDetailParams(String id) {
        this.id = id;
        // Put after super() has added siteId; DaoTest expects id=42 to give the path
        // /deleteAppMessageBorad/42 and the body id=42.
        getMap().put("id", id);
    }

    public String getId() {
        return id;
    }
}
