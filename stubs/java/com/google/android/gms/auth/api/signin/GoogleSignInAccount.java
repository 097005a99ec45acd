// Stand-in for play-services-auth's GoogleSignInAccount: the account typed in the stand-in sign-in screen.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {

    private final String id, email, displayName;

    GoogleSignInAccount(String id, String email, String displayName) {
        this.id = id;
        this.email = email;
        this.displayName = displayName;
    }

    public String getId() {
        return id;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    /** First word of the name. */
    public String getGivenName() {
        return displayName.isEmpty() ? null : displayName.split(" ", 2)[0];
    }

    /** The rest of the name after the first word, or null. */
    public String getFamilyName() {
        String[] parts = displayName.split(" ", 2);
        return parts.length > 1 ? parts[1] : null;
    }
}
