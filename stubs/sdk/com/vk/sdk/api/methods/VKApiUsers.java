// Stand-in for the VK SDK's VKApiUsers: requests of the users.* methods.
package com.vk.sdk.api.methods;

import com.vk.sdk.api.VKParameters;
import com.vk.sdk.api.VKRequest;

public class VKApiUsers {
    public VKRequest get(VKParameters parameters) {
        return new VKRequest("users.get", parameters);
    }
}
