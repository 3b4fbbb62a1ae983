// Stand-in for the Facebook SDK's LoginButton: a button whose click starts the sign-in from its activity.
package com.facebook.login.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.widget.Button;

import com.facebook.FacebookException;
import com.facebook.login.LoginManager;

import java.util.Arrays;

public class LoginButton extends Button {
    private String[] permissions = new String[0];

    public LoginButton(Context context) {
        this(context, null);
    }

    public LoginButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.buttonStyle);
    }

    public LoginButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Each click starts a sign-in, even when already signed in, where the SDK's button offers
        // to log out.
        setOnClickListener(view ->
                LoginManager.getInstance().logInWithReadPermissions(activity(), Arrays.asList(permissions)));
    }

    public void setReadPermissions(String... permissions) {
        this.permissions = permissions.clone();
    }

    private Activity activity() {
        Context context = getContext();
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity) {
            return (Activity) context;
        }
        throw new FacebookException("LoginButton is not in an activity");
    }
}
