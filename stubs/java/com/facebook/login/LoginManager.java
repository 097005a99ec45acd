// Stand-in for Facebook's LoginManager: opens the stand-in login screen from the fragment; its
// result (via CallbackManager) sets the current AccessToken and calls onSuccess, or onCancel.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;

import static com.google.android.gms.auth.api.signin.GoogleSignInStandInActivity.EXTRA_EMAIL;
import static com.google.android.gms.auth.api.signin.GoogleSignInStandInActivity.EXTRA_ID;
import static com.google.android.gms.auth.api.signin.GoogleSignInStandInActivity.EXTRA_NAME;

public class LoginManager {

    static final int REQUEST_CODE = 0xface;

    private static LoginManager instance;

    public static LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbackManager.registerHandler(REQUEST_CODE, (resultCode, data) -> {
            if (resultCode == Activity.RESULT_OK && data != null) {
                AccessToken.setCurrentAccessToken(new AccessToken(data.getStringExtra(EXTRA_ID),
                        data.getStringExtra(EXTRA_NAME), data.getStringExtra(EXTRA_EMAIL)));
                callback.onSuccess(new LoginResult());
            } else {
                callback.onCancel();
            }
        });
    }

    /** The permissions are not asked for: the stand-in screen always gives name and email. */
    public void logInWithReadPermissions(Fragment fragment, Collection<String> permissions) {
        fragment.startActivityForResult(new Intent(fragment.requireContext(), FacebookLoginStandInActivity.class), REQUEST_CODE);
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
