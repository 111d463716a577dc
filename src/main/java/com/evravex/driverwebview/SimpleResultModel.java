package com.evravex.driverwebview;

import com.google.gson.JsonElement;

/**
 * A pushed message. data stays a Gson tree, so the orders in it can be edited in place and the
 * whole message written back.
 */
public class SimpleResultModel {
    private String type;
    private JsonElement data;
    private String reasonType;
    private String reasonStr;

    public String getType() {
        return type;
    }

    public JsonElement getData() {
        return data;
    }

    public String getReasonType() {
        return reasonType;
    }

    public String getReasonStr() {
        return reasonStr;
    }
}
