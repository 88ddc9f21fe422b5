/* One component of an a2ui form, as the JSON object the server sent for it. */
package com.qiyukf;

import com.alibaba.fastjson.JSONObject;

public final class A2uiElement {
    private final JSONObject json;

    public A2uiElement(JSONObject json) {
        this.json = json;
    }

    /** The value under key as text, or null when absent. */
    public String getString(String key) {
        return json.getString(key);
    }
}
