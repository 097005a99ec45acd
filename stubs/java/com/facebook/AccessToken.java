// Stand-in for Facebook's AccessToken: the account signed in on the stand-in login screen.
package com.facebook;

public class AccessToken {

    private static AccessToken current;

    final String userId, name, email;

    public AccessToken(String userId, String name, String email) {
        this.userId = userId;
        this.name = name;
        this.email = email;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken token) {
        current = token;
    }
}
