/*
 * Receives Firebase instance ID token refreshes and only logs the new token; nothing here stores
 * it or sends it to the server.
 */
package jaltato.w3engineers.com.jaltato.helpers.util.pushutils;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class AppInstanceIdService extends FirebaseInstanceIdService {
    @Override
    public void onTokenRefresh() {
        String token = FirebaseInstanceId.getInstance().getToken();

        Log.d("token", "Token: " + token);

    }
}
