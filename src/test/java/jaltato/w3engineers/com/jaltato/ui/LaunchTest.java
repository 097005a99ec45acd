/*
 * Checks start-up. After 1.5 seconds of main-looper time the splash activity starts MainActivity
 * and finishes itself. MainActivity, built from that intent, fills its Explore grid with a first
 * page of 30 wallpapers and has its search and points toolbar actions.
 */
package jaltato.w3engineers.com.jaltato.ui;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import jaltato.w3engineers.com.jaltato.AppTestCase;
import jaltato.w3engineers.com.jaltato.R;
import jaltato.w3engineers.com.jaltato.ui.main.MainActivity;
import jaltato.w3engineers.com.jaltato.ui.splash.SplashActivity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LaunchTest extends AppTestCase {

    @Test
    public void splashHandsOverToMainWithTheExploreGridFilled() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // Robolectric's main looper runs delayed tasks only when its clock is advanced, so moving
        // it on by 1500 ms runs everything the splash scheduled up to then.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1500));
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.get().isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        RecyclerView grid = main.findViewById(R.id.recycler_view_wallpapers);
        // The adapter is checked for null before its count, since the grid may not have one yet
        // when polling begins.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 30);
        assertNotNull(main.findViewById(R.id.action_search));
        assertNotNull(main.findViewById(R.id.action_points));
    }
}
