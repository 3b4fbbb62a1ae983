// Stand-in for Google Sign-In's GoogleSignIn: makes clients and reads the account from a sign-in's result.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import testaccount.TestAccount;

public final class GoogleSignIn {
    /** GoogleSignInStatusCodes.SIGN_IN_CANCELLED. */
    private static final int SIGN_IN_CANCELLED = 12501;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    /** The account the result carries; no data, or data without an account, is a cancelled sign-in. */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        TestAccount account = TestAccount.from(data);
        if (account == null) {
            return Tasks.forException(new ApiException(new Status(SIGN_IN_CANCELLED)));
        }
        boolean emailRequested = data.getBooleanExtra(GoogleSignInClient.EXTRA_REQUEST_EMAIL, false);
        boolean idTokenRequested = data.getBooleanExtra(GoogleSignInClient.EXTRA_REQUEST_ID_TOKEN, false);
        return Tasks.forResult(new GoogleSignInAccount(account.userId, idTokenRequested ? account.token : null,
                account.firstName, account.lastName, emailRequested ? account.email : null));
    }
}
