// Stand-in for the VK SDK's VKSdk: signs the local test account in through an activity result.
package com.vk.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.vk.sdk.api.VKError;

import java.util.Arrays;

import testaccount.TestAccount;

/**
 * login() starts an activity for result whose intent (action LOGIN_ACTION) carries the signed-in
 * account; handed back with RESULT_OK it signs in, with RESULT_CANCELED or no data it is a cancel.
 */
public final class VKSdk {
    public static final String LOGIN_ACTION = "com.vk.sdk.stub.LOGIN";
    /** The request code of the sign-in, as VK's VKServiceActivity uses for authorization. */
    public static final int LOGIN_REQUEST_CODE = 10485;
    private static final String EXTRA_SCOPE = "com.vk.sdk.stub.SCOPE";
    private static volatile boolean initialized;

    private VKSdk() {
    }

    public static void initialize(Context context) {
        initialized = true;
    }

    public static void login(Activity activity, String... scope) {
        if (!initialized) {
            throw new IllegalStateException("VKSdk.initialize was not called");
        }
        Intent intent = TestAccount.signIn("vk").putInto(new Intent(LOGIN_ACTION)).putExtra(EXTRA_SCOPE, scope);
        activity.startActivityForResult(intent, LOGIN_REQUEST_CODE);
    }

    /** False when the result is not a VK sign-in's; otherwise the callback hears it. */
    public static boolean onActivityResult(int requestCode, int resultCode, Intent data,
            VKCallback<VKAccessToken> callback) {
        if (requestCode != LOGIN_REQUEST_CODE) {
            return false;
        }
        TestAccount account = resultCode == Activity.RESULT_OK ? TestAccount.from(data) : null;
        if (account == null) {
            callback.onError(new VKError(VKError.VK_CANCELED));
            return true;
        }
        String[] scope = data.getStringArrayExtra(EXTRA_SCOPE);
        boolean emailGranted = scope != null && Arrays.asList(scope).contains("email");
        VKAccessToken.current = new VKAccessToken(account.token, account.userId, emailGranted ? account.email : null);
        callback.onResult(VKAccessToken.current);
        return true;
    }

    public static void logout() {
        VKAccessToken.current = null;
    }
}
