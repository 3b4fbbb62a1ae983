// Stand-in for the VK SDK's VKAccessToken: the token, user id and (if granted) e-mail of the signed-in test account.
package com.vk.sdk;

public class VKAccessToken {
    static volatile VKAccessToken current;

    public String accessToken;
    public String userId;
    /** Null unless the "email" scope was asked and the account has an e-mail. */
    public String email;

    VKAccessToken(String accessToken, String userId, String email) {
        this.accessToken = accessToken;
        this.userId = userId;
        this.email = email;
    }

    /** The token of the last sign-in, or null when signed out. */
    public static VKAccessToken currentToken() {
        return current;
    }
}
