// Stand-in for the VK SDK's VKCallback: hears a sign-in's result or error.
package com.vk.sdk;

import com.vk.sdk.api.VKError;

public interface VKCallback<RESULT> {
    void onResult(RESULT res);

    void onError(VKError error);
}
