// Stand-in for the VK SDK's VKRequest: answers users.get for the signed-in test account.
package com.vk.sdk.api;

import android.os.Handler;
import android.os.Looper;

import com.vk.sdk.VKAccessToken;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import testaccount.TestAccount;

public class VKRequest {

    public abstract static class VKRequestListener {
        public void onComplete(VKResponse response) {
        }

        public void attemptFailed(VKRequest request, int attemptNumber, int totalAttempts) {
        }

        public void onError(VKError error) {
        }
    }

    private final String methodName;

    public VKRequest(String methodName, VKParameters parameters) {
        this.methodName = methodName;
    }

    /**
     * Answers on the main looper. users.get answers {"response":[{"id", "first_name", "last_name"}]}
     * for the signed-in account (other users are not known); without a sign-in, or for another
     * method, it is a VK_API_ERROR.
     */
    public void executeWithListener(VKRequestListener listener) {
        VKAccessToken token = VKAccessToken.currentToken();
        TestAccount account = token == null ? null : TestAccount.byToken(token.accessToken);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (account == null || !methodName.equals("users.get")) {
                listener.onError(new VKError(VKError.VK_API_ERROR));
                return;
            }
            try {
                JSONObject user = new JSONObject()
                        .put("id", Integer.parseInt(account.userId))
                        .put("first_name", account.firstName)
                        .put("last_name", account.lastName);
                listener.onComplete(new VKResponse(new JSONObject().put("response", new JSONArray().put(user))));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        });
    }
}
