/*
 * Drives FullWallpaperActivity under Robolectric as a grid tap would: open fetches the first page
 * of recent free or premium wallpapers, puts it into the launch intent as Gson JSON and builds the
 * activity at position 0. Tests then click the viewer's buttons and the dialogs they raise. They
 * check the outcome on the server through api, in SharedPref, in the Room table behind
 * FullWallpaperActivity.appdataBase, in the save folder, and in the shadowed WallpaperManager and
 * toasts. deviceLike empties the save folder first, so file checks start from nothing. saved,
 * inRoom and downloads read shown, so they need open to have run.
 */
package jaltato.w3engineers.com.jaltato.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.widget.RatingBar;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Arrays;
import java.util.List;

import jaltato.w3engineers.com.jaltato.AppTestCase;
import jaltato.w3engineers.com.jaltato.HelperClass.StaticVaribleStoringClass;
import jaltato.w3engineers.com.jaltato.PojoClass.ChangeFavouriteClass;
import jaltato.w3engineers.com.jaltato.PojoClass.WallPaperDataPojoClass;
import jaltato.w3engineers.com.jaltato.R;
import jaltato.w3engineers.com.jaltato.helpers.util.SharedPref;
import jaltato.w3engineers.com.jaltato.networking.ApiConfig;
import jaltato.w3engineers.com.jaltato.networking.AppConfig;
import jaltato.w3engineers.com.jaltato.ui.fullwallpaper.FullWallpaperActivity;
import jaltato.w3engineers.com.jaltato.ui.registration.RegistrationActivity;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J8-J12: the full-screen viewer's actions, with the viewer opened as a grid opens it. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewerActionsTest extends AppTestCase {

    /**
     * Both storage permissions, granted together in deviceLike and denied together in the
     * permission test, which also passes this array to onRequestPermissionsResult.
     */
    private static final String[] STORAGE = {READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE};
    /**
     * Built from AppConfig.getRetrofit(), so the test reads back from the server configured there;
     * every call below uses execute(), which blocks until the reply arrives.
     */
    private final ApiConfig api = AppConfig.getRetrofit().create(ApiConfig.class);
    private FullWallpaperActivity viewer;
    /**
     * The wallpaper the assertions concern; open sets it to the page's first item, and a test that
     * pages the viewer must reassign it.
     */
    private WallPaperDataPojoClass shown;

    /**
     * As on a device: the storage folder where the app's constant says
     * (it is read once per run), empty, and storage granted.
     */
    @Before
    public void deviceLike() throws Exception {
        File folder = new File(StaticVaribleStoringClass.SAVE_IMAGE_DIRECTORY);
        ShadowEnvironment.setExternalStorageDirectory(folder.getParentFile().toPath());
        // listFiles returns null when the folder does not exist yet, which the loop condition
        // covers; only entries directly in the folder are deleted, and the folder itself stays.
        File[] files = folder.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            files[i].delete();
        }
        // Granted on the application, so every test starts with storage allowed unless it denies
        // it again.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
    }

    /** What WallpaperFragment sends on a tap on the first cell of that tab's first page. */
    private void open(boolean premium) throws Exception {
        // The CameFromWhere tag names the tab the page came from; the premium flag chooses both
        // the endpoint and IsItFromPremium.
        open(recent(premium), premium ? "CameFromPremiumRecentTab" : "CameFromExploreRecentTab", premium);
    }

    private List<WallPaperDataPojoClass> recent(boolean premium) throws IOException {
        // The trailing 0 in each path asks for the first page; body() is used without a null
        // check, so a failed reply throws later at page.get(0).
        return api.getRecentWallPapersDataOfExploreTab(
                premium ? "wallparkapi/premium_recent/0" : "wallparkapi/recent_images/0", "www").execute().body();
    }

    private void open(List<WallPaperDataPojoClass> page, String cameFromWhere, boolean premium) {
        // The viewer opens at UserClickedImagePosition 0, so shown must be item 0 of the same list
        // that goes into LoadedImageData.
        shown = page.get(0);
        // setup() runs create, start and resume and makes the activity visible, so its views exist
        // and can be clicked as soon as open returns.
        viewer = Robolectric.buildActivity(FullWallpaperActivity.class, new Intent(RuntimeEnvironment.getApplication(), FullWallpaperActivity.class)
                .putExtra("LoadedImageData", new Gson().toJson(page))
                .putExtra("UserClickedImagePosition", 0)
                .putExtra("PageNumberToLoadData", 1)
                .putExtra("CameFromWhere", cameFromWhere)
                .putExtra("IsItFromPremium", premium)).setup().get();
    }

    /**
     * Only finds views in the viewer's own layout; a view inside a dialog gives null here and must
     * go through clickInDialog.
     */
    private void click(int id) {
        viewer.findViewById(id).performClick();
    }

    /**
     * Acts on the most recently shown dialog, so it must run after that dialog has opened and
     * before any other dialog replaces it.
     */
    private static void clickInDialog(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    private static void waitForToast(String text) {
        // Passes as soon as the latest toast has this text, so an earlier toast with the same text
        // would satisfy it at once; tests that expect the same toast twice call
        // ShadowToast.reset() in between.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private void chooseInDialog(int action, int size) {
        // The order matters: the action button opens the size dialog, the size row is picked in
        // it, and text_view_download confirms.
        click(action);
        clickInDialog(size);
        clickInDialog(R.id.text_view_download);
    }

    private File saved() {
        // Share writes its copy in the same folder with an "sh" prefix, so this file is the saved
        // or set wallpaper, not the shared one.
        return new File(StaticVaribleStoringClass.SAVE_IMAGE_DIRECTORY, shown.getFullImageName());
    }

    private boolean inRoom() {
        // A wallpaper counts as saved when Room has a non-null row for its id; the database is
        // reached through the viewer's static field.
        return FullWallpaperActivity.appdataBase.roomDao().checkIfWallpaperAlreadySaved(shown.getWallpaperID()) != null;
    }

    private int downloads() {
        try {
            // Reads the download count from the first entry of the details for shown; a failed
            // request surfaces as UncheckedIOException, since this method declares no checked
            // exception.
            return api.getWallPaperDetailsData("wallparkapi/wallpaper_details/" + shown.getWallpaperID(), "www").execute().body().get(0).getDownLoadCount();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private int serverPoints() throws Exception {
        // The first entry's getData() is the balance the premium tests compare with 100 or with
        // 100 minus the price.
        return api.getSavedRewardPointOfUserFromServer(1, 0, "www", "").execute().body().get(0).getData();
    }

    /** Runs the crop stand-in on the request the viewer made and brings its result back. */
    private void crop(int requestCode) {
        // peek leaves the request in place; the viewer may start the crop later than the click, so
        // the test polls before taking it.
        waitFor(() -> shadowOf(viewer).peekNextStartedActivityForResult() != null);
        IntentForResult request = shadowOf(viewer).getNextStartedActivityForResult();
        // The request code tells the two crop paths apart: the tests expect 69 from save and 15913
        // from set-as.
        assertEquals(requestCode, request.requestCode);
        // Only create() runs, and whatever result the crop activity set there is handed to the
        // viewer through receiveResult, which calls its onActivityResult.
        Activity crop = Robolectric.buildActivity(UCropActivity.class, request.intent).create().get();
        shadowOf(viewer).receiveResult(request.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
    }

    private void assertScreenRatio(int width, int height) {
        viewer.setDisplayHeightAndWidth();
        // Compares aspect ratios, not pixel sizes, with a 0.02 tolerance: a 1080 by 1920 screen
        // gives 0.5625, so a 540 by 960 file passes, and so does any ratio from 0.5425 to 0.5825.
        assertEquals((double) viewer.getDisPlayWidth() / viewer.getDisplayHeight(), (double) width / height, 0.02);
    }

    @Test
    public void favouriteChangesServerHeartCacheAndGoesBackToTheGrid() throws Exception {
        signIn(100);
        open(false);
        TextView heart = viewer.findViewById(R.id.text_view_favourate);
        click(R.id.text_view_favourate);
        // Waits until the latest dialog is no longer showing, which these tests take as the
        // favourite request having finished.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(shown.getFavourite() + 1, Integer.parseInt(heart.getText().toString()));
        // Index 2 of the compound drawables is the right-hand one; getCreatedFromResId tells the
        // filled heart from the outline.
        assertEquals(R.drawable.ic_favourate_filled, shadowOf(heart.getCompoundDrawables()[2]).getCreatedFromResId());
        assertEquals(shown.getFavourite() + 1, api.getUsersFavouriteWallPaperListFromServer("api/favourite_item/1", "www").execute().body().get(0).getFavourite());
        // The cached list is JSON text, so the id is looked for as a "wallpaper_id" key with this
        // value.
        assertTrue(SharedPref.readString("UsersFavouriteWallPaperList").contains("\"wallpaper_id\":" + shown.getWallpaperID()));

        click(R.id.image_view_close);
        assertEquals(Activity.RESULT_OK, shadowOf(viewer).getResultCode());
        // On close the viewer returns RESULT_OK and a JSON array of changes; position 0 matches
        // UserClickedImagePosition, so the grid knows which cell to update.
        ChangeFavouriteClass[] changes = new Gson().fromJson(shadowOf(viewer).getResultIntent().getStringExtra("ChangeUserFavourite"), ChangeFavouriteClass[].class);
        assertEquals(0, changes[0].getPosition());
        assertTrue(changes[0].isFavourateShouldIncrease());
    }

    @Test
    public void unfavouriteTakesItBackEverywhere() throws Exception {
        signIn(100);
        open(false);
        click(R.id.text_view_favourate);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // A second tap on the same heart takes the favourite back.
        click(R.id.text_view_favourate);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        TextView heart = viewer.findViewById(R.id.text_view_favourate);
        assertEquals(shown.getFavourite(), Integer.parseInt(heart.getText().toString()));
        assertEquals(R.drawable.ic_favorite, shadowOf(heart.getCompoundDrawables()[2]).getCreatedFromResId());
        // With no favourite left, the test expects the first entry of the server's list to have a
        // null thumbnail name.
        assertNull(api.getUsersFavouriteWallPaperListFromServer("api/favourite_item/1", "www").execute().body().get(0).getThumbImageName());
        assertEquals("[]", SharedPref.readString("UsersFavouriteWallPaperList"));
    }

    @Test
    public void favouriteSignedOutOpensSignInAndRefreshesOnReturn() throws Exception {
        open(false);
        click(R.id.text_view_favourate);
        // Signed out, the heart raises a dialog whose OK starts RegistrationActivity for a result
        // with request code 100.
        clickInDialog(R.id.text_view_ok);
        IntentForResult signIn = shadowOf(viewer).getNextStartedActivityForResult();
        assertEquals(RegistrationActivity.class.getName(), signIn.intent.getComponent().getClassName());
        assertEquals(100, signIn.requestCode);

        signIn(100);
        // The sign-in is imitated: signIn sets the user up and the cache gets this wallpaper's id
        // before the result is delivered, so the heart can only turn filled if the viewer reloads
        // the favourite state on return.
        SharedPref.write("UsersFavouriteWallPaperList", "[{\"wallpaper_id\":" + shown.getWallpaperID() + "}]");
        shadowOf(viewer).receiveResult(signIn.intent, Activity.RESULT_OK, null);
        TextView heart = viewer.findViewById(R.id.text_view_favourate);
        assertEquals(R.drawable.ic_favourate_filled, shadowOf(heart.getCompoundDrawables()[2]).getCreatedFromResId());
    }

    @Test
    public void rateShowsTheEarlierRatingAndPostsTheChosenStars() throws Exception {
        signIn(100);
        open(false);
        click(R.id.fab_rate);
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.rating_bar) != null);
        ((RatingBar) ShadowDialog.getLatestDialog().findViewById(R.id.rating_bar)).setRating(4);
        clickInDialog(R.id.reset_btn_continue);
        waitForToast("Rated successfully");
        // The server then holds 4 for this wallpaper; a delta of 0 makes the float check exact.
        assertEquals(4, api.getWallpaperRatingFromServer(1, shown.getWallpaperID(), "www").execute().body().get(0).getRatingValue(), 0);

        click(R.id.fab_rate);
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.rating_bar) != null);
        Dialog rate = ShadowDialog.getLatestDialog();
        // Reopening the dialog shows the earlier rating already filled in.
        assertEquals(4, ((RatingBar) rate.findViewById(R.id.rating_bar)).getRating(), 0);
        // Cleared so waitForToast cannot match the toast left from the first rating.
        ShadowToast.reset();
        clickInDialog(R.id.reset_btn_continue);
        waitForToast("Rated successfully");
        // Posting the same stars again leaves the stored value at 4.
        assertEquals(4, api.getWallpaperRatingFromServer(1, shown.getWallpaperID(), "www").execute().body().get(0).getRatingValue(), 0);
    }

    @Test
    public void shareSendsAContentUriAndRemovesTheFileOnReturn() throws Exception {
        open(false);
        click(R.id.fab_share);
        waitFor(() -> shadowOf(viewer).peekNextStartedActivityForResult() != null);
        IntentForResult chooser = shadowOf(viewer).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        Intent send = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream is a content URI under the app's FileProvider authority.
        assertEquals("jaltato.w3engineers.com.jaltato.fileprovider", uri.getAuthority());
        // The copy made for sharing carries an "sh" prefix before the image name.
        File file = new File(StaticVaribleStoringClass.SAVE_IMAGE_DIRECTORY, "sh" + shown.getFullImageName());
        assertTrue(file.exists());

        // Coming back from the chooser deletes that copy.
        shadowOf(viewer).receiveResult(chooser.intent, Activity.RESULT_OK, null);
        assertFalse(file.exists());
    }

    @Test
    public void saveFullSizeWritesTheFileCountsTheDownloadAndAddsTheRow() throws Exception {
        open(false);
        // The count is read before the save so the increment can be checked; it is polled because
        // it may reach the server after the toast.
        int before = downloads();
        chooseInDialog(R.id.fab_save, R.id.constraint_layout_full_size_wallpaper);
        waitForToast("Wallpaper saved");
        assertTrue(saved().exists());
        assertTrue(inRoom());
        waitFor(() -> downloads() == before + 1);

        // A second save is refused because the row exists; the toast is read without waiting, so
        // the refusal shows at once on the click, with no dialog.
        click(R.id.fab_save);
        assertEquals("Wallpaper already saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void saveScreenSizeCropsToTheScreen() throws Exception {
        open(false);
        chooseInDialog(R.id.fab_save, R.id.constraint_layout_screen_size_wallpaper);
        // The screen-size choice goes through the crop before saving, and its success toast
        // differs from the full-size path's "Wallpaper saved".
        crop(69);
        assertEquals("Saved successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(inRoom());
        BitmapFactory.Options size = new BitmapFactory.Options();
        // inJustDecodeBounds makes decodeFile fill in outWidth and outHeight without loading
        // pixels.
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(saved().getPath(), size);
        assertScreenRatio(size.outWidth, size.outHeight);
    }

    @Test
    public void premiumSaveTakesThePriceOnTheServerAndInPreferences() throws Exception {
        signIn(100);
        open(true);
        chooseInDialog(R.id.fab_save, R.id.constraint_layout_full_size_wallpaper);
        // The price is cast to int; a price of 30 leaves 70 of the 100 points this test signs in
        // with.
        int left = 100 - (int) shown.getPrice();
        // The local balance is polled first; once it matches, the server's balance must match too.
        waitFor(() -> SharedPref.readInt("total_points") == left);
        assertEquals(left, serverPoints());
        assertTrue(inRoom());
    }

    @Test
    public void premiumNeedsASignedInUserWithEnoughPoints() throws Exception {
        // One free and one premium wallpaper, opened with IsItFromPremium false, so the premium
        // checks have to come from the wallpaper itself.
        List<WallPaperDataPojoClass> mixed = Arrays.asList(recent(false).get(0), recent(true).get(0));
        open(mixed, "CameFromSearchResult", false); // as a search that finds a free and a premium one sends them
        ((ViewPager) viewer.findViewById(R.id.view_pager_wallpaper)).setCurrentItem(1);
        shown = mixed.get(1);
        click(R.id.fab_save);
        assertEquals("Please sign in to get this wallpaper", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.text_delete_message)).getText().toString());
        clickInDialog(R.id.text_view_ok);
        // Signed out, a premium save asks for sign-in, and OK starts it under request code 100.
        assertEquals(100, shadowOf(viewer).getNextStartedActivityForResult().requestCode);

        // One point short of the price: set-as is refused with a toast, the size dialog stays
        // open, and the server balance still reads 100, so nothing was charged.
        signIn((int) shown.getPrice() - 1);
        chooseInDialog(R.id.fab_set_as, R.id.constraint_layout_full_size_wallpaper);
        assertEquals("You do not have enough points", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(100, serverPoints());
    }

    @Test
    public void setAsHomeScreenGivesWallpaperManagerTheFullImage() throws Exception {
        open(false);
        chooseInDialog(R.id.fab_set_as, R.id.constraint_layout_full_size_wallpaper);
        // After the size choice a second dialog offers home, lock or both screens; it may appear
        // later than the click, so it is polled for.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.text_home_screen) != null);
        clickInDialog(R.id.text_home_screen);
        waitForToast("Wallpaper has been changed successfully");
        WallpaperManager manager = WallpaperManager.getInstance(viewer);
        // Home alone gets the bitmap: FLAG_SYSTEM holds one the size of the saved file, and
        // FLAG_LOCK stays empty.
        Bitmap home = shadowOf(manager).getBitmap(WallpaperManager.FLAG_SYSTEM);
        Bitmap file = BitmapFactory.decodeFile(saved().getPath());
        assertEquals(file.getWidth(), home.getWidth());
        assertEquals(file.getHeight(), home.getHeight());
        assertNull(shadowOf(manager).getBitmap(WallpaperManager.FLAG_LOCK));
        // Setting a wallpaper also saves it, so the Room row exists.
        assertTrue(inRoom());
    }

    @Test
    public void setAsLockScreenGoesThroughTheCropAtScreenSize() throws Exception {
        open(false);
        chooseInDialog(R.id.fab_set_as, R.id.constraint_layout_screen_size_wallpaper);
        // The set-as crop is expected under request code 15913, and the screen choice follows it.
        crop(15913);
        clickInDialog(R.id.text_lock_screen);
        waitForToast("Wallpaper has been changed successfully");
        WallpaperManager manager = WallpaperManager.getInstance(viewer);
        assertNotNull(shadowOf(manager).getBitmap(WallpaperManager.FLAG_LOCK)); // Robolectric's MediaStore gives a stand-in bitmap
        assertNull(shadowOf(manager).getBitmap(WallpaperManager.FLAG_SYSTEM));
        Bitmap cropped = BitmapFactory.decodeFile(saved().getPath());
        // The saved file is the cropped one, so it has the screen's aspect ratio.
        assertScreenRatio(cropped.getWidth(), cropped.getHeight());
    }

    @Test
    public void premiumSetChargesOnceThenNotAgainWhenSaved() throws Exception {
        signIn(100);
        open(true);
        // With a price of 30 the balance is 70 after both rounds, not 40: the first round charges
        // and the second finds the wallpaper saved.
        int left = 100 - (int) shown.getPrice();
        for (int i = 0; i < 2; i++) {
            // Reset each round so the wait below sees this round's toast.
            ShadowToast.reset();
            chooseInDialog(R.id.fab_set_as, R.id.constraint_layout_full_size_wallpaper);
            waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.text_both_screen) != null);
            clickInDialog(R.id.text_both_screen);
            waitForToast("Wallpaper has been changed successfully");
            waitFor(() -> SharedPref.readInt("total_points") == left);
        }
        // The server agrees with the local balance, so the second round did not charge it either.
        assertEquals(left, serverPoints());
        // Both screens means the lock screen got a bitmap too.
        assertNotNull(shadowOf(WallpaperManager.getInstance(viewer)).getBitmap(WallpaperManager.FLAG_LOCK));
    }

    @Test
    public void backingOutOfTheCropOrTheScreenChoiceLeavesNoUnpaidCopy() throws Exception {
        signIn(100);
        open(true);
        chooseInDialog(R.id.fab_save, R.id.constraint_layout_screen_size_wallpaper);
        waitFor(() -> shadowOf(viewer).peekNextStartedActivityForResult() != null);
        // The file is written before the crop starts, and cancelling the crop must delete it.
        assertTrue(saved().exists());
        shadowOf(viewer).receiveResult(shadowOf(viewer).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertFalse(saved().exists());

        // The same check through set-as: cancelling the screen choice must leave no file and the
        // balance at 100.
        chooseInDialog(R.id.fab_set_as, R.id.constraint_layout_full_size_wallpaper);
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.text_home_screen) != null);
        clickInDialog(R.id.text_view_cancel);
        // Runs the work the cancel posted to the main looper before the file is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(saved().exists());
        assertEquals(100, serverPoints());
    }

    @Test
    public void saveWaitsForTheStoragePermissionAndRetriesAfterTheGrant() throws Exception {
        // Denied before open, so the first save has to ask for storage.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(STORAGE);
        open(false);
        chooseInDialog(R.id.fab_save, R.id.constraint_layout_full_size_wallpaper);
        waitFor(() -> shadowOf(viewer).getLastRequestedPermission() != null);
        // The viewer asks under request code 100, and nothing is written while it waits.
        assertEquals(100, shadowOf(viewer).getLastRequestedPermission().requestCode);
        assertFalse(saved().exists());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        // The grant is delivered by hand; 0 is PERMISSION_GRANTED for both entries, and the
        // retried save is checked without waiting.
        viewer.onRequestPermissionsResult(100, STORAGE, new int[]{0, 0});
        assertEquals("Wallpaper saved", ShadowToast.getTextOfLatestToast());
        assertTrue(saved().exists());
        assertTrue(inRoom());
    }

    @Test
    public void backingOutOfTheSaveDialogLeavesShareSharing() throws Exception {
        open(false);
        click(R.id.fab_save);
        clickInDialog(R.id.constraint_layout_screen_size_wallpaper);
        // Backs out of the size dialog after a size was picked but before download.
        ShadowDialog.getLatestDialog().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // Share must still start its chooser, so backing out left nothing that blocks it.
        click(R.id.fab_share);
        waitFor(() -> shadowOf(viewer).peekNextStartedActivityForResult() != null);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(viewer).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void savingAFavouritedWallpaperKeepsItsNewCountInRoom() throws Exception {
        signIn(100);
        open(false);
        click(R.id.text_view_favourate);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        chooseInDialog(R.id.fab_save, R.id.constraint_layout_full_size_wallpaper);
        waitForToast("Wallpaper saved");
        // The Room row stores the favourite count as raised by the earlier tap, not the page's
        // original count.
        assertEquals(shown.getFavourite() + 1, FullWallpaperActivity.appdataBase.roomDao().checkIfWallpaperAlreadySaved(shown.getWallpaperID()).getFavourite());
    }
}
