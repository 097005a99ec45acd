/*
 * Robolectric journeys through wallpaper browsing from the inherited main activity: the explore
 * and premium tab grids, paging at a grid's end, colour and category lists, search, and the
 * full-screen viewer. The private helpers walk the fragment tree to find what is on screen (shown,
 * page, searchResults) and then act on it, so a tab must be chosen before its grid is read. Server
 * replies are drained with the inherited replies and settle helpers. Some tests stop the server or
 * drop the network to reach the failure paths. main is reassigned in some tests, and every helper
 * reads its current value.
 */
package jaltato.w3engineers.com.jaltato.ui;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import jaltato.w3engineers.com.jaltato.R;
import jaltato.w3engineers.com.jaltato.networking.AppConfig;
import jaltato.w3engineers.com.jaltato.ui.WallpaperByBtohCategoryAndColorId.WallpaperByBothCategoryAndColorIdActivity;
import jaltato.w3engineers.com.jaltato.ui.fullwallpaper.FullWallpaperActivity;
import jaltato.w3engineers.com.jaltato.ui.main.MainActivity;
import jaltato.w3engineers.com.jaltato.ui.wallpaper.WallpaperAdapter;
import okhttp3.OkHttpClient;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J2-J7: browsing the server's lists from MainActivity, paging, search and the viewer. */
public class BrowseTest extends ScreenTestCase {

    /** The screen the dashboard shows under its bottom bar. */
    private View shown() {
        // Two levels down: the dashboard fragment in the activity's container, then the child
        // fragment holding the selected bottom tab's screen.
        Fragment dashboard = main.getSupportFragmentManager().findFragmentById(R.id.constraint_layout_fragment_container);
        return dashboard.getChildFragmentManager().findFragmentById(R.id.constraint_layout_child_fragment_container).getView();
    }

    private View page(int position) {
        ViewPager pager = shown().findViewById(R.id.view_pager);
        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(position).select();
        // Asks the pager's adapter for the fragment at that position, so the page's view can be
        // read after its tab is selected.
        return ((Fragment) pager.getAdapter().instantiateItem(pager, position)).getView();
    }

    private RecyclerView tab(int position) {
        RecyclerView grid = page(position).findViewById(R.id.recycler_view_wallpapers);
        // Waits until the first reply fills the grid, so callers can read position 0.
        settle(() -> grid.getAdapter().getItemCount() > 0);
        return grid;
    }

    /** Opens the Categories tab's colour (or category) at this position; returns its list screen. */
    private WallpaperByBothCategoryAndColorIdActivity openCategories(int list, int position) {
        RecyclerView items = shown().findViewById(list);
        tappableCell(items, position).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The intent carries the position plus one, so the first cell opens id 1.
        assertEquals(position + 1, intent.getIntExtra("ColorOrCategoryId", 0));
        WallpaperByBothCategoryAndColorIdActivity screen = Robolectric.buildActivity(WallpaperByBothCategoryAndColorIdActivity.class, intent).setup().get();
        replies();
        return screen;
    }

    /** Opens the toolbar's search and submits the query. */
    private void search(String query) {
        SearchView search = main.findViewById(R.id.action_search);
        search.setIconified(false);
        // The second argument submits the query at once.
        search.setQuery(query, true);
        // Runs the fragment transaction the submit queued, so searchResults finds the results
        // fragment.
        main.getSupportFragmentManager().executePendingTransactions();
    }

    private View searchResults() {
        return main.getSupportFragmentManager().findFragmentById(R.id.constraint_layout_fragment_container).getView();
    }

    /** The list screen of colour 1. */
    private Intent red() {
        // Built directly rather than by tapping, with isItColorId marking the id as a colour.
        return new Intent(main, WallpaperByBothCategoryAndColorIdActivity.class).putExtra("ColorOrCategoryId", 1).putExtra("isItColorId", true);
    }

    private static void assertEmptyWithoutSpinner(View screen) {
        assertEquals(0, ((RecyclerView) screen.findViewById(R.id.recycler_view_wallpapers)).getAdapter().getItemCount());
        // GONE, not just hidden: no first-load spinner may be left up.
        assertEquals(View.GONE, screen.findViewById(R.id.prgrsBarLL).getVisibility());
    }

    private static int id(RecyclerView grid, int position) {
        return ((WallpaperAdapter) grid.getAdapter()).getWallPaperData(position).getWallpaperID();
    }

