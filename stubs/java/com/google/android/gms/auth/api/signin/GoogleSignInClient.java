// Stand-in for play-services-auth's GoogleSignInClient: its sign-in intent opens the stand-in sign-in screen.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

public class GoogleSignInClient {

    private final Context context;

    GoogleSignInClient(Context context) {
        this.context = context;
    }

    public Intent getSignInIntent() {
        return new Intent(context, GoogleSignInStandInActivity.class);
    }

    /** The stand-in keeps no signed-in account, so there is nothing to clear. */
    public void signOut() {
    }
}
