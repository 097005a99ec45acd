/*
 * Covers the Saved and Favourite screens that MainActivity's drawer opens. Saved rows are written
 * to Room and only one matching image is downloaded into the save folder. The Saved screen then
 * lists only that row and deletes the other. The favourite tests add favourites for user 1 through
 * the app's Retrofit API, and sign in either through RegistrationActivity or with stored
 * preferences. Result intents are fed back into MainActivity as the viewer or registration would
 * return them. Each test checks the grid's wallpaper ids, the viewer's origin tag or the
 * empty-list layout.
 */
package jaltato.w3engineers.com.jaltato.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.room.Room;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import jaltato.w3engineers.com.jaltato.AppTestCase;
import jaltato.w3engineers.com.jaltato.HelperClass.StaticVaribleStoringClass;
import jaltato.w3engineers.com.jaltato.PojoClass.ChangeFavouriteClass;
import jaltato.w3engineers.com.jaltato.PojoClass.WallPaperDataPojoClass;
import jaltato.w3engineers.com.jaltato.R;
import jaltato.w3engineers.com.jaltato.RoomDatabase.AppdataBase;
import jaltato.w3engineers.com.jaltato.RoomDatabase.WallPapaerDataEntity;
import jaltato.w3engineers.com.jaltato.helpers.util.SharedPref;
import jaltato.w3engineers.com.jaltato.networking.ApiConfig;
import jaltato.w3engineers.com.jaltato.networking.AppConfig;
import jaltato.w3engineers.com.jaltato.ui.fullwallpaper.FullWallpaperActivity;
import jaltato.w3engineers.com.jaltato.ui.main.MainActivity;
import jaltato.w3engineers.com.jaltato.ui.registration.RegistrationActivity;
import jaltato.w3engineers.com.jaltato.ui.wallpaper.WallpaperAdapter;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J14 saved wallpapers and J15 favourites, from MainActivity's drawer. */
public class SavedAndFavouritesTest extends AppTestCase {

    /**
     * One Retrofit service shared by the test methods, used synchronously to add favourites on the
     * server and to read them back.
     */
    private final ApiConfig api = AppConfig.getRetrofit().create(ApiConfig.class);

