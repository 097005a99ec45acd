/*
 * Drives the app's push and job services under Robolectric. A messaging event is resolved through
 * the manifest and delivered to AppFirebaseInstanceIDService with a message extra, and the
 * shadowed NotificationManager then shows what was posted and what a tap would open. Non-JSON
 * messages and a stored notification switch set to false are each expected to post nothing. The
 * token-refresh service and both job services are started directly, then checked through the log
 * and whether they stopped themselves.
 */
package jaltato.w3engineers.com.jaltato.helpers.util.pushutils;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.firebase.jobdispatcher.JobService;
import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import jaltato.w3engineers.com.jaltato.AppTestCase;
import jaltato.w3engineers.com.jaltato.helpers.util.SharedPref;
import jaltato.w3engineers.com.jaltato.helpers.util.preferenceutil.PreferenceKey;
import jaltato.w3engineers.com.jaltato.ui.main.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PushServicesTest extends AppTestCase {

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Shadowed by Robolectric, so posted notifications can be listed and counted instead of being
     * shown.
     */
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    /** As the push host does: find the service registered for messaging events and start it with the data. */
    private void push(String message) {
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName());
        // Resolving through the package manager proves the manifest maps the messaging action to
        // this service class.
        assertEquals(AppFirebaseInstanceIDService.class.getName(), app.getPackageManager().resolveService(event, 0).serviceInfo.name);
        // The message travels as a string in the "message" extra, and startCommand runs
        // onStartCommand at once with flags 0 and start id 1.
        Robolectric.buildService(AppFirebaseInstanceIDService.class, event.putExtra("message", message)).create().startCommand(0, 1);
    }

    @Test
    public void pushPostsANotificationThatOpensMain() {
        push("{\"title\":\"New wallpapers\",\"desc\":\"Lakes and cities\"}");
        // get(0) throws if nothing was posted, so a push that posts nothing fails here.
        Notification posted = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("1111", posted.getChannelId());
        assertEquals("New wallpapers", posted.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Lakes and cities", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The saved intent inside the content PendingIntent is the one a tap would launch.
        Intent tap = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
    }

    @Test
    public void nonJsonOrNotificationsStoredOffPostNothing() {
        push("New wallpapers");
        // Over both pushes nothing may be posted: the first is not JSON, and the second is valid
        // JSON but arrives with the switch stored as false.
        SharedPref.write(PreferenceKey.NOTIFICATION_STATUS, false);
        push("{\"title\":\"New wallpapers\",\"desc\":\"Lakes and cities\"}");
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void tokenRefreshLogsTheTokenAndBothJobServicesRun() throws Exception {
        Robolectric.buildService(AppInstanceIdService.class).create().startCommand(0, 1);
        // The refresh is expected to log the current token as the first entry under the tag
        // "token".
        assertEquals("Token: " + FirebaseInstanceId.getInstance().getToken(), ShadowLog.getLogsForTag("token").get(0).msg);

        for (Class<? extends JobService> job : List.of(AppJobService.class, MyJobService.class)) {
            app.getPackageManager().getServiceInfo(new ComponentName(app, job), 0); // registered, or this throws
            // Each job must call stopSelf while it handles its start command.
            assertTrue(shadowOf(Robolectric.buildService(job).create().startCommand(0, 1).get()).isStoppedBySelf());
        }
        // Two entries in total under this tag across the two job runs.
        assertEquals(2, ShadowLog.getLogsForTag("MyJobService").size());
    }
}
