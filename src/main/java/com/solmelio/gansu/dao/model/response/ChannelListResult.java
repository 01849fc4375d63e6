/*
 * Gson fills id, list and children from the answer, each left null when its key is absent. DaoTest
 * expects child channels to end up in list with children null, which the two setters allow.
 */
package com.solmelio.gansu.dao.model.response;

import com.solmelio.gansu.common.base.CommonResponse;

import java.util.List;

public class ChannelListResult extends CommonResponse {

    private String id;
    /**
     * Null, not empty, when the answer has no list key, so callers reading its size need the key
     * present.
     */
    private List<Object> list;
    private List<Object> children;

    public String getId() {
        return id;
    }

    public List<Object> getList() {
        return list;
    }

    public void setList(List<Object> list) {
        this.list = list;
    }

    public List<Object> getChildren() {
        return children;
    }

    public void setChildren(List<Object> children) {
        this.children = children;
    }
}