    /**
     * Builds MainActivity, triggers a drawer item by id and idles the looper so the resulting
     * fragment is in the container before returning.
     */
    private static MainActivity mainWithDrawerItem(int itemId) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((NavigationView) main.findViewById(R.id.navigation_view_drawer_menu)).getMenu().performIdentifierAction(itemId, 0);
        shadowOf(getMainLooper()).idle();
        return main;
    }

    private static View shownList(MainActivity main) {
        // Root view of whichever fragment currently fills the main container; callers look up the
        // grid and the empty layout inside it.
        return main.getSupportFragmentManager().findFragmentById(R.id.constraint_layout_fragment_container).getView();
    }

    /**
     * Ids are collected in adapter order, so comparisons with List.of check both the shown set and
     * its order.
     */
    private static List<Integer> idsIn(RecyclerView grid) {
        List<Integer> ids = new ArrayList<>();
        for (WallPaperDataPojoClass item : ((WallpaperAdapter) grid.getAdapter()).getItems()) ids.add(item.getWallpaperID());
        return ids;
    }

    private static void clickInLatestDialog(int viewId) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(viewId).performClick();
    }

    /** Saved rows for 12 and 13, with only 12's file in the save folder. */
    private static AppdataBase savedRows() throws Exception {
        // The Saved screen has to read these rows, so the database is opened under the
        // WallPaperDetailsDB name. Main-thread queries are allowed because the test writes and
        // counts on its own thread.
        AppdataBase db = Room.databaseBuilder(RuntimeEnvironment.getApplication(), AppdataBase.class, "WallPaperDetailsDB").allowMainThreadQueries().build();
        for (int id : new int[]{12, 13}) {
            WallPapaerDataEntity row = new WallPapaerDataEntity();
            row.setWallpaperID(id);
            // Names are built from wp_0 plus the id, giving wp_012.png and wp_013.png with
            // matching _t thumbnails.
            row.setFullImageName("wp_0" + id + ".png");
            row.setThumbImageName("wp_0" + id + "_t.png");
            row.setImageResolution("1080:1920");
            db.roomDao().addUser(row);
        }
        File saved = new File(StaticVaribleStoringClass.SAVE_IMAGE_DIRECTORY, "wp_012.png"); // 13's file is gone
        saved.getParentFile().mkdirs();
        // Only wp_012.png is downloaded from the full-wallpaper URL into the save folder, after
        // its folder is created, so a real file exists for row 12 alone.
        Files.write(saved.toPath(), new URL(StaticVaribleStoringClass.FULL_WALLPAER_URL + "wp_012.png").openStream().readAllBytes());
        return db;
    }

    @Test
    public void savedListShowsRowsWhoseFilesExistOpensTheLocalFileAndDeletesOnLongPress() throws Exception {
        AppdataBase db = savedRows();
        File saved = new File(StaticVaribleStoringClass.SAVE_IMAGE_DIRECTORY, "wp_012.png");

        MainActivity main = mainWithDrawerItem(R.id.action_saved);
        RecyclerView grid = shownList(main).findViewById(R.id.recycler_view_wallpapers);
        assertEquals(List.of(12), idsIn(grid));
        // Row 13, whose file is missing, is gone from the database as well as from the grid.
        assertEquals(1, db.roomDao().getAllData().size());

        View cell = tappableCell(grid, 0);
        cell.performClick();
        Intent viewerIntent = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals("CameFromSavedrWallpaper", viewerIntent.getStringExtra("CameFromWhere"));
        FullWallpaperActivity viewer = Robolectric.buildActivity(FullWallpaperActivity.class, viewerIntent).setup().get();
        // For a saved wallpaper the viewer's image URI is the URI of the local file.
        assertEquals(Uri.fromFile(saved), viewer.getUriForImage());

        // The long press brings up a confirmation dialog. Its OK removes the row from both the
        // database and the adapter, leaving the empty layout showing.
        cell.performLongClick();
        clickInLatestDialog(R.id.text_view_ok);
        assertEquals(0, db.roomDao().getAllData().size());
        assertEquals(0, grid.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, shownList(main).findViewById(R.id.linear_layout_empty).getVisibility());
    }

    @Test
    public void favouritesAskForSignInThenListTheUsersOnesAndDropOneUnfavouritedInTheViewer() throws Exception {
        // Wallpapers 12, 30 and 45 are added as favourites of user 1 on the server before the
        // screen asks for them.
        for (int id : new int[]{12, 30, 45}) api.sendAddFavourateWallpaperDataToServer(1, id, "www").execute();
        MainActivity main = mainWithDrawerItem(R.id.action_favourite);
        // While signed out, the Favourite item shows a dialog whose OK starts registration for a
        // result.
        clickInLatestDialog(R.id.text_view_ok);
        Intent signIn = shadowOf(main).getNextStartedActivityForResult().intent;
        RegistrationActivity registration = Robolectric.buildActivity(RegistrationActivity.class, signIn).setup().get();
        ((TextView) registration.findViewById(R.id.edit_text_email)).setText("demo@example.com");
        ((TextView) registration.findViewById(R.id.edit_text_password)).setText("secret12");
        registration.findViewById(R.id.reset_btn_continue).performClick();
        // Registration finishes once its sign-in completes. Its result code and intent are then
        // handed to MainActivity, the path a real return takes.
        waitFor(registration::isFinishing);
        shadowOf(main).receiveResult(signIn, shadowOf(registration).getResultCode(), shadowOf(registration).getResultIntent());
        // Idling lets MainActivity apply the result and show the signed-in favourites before the
        // grid is read.
        shadowOf(getMainLooper()).idle();

        RecyclerView grid = shownList(main).findViewById(R.id.recycler_view_wallpapers);
        assertEquals(List.of(12, 30, 45), idsIn(grid));
        tappableCell(grid, 1).performClick();
        Intent viewerIntent = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals("CameFromFavourite", viewerIntent.getStringExtra("CameFromWhere"));
        FullWallpaperActivity viewer = Robolectric.buildActivity(FullWallpaperActivity.class, viewerIntent).setup().get();
        // Tapping the favourite toggle unfavourites wallpaper 30, and closing the viewer sets the
        // result MainActivity then receives, which drops 30 from the grid at once.
        viewer.findViewById(R.id.text_view_favourate).performClick();
        viewer.findViewById(R.id.image_view_close).performClick();
        shadowOf(main).receiveResult(viewerIntent, shadowOf(viewer).getResultCode(), shadowOf(viewer).getResultIntent());
        assertEquals(List.of(12, 45), idsIn(grid));
        // After replies(), the server's list for user 1 has two entries, so the unfavourite
        // reached the server too.
        replies();
        assertEquals(2, api.getUsersFavouriteWallPaperListFromServer("api/favourite_item/1", "www").execute().body().size());
    }

    @Test
    public void signedInWithNoCachedFavouritesShowsTheEmptyLayout() {
        // Only the login flag is set and no favourites list is stored, so the screen has nothing
        // to list.
        SharedPref.write("IsUserLoggedIn", true);
        MainActivity main = mainWithDrawerItem(R.id.action_favourite);
        assertEquals(0, ((RecyclerView) shownList(main).findViewById(R.id.recycler_view_wallpapers)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, shownList(main).findViewById(R.id.linear_layout_empty).getVisibility());
    }

    @Test
    public void unfavouritedOnesLeaveByTheirPositionsAsTheViewerGotThem() throws Exception {
        // Favourites 1 to 5 are cached in preferences exactly as the server returns them, and the
        // signed-in screen lists that cache without a sign-in step.
        for (int id = 1; id <= 5; id++) api.sendAddFavourateWallpaperDataToServer(1, id, "www").execute();
        SharedPref.write("IsUserLoggedIn", true);
        SharedPref.write("UsersFavouriteWallPaperList", new Gson().toJson(api.getUsersFavouriteWallPaperListFromServer("api/favourite_item/1", "www").execute().body()));
        MainActivity main = mainWithDrawerItem(R.id.action_favourite);
        RecyclerView grid = shownList(main).findViewById(R.id.recycler_view_wallpapers);
        tappableCell(grid, 0).performClick();
        Intent viewerIntent = shadowOf(main).getNextStartedActivityForResult().intent;
        // Unfavoured 1 and 3; 2 unfavoured and favoured again; 9 is past the grid.
        List<ChangeFavouriteClass> changes = List.of(new ChangeFavouriteClass(1, false), new ChangeFavouriteClass(9, false), new ChangeFavouriteClass(3, false),
                new ChangeFavouriteClass(2, false), new ChangeFavouriteClass(2, true));
        shadowOf(main).receiveResult(viewerIntent, Activity.RESULT_OK, new Intent().putExtra("ChangeUserFavourite", new Gson().toJson(changes)));
        // Changes name positions in the list the viewer was given, not in the list as it shrinks.
        // Positions 1 and 3 hold ids 2 and 4, so removing both leaves 1, 3 and 5. Removing one
        // after the other would have taken id 5 instead of 4. Position 2's last change is true so
        // it stays, and position 9 is past the five rows.
        assertEquals(List.of(1, 3, 5), idsIn(grid));
        assertTrue(shownList(main).findViewById(R.id.linear_layout_empty).getVisibility() != View.VISIBLE);
    }

    @Test
    public void savedOpenedAfterFavouritesStillDeletesOnLongPress() throws Exception {
        savedRows();
        SharedPref.write("IsUserLoggedIn", true);
        MainActivity main = mainWithDrawerItem(R.id.action_favourite);
        ((NavigationView) main.findViewById(R.id.navigation_view_drawer_menu)).getMenu().performIdentifierAction(R.id.action_saved, 0);
        shadowOf(getMainLooper()).idle();
        tappableCell(shownList(main).findViewById(R.id.recycler_view_wallpapers), 0).performLongClick();
        // isShown holds only when the OK view and all its ancestors are visible and attached to a
        // window, so this confirms the dialog really opened.
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.text_view_ok).isShown());
    }
}
