/*
 * Drives the wallpaper details screen under Robolectric. A full-screen viewer is opened on the
 * first Explore Recent page, fetched through the app's own Retrofit API. Its details button is
 * clicked, and the intent it started is replayed to build WallpaperDetailsActivity. The tests
 * check the details text and the paging of the similar-wallpapers grid, including that a viewer
 * opened from the grid pages on the same list. They also check how favourite changes returned by a
 * viewer land on the grid's items, and the toolbar points view when signed in and signed out.
 */
package jaltato.w3engineers.com.jaltato.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import jaltato.w3engineers.com.jaltato.AppTestCase;
import jaltato.w3engineers.com.jaltato.PojoClass.ChangeFavouriteClass;
import jaltato.w3engineers.com.jaltato.PojoClass.WallPaperDataPojoClass;
import jaltato.w3engineers.com.jaltato.R;
import jaltato.w3engineers.com.jaltato.helpers.util.SharedPref;
import jaltato.w3engineers.com.jaltato.networking.ApiConfig;
import jaltato.w3engineers.com.jaltato.networking.AppConfig;
import jaltato.w3engineers.com.jaltato.ui.earnpoints.EarnPointsFragment;
import jaltato.w3engineers.com.jaltato.ui.fullwallpaper.FullWallpaperActivity;
import jaltato.w3engineers.com.jaltato.ui.main.MainActivity;
import jaltato.w3engineers.com.jaltato.ui.wallpaper.WallpaperAdapter;
import jaltato.w3engineers.com.jaltato.ui.wallpaperdetails.WallpaperDetailsActivity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J13 wallpaper details with similar wallpapers, J24 the toolbar's points. */
public class DetailsTest extends AppTestCase {

    /** The viewer opened on the Explore Recent grid's first page, as the grid opens it. */
    private static FullWallpaperActivity viewerOfRecentGrid() throws Exception {
        // The page is fetched synchronously with execute(), so it is in hand before the viewer is
        // built, and its body goes into the extra as JSON.
        ArrayList<WallPaperDataPojoClass> page = AppConfig.getRetrofit().create(ApiConfig.class)
                .getRecentWallPapersDataOfExploreTab("wallparkapi/recent_images/0", "www").execute().body();
        // The viewer is given the first wallpaper as the clicked one and page number 1 as the next
        // to load, after page 0 was fetched. setup() takes it through create, start and resume
        // before it is returned.
        return Robolectric.buildActivity(FullWallpaperActivity.class, new Intent(RuntimeEnvironment.getApplication(), FullWallpaperActivity.class)
                .putExtra("LoadedImageData", new Gson().toJson(page)).putExtra("UserClickedImagePosition", 0)
                .putExtra("PageNumberToLoadData", 1).putExtra("CameFromWhere", "CameFromExploreRecentTab")
                .putExtra("IsItFromPremium", false)).setup().get();
    }

    /**
     * Robolectric records started activities instead of launching them. So the viewer's details
     * button is clicked and the recorded intent is built into an activity, and the details screen
     * gets exactly the extras the viewer supplied.
     */
    private static WallpaperDetailsActivity detailsOf(FullWallpaperActivity viewer) {
        viewer.findViewById(R.id.fab_details).performClick();
        Intent intent = shadowOf(viewer).getNextStartedActivity();
        return Robolectric.buildActivity(WallpaperDetailsActivity.class, intent).setup().get();
    }

    /** Ends a scroll of the grid at its bottom, as a fling that reached the end does. */
    private static void scrollToEnd(RecyclerView grid) {
        // The large scrollBy jumps straight to the last rows. The one-pixel smooth scroll then
        // puts the grid into a settling state and stopScroll returns it to idle, so scroll
        // listeners see the change at the bottom.
        grid.scrollBy(0, 100000);
        grid.smoothScrollBy(0, 1);
        grid.stopScroll();
    }

    @Test
    public void detailsButtonShowsDetailsAndPagedSimilarGridThatOpensTheViewer() throws Exception {
        WallpaperDetailsActivity details = detailsOf(viewerOfRecentGrid());
        RecyclerView grid = details.findViewById(R.id.recycler_view_wallpapers);
        TextView category = details.findViewById(R.id.text_view_category_name);
        // Both the similar page and the category text arrive asynchronously, so the test waits for
        // the full first page of 30 and a non-empty category before reading either.
        waitFor(() -> grid.getAdapter().getItemCount() == 30 && category.length() > 0);
        tappableCell(grid, 0).performClick(); // a viewer at the end of the first page pages on the same list
        // The grid's own intent is reused with the position moved to 29, so this viewer starts on
        // the last of the 30 items it was given. It is built now so that its own loading runs
        // while the grid is scrolled.
        FullWallpaperActivity atPageEnd = Robolectric.buildActivity(FullWallpaperActivity.class,
                shadowOf(details).getNextStartedActivityForResult().intent.putExtra("UserClickedImagePosition", 29)).setup().get();
        // Wallpaper 95 (category 3, colour 4) has 55 similar ones: pages of 30 and 25, then the end.
        assertEquals("Category: City", category.getText().toString());
        assertEquals("Tags: city,night,yellow", ((TextView) details.findViewById(R.id.text_view_tags)).getText().toString());
        // The first scroll to the end brings in the second page, taking the count from 30 to 55.
        scrollToEnd(grid);
        waitFor(() -> grid.getAdapter().getItemCount() == 55);
        // A second scroll at the end must not add a third page. The half-second of real time gives
        // any such request a chance to land before the count is checked again.
        scrollToEnd(grid);
        long until = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > until);
        assertEquals(55, grid.getAdapter().getItemCount());
        // The two lists are compared as JSON, so they must hold the same wallpapers in the same
        // order with the same field values, not merely the same number.
        waitFor(() -> atPageEnd.getLoadedWallPaperData().size() > 30);
        assertEquals(new Gson().toJson(((WallpaperAdapter) grid.getAdapter()).getItems()), new Gson().toJson(atPageEnd.getLoadedWallPaperData()));

