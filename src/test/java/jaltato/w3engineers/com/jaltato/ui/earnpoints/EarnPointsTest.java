/*
 * Tests the earn-points screen of MainActivity, reached from the drawer or from the toolbar's
 * points view, through sign-in, the daily reward and its timer, and ads. Each test builds its own
 * MainActivity into main, which collect and text read, so they work only after main is set.
 * restartServer changes what the server replies by replacing text in a copy of its data file and
 * restarting it on port 8085.
 */
package jaltato.w3engineers.com.jaltato.ui.earnpoints;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.reward.RewardedVideoAd;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import jaltato.w3engineers.com.jaltato.AppTestCase;
import jaltato.w3engineers.com.jaltato.R;
import jaltato.w3engineers.com.jaltato.helpers.util.SharedPref;
import jaltato.w3engineers.com.jaltato.networking.AppConfig;
import jaltato.w3engineers.com.jaltato.ui.main.MainActivity;
import jaltato.w3engineers.com.jaltato.ui.registration.RegistrationActivity;
import okhttp3.OkHttpClient;
import stubserver.StubServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class EarnPointsTest extends AppTestCase {

    private MainActivity main;

    @Test
    public void signInThenCollectTheDailyReward() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.getNavigationView().getMenu().performIdentifierAction(R.id.action_earn_points, 0);
        // Idling the main looper lets the opened screen finish its pending work, so its views can
        // be found.
        shadowOf(getMainLooper()).idle();
        // Signed out, the screen's continue button starts RegistrationActivity for a result.
        main.findViewById(R.id.reset_btn_continue).performClick();
        ShadowActivity.IntentForResult signIn = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(RegistrationActivity.class.getName(), signIn.intent.getComponent().getClassName());

        signIn(100); // as RegistrationActivity's sign-in leaves it (J17)
        // The result arrives after signIn(100), so the screen reloads as a signed-in user with 100
        // points.
        shadowOf(main).receiveResult(signIn.intent, Activity.RESULT_OK, new Intent());
        waitFor(() -> collect() != null && collect().isEnabled());
        // The daily reward is 20, so collecting moves the balance from 100 to 120.
        assertEquals("Collect 20 points now", text(R.id.text_view_daily_points_subtitle));
        collect().performClick();
        waitFor(() -> text(R.id.action_points).equals("120"));
        assertEquals(120, SharedPref.readInt("total_points"));
        assertFalse(collect().isEnabled());
        // The countdown starts at 24:00:00; the pattern also accepts 23:50:00 to 23:59:59,
        // allowing for time passing before the text is read.
        assertTrue(text(R.id.text_view_daily_points_subtitle).matches("Next points in (24:00:00|23:5\\d:\\d\\d)"));
    }

    @Test
    public void aTimerStillInTheFutureKeepsCollectDisabledUntilItRunsOut() throws Exception {
        // One hour ahead of now (3,600,000 ms), formatted as yyyyMMddHHmmss in the JVM's time
        // zone.
        String inAnHour = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(new Date().getTime() + 3600000));
        // Every record ending in "points":100} gains this timer, since String.replace changes all
        // matches.
        restartServer("\"points\":100}", "\"points\":100,\"timer\":\"" + inAnHour + "\"}");
        openSignedIn(R.id.action_points);
        waitFor(() -> text(R.id.text_view_daily_points_subtitle).startsWith("Next"));
        // One hour left: 01:00:00, or anything from 00:50:00 to 00:59:59.
        assertTrue(text(R.id.text_view_daily_points_subtitle).matches("Next points in (01:00:00|00:5\\d:\\d\\d)"));
        assertFalse(collect().isEnabled());

        // idleFor moves the main looper's clock an hour on and runs what was posted in that time,
        // so the countdown reaches zero.
        shadowOf(getMainLooper()).idleFor(Duration.ofHours(1));
        assertTrue(collect().isEnabled());
        assertEquals("Collect 20 points now", text(R.id.text_view_daily_points_subtitle));
    }

    @Test
    public void rewardedVideoAddsItsRewardBesideBannerAndInterstitial() {
        openSignedIn(R.id.action_earn_points);
        waitFor(() -> main.findViewById(R.id.text_view_watch_ads_for_free_credits).isEnabled());
        // The banner is expected as the first child of the adView container.
        assertTrue(((ViewGroup) main.findViewById(R.id.adView)).getChildAt(0) instanceof AdView);
        waitFor(EarnPointsTest::interstitialShown);

        main.findViewById(R.id.text_view_watch_ads_for_free_credits).performClick();
        // Each watched video adds RewardedVideoAd.REWARD_AMOUNT to the 100 points.
        waitFor(() -> text(R.id.action_points).equals(String.valueOf(100 + RewardedVideoAd.REWARD_AMOUNT)));

        // a next video loads once the first is closed
        waitFor(() -> main.findViewById(R.id.text_view_watch_ads_for_free_credits).isEnabled());
        main.findViewById(R.id.text_view_watch_ads_for_free_credits).performClick();
        // A second video adds it again, giving 100 plus twice the amount.
        waitFor(() -> text(R.id.action_points).equals(String.valueOf(100 + 2 * RewardedVideoAd.REWARD_AMOUNT)));
    }

    @Test
    public void leavingBeforeTheRepliesArriveIsSafe() {
        signIn(100);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.getNavigationView().getMenu().performIdentifierAction(R.id.action_earn_points, 0);
        // the screen is up and has asked the server, but no reply has been handled yet
        main.getSupportFragmentManager().executePendingTransactions();
        main.onBackPressed();
        main.getSupportFragmentManager().executePendingTransactions();
        replies();
        // The main title back on screen and no interstitial show that the late replies changed
        // nothing visible.
        assertEquals("Jaltato", text(R.id.appTitle));
        assertFalse(interstitialShown());
    }

    @Test
    public void adUnitsSwitchedOffAreNotUsed() throws Exception {
        // Every "status":1 just before an "app_id" in the data becomes 0.
        restartServer("\"status\":1,\"app_id\"", "\"status\":0,\"app_id\"");
        openSignedIn(R.id.action_earn_points);
        // Assumes Retrofit's call factory is an OkHttpClient; its dispatcher shows when no request
        // is still running.
        OkHttpClient client = (OkHttpClient) AppConfig.getRetrofit().callFactory();
        // Waiting for zero running calls means the missing ads are checked after all replies, not
        // before they arrive.
        waitFor(() -> client.dispatcher().runningCallsCount() == 0 && collect().isEnabled());
        assertEquals(0, ((ViewGroup) main.findViewById(R.id.adView)).getChildCount());
        assertFalse(main.findViewById(R.id.text_view_watch_ads_for_free_credits).isEnabled());
        assertFalse(interstitialShown());

        collect().performClick();
        // The daily reward still works with the ads off.
        waitFor(() -> text(R.id.action_points).equals("120"));
    }

    private void openSignedIn(int from) {
        signIn(100);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The toolbar's points view is clicked; any other id is run as a drawer item.
        if (from == R.id.action_points) {
            main.findViewById(R.id.action_points).performClick();
        } else {
            main.getNavigationView().getMenu().performIdentifierAction(from, 0);
        }
        shadowOf(getMainLooper()).idle();
    }

    private void restartServer(String seed, String replacement) throws Exception {
        Path data = Files.createTempFile("data", ".json");
        Files.writeString(data, Files.readString(Path.of("stubs/server/data.json")).replace(seed, replacement));
        server.stop();
        // The path is passed only for this start: the property is cleared and the file deleted
        // right after, so the tests rely on the server having read the data while starting.
        System.setProperty("stubserver.data", data.toString());
        // The shared server field is replaced, so the rest of the test talks to the restarted
        // server.
        server = StubServer.start(8085);
        System.clearProperty("stubserver.data");
        Files.delete(data);
    }

    private TextView collect() {
        return main.findViewById(R.id.text_view_collect_daily_points);
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private static boolean interstitialShown() {
        // Only a showing dialog of exactly class Dialog counts, so AlertDialogs and other
        // subclasses are not taken for the interstitial.
        return ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.getClass() == Dialog.class && d.isShowing());
    }
}
