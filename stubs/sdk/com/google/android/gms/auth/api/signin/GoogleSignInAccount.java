// Stand-in for Google Sign-In's GoogleSignInAccount: the signed-in test account.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    private final String id;
    private final String idToken;
    private final String givenName;
    private final String familyName;
    private final String email;

    GoogleSignInAccount(String id, String idToken, String givenName, String familyName, String email) {
        this.id = id;
        this.idToken = idToken;
        this.givenName = givenName;
        this.familyName = familyName;
        this.email = email;
    }

    public String getId() {
        return id;
    }

    /** Null unless an ID token was asked. */
    public String getIdToken() {
        return idToken;
    }

    public String getGivenName() {
        return givenName;
    }

    public String getFamilyName() {
        return familyName;
    }

    /** Null unless the e-mail was asked and the account has one. */
    public String getEmail() {
        return email;
    }
}
