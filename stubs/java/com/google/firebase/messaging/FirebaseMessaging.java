// Stand-in for Firebase's FirebaseMessaging: no push server here; messages reach the app by
// starting its FirebaseMessagingService (see there), so there is nothing to set up.
package com.google.firebase.messaging;

public class FirebaseMessaging {

    public static FirebaseMessaging getInstance() {
        return new FirebaseMessaging();
    }

    public void setAutoInitEnabled(boolean enabled) {
    }

    public void subscribeToTopic(String topic) {
    }
}
