// Stand-in for Google Sign-In's GoogleSignInClient: its sign-in intent carries a freshly signed-in test account.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import testaccount.TestAccount;

public class GoogleSignInClient {
    public static final String SIGN_IN_ACTION = "com.google.android.gms.auth.stub.SIGN_IN";
    static final String EXTRA_REQUEST_EMAIL = "com.google.android.gms.auth.stub.REQUEST_EMAIL";
    static final String EXTRA_REQUEST_ID_TOKEN = "com.google.android.gms.auth.stub.REQUEST_ID_TOKEN";

    private final GoogleSignInOptions options;

    GoogleSignInClient(GoogleSignInOptions options) {
        this.options = options;
    }

    /** Signs the test account in; the intent, handed back as the activity result, carries it. */
    public Intent getSignInIntent() {
        return TestAccount.signIn("google").putInto(new Intent(SIGN_IN_ACTION))
                .putExtra(EXTRA_REQUEST_EMAIL, options.requestEmail)
                .putExtra(EXTRA_REQUEST_ID_TOKEN, options.serverClientId != null);
    }

    public Task<Void> signOut() {
        return Tasks.forResult(null);
    }
}
