// Stand-in for play-services-auth's GoogleSignIn: the client opens the stand-in sign-in screen,
// and its result becomes the account (or, when cancelled, an ApiException).
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class GoogleSignIn {

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(context);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null || data.getStringExtra(GoogleSignInStandInActivity.EXTRA_EMAIL) == null) {
            return new Task<>(null, new ApiException("Sign-in cancelled"));
        }
        return new Task<>(new GoogleSignInAccount(data.getStringExtra(GoogleSignInStandInActivity.EXTRA_ID),
                data.getStringExtra(GoogleSignInStandInActivity.EXTRA_EMAIL),
                data.getStringExtra(GoogleSignInStandInActivity.EXTRA_NAME)), null);
    }
}
