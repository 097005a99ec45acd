/*
 * Handles incoming Firebase Cloud Messaging data messages. The data entry named message is parsed
 * as JSON, and its title and desc fields become a local notification that opens MainActivity. A
 * saved boolean preference can suppress that notification, and any notification payload in the
 * message is only logged.
 */
package jaltato.w3engineers.com.jaltato.helpers.util.pushutils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONException;
import org.json.JSONObject;

import jaltato.w3engineers.com.jaltato.helpers.util.preferenceutil.PreferenceKey;
import jaltato.w3engineers.com.jaltato.helpers.util.preferenceutil.SharedPref;
import jaltato.w3engineers.com.jaltato.ui.main.MainActivity;

public class AppFirebaseInstanceIDService extends FirebaseMessagingService {
    private static final String TAG = "MyFirebaseMsgService";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        Log.d(TAG, "From: " + remoteMessage.getData().get("message"));

        String message = remoteMessage.getData().get("message");
        JSONObject jsonObject = null;

        try {
            // Malformed JSON lands in the catch below, so no notification is shown for it.
            jsonObject = new JSONObject(message);

            // Starts true so notifications still appear when the preference cannot be read,
            // because the empty catch keeps this default on any exception.
            boolean isNotificationShow = true;

            try {
                isNotificationShow = SharedPref.readBoolean(PreferenceKey.NOTIFICATION_STATUS);

            }catch (Exception e){

            }

            if (isNotificationShow) {
                // desc becomes the body and title the heading; if either key is missing, getString
                // throws JSONException and nothing is shown.
                sendNotification(jsonObject.getString("desc"), jsonObject.getString("title"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }
    }

    private void handleNow() {
        Log.d(TAG, "Short lived task is done.");
    }

    private void sendNotification(String messageBody, String title) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // With request code 0 and FLAG_ONE_SHOT, the pending intent can open MainActivity once.
        // CLEAR_TOP closes activities above an existing MainActivity.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // This channel id must match the channel created below, or Android O and later will not
        // show the notification.
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, "1111")
                        .setSmallIcon(android.R.drawable.ic_lock_idle_alarm)
                        .setContentTitle(title)
                        .setContentText(messageBody)
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Channels exist only from Android O, and creating a channel whose id already exists
        // changes nothing, so doing it on every message is allowed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("1111", "Channel human readable title", NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }

        // The fixed id 0 makes each new notification replace the previous one instead of stacking.
        notificationManager.notify(0, notificationBuilder.build());
    }
}
