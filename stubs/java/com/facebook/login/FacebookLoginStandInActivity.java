// Stand-in for Facebook's login screen: the same name/email screen as the Google stand-in.
package com.facebook.login;

import com.google.android.gms.auth.api.signin.GoogleSignInStandInActivity;

public class FacebookLoginStandInActivity extends GoogleSignInStandInActivity {

    @Override
    protected String serviceName() {
        return "Facebook";
    }
}
