// Stand-in for the Facebook SDK's FacebookCallback: hears a sign-in's success, cancel or error.
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
