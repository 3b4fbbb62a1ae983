// Stand-in for the Facebook SDK's GraphResponse: the JSON a Graph request answered.
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {
    private final JSONObject jsonObject;

    GraphResponse(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    /** The answer, or null when the request's token belongs to no signed-in account. */
    public JSONObject getJSONObject() {
        return jsonObject;
    }
}