    /** Scrolls to the end, where the app asks for the next page, and waits for the reply. */
    private static int scrollToEnd(RecyclerView grid) {
        // 100000 px is far past any grid's end; idling three seconds lets the smooth scroll run
        // before settle waits for it to stop.
        grid.smoothScrollBy(0, 100000);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        settle(() -> grid.getScrollState() == RecyclerView.SCROLL_STATE_IDLE);
        replies();
        // Returns the count once the page request has been answered, so calling twice shows
        // whether another page was added.
        return grid.getAdapter().getItemCount();
    }

    private void bottomTab(int position) {
        ((ViewGroup) main.findViewById(R.id.bottom_navigation_view)).getChildAt(position).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void exploreTabsShowTheirListsAndPageToTheEnd() {
        // First wallpaper ids the server is expected to return for each explore tab.
        assertEquals(95, id(tab(0), 0));
        assertEquals(48, id(tab(1), 0));
        RecyclerView featured = tab(2);
        assertEquals(93, id(featured, 0));
        // 31 after one scroll and still 31 after another: the end was reached and no page was
        // added twice.
        assertEquals(31, scrollToEnd(featured));
        assertEquals(31, scrollToEnd(featured));
    }

    @Test
    public void offlineTheGridsStayEmptyWithoutTheirFirstLoadSpinner() {
        // A null active network is the offline case; main is rebuilt so its first loads see it.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEmptyWithoutSpinner(page(0));
        // The decor view is a root from which the grid and spinner ids can be found.
        assertEmptyWithoutSpinner(Robolectric.buildActivity(WallpaperByBothCategoryAndColorIdActivity.class, red()).setup().get().getWindow().getDecorView());
    }

    @Test
    public void premiumTabsShowPremiumLists() {
        bottomTab(2);
        RecyclerView recent = tab(0);
        assertEquals(130, id(recent, 0));
        assertEquals(35, scrollToEnd(recent));
        // Every item on both pages must have a positive price.
        for (int i = 0; i < 35; i++) {
            assertTrue(((WallpaperAdapter) recent.getAdapter()).getWallPaperData(i).getPrice() > 0);
        }
        assertEquals(12, tab(2).getAdapter().getItemCount());
    }

    @Test
    public void aColourOpensItsWallpapersPagedToTheEnd() {
        bottomTab(1);
        WallpaperByBothCategoryAndColorIdActivity red = openCategories(R.id.recycler_view_colors, 0);
        RecyclerView grid = red.findViewById(R.id.recycler_view_wallpapers);
        // 30 on the first page, 34 once paged, unchanged after one more scroll.
        assertEquals(30, grid.getAdapter().getItemCount());
        assertEquals(34, scrollToEnd(grid));
        assertEquals(34, scrollToEnd(grid));
        assertEquals(View.GONE, red.findViewById(R.id.empty_image_view).getVisibility());
    }

    @Test
    public void aCategoryOpensItsWallpapersAndAnEmptyOneTheEmptyImage() {
        bottomTab(1);
        WallpaperByBothCategoryAndColorIdActivity nature = openCategories(R.id.recycler_view_categories, 0);
        assertEquals(30, ((RecyclerView) nature.findViewById(R.id.recycler_view_wallpapers)).getAdapter().getItemCount());
        // The fifth category is expected to have no wallpapers, so its empty image shows.
        WallpaperByBothCategoryAndColorIdActivity space = openCategories(R.id.recycler_view_categories, 4);
        assertEquals(View.VISIBLE, space.findViewById(R.id.empty_image_view).getVisibility());
    }

    @Test
    public void searchByTagShowsMatchesAndNoMatchTheEmptyLayout() {
        search("lake");
        replies();
        View results = searchResults();
        assertEquals(12, ((RecyclerView) results.findViewById(R.id.recycler_view_wallpapers)).getAdapter().getItemCount());
        search("zebra");
        replies();
        assertEquals("Sorry ! No wallpaper found", ShadowToast.getTextOfLatestToast());
        // The no-match case reuses the same results view and must switch it to its empty layout.
        assertEquals(View.VISIBLE, results.findViewById(R.id.linear_layout_empty).getVisibility());
    }

    @Test
    public void viewerOpensAtTheCellPagesItsOriginAndReturnsFavourites() {
        signIn(100);
        bottomTab(2);
        RecyclerView popular = tab(1);
        // Item 27's favourite count before the viewer changes it.
        int favourites = ((WallpaperAdapter) popular.getAdapter()).getWallPaperData(27).getFavourite();
        tappableCell(popular, 1).performClick();
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals("CameFromPremiumPopularTab", intent.getStringExtra("CameFromWhere"));
        FullWallpaperActivity viewer = Robolectric.buildActivity(FullWallpaperActivity.class, intent).setup().get();
        ViewPager pages = viewer.findViewById(R.id.view_pager_wallpaper);
        // The viewer opens at the tapped cell's position.
        assertEquals(1, pages.getCurrentItem());
        // Moving near the end makes the viewer request the next page itself, giving 35 pages once
        // the reply arrives.
        pages.setCurrentItem(27);
        replies();
        assertEquals(35, pages.getAdapter().getCount());
        pages.setCurrentItem(31); // one the grid doesn't hold is favoured too
        // Favouring 31 and then 27 sends one request each; only 27 is checked in the grid
        // afterwards.
        viewer.findViewById(R.id.text_view_favourate).performClick();
        replies();
        pages.setCurrentItem(27);
        viewer.findViewById(R.id.text_view_favourate).performClick();
        replies();
        viewer.findViewById(R.id.image_view_close).performClick();
        // The viewer's result is delivered by hand, and the grid must then show item 27 with one
        // more favourite.
        shadowOf(main).receiveResult(intent, shadowOf(viewer).getResultCode(), shadowOf(viewer).getResultIntent());
        assertEquals(favourites + 1, ((WallpaperAdapter) popular.getAdapter()).getWallPaperData(27).getFavourite());
    }

    @Test
    public void anotherMainScreensPremiumTabsLeaveThisOnesExploreTabs() {
        // A second MainActivity switching to its premium tab must not change the first one's
        // explore tabs; main is swapped so the helpers act on the second, then restored.
        MainActivity first = main;
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        bottomTab(2);
        main = first;
        assertEquals(93, id(tab(2), 0));
    }

    @Test
    public void aColourScreenRecreatedLoadsItsFirstPageOnce() {
        ActivityController<WallpaperByBothCategoryAndColorIdActivity> screen = Robolectric.buildActivity(WallpaperByBothCategoryAndColorIdActivity.class, red()).setup();
        replies();
        RecyclerView grid = screen.get().findViewById(R.id.recycler_view_wallpapers);
        grid.getAdapter().notifyItemChanged(0); // rebound from Glide's memory cache, whose reply waits for the main thread
        // Measuring and laying out by hand makes the grid rebind now, before the recreate.
        grid.measure(View.MeasureSpec.makeMeasureSpec(grid.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(grid.getHeight(), View.MeasureSpec.EXACTLY));
        grid.layout(grid.getLeft(), grid.getTop(), grid.getRight(), grid.getBottom());
        screen.recreate(); // as on rotation
        replies();
        // 30 means one first page after recreation, not two stacked together.
        assertEquals(30, ((RecyclerView) screen.get().findViewById(R.id.recycler_view_wallpapers)).getAdapter().getItemCount());
    }

    @Test
    public void withTheServerDownTheCategoriesTabStopsAskingForColours() throws Exception {
        // Drains the dashboard's startup requests before the server stops.
        replies();
        server.stop();
        bottomTab(1);
        replies();
        assertEquals(View.GONE, shown().findViewById(R.id.progressBarCL).getVisibility());
        // After a short wait and an idle, no OkHttp call may still be running in the dispatcher.
        Thread.sleep(300);
        shadowOf(getMainLooper()).idle();
        assertEquals(0, ((OkHttpClient) AppConfig.getRetrofit().callFactory()).dispatcher().runningCallsCount());
    }

    @Test
    public void tappingThePickedColourAgainKeepsItsTick() {
        bottomTab(1);
        RecyclerView colours = shown().findViewById(R.id.recycler_view_colors);
        tappableCell(colours, 0).performClick();
        // A second tap on the same colour must not clear its tick.
        tappableCell(colours, 0).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, colours.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.image_view_tick).getVisibility());
    }

    @Test
    public void aSearchThatFailsAfterItsScreenIsLeftOnlyToastsTheError() {
        server.stop();
        search("lake");
        // The results screen is left before the failed reply arrives, so the error may only show
        // as a toast.
        main.onBackPressed();
        replies();
        assertEquals(main.getString(R.string.error_retrofit_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSearchScreenRecreatedAsOnRotationGivesWayToTheDashboardAndSearchesAgain() {
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        main = screen.get();
        search("lake");
        replies();
        // recreate returns the controller, whose new activity replaces main; the search results
        // give way to the dashboard's first explore tab.
        main = screen.recreate().get();
        replies();
        assertEquals(95, id(tab(0), 0));
        search("lake");
        replies();
        assertEquals(12, ((RecyclerView) searchResults().findViewById(R.id.recycler_view_wallpapers)).getAdapter().getItemCount());
    }
}
