/*
 * Exercises MainActivity's navigation drawer, bottom tabs, and back and home handling, using the
 * activity that the inherited ScreenTestCase provides as main. Drawer entries are triggered either
 * through the menu's performIdentifierAction or by clicking the rendered row found by a recursive
 * view search. Each check reads the fragment in the main container after idling the looper. The
 * cases cover the signed-out favourite path, where a sign-in dialog falls back to the dashboard
 * when cancelled or dismissed. They also cover screens started as separate activities, the bottom
 * bar's visibility, and back finishing the activity from home.
 */
package jaltato.w3engineers.com.jaltato.ui;

import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import jaltato.w3engineers.com.jaltato.R;
import jaltato.w3engineers.com.jaltato.ui.about.AboutActivity;
import jaltato.w3engineers.com.jaltato.ui.dashboard.DashboardFragment;
import jaltato.w3engineers.com.jaltato.ui.earnpoints.EarnPointsFragment;
import jaltato.w3engineers.com.jaltato.ui.explore.TabViewFragment;
import jaltato.w3engineers.com.jaltato.ui.registration.RegistrationActivity;
import jaltato.w3engineers.com.jaltato.ui.savedwallpapers.SavedWallpaperFragment;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J29: the drawer's items, and what back and home do (MainActivity.checkConditionOfSearchView). */
public class NavigationTest extends ScreenTestCase {

    /**
     * The drawer's menu is read before each test so items can be triggered and their checked state
     * read without touching the views.
     */
    private Menu drawer;

    @Before
    public void drawer() {
        drawer = main.getNavigationView().getMenu();
    }

    private Fragment shown() {
        // Fragment changes are posted to the main looper, so a second of looper time is run before
        // reading what the container holds.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        return main.getSupportFragmentManager().findFragmentById(R.id.constraint_layout_fragment_container);
    }

    /** The drawer's clickable row that shows the given title, as a user taps it. */
    private static View row(View view, String title) {
        // Depth-first search that returns the first clickable group directly holding a TextView
        // with the title. When a group is not clickable its matching label is passed over and the
        // search carries on into the children, and null comes back when nothing matches.
        if (!(view instanceof ViewGroup)) return null;
        ViewGroup group = (ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (group.isClickable() && child instanceof TextView && title.contentEquals(((TextView) child).getText())) return group;
            View found = row(child, title);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void drawerItemsOpenTheirScreensAndBackAndHomeFollowTheRules() {
        ((SearchView) main.findViewById(R.id.action_search)).setIconified(false);
        main.onBackPressed(); // only closes the search field; home then opens the drawer
        shadowOf(main).clickMenuItem(android.R.id.home);
        DrawerLayout layout = main.findViewById(R.id.drawer_layout_whole_container);
        for (int i = 0; i < 50; i++) { // nothing draws here, so the slide is driven by hand
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            // Each computeScroll call advances the drawer's slide by one step, and fifty 20 ms
            // steps give the opening animation a second of time.
            layout.computeScroll();
        }
        assertTrue(layout.isDrawerOpen(GravityCompat.START));

        row(main.getNavigationView(), main.getString(R.string.favourite)).performClick(); // signed out: the sign-in dialog
        ShadowDialog.getLatestDialog().findViewById(R.id.text_view_cancel).performClick();
        assertTrue(shown() instanceof DashboardFragment);
        assertEquals(View.VISIBLE, main.findViewById(R.id.bottom_navigation_view).getVisibility());
        assertTrue(drawer.findItem(R.id.action_wallpapers).isChecked());
        assertTrue(main.getIsInHome());

        // Sign-in is started for a result while About is a plain start, so each is read from its
        // own queue of started activities.
        drawer.performIdentifierAction(R.id.action_sign_in, 0);
        assertEquals(RegistrationActivity.class.getName(), shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
        drawer.performIdentifierAction(R.id.action_about, 0);
        assertEquals(AboutActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        drawer.performIdentifierAction(R.id.action_saved, 0);
        assertTrue(shown() instanceof SavedWallpaperFragment);
        assertEquals(View.GONE, main.findViewById(R.id.bottom_navigation_view).getVisibility());
        // Back from Saved returns to the dashboard and shows the bottom bar again after Saved had
        // hidden it.
        main.onBackPressed();
        assertTrue(shown() instanceof DashboardFragment);
        assertEquals(View.VISIBLE, main.findViewById(R.id.bottom_navigation_view).getVisibility());

        drawer.performIdentifierAction(R.id.action_earn_points, 0);
        assertTrue(shown() instanceof EarnPointsFragment);
        shadowOf(main).clickMenuItem(android.R.id.home);
        assertTrue(shown() instanceof DashboardFragment);

        assertFalse(main.isFinishing());
        // Back on the dashboard, with no search, drawer or other screen open, finishes the
        // activity.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void bottomTabsWorkOnTheDashboardTheWallpapersItemShows() {
        row(main.getNavigationView(), main.getString(R.string.saved)).performClick();
        shown();
        row(main.getNavigationView(), main.getString(R.string.wallpapers)).performClick();
        Fragment dashboard = shown();
        ((ViewGroup) main.findViewById(R.id.bottom_navigation_view)).getChildAt(2).performClick();
        shown();
        // The tabs live in the dashboard's child fragment manager rather than the activity's, so
        // the lookup goes through the dashboard fragment kept from before the tab click.
        Fragment tabs = dashboard.getChildFragmentManager().findFragmentById(R.id.constraint_layout_child_fragment_container);
        assertTrue(tabs instanceof TabViewFragment);
        assertTrue(((TabViewFragment) tabs).getIsPremium());
    }

    @Test
    public void favouritesSignInDismissedByBackLeavesTheDashboardAsCancelDoes() {
        row(main.getNavigationView(), main.getString(R.string.favourite)).performClick();
        // Pressing back on the sign-in dialog must leave the same state as its cancel button.
        ShadowDialog.getLatestDialog().onBackPressed();
        assertTrue(shown() instanceof DashboardFragment);
        assertEquals(View.VISIBLE, main.findViewById(R.id.bottom_navigation_view).getVisibility());
        assertTrue(drawer.findItem(R.id.action_wallpapers).isChecked());
    }
}
