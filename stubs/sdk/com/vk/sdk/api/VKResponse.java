// Stand-in for the VK SDK's VKResponse: the JSON a VK API request answered.
package com.vk.sdk.api;

import org.json.JSONObject;

public class VKResponse {
    public JSONObject json;

    VKResponse(JSONObject json) {
        this.json = json;
    }
}
