// Stand-in for the Facebook SDK's GraphRequest: answers the /me request from the signed-in test account.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import testaccount.TestAccount;

public class GraphRequest {

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public Bundle getParameters() {
        return parameters;
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    /** Answers on the main looper: the id and the asked "fields" that the account has (id, name, first_name, last_name, email). */
    public void executeAsync() {
        // Returns nothing and reaches no server, unlike the SDK's executeAsync, which returns a
        // GraphRequestAsyncTask; the answer comes from the local test account, and an unknown
        // token gives a null object with no error.
        new Handler(Looper.getMainLooper()).post(() -> {
            GraphResponse response = new GraphResponse(me());
            if (callback != null) {
                callback.onCompleted(response.getJSONObject(), response);
            }
        });
    }

    private JSONObject me() {
        TestAccount account = accessToken == null ? null : TestAccount.byToken(accessToken.getToken());
        if (account == null) {
            return null;
        }
        try {
            JSONObject me = new JSONObject().put("id", account.userId);
            for (String field : parameters.getString("fields", "id,name").split(",")) {
                switch (field.trim()) {
                    case "name":
                        me.put("name", account.firstName + " " + account.lastName);
                        break;
                    case "first_name":
                        me.put("first_name", account.firstName);
                        break;
                    case "last_name":
                        me.put("last_name", account.lastName);
                        break;
                    case "email":
                        if (accessToken.getPermissions().contains("email")) {
                            me.putOpt("email", account.email);
                        }
                        break;
                    default:
                        break;
                }
            }
            return me;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
