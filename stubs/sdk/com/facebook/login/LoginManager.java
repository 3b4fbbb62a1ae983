// Stand-in for the Facebook SDK's LoginManager: signs the local test account in through an activity result.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.ArrayList;
import java.util.Collection;

import testaccount.TestAccount;

/**
 * The sign-in starts an activity for result whose intent (action LOGIN_ACTION) carries the signed-in
 * account; handed back with RESULT_OK it signs in, with RESULT_CANCELED or no data it is a cancel.
 */
public class LoginManager {
    public static final String LOGIN_ACTION = "com.facebook.stub.LOGIN";
    /** The request code of the sign-in, as in the real SDK (0xface). */
    public static final int LOGIN_REQUEST_CODE = 0xface;
    private static final String EXTRA_PERMISSIONS = "com.facebook.stub.PERMISSIONS";
    private static final LoginManager INSTANCE = new LoginManager();

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbackManager.registerCallback(LOGIN_REQUEST_CODE, (resultCode, data) -> {
            TestAccount account = resultCode == Activity.RESULT_OK ? TestAccount.from(data) : null;
            if (account == null) {
                callback.onCancel();
                return true;
            }
            ArrayList<String> permissions = data.getStringArrayListExtra(EXTRA_PERMISSIONS);
            AccessToken token = new AccessToken(account.token, account.userId,
                    permissions == null ? new ArrayList<>() : permissions);
            AccessToken.setCurrentAccessToken(token);
            callback.onSuccess(new LoginResult(token));
            return true;
        });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = TestAccount.signIn("facebook").putInto(new Intent(LOGIN_ACTION))
                .putStringArrayListExtra(EXTRA_PERMISSIONS, new ArrayList<>(permissions));
        activity.startActivityForResult(intent, LOGIN_REQUEST_CODE);
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
