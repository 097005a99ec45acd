// Stand-in for Facebook's LoginResult (the app reads nothing from it; the token is AccessToken.getCurrentAccessToken()).
package com.facebook.login;

public class LoginResult {
}