        tappableCell(grid, 1).performClick();
        // With pages 0 and 1 loaded, the next page to load is 2, and the origin tag tells the
        // viewer it came from the similar grid.
        Intent viewerIntent = shadowOf(details).getNextStartedActivityForResult().intent;
        assertEquals("CameFromSimilarWallpaper", viewerIntent.getStringExtra("CameFromWhere"));
        assertEquals(2, viewerIntent.getIntExtra("PageNumberToLoadData", -1));
        FullWallpaperActivity viewer = Robolectric.buildActivity(FullWallpaperActivity.class, viewerIntent).setup().get();
        // The expected id is read from the list the intent carries, at index 1, the tapped cell.
        // It must match the wallpaper at the viewer's current adapter position.
        int similarId = new Gson().fromJson(viewerIntent.getStringExtra("LoadedImageData"), WallPaperDataPojoClass[].class)[1].getWallpaperID();
        assertEquals(similarId, viewer.getLoadedWallPaperData().get(viewer.getCurrentAdapterPosition()).getWallpaperID());
    }

    @Test
    public void similarGridTakesBackTheViewersFavouriteChanges() throws Exception {
        WallpaperDetailsActivity details = detailsOf(viewerOfRecentGrid());
        RecyclerView grid = details.findViewById(R.id.recycler_view_wallpapers);
        waitFor(() -> grid.getAdapter().getItemCount() == 30);
        // The assertions read this same list after the result arrives, so they rely on the adapter
        // changing its items in place.
        List<WallPaperDataPojoClass> items = ((WallpaperAdapter) grid.getAdapter()).getItems();
        int[] before = {items.get(0).getFavourite(), items.get(1).getFavourite(), items.get(2).getFavourite()};
        tappableCell(grid, 0).performClick();
        Intent viewerIntent = shadowOf(details).getNextStartedActivityForResult().intent;
        // The middle one is on a page the viewer loaded beyond the grid.
        List<ChangeFavouriteClass> changes = List.of(new ChangeFavouriteClass(2, true), new ChangeFavouriteClass(40, true), new ChangeFavouriteClass(0, false));
        // The result is delivered straight to the details activity as the viewer's RESULT_OK. Each
        // change names a list position; true adds one to that item's favourite count and false
        // takes one off. So item 2 goes up, item 0 goes down, item 1 is untouched, and position
        // 40, past the 30 rows, changes nothing in the grid.
        shadowOf(details).receiveResult(viewerIntent, Activity.RESULT_OK,
                new Intent().putExtra("ChangeUserFavourite", new Gson().toJson(changes)));
        assertEquals(before[0] - 1, items.get(0).getFavourite());
        assertEquals(before[1], items.get(1).getFavourite());
        assertEquals(before[2] + 1, items.get(2).getFavourite());
    }

    @Test
    public void toolbarPointsShowTheStoredTotalWhenSignedInAndOpenEarnPoints() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        TextView points = main.findViewById(R.id.action_points);
        assertEquals(View.INVISIBLE, points.getVisibility());

        signIn(100);
        // The sign-in is stored after the activity was created, so the activity is cycled through
        // pause and resume before the toolbar is checked again.
        controller.pause().resume();
        assertEquals(View.VISIBLE, points.getVisibility());
        assertEquals("100", points.getText().toString());
        points.performClick();
        assertEarnPointsShownIn(main);

        WallpaperDetailsActivity details = detailsOf(viewerOfRecentGrid());
        TextView detailsPoints = details.findViewById(R.id.action_points);
        assertEquals("100", detailsPoints.getText().toString());
        detailsPoints.performClick();
        assertEarnPointsShownIn(details);
        TextView daily = details.findViewById(R.id.text_view_daily_points_subtitle);
        // Waiting for the daily-points subtitle lets the Earn Points data arrive before replies()
        // runs and back is pressed.
        waitFor(() -> daily.length() > 0);
        replies();
        // Back from Earn Points inside the details screen returns to the details layout and its
        // title instead of leaving the activity.
        details.onBackPressed();
        assertEquals(View.VISIBLE, details.findViewById(R.id.linear_layout_details).getVisibility());
        assertEquals("Details", ((TextView) details.findViewById(R.id.appTitle)).getText().toString());

        // Clearing only the stored sign-in flag is enough to hide the points view on a freshly
        // built details screen.
        SharedPref.write("IsUserLoggedIn", false);
        details = detailsOf(viewerOfRecentGrid());
        assertEquals(View.INVISIBLE, details.findViewById(R.id.action_points).getVisibility());
    }

    /**
     * The main looper is idled first so the pending fragment transaction has run before the
     * container is inspected. Both activities host Earn Points in the same container id and title
     * view.
     */
    private static void assertEarnPointsShownIn(FragmentActivity activity) {
        shadowOf(getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.constraint_layout_fragment_container) instanceof EarnPointsFragment);
        assertEquals("Earn Points", ((TextView) activity.findViewById(R.id.appTitle)).getText().toString());
    }
}
