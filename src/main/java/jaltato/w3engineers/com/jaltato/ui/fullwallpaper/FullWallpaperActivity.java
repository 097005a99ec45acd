/*
 * Shows a swipeable pager of wallpapers handed over as JSON in the launching intent, and lets the
 * user favourite, rate, share, save or set as wallpaper the one on screen through a floating
 * action menu. Almost every action reads loadedWallPaperData at currentAdapterPosition, which the
 * pager's page-selected callback keeps in step with the visible page, along with the wallpaper id,
 * image name and premium, saved and favourite state. Near the end of the list the next page is
 * fetched from an endpoint chosen by the origin string and appended to the list the pager adapter
 * shows. Save, share and set all load a bitmap with Glide and write a JPEG to the save directory,
 * then go to UCrop, a share chooser or a home/lock screen choice run by an AsyncTask, and
 * onActivityResult finishes each path. Saved wallpapers are recorded in a Room database, premium
 * ones cost points on the server, and favourite toggles go to the server, shared preferences and a
 * change list returned as the activity result.
 */
package jaltato.w3engineers.com.jaltato.ui.fullwallpaper;

import android.annotation.SuppressLint;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.room.Room;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import jaltato.w3engineers.com.jaltato.R;
import jaltato.w3engineers.com.jaltato.HelperClass.CheckNetworkAvailabilityAndPermission;
import jaltato.w3engineers.com.jaltato.HelperClass.ProgressDialogHelperClass;
import jaltato.w3engineers.com.jaltato.HelperClass.StaticVaribleStoringClass;
import jaltato.w3engineers.com.jaltato.PojoClass.ChangeFavouriteClass;
import jaltato.w3engineers.com.jaltato.PojoClass.CommonResponeFromServerPojoClass;
import jaltato.w3engineers.com.jaltato.PojoClass.FavouriteWallPaperListOfUserPojoClass;
import jaltato.w3engineers.com.jaltato.PojoClass.WallPaperDataPojoClass;
import jaltato.w3engineers.com.jaltato.PojoClass.WallpaperRatingPojoClass;
import jaltato.w3engineers.com.jaltato.RoomDatabase.AppdataBase;
import jaltato.w3engineers.com.jaltato.RoomDatabase.WallPapaerDataEntity;
import jaltato.w3engineers.com.jaltato.helpers.util.SharedPref;
import jaltato.w3engineers.com.jaltato.networking.ApiConfig;
import jaltato.w3engineers.com.jaltato.networking.AppConfig;
import jaltato.w3engineers.com.jaltato.ui.registration.RegistrationActivity;
import jaltato.w3engineers.com.jaltato.ui.wallpaperdetails.WallpaperDetailsActivity;

/**
 * The activity is the click listener for the close icon, every menu button and title label, and
 * the favourite counter, so all of them are routed through the single onClick switch below.
 */
public class FullWallpaperActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView mImageViewClose;
    private TextView mTextViewDetails;
    private TextView mTextViewRate;
    private TextView mTextViewShare;
    private TextView mTextViewPoint;
    private TextView mTextViewSave;
    private TextView mTextViewSetAs;
    private TextView mTextViewFavourate;
    private FloatingActionButton mFabMenu;
    private FloatingActionButton mFabDetails;
    private FloatingActionButton mFabRate;
    private FloatingActionButton mFabShare;
    private FloatingActionButton mFabSave;
    private FloatingActionButton mFabSetAs;
    private ViewPager mViewPager;

    /**
     * True while the floating menu is spread out; setPremiumStateOfCurrentWallpaper reads it to
     * lay the open menu out again when the share button appears or disappears.
     */
    private boolean mIsFabOpen;
    /**
     * Request code for RegistrationActivity launched from either sign-in dialog; onActivityResult
     * refreshes the premium and favourite state when it comes back with RESULT_OK.
     */
    private static final int SIGN_IN_REQUEST_CODE = 100;
    /**
     * Mirrors the heart drawable on the favourite counter; setDrawableToFavourite,
     * setDrawableToNotFavourite and changeFavouriteData always set the two together, and the next
     * toggle direction is read from here.
     */
    private boolean isItFavourate = false;
    /**
     * Id of the wallpaper on screen; it must be updated before checkIfWallpaperAlreadySavedByUser
     * runs, because that Room lookup reads this field rather than the list.
     */
    private int wallPaperId;
    /**
     * Set by the first favourite toggle and never cleared, so leaving the screen then returns
     * RESULT_OK with the change list instead of RESULT_CANCELED.
     */
    private boolean doesUserChangedFavourite = false;
    /**
     * Together with mIsForShare and mToSetAsWallpaper, holds the arguments of a
     * saveImageToDeviceStorage call that found permissions missing, so the call can be repeated
     * once permission is granted.
     */
    private Bitmap mBitmapToHold;
    private boolean mIsForShare;
    /**
     * File name of the temporary share copy; it is deleted when the share chooser returns with
     * request code 1.
     */
    private String sharedImageName = "";
    private boolean mToSetAsWallpaper;
    /**
     * Direction of the latest favourite toggle, stored in each ChangeFavouriteClass entry so the
     * calling screen knows whether to add or subtract.
     */
    private boolean isFavourateShouldIncrease = false;
    /**
     * Together with isImageToBeDownloadedInScreenSize, records the option picked in the save or
     * set dialog; each option's click sets one and clears the other, so at most one is true, and
     * setDataToFalse clears both.
     */
    private boolean isImageToBeDownloadedInFullSize = false;
    /**
     * Last rating fetched from the server; it seeds the rating bar and is what gets sent if the
     * user presses OK without moving the bar.
     */
    private double wallpaperRating = 0;
    private boolean isImageToBeDownloadedInScreenSize = false;
    /**
     * Together with displayHeight, filled by setDisplayHeightAndWidth and used both as the
     * screen-size label and as the UCrop aspect ratio.
     */
    private int disPlayWidth;
    private int displayHeight;
    /**
     * True when the wallpaper on screen has a price above zero; premium wallpapers hide the share
     * button, need a login and enough points, and deduct points after a save or set.
     */
    private boolean isItFromPremium = false;
    /**
     * True when the pager was opened from the saved list; images then load from the save directory
     * instead of the server, and the save button is hidden.
     */
    private boolean isItFromsavedWallpaper = false;
    /**
     * Price of the current premium wallpaper, shown on the point label, compared with the user's
     * points and sent to the server as the amount to deduct; it is only updated on premium pages.
     */
    private double wallPaperPrice = 0;
    private ImageSwipeAdapter mImageSwipeAdapter;
    /**
     * Name that getUriForImage appends to the remote base URL or the save directory; it follows
     * the selected page.
     */
    private String currentFullImageName = "";
    /**
     * Index into loadedWallPaperData of the page on screen; most methods act on the item at this
     * index, so it must match mViewPager's current item.
     */
    private int currentAdapterPosition = 0;
    /**
     * The same list object the ImageSwipeAdapter displays; later pages are appended to it in place
     * and it is never replaced after onCreate.
     */
    private ArrayList<WallPaperDataPojoClass> loadedWallPaperData;
    /**
     * Next page to request from the server; it is incremented only after a page has been appended.
     */
    private int pageNumberToLoadData = 0;
    /**
     * Origin key from the intent; it selects the paging endpoint and turns paging off for saved
     * wallpapers and search results.
     */
    private String cameFromWhere = "";
    /**
     * Blocks a second page request from starting while one is in flight; reset in both Retrofit
     * callbacks.
     */
    private boolean isLoadingDataInProgress = false; // when fetching data from server
    /**
     * Category, colour or wallpaper id passed to the paged endpoints for the category, colour and
     * similar-wallpaper origins.
     */
    private int colorOrCategoryId = 0;
    private boolean isItFirstTimeLoadingInViewpager = true;
    /**
     * One entry per favourite toggle, holding the page index and direction; sent back as JSON
     * under "ChangeUserFavourite" when the activity closes.
     */
    private ArrayList<ChangeFavouriteClass> mChangeFavouriteClasses;
    private final String LOG_TAG = "FullWallpaperActivity";
    private boolean isCancelSetWallpaper = false;
    /**
     * isHomeScreen, isLockScreen and isBothScreens hold the choice from chooseScreenAlertDialog
     * for SetWallpaperTask; checkWhichScreenSelectedByUser applies the first true one and clears
     * it.
     */
    private boolean isHomeScreen = false;
    private boolean isLockScreen = false;
    private boolean isBothScreens = false;

    /**
     * True when a Room row exists for the current wallpaper; it blocks a second save, skips the
     * points check and deduction when setting it, and keeps deleteCopyOfUnsavedWallpaper from
     * deleting its file.
     */
    private boolean isThisWallpaperAlreadySavedByUser = false;

    /**
     * Static, so every instance of the activity shares it; setRoomdatabase closes and replaces it,
     * and all Room reads and writes here go through it.
     */
    public static AppdataBase appdataBase;

    private AppdataBase mAppdataBase;

    /**
     * The call order matters: the intent data must be parsed before assignViews indexes the list,
     * and the database must exist before assignViews asks Room whether the wallpaper is saved.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_wallpaper);

        retrieveDataFromIntent();
        initializeViews();
        // Must come before assignViews, because checkIfWallpaperAlreadySavedByUser queries
        // appdataBase.
        setRoomdatabase();
        setListeners();
        assignViews();
    }

    /**
     * this method will initialize all the views
     */
    private void initializeViews() {

        // Created before any toggle can happen, so addDataChangeFavouriteClasses and
        // returnToWallPaperFragment always have a list to work on.
        mChangeFavouriteClasses = new ArrayList<>();

        mTextViewFavourate = findViewById(R.id.text_view_favourate);
        mImageViewClose = findViewById(R.id.image_view_close);
        mFabMenu = findViewById(R.id.fab_menu);
        mFabDetails = findViewById(R.id.fab_details);
        mFabRate = findViewById(R.id.fab_rate);
        mFabShare = findViewById(R.id.fab_share);
        mFabSave = findViewById(R.id.fab_save);
        mFabSetAs = findViewById(R.id.fab_set_as);
        mTextViewDetails = findViewById(R.id.text_view_details_title);
        mTextViewRate = findViewById(R.id.text_view_rate_title);
        mTextViewShare = findViewById(R.id.text_view_share_title);
        mTextViewSave = findViewById(R.id.text_view_save_title);
        mTextViewSetAs = findViewById(R.id.text_view_set_as_title);
        mTextViewPoint = findViewById(R.id.text_view_point);

        // views related to viewpager
        mViewPager = findViewById(R.id.view_pager_wallpaper);
    }

    /**
     * this method will assign values to all the views
     */
    private void assignViews() {

        // The heart is chosen from the shared-preference favourite list, which also sets
        // isItFavourate for the first toggle.
        if (checkIfThisWallPaperIsinUsersFavourateList() == true) {  // checks if this wallpaper is already in favourate list or not
            setDrawableToFavourite();
        } else {
            setDrawableToNotFavourite();
        }
        // changeFavouriteData later parses this text to add or subtract one, so it must hold a
        // plain integer.
        mTextViewFavourate.setText(Integer.toString(loadedWallPaperData.get(getCurrentAdapterPosition()).getFavourite()));
        // Set before the saved-state check on the next line, which reads this field.
        wallPaperId = loadedWallPaperData.get(getCurrentAdapterPosition()).getWallpaperID();

        checkIfWallpaperAlreadySavedByUser();
        // setting up viewpager
        setCurrentFullImageName(loadedWallPaperData.get(getCurrentAdapterPosition()).getFullImageName());

        // The adapter is given the same list that later pages are appended to, so
        // notifyDataSetChanged is enough to show them.
        mImageSwipeAdapter = new ImageSwipeAdapter(this, loadedWallPaperData);

        mViewPager.setAdapter(mImageSwipeAdapter);
        // Opens on the page the user tapped in the previous screen, e.g. position 5 of a 20-item
        // list.
        mViewPager.setCurrentItem(getCurrentAdapterPosition());

        // If the tapped item is already the last one, the next page is requested at once, because
        // onPageSelected will not fire until the user swipes.
        if (getCurrentAdapterPosition() == loadedWallPaperData.size() - 1) {
            if (getIsLoadingDataInProgress() == false) {
                loadDataFromServerWhenImageSlidingInLastPosition();
            }
        }

        // to keep check on when image sliding ends
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Runs on every settled swipe and re-derives all per-page state from the newly
            // selected item, in the order the helpers need: the position first, then the id, then
            // the checks that read them.
            @Override
            public void onPageSelected(int position) {
                isItFirstTimeLoadingInViewpager = false;
                setCurrentFullImageName(loadedWallPaperData.get(position).getFullImageName());
                setCurrentAdapterPosition(position);
                mTextViewFavourate.setText(Integer.toString(loadedWallPaperData.get(position).getFavourite()));
                wallPaperId = loadedWallPaperData.get(position).getWallpaperID();
                // Runs after wallPaperId has been updated above, since the Room lookup uses that
                // field.
                checkIfWallpaperAlreadySavedByUser();
                // The share button and price label are shown or hidden again for each page,
                // because premium and free wallpapers can sit in the same list.
                setPremiumStateOfCurrentWallpaper();
                if (checkIfThisWallPaperIsinUsersFavourateList() == true) {  // checks if this wallpaper is already in favourate list or not
                    setDrawableToFavourite();
                } else {
                    setDrawableToNotFavourite();
                }

                // Prefetches two pages before the end and again on the last page; with 20 items it
                // fires at index 17 and at index 19 unless a request is still running.
                if (position == loadedWallPaperData.size() - 3 || position == loadedWallPaperData.size() - 1) {

                    if (getIsLoadingDataInProgress() == false)
                        loadDataFromServerWhenImageSlidingInLastPosition();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The initial page gets the same premium treatment as a swiped-to page.
        setPremiumStateOfCurrentWallpaper();

        // Saved wallpapers already exist locally, so saving is removed from both the button and
        // its label.
        if (getIsItFromsavedWallpaper()) {
            mFabSave.hide();
            mTextViewSave.setVisibility(View.GONE);
        }
    }

    /**
     * the premium state, the share button and the price label follow the price of the wallpaper on screen
     */
    private void setPremiumStateOfCurrentWallpaper() {
        // A price of 0 means free; any positive price, e.g. 25.0, makes the page premium.
        setIsItFromPremium(loadedWallPaperData.get(getCurrentAdapterPosition()).getPrice() > 0);
        if (getIsItFromPremium()) {
            mFabShare.hide();
            mTextViewShare.setVisibility(View.GONE);

            setWallPaperPrice(loadedWallPaperData.get(getCurrentAdapterPosition()).getPrice());
            setWallPaperPriceInActivity();
        } else {
            mFabShare.show();
            mTextViewPoint.setVisibility(View.GONE);
        }
        // Calling showFABMenu again moves the remaining buttons into the slots that match the new
        // premium state.
        if (mIsFabOpen) {
            showFABMenu(); // the share button takes or leaves its place in the open menu
        }
    }

    /**
     * this method will set listeners on various views
     */
    private void setListeners() {
        mImageViewClose.setOnClickListener(this);
        // The main button toggles the menu; its own icon is switched inside showFABMenu and
        // closeFABMenu.
        mFabMenu.setOnClickListener(view -> {
            if (mIsFabOpen) {
                closeFABMenu();
            } else {
                showFABMenu();
            }
        });
        // Each action has both a button and a title label registered, and onClick treats the two
        // ids of a pair the same.
        mFabRate.setOnClickListener(this);
        mFabSave.setOnClickListener(this);
        mFabDetails.setOnClickListener(this);
        mTextViewFavourate.setOnClickListener(this);
        mFabShare.setOnClickListener(this);
        mFabSetAs.setOnClickListener(this);
        mTextViewDetails.setOnClickListener(this);
        mTextViewShare.setOnClickListener(this);
        mTextViewSave.setOnClickListener(this);
        mTextViewSetAs.setOnClickListener(this);
        mTextViewRate.setOnClickListener(this);
    }

    /**
     * to show the FAB menus
     */
    private void showFABMenu() {
        // Buttons slide up from the main button and their labels appear only when each slide ends,
        // so a label never shows beside a button still moving.
        mIsFabOpen = true;
        mFabMenu.setImageResource(R.drawable.ic_cross_white);
        // Details always takes the first slot, one margin_56 above its rest position.
        mFabDetails.animate().translationY(-getResources().getDimension(R.dimen.margin_56)).withEndAction(() ->
                mTextViewDetails.setVisibility(View.VISIBLE)
        );
        // Rate takes the second slot: one margin_48 step plus the margin_56 base.
        mFabRate.animate().translationY(-getResources().getDimension(R.dimen.margin_48) * 1 + -getResources().getDimension(R.dimen.margin_56)).withEndAction(() ->
                mTextViewRate.setVisibility(View.VISIBLE)
        );

        // Slot numbers are counted in margin_48 steps; a free wallpaper uses share 2, save 3,
        // set-as 4, while a premium one drops share so save moves to 2 and set-as to 3.
        int multiplierShare = 0;
        int multiplierSave = 0;
        int multiplierSetAs = 0;
        if (!getIsItFromPremium()) {
            multiplierShare = 2;
            multiplierSave = 3;
            multiplierSetAs = 4;
        } else {
            multiplierSave = 2;
            multiplierSetAs = 3;
        }
        // The share button is not moved on premium pages, so it stays hidden behind the main
        // button.
        if (!getIsItFromPremium()) {
            mFabShare.animate().translationY(-getResources().getDimension(R.dimen.margin_48) * multiplierShare + -getResources().getDimension(R.dimen.margin_56)).withEndAction(() ->
                    mTextViewShare.setVisibility(View.VISIBLE)
            );
        }

        // For a wallpaper opened from the saved list the save button is skipped and set-as is
        // placed at step 3 whether or not the wallpaper is premium.
        if (!getIsItFromsavedWallpaper()) {
            mFabSave.animate().translationY(-getResources().getDimension(R.dimen.margin_48) * multiplierSave + -getResources().getDimension(R.dimen.margin_56)).withEndAction(() ->
                    mTextViewSave.setVisibility(View.VISIBLE)
            );
            mFabSetAs.animate().translationY(-getResources().getDimension(R.dimen.margin_48) * multiplierSetAs + -getResources().getDimension(R.dimen.margin_56)).withEndAction(() ->
                    mTextViewSetAs.setVisibility(View.VISIBLE)
            );
        } else {
            mFabSetAs.animate().translationY(-getResources().getDimension(R.dimen.margin_48) * 3 + -getResources().getDimension(R.dimen.margin_56)).withEndAction(() ->
                    mTextViewSetAs.setVisibility(View.VISIBLE)
            );
        }

    }

    /**
     * to close the FAB menus
     */
    private void closeFABMenu() {
        // Every button, including the hidden share and save buttons, goes back to translation 0,
        // and each label is hidden as soon as the slide starts.
        mIsFabOpen = false;
        mFabMenu.setImageResource(R.drawable.ic_fab_menu);
        mFabDetails.animate().translationY(0f).withStartAction(() ->
                mTextViewDetails.setVisibility(View.GONE)
        );
        mFabRate.animate().translationY(0f).withStartAction(() ->
                mTextViewRate.setVisibility(View.GONE)
        );
        mFabShare.animate().translationY(0f).withStartAction(() ->
                mTextViewShare.setVisibility(View.GONE)
        );
        mFabSave.animate().translationY(0f).withStartAction(() ->
                mTextViewSave.setVisibility(View.GONE)
        );
        mFabSetAs.animate().translationY(0f).withStartAction(() ->
                mTextViewSetAs.setVisibility(View.GONE)
        );
    }

    /**
     * will perform the actions after clicking views
     *
     * @param view list of views
     */
    @Override
    public void onClick(View view) {
        // Each pair of ids, a floating button and its title label, shares one branch, so the label
        // works as a second tap target.
        switch (view.getId()) {
            case R.id.image_view_close:
                returnToWallPaperFragment();
                break;
            // A tap on the wallpaper image only closes the menu if it is open.
            case R.id.image_view_wallpaper:
                if (mIsFabOpen) {
                    closeFABMenu();
                }
                break;
            case R.id.text_view_details_title:
            case R.id.fab_details:
                // The details screen gets the current item serialized to JSON under
                // "wallPaperData"; FLAG_ACTIVITY_CLEAR_TOP is added to the intent.
                startActivity(new Intent(FullWallpaperActivity.this, WallpaperDetailsActivity.class)
                        .putExtra("wallPaperData", new Gson().toJson(loadedWallPaperData.get(getCurrentAdapterPosition()))).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                break;
            case R.id.text_view_rate_title:
            case R.id.fab_rate:
                getWallPaperRatingFromServer();
                break;
            case R.id.text_view_share_title:
            case R.id.fab_share:
                // Share downloads the bitmap and writes a copy with an "sh" prefix before opening
                // the chooser.
                downloadImageAsBitmap(true, false);
                break;
            case R.id.text_view_save_title:
            case R.id.fab_save:

                // A wallpaper already recorded in Room cannot be saved again; the user only gets a
                // toast.
                if (getIsThisWallpaperAlreadySavedBtUser() == true) {
                    Toast.makeText(this, getString(R.string.already_saved), Toast.LENGTH_SHORT).show();
                } else {
                    showSavingAlertDialog();
                }

                break;
            case R.id.text_view_favourate:
                // Toggling the favourite needs a signed-in user and a network connection; both are
                // checked inside changeFavouriteData.
                changeFavouriteData();
                break;

            case R.id.text_view_set_as_title:
            case R.id.fab_set_as:
                // Setting the wallpaper goes through its own option dialog, which then downloads
                // the bitmap with the set-as flag.
                showSetWallpaperAlertDialog();
                break;
        }
    }


    /**
     * this method will change the favourite value
     */
    private void changeFavouriteData() {

        // if user not logged in then show the sign in alert dialog
        if (getUserIdFromSharedPrefference() == -1) {
            // -1 is returned both when the logged-in flag is false and when the stored user id is
            // 0.
            showSignInAlertDialog();
            return;
        }

        CheckNetworkAvailabilityAndPermission checkNetworkAvailabilityAndPermission = new CheckNetworkAvailabilityAndPermission();
        // With no network nothing changes, not even the counter, so the local and server states
        // stay in step.
        if (!checkNetworkAvailabilityAndPermission.checkIfHasNetwork(this)) {
            return;
        }

        // From here on the activity returns RESULT_OK with the change list when it closes.
        doesUserChangedFavourite = true;

        // if this wallpaper is not in favourate list then we need to update it
        if (isItFavourate == false) {
            // Add path: the heart fills and the shown count rises by one, e.g. "12" becomes "13".
            isFavourateShouldIncrease = true;
            mTextViewFavourate.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_favourate_filled, 0);
            mTextViewFavourate.setText(Integer.toString(Integer.parseInt(mTextViewFavourate.getText().toString()) + 1));
            isItFavourate = true;
            // The server call, the shared-preference update and the list update all follow the new
            // state already shown on screen.
            sendAddAndRemoveFavourateDataToServer(isItFavourate);
            // Runs before the list item is updated, so the stored entry takes the old count plus
            // one, e.g. 12 + 1 = 13, which matches the new text.
            addOrRemoveFavourateWallpaperInSharedPrefference(loadedWallPaperData.get(getCurrentAdapterPosition()).getWallpaperID(), true); // add in shared prefferenece
            // The count parsed back from the text view becomes the item's favourite count, so the
            // pager shows the same number when the page is rebuilt.
            changeFavoriteDataInCurrentDataList(Integer.parseInt(mTextViewFavourate.getText().toString()));
        }
        // if this wallpaper is  in favourate list then we need to update it
        else {
            // Remove path: the heart empties and the count drops by one, e.g. "13" becomes "12".
            isItFavourate = false;
            isFavourateShouldIncrease = false;
            mTextViewFavourate.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_favorite, 0);
            mTextViewFavourate.setText(Integer.toString(Integer.parseInt(mTextViewFavourate.getText().toString()) - 1));
            sendAddAndRemoveFavourateDataToServer(isItFavourate);
            addOrRemoveFavourateWallpaperInSharedPrefference(loadedWallPaperData.get(getCurrentAdapterPosition()).getWallpaperID(), false); // remove from shared prefferenece
            changeFavoriteDataInCurrentDataList(Integer.parseInt(mTextViewFavourate.getText().toString()));
        }

        // One entry is recorded per toggle, so toggling the same page twice leaves two entries
        // with opposite directions.
        addDataChangeFavouriteClasses(new ChangeFavouriteClass(getCurrentAdapterPosition(), isFavourateShouldIncrease));
    }

    /**
     * to show rating dialog
     */
    private void showRatingAlertDialog() {
        // A one-element array lets the lambdas below change the chosen rating; it starts at the
        // fetched rating, so pressing OK without touching the bar sends that value back.
        final double[] setRating = {getWallpaperRating()};
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        View dialogView = getLayoutInflater().inflate(R.layout.alert_dialog_rate_wallpaper, null);
        TextView mTextViewCancel = dialogView.findViewById(R.id.text_view_cancel);
        TextView mTextViewOk = dialogView.findViewById(R.id.reset_btn_continue);
        TextView mTextViewDescriptionMessage = dialogView.findViewById(R.id.text_delete_message);
        AppCompatRatingBar mAppCompatRatingBar = dialogView.findViewById(R.id.rating_bar);
        // The bar and its caption start at the rating fetched by getWallPaperRatingFromServer.
        mAppCompatRatingBar.setRating((float) getWallpaperRating());
        changeRatingText(mTextViewDescriptionMessage, (float) getWallpaperRating());
        alertDialogBuilder.setView(dialogView);
        alertDialogBuilder.setCancelable(true);
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
        mTextViewCancel.setOnClickListener(view -> alertDialog.dismiss());
        // The dialog closes before the request starts; sendRatingToServer shows its own progress
        // dialog.
        mTextViewOk.setOnClickListener(view -> {
            alertDialog.dismiss();
            sendRatingToServer(setRating[0]);
        });
        // The caption follows the bar while it moves, and the same value is kept for the OK
        // button.
        mAppCompatRatingBar.setOnRatingBarChangeListener((ratingBar, rating, b) -> {
            setRating[0] = rating;
            changeRatingText(mTextViewDescriptionMessage, setRating[0]);
        });
    }

    /**
     * to set rating text according to rating value
     *
     * @param textView textView
     * @param rating   rating value
     */
    public void changeRatingText(TextView textView, double rating) {
        // Ratings fall into five bands with upper bounds included: 0 or 1 gives hated_it, 1.5 or 2
        // disliked_it, 3 its_ok, 3.5 or 4 liked_it, and anything above 4 loved_it.
        if (rating <= 1) {
            textView.setText(getString(R.string.hated_it));
        } else if (rating <= 2) {
            textView.setText(getString(R.string.disliked_it));
        } else if (rating <= 3) {
            textView.setText(getString(R.string.its_ok));
        } else if (rating <= 4) {
            textView.setText(getString(R.string.liked_it));
        } else {
            textView.setText(getString(R.string.loved_it));
        }
    }

    /**
     * will show the saving alert dialog
     */
    private void showSavingAlertDialog() {

        // The network is checked before the dialog opens, since both options download the image.
        CheckNetworkAvailabilityAndPermission checkNetworkAvailabilityAndPermission = new CheckNetworkAvailabilityAndPermission();

        if (!checkNetworkAvailabilityAndPermission.checkIfHasNetwork(this)) {
            return;
        }

        // Premium wallpapers require a login; isUserLogged shows the premium sign-in dialog itself
        // when it returns false.
        if (getIsItFromPremium() == true) {
            if (isUserLogged() == false) {
                return;
            }
        }

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        View dialogView = getLayoutInflater().inflate(R.layout.alert_dialog_save_wallpaper, null);

        TextView mTextViewCancel = dialogView.findViewById(R.id.text_view_cancel);
        TextView mTextViewDownload = dialogView.findViewById(R.id.text_view_download);
        TextView mTextViewResolutionName = dialogView.findViewById(R.id.text_view_resolution);

        ConstraintLayout mConstraintLayoutScreenSize = dialogView.findViewById(R.id.constraint_layout_screen_size_wallpaper);
        ConstraintLayout mConstraintLayoutFullSize = dialogView.findViewById(R.id.constraint_layout_full_size_wallpaper);

        ImageView mImageViewLeftTick = dialogView.findViewById(R.id.image_view_left_tick);
        ImageView mImageViewRightTick = dialogView.findViewById(R.id.image_view_right_tick);

        TextView mTextViewFullSizeResolution = dialogView.findViewById(R.id.text_view_full_size_resolution);

        // The resolution string is split at its first colon, e.g. "3840:2160" is shown as "3840 X
        // 2160"; with no colon, or a colon at index 0, the label keeps its layout text.
        String imageResolution = loadedWallPaperData.get(getCurrentAdapterPosition()).getImageResolution();
        int positionOfColon = imageResolution.indexOf(':');
        if (positionOfColon > 0) {
            String stringWidth = imageResolution.substring(0, positionOfColon);
            String stringHeight = imageResolution.substring(positionOfColon + 1);
            mTextViewFullSizeResolution.setText(stringWidth + " X " + stringHeight);
        }

        // Refreshes the screen size used by this label and, later, by cropImage as the crop aspect
        // ratio.
        setDisplayHeightAndWidth();
        mTextViewResolutionName.setText(Integer.toString(getDisPlayWidth()) + " X " + Integer.toString(getDisplayHeight()));

        alertDialogBuilder.setView(dialogView);
        alertDialogBuilder.setCancelable(true);
        AlertDialog alertDialog = alertDialogBuilder.create();
        // Cancelling by back or outside tap clears the option flags, the same as the Cancel
        // button.
        alertDialog.setOnCancelListener(dialog -> setDataToFalse());
        alertDialog.show();

        mTextViewCancel.setOnClickListener(view -> {
            setDataToFalse();
            alertDialog.dismiss();
        });

        mTextViewDownload.setOnClickListener(view -> {

            // Download needs one of the two size options picked first; the dialog stays open
            // otherwise.
            if (getIsImageToBeDownloadedInFullSize() == false && getIsImageToBeDownloadedInScreenSize() == false) {
                Toast.makeText(FullWallpaperActivity.this, "Please choose an option ", Toast.LENGTH_SHORT).show();
                return;
            }

            // A premium save also needs enough points; if there are too few,
            // canUserBuyOrSetWallPaper shows a toast and the dialog stays open.
            if (getIsItFromPremium() == true) {
                if (canUserBuyOrSetWallPaper() == true) {
                    alertDialog.dismiss();
                    downloadImageAsBitmap(false, false);
                    return;
                }
            } else {
                alertDialog.dismiss();
                downloadImageAsBitmap(false, false);
            }
        });

        // Choosing screen size selects this tile, clears the other and moves the tick to the left;
        // the flags decide later whether the written file goes to UCrop.
        mConstraintLayoutScreenSize.setOnClickListener(view -> {

            setImageToBeDownloadedInScreenSize(true);
            setImageToBeDownloadedInFullSize(false);
            view.setBackgroundResource(R.color.black_10_percent);
            mConstraintLayoutFullSize.setBackgroundResource(R.color.white);
            mImageViewLeftTick.setVisibility(View.VISIBLE);
            mImageViewRightTick.setVisibility(View.GONE);
        });

        // Choosing full size is the mirror case: the file is recorded as is, without cropping.
        mConstraintLayoutFullSize.setOnClickListener(view -> {
            setImageToBeDownloadedInScreenSize(false);
            setImageToBeDownloadedInFullSize(true);
            view.setBackgroundResource(R.color.black_10_percent);
            mConstraintLayoutScreenSize.setBackgroundResource(R.color.white);
            mImageViewLeftTick.setVisibility(View.GONE);
            mImageViewRightTick.setVisibility(View.VISIBLE);
        });
    }

    /**
     * this method will retrieve data sent from previous activity
     */
    public void retrieveDataFromIntent() {
        // The intent carries the list JSON under "LoadedImageData", the tapped index, the next
        // page number and the origin key; a malformed JSON string is only logged.
        Intent mIntent = getIntent();
        if (mIntent != null) {
            try {
                // Gson parses the extra as an array, which is then wrapped in a growable ArrayList
                // so later pages can be appended.
                WallPaperDataPojoClass[] wallPaperData = new Gson().fromJson(mIntent.getStringExtra("LoadedImageData"), WallPaperDataPojoClass[].class);
                Log.d("checkmyresponse", "retrive json: " + new Gson().toJson(wallPaperData));
                Log.d(LOG_TAG, "retrieveDataFromIntent : " + new Gson().toJson(wallPaperData));
                // The tapped index defaults to 0 when the extra is absent.
                setCurrentAdapterPosition(mIntent.getIntExtra("UserClickedImagePosition", 0));
                setLoadedWallPaperData(new ArrayList<WallPaperDataPojoClass>(Arrays.asList(wallPaperData)));
                // This is the page number requested by the next paging call, as handed over by the
                // list screen.
                setPageNumberToLoadData(mIntent.getIntExtra("PageNumberToLoadData", 0));
                setCameFromWhere(mIntent.getStringExtra("CameFromWhere"));


                // Only the category, colour and similar-wallpaper origins use a filter id for
                // paging, so only they read "ColorOrCategoryId".
                if (getCameFromWhere().equals("CameFromCategoriesColorOption") || getCameFromWhere().equals("CameFromCategoriesCategoriesOption") || getCameFromWhere().equals("CameFromSimilarWallpaper")) {
                    setColorOrCategoryId(mIntent.getIntExtra("ColorOrCategoryId", 0));
                }
                // The extra is read again with a null check, and the saved-wallpaper origin
                // switches loading to the local directory and hides saving.
                String cameFromWhereExtra = mIntent.getStringExtra("CameFromWhere");
                if (cameFromWhereExtra != null) {
                    if (cameFromWhereExtra.equals("CameFromSavedrWallpaper"))
                        setIsItFromsavedWallpaper(true);
                }

            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * this method will set values  of the screen height and width in pixel
     */
    public void setDisplayHeightAndWidth() {
        // Reads the default display's size in pixels from the window manager into width and
        // height, e.g. 1080 × 2280.
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        setDisPlayWidth(size.x);
        setDisplayHeight(size.y);
    }


    /**
     * to get the screen width in px
     *
     * @return screen width in px
     */
    public int getDisPlayWidth() {
        return disPlayWidth;
    }

    /**
     * to save the screen width in px
     *
     * @param displayWidth screen width in px
     */
    public void setDisPlayWidth(int displayWidth) {
        this.disPlayWidth = displayWidth;
    }

    /**
     * to get the screen height in px
     *
     * @return screen height in px
     */
    public int getDisplayHeight() {
        return displayHeight;
    }

    /**
     * to set the screen  height in px
     *
     * @param displayHeight screen height
     */
    public void setDisplayHeight(int displayHeight) {
        this.displayHeight = displayHeight;
    }


    // section of downloading image as bitmap


    /**
     * converts the image into bitmap image and stores
     */
    public void downloadImageAsBitmap(boolean isItForSharing, boolean isItForSetWallPaper) {

        // The network is checked even for saved wallpapers, whose image is read from a local file.
        CheckNetworkAvailabilityAndPermission checkNetworkAvailabilityAndPermission = new CheckNetworkAvailabilityAndPermission();
        if (!checkNetworkAvailabilityAndPermission.checkIfHasNetwork(this)) {
            return;
        }
        // Resolves the remote URL or the local file of the current page from currentFullImageName.
        Uri uri = getUriForImage();

        // The in-memory cache stays allowed, so an image the pager has already loaded can be
        // served without a new download.
        RequestOptions options = new RequestOptions().skipMemoryCache(false);
        if (uri != null) {
            // submit() runs the load off the main thread; the result is delivered only through
            // this listener.
            Glide.with(FullWallpaperActivity.this).asBitmap().load(uri).listener(new RequestListener<Bitmap>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                    // Returning false lets Glide carry on with its default failure handling;
                    // nothing else happens here, so the user gets no message.
                    return false;
                }

                @Override
                public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                    // The resource callback is not assumed to be on the main thread, so the file
                    // write and the dialogs that follow are posted to the UI thread.
                    runOnUiThread(() -> saveImageToDeviceStorage(resource, isItForSharing, isItForSetWallPaper));
                    return false;
                }
            }).apply(options).submit();
        }
    }


    /**
     * to store bitmap of image in local device
     *
     * @param bitmap bitmap of picture
     */
    public void saveImageToDeviceStorage(Bitmap bitmap, boolean isForShare, boolean toSetAsWallpaper) {
        // Without storage permission nothing is written; the arguments are kept at the end of this
        // method so onRequestPermissionsResult can repeat the call.
        CheckNetworkAvailabilityAndPermission checkNetworkAvailabilityAndPermission = new CheckNetworkAvailabilityAndPermission();
        if (checkNetworkAvailabilityAndPermission.checkPermissions(FullWallpaperActivity.this)) {
            // The save directory is created on first use, including any missing parents.
            File saveDirectory = new File(StaticVaribleStoringClass.SAVE_IMAGE_DIRECTORY);
            if (!saveDirectory.exists()) {
                saveDirectory.mkdirs();
            }

            // The file name follows the wallpaper's full image name; a share copy gets an "sh"
            // prefix, e.g. "abc.jpg" becomes "shabc.jpg", so deleting it after sharing leaves any
            // saved copy alone.
            String fileName = "";
            if (isForShare == false) {
                fileName = loadedWallPaperData.get(getCurrentAdapterPosition()).getFullImageName();
            } else {
                fileName = "sh" + loadedWallPaperData.get(getCurrentAdapterPosition()).getFullImageName();
            }


            File imageFile = new File(saveDirectory, fileName);

            // An older file of the same name is removed first, so the new bitmap replaces it.
            if (imageFile.exists()) {
                imageFile.delete();
            }

            boolean isImageWritten = false;
            // Try-with-resources closes the stream on every path; compress reports whether the
            // JPEG was written.
            try (FileOutputStream fileOutputStream = new FileOutputStream(imageFile)) {
                // Always written as JPEG at quality 100, whatever format the source image had.
                isImageWritten = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                fileOutputStream.flush();

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                isImageWritten = false;
                e.printStackTrace();
            }

            if (isImageWritten == false && toSetAsWallpaper == false) { // setting the wallpaper needs only the bitmap
                // A failed save or share stops here, before the media scan, the server calls and
                // the Room record.
                Toast.makeText(this, getString(R.string.save_failed), Toast.LENGTH_SHORT).show();
                return;
            }

            // The media scanner is told about the new file as image/jpeg, for share copies too.
            MediaScannerConnection.scanFile(this, new String[]{
                    imageFile.getPath()}, new String[]{"image/jpeg"}, null);

            // Set-as path: full size goes straight to the screen choice with the in-memory bitmap,
            // while screen size crops the written file with UCrop first; the flags are cleared
            // before either.
            if (toSetAsWallpaper == true) {
                if (getIsImageToBeDownloadedInFullSize() == true) {
                    setDataToFalse();
                    chooseScreenAlertDialog(bitmap);
                } else {
                    setDataToFalse();
                    // Starts UCrop with request code 15913, which onActivityResult handles by
                    // loading the cropped file and asking which screen to set.
                    startUcropForSetWallpaper();
                }
            } else {
                if (getIsImageToBeDownloadedInScreenSize() == true) {
                    // Save at screen size: the written file is cropped in place and recorded only
                    // when UCrop returns, under UCrop.REQUEST_CROP.
                    cropImage();
                } else {

                    if (isForShare == false) {
                        // Full-size save: the download is acknowledged and, for premium, points
                        // are deducted right away, because no crop step follows.
                        sendDownloadAcknowledgementToServer();
                        if (getIsItFromPremium() == true) {
                            Log.d(LOG_TAG, "in save : ");
                            reducePointToServer();
                        }
                        Toast.makeText(this, getString(R.string.save_successfull), Toast.LENGTH_SHORT).show();
                        // The database is rebuilt before the insert; setRoomdatabase closes the
                        // previous instance first.
                        setRoomdatabase();

                        saveSavedImageInformationToRoomdatabase();
                    } else {
                        // The share copy's name is kept so the onActivityResult branch for request
                        // code 1 can delete it.
                        sharedImageName = fileName;
                        shareImage(imageFile);
                    }
                }
            }

        } else {
            // Kept for the permission callback; mBitmapToHold stays set, so a later grant for
            // request code 100 repeats the most recent attempt.
            mIsForShare = isForShare;
            mBitmapToHold = bitmap;
            mToSetAsWallpaper = toSetAsWallpaper;
        }
    }


    /**
     * to manage the permission permitted by user
     *
     * @param requestCode  requestcode
     * @param permissions  type of permission
     * @param grantResults consent of user
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only request code 100 is handled; every requested permission must be granted for the
        // held save to run again.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 100:
                boolean permissionGranted = grantResults.length > 0; // empty when the request was cut short
                // Any single denial, e.g. write granted but read denied, clears the flag and the
                // held bitmap is not used.
                for (int j = 0; j < permissions.length; j++) {
                    if (grantResults[j] != PackageManager.PERMISSION_GRANTED) {
                        // user has not allowed this permission
                        permissionGranted = false;
                        break;
                    }
                }

                if (permissionGranted == true) {
                    // Nothing happens if no save was held back, e.g. when permission was granted
                    // from elsewhere.
                    if (mBitmapToHold != null) {
                        saveImageToDeviceStorage(mBitmapToHold, mIsForShare, mToSetAsWallpaper);
                    }
                }
                break;
        }
    }

    /**
     * to store all information of downloaded image to room database
     */
    public void saveSavedImageInformationToRoomdatabase() {
        Log.d("checkmyresponse", "asdf: " + loadedWallPaperData.get(getCurrentAdapterPosition()).getPrice());
        // Marked saved at once, so the save button refuses a second save and later set-as calls
        // skip the points check.
        setIsThisWallpaperAlreadySavedByUser(true);
        int updateFavourate = loadedWallPaperData.get(getCurrentAdapterPosition()).getFavourite(); // the heart already changed it


        WallPapaerDataEntity wallPapaerDataEntity = new WallPapaerDataEntity();
        wallPapaerDataEntity.setThumbImageName(loadedWallPaperData.get(getCurrentAdapterPosition()).getThumbImageName());
        wallPapaerDataEntity.setImageResolution(loadedWallPaperData.get(getCurrentAdapterPosition()).getImageResolution());
        wallPapaerDataEntity.setFullImageName(loadedWallPaperData.get(getCurrentAdapterPosition()).getFullImageName());
        wallPapaerDataEntity.setImageSize(loadedWallPaperData.get(getCurrentAdapterPosition()).getImageSize());
        wallPapaerDataEntity.setMessage(loadedWallPaperData.get(getCurrentAdapterPosition()).getMessage());
        wallPapaerDataEntity.setFavourite(updateFavourate);
        wallPapaerDataEntity.setWallpaperID(loadedWallPaperData.get(getCurrentAdapterPosition()).getWallpaperID());
        wallPapaerDataEntity.setWallPaperPrice(loadedWallPaperData.get(getCurrentAdapterPosition()).getPrice());

        // The insert runs on the main thread, which the database built in setRoomdatabase allows.
        appdataBase.roomDao().addUser(wallPapaerDataEntity);
    }

    /**
     * to send DownloadAcknowledgementToServer
     */
    public void sendDownloadAcknowledgementToServer() {

        // The wallpaper id is put into the relative path of the download endpoint; the reply
        // changes no state here.
        ApiConfig apiConfig = AppConfig.getRetrofit().create(ApiConfig.class);
        Call<ArrayList<CommonResponeFromServerPojoClass>> downloadAcknowledgementCall = apiConfig.sendDownLoadAcknowledgementToServer("wallparkapi/download/" +
                Integer.toString(loadedWallPaperData.get(getCurrentAdapterPosition()).getWallpaperID()), "www");

        // Neither callback changes state, so the save goes on even when the acknowledgement fails.
        downloadAcknowledgementCall.enqueue(new Callback<ArrayList<CommonResponeFromServerPojoClass>>() {
            @Override
            public void onResponse(Call<ArrayList<CommonResponeFromServerPojoClass>> call, Response<ArrayList<CommonResponeFromServerPojoClass>> response) {

                if (response.body() != null) {
                    int status = response.body().get(0).getStatus();

                }
            }

            @Override
            public void onFailure(Call<ArrayList<CommonResponeFromServerPojoClass>> call, Throwable t) {

            }
        });
    }

    /**
     * to send the rating to the server
     *
     * @param ratingValue rating value
     */
    public void sendRatingToServer(double ratingValue) {
        // A blocking progress dialog covers the request and is hidden in both callbacks.
        ProgressDialogHelperClass progressDialogHelperClass = new ProgressDialogHelperClass(this);
        progressDialogHelperClass.showProgressDialog("Please wait...");
        ApiConfig apiConfig = AppConfig.getRetrofit().create(ApiConfig.class);
        // The rating is sent for the logged-in user and the wallpaper on screen at the time of the
        // call.
        Call<ArrayList<CommonResponeFromServerPojoClass>> sendRatingCall = apiConfig.sendWallPaperRatingToServer(getUserIdFromSharedPrefference(), loadedWallPaperData.get(getCurrentAdapterPosition()).getWallpaperID(), ratingValue, "www");

        sendRatingCall.enqueue(new Callback<ArrayList<CommonResponeFromServerPojoClass>>() {
            @Override
            public void onResponse(Call<ArrayList<CommonResponeFromServerPojoClass>> call, Response<ArrayList<CommonResponeFromServerPojoClass>> response) {

                progressDialogHelperClass.hideProgressDialog();
                if (response.body() != null) {
                    int status = response.body().get(0).getStatus();
                    if (status == 200) {
                        Toast.makeText(FullWallpaperActivity.this, "Rated successfully", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<ArrayList<CommonResponeFromServerPojoClass>> call, Throwable t) {

                progressDialogHelperClass.hideProgressDialog();
            }
        });
    }


    /**
     * Returns -1 for "no user": when the logged-in flag is false, or when the stored id is 0, e.g.
     * a login flag set with no id saved.
     */
    public int getUserIdFromSharedPrefference() {
        int userId = -1;
        Boolean isUserLoggedIn = SharedPref.readBoolean("IsUserLoggedIn");
        if (isUserLoggedIn == false) {
            return userId;
        }
        userId = SharedPref.readInt("UserId");

        // A stored id of 0 is treated as missing, so callers only need to test for -1.
        if (userId == 0) {
            userId = -1;
        }
        return userId;
    }

    /**
     * will send add or remove favourite data to server
     *
     * @param isItAddingFavourite boolean type decides whether we will add or remove favourite data to server
     */
    public void sendAddAndRemoveFavourateDataToServer(boolean isItAddingFavourite) {
        // The same progress dialog pattern as the rating request; it hides on success and on
        // failure.
        ProgressDialogHelperClass progressDialogHelperClass = new ProgressDialogHelperClass(this);
        progressDialogHelperClass.showProgressDialog("Please wait...");
        ApiConfig apiConfig = AppConfig.getRetrofit().create(ApiConfig.class);
        Call<ArrayList<CommonResponeFromServerPojoClass>> favouriteCall = null;
        // The flag picks the add or remove endpoint; both take the user id and the wallpaper on
        // screen.
        if (isItAddingFavourite) {
            favouriteCall = apiConfig.sendAddFavourateWallpaperDataToServer(getUserIdFromSharedPrefference(), loadedWallPaperData.get(getCurrentAdapterPosition()).getWallpaperID(), "www");
        } else {
            favouriteCall = apiConfig.sendRemoveFavourateWallpaperDataToServer(getUserIdFromSharedPrefference(), loadedWallPaperData.get(getCurrentAdapterPosition()).getWallpaperID(), "www");
        }

        favouriteCall.enqueue(new Callback<ArrayList<CommonResponeFromServerPojoClass>>() {
            @Override
            public void onResponse(Call<ArrayList<CommonResponeFromServerPojoClass>> call, Response<ArrayList<CommonResponeFromServerPojoClass>> response) {
                progressDialogHelperClass.hideProgressDialog();
                if (response.body() != null) {
                    // The server's message is shown when the status is 400, or when it is 200 but
                    // without data; other replies are silent, and the optimistic UI change is not
                    // rolled back.
                    if (((response.body().get(0).getStatus() == 200) && (response.body().get(0).getData() == null))
                            || response.body().get(0).getStatus() == 400) {
                        Toast.makeText(FullWallpaperActivity.this, response.body().get(0).getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<ArrayList<CommonResponeFromServerPojoClass>> call, Throwable t) {
                progressDialogHelperClass.hideProgressDialog();
            }
        });
    }


    /**
     * this method will prepare database
     */
    public void setRoomdatabase() {
        // Any database built earlier, by this or another instance of the activity, is closed
        // before the new one replaces the static field.
        if (appdataBase != null) {
            appdataBase.close(); // the one built before
        }
        // Main-thread queries are allowed because the saved-state lookup and the inserts here run
        // directly on the UI thread.
        appdataBase = Room.databaseBuilder(getApplicationContext(), AppdataBase.class, getString(R.string.room_database_name))
                .allowMainThreadQueries()
                .build();
    }

    public boolean getIsItFromsavedWallpaper() {
        return isItFromsavedWallpaper;
    }

    public void setIsItFromsavedWallpaper(boolean isItFromsavedWallpaper) {
        this.isItFromsavedWallpaper = isItFromsavedWallpaper;
    }

    /**
     * to manage the output provide to various intents
     *
     * @param requestCode request code
     * @param resultCode  result code
     * @param data        intent's data
     */
    @SuppressLint("LogNotTimber")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A save crop (UCrop.REQUEST_CROP) or a set-as crop (15913) that ends without RESULT_OK
        // deletes the written copy, unless the wallpaper was saved before.
        if ((requestCode == UCrop.REQUEST_CROP || requestCode == 15913) && resultCode != RESULT_OK) {
            deleteCopyOfUnsavedWallpaper();
        }
        switch (requestCode) {
            case 1:
                // The share chooser has returned, so the "sh" copy is deleted whatever the user
                // did in it.
                deleteImageFromLocalStorageAfterSharing();
                break;
            case UCrop.REQUEST_CROP:
                // UCrop wrote its output over the input file, so the cropped image is already in
                // place and only needs recording.
                if (resultCode == RESULT_OK) {
                    Toast.makeText(this, getString(R.string.save_success), Toast.LENGTH_SHORT).show();

                    setRoomdatabase();
                    saveSavedImageInformationToRoomdatabase();

                    // Premium points for a screen-size save are deducted only once the crop has
                    // succeeded.
                    if (getIsItFromPremium() == true) {
                        reducePointToServer();
                    }
                    if (data != null) {
                        final Uri resultUri = UCrop.getOutput(data);
                    }
                } else if (resultCode == UCrop.RESULT_ERROR) {
                    Toast.makeText(this, getString(R.string.save_failed), Toast.LENGTH_SHORT).show();
                    if (data != null) {
                        Throwable cropError = UCrop.getError(data);
                    }
                }
                break;
            case SIGN_IN_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    // After signing in, the premium state and heart are worked out again for the
                    // page on screen, since the favourite list is read from shared preferences.
                    setPremiumStateOfCurrentWallpaper();

                    if (checkIfThisWallPaperIsinUsersFavourateList() == true) {  // checks if this wallpaper is already in favourate list or not
                        setDrawableToFavourite();
                    } else {
                        setDrawableToNotFavourite();
                    }
                }
                break;

            case 15913:
                // Set-as crop finished: the cropped file is read back as a bitmap and the user
                // picks home, lock or both screens.
                if (resultCode == RESULT_OK) {
                    // The download is acknowledged as soon as the crop succeeds, before the bitmap
                    // is read.
                    sendDownloadAcknowledgementToServer();
                    if (data != null && UCrop.getOutput(data) != null) {
                        try {
                            // The bitmap is read through the content resolver from UCrop's output
                            // Uri, the same file that was written before cropping.
                            Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), UCrop.getOutput(data));
                            if (bitmap != null) {
                                chooseScreenAlertDialog(bitmap);
                            } else {
                                Toast.makeText(this, getString(R.string.could_not_set_the_wallpaper), Toast.LENGTH_SHORT).show();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            Toast.makeText(this, getString(R.string.could_not_set_the_wallpaper), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(this, getString(R.string.could_not_set_the_wallpaper), Toast.LENGTH_SHORT).show();
                    }
                } else if (resultCode == UCrop.RESULT_ERROR) {
                    if (data != null) {
                        Throwable cropError = UCrop.getError(data);
                    }
                    Toast.makeText(this, getString(R.string.could_not_set_the_wallpaper), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, getString(R.string.could_not_set_the_wallpaper), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * to delete the copy written for a save or set that was cancelled, unless the wallpaper was saved before
     */
    public void deleteCopyOfUnsavedWallpaper() {
        // A wallpaper already recorded in Room keeps its file, because the saved list loads images
        // from that path.
        if (getIsThisWallpaperAlreadySavedBtUser() == false) {
            // Only the unprefixed copy is removed; the "sh" share copy is handled by
            // deleteImageFromLocalStorageAfterSharing.
            new File(StaticVaribleStoringClass.SAVE_IMAGE_DIRECTORY, loadedWallPaperData.get(getCurrentAdapterPosition()).getFullImageName()).delete();
        }
    }

    /**
     * to delete the image which was selected by user for sharing after sharing is done
     */
    public void deleteImageFromLocalStorageAfterSharing() {

        // The file is rebuilt from the directory and the name remembered when sharing; if it is
        // already gone nothing happens.
        File saveDirectory = new File(StaticVaribleStoringClass.SAVE_IMAGE_DIRECTORY);

        File imageFile = new File(saveDirectory, sharedImageName);

        if (imageFile.exists()) {
            imageFile.delete();
        }
    }

    /**
     * to share image to various social media sites
     *
     * @param imageFile image which will be shared
     */
    public void shareImage(File imageFile) {
        // The content Uri comes from the FileProvider whose authority is the package name plus
        // ".fileprovider".
        Uri fileProviderUri = FileProvider.getUriForFile(FullWallpaperActivity.this, getApplicationContext().getPackageName() + ".fileprovider", imageFile);
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.M) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, fileProviderUri);
            // Request code 1 tells onActivityResult to delete the share copy once the chooser
            // returns.
            startActivityForResult(Intent.createChooser(intent, "Share image using"), 1);
        } else {
            Uri fileUri = Uri.fromFile(imageFile);
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, fileUri);
            startActivityForResult(Intent.createChooser(intent, "Share image using"), 1);
        }
    }


    /**
     * to show sign in dialog
     */
    private void showSignInAlertDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        View dialogView = getLayoutInflater().inflate(R.layout.alert_dialog_sign_in, null);
        TextView mTextViewCancel = dialogView.findViewById(R.id.text_view_cancel);
        TextView mTextViewOk = dialogView.findViewById(R.id.text_view_ok);
        alertDialogBuilder.setView(dialogView);
        alertDialogBuilder.setCancelable(true);
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
        mTextViewCancel.setOnClickListener(view -> alertDialog.dismiss());
        mTextViewOk.setOnClickListener(view -> {
            alertDialog.dismiss();
            // Registration is started for a result, so a successful sign-in refreshes the page
            // state through onActivityResult.
            startActivityForResult(new Intent(FullWallpaperActivity.this, RegistrationActivity.class), SIGN_IN_REQUEST_CODE);
        });
    }


    /**
     * will return list of favourite wallpaper from shared prefference
     *
     * @return list of favourite wallpaper
     */
    public ArrayList<FavouriteWallPaperListOfUserPojoClass> getFavouriteWallPaperListOfUserFromSharedPrefference() {
        // The favourite list is stored as a JSON array string under "UsersFavouriteWallPaperList".
        FavouriteWallPaperListOfUserPojoClass[] favouriteWallPaperListOfUserPojoClasses = new Gson().fromJson(SharedPref.readString("UsersFavouriteWallPaperList")
                , FavouriteWallPaperListOfUserPojoClass[].class);

        // A missing key gives a null string, which Gson parses to null, so callers must handle a
        // null list.
        if (favouriteWallPaperListOfUserPojoClasses != null) {
            return new ArrayList<FavouriteWallPaperListOfUserPojoClass>(Arrays.asList(favouriteWallPaperListOfUserPojoClasses));

        } else
            return null;

    }


    /**
     * will return a boolean value which is 'true' if we have this wallpaper in our shared prefferenece's favouritewallpaperlist
     *
     * @return true or false
     */
    public boolean checkIfThisWallPaperIsinUsersFavourateList() {
        // Signed-out users never see a filled heart, whatever the stored list contains.
        boolean isUserLoggedIn = SharedPref.readBoolean("IsUserLoggedIn");
        if (isUserLoggedIn == false) {
            return false;
        }

        // No stored list means no favourites yet.
        if (SharedPref.readString("UsersFavouriteWallPaperList") == null) {
            return false;
        }

        // Also updates the shared wallPaperId field as a side effect, so the id follows the
        // current page.
        wallPaperId = loadedWallPaperData.get(getCurrentAdapterPosition()).getWallpaperID();
        ArrayList<FavouriteWallPaperListOfUserPojoClass> favouriteWallPaperListOfUser = getFavouriteWallPaperListOfUserFromSharedPrefference();

        // A linear scan by id; the first match returns true.
        if (favouriteWallPaperListOfUser != null) {
            for (int j = 0; j < favouriteWallPaperListOfUser.size(); j++) {
                if (favouriteWallPaperListOfUser.get(j).getWallpaperId() == wallPaperId) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * will add or remove favourites in shared prefferences depending on the parameter
     *
     * @param wallpaperId         id of the wallpaper
     * @param isItAddingFavourite boolean value whether to add or delete the favourite value
     */
    public void addOrRemoveFavourateWallpaperInSharedPrefference(int wallpaperId, boolean isItAddingFavourite) {

        // The list is read, changed and written back as a whole JSON array each time.
        ArrayList<FavouriteWallPaperListOfUserPojoClass> favouriteWallPaperListOfUserArrayList = getFavouriteWallPaperListOfUserFromSharedPrefference();

        Log.d(LOG_TAG, "SgharedPrefference before : " + new Gson().toJson(favouriteWallPaperListOfUserArrayList));
        // -1 means not listed; when the id appears more than once the loop keeps the last index.
        int wallpaperIndexToRemove = -1;

        // Entries are matched against the current page's id, while a new entry takes the id passed
        // in; both callers pass the current page's id.
        if (favouriteWallPaperListOfUserArrayList != null) {
            for (int j = 0; j < favouriteWallPaperListOfUserArrayList.size(); j++) {
                if (favouriteWallPaperListOfUserArrayList.get(j).getWallpaperId() == loadedWallPaperData.get(getCurrentAdapterPosition()).getWallpaperID()) {
                    wallpaperIndexToRemove = j;
                }
            }
        }


        // A missing list starts empty, so the first favourite creates it.
        if (favouriteWallPaperListOfUserArrayList == null) {
            favouriteWallPaperListOfUserArrayList = new ArrayList<>();
        }

        // The add branch runs only when the id is absent, so no duplicate entries build up;
        // otherwise a present entry is removed, whichever flag was passed.
        if ((isItAddingFavourite == true) && wallpaperIndexToRemove == -1) {
            favouriteWallPaperListOfUserArrayList.add(new FavouriteWallPaperListOfUserPojoClass(wallpaperId,
                    loadedWallPaperData.get(getCurrentAdapterPosition()).getThumbImageName(),
                    loadedWallPaperData.get(getCurrentAdapterPosition()).getImageResolution(),
                    loadedWallPaperData.get(getCurrentAdapterPosition()).getFullImageName(),
                    loadedWallPaperData.get(getCurrentAdapterPosition()).getImageSize(),
                    loadedWallPaperData.get(getCurrentAdapterPosition()).getMessage(),
                    loadedWallPaperData.get(getCurrentAdapterPosition()).getFavourite() + 1,
                    loadedWallPaperData.get(getCurrentAdapterPosition()).getStatusCode(),
                    loadedWallPaperData.get(getCurrentAdapterPosition()).getPrice()));
        } else if (wallpaperIndexToRemove >= 0) {
            // Removes the matching entry by index.
            favouriteWallPaperListOfUserArrayList.remove(wallpaperIndexToRemove);
        }
        Log.d(LOG_TAG, "SgharedPrefference after remove : " + new Gson().toJson(favouriteWallPaperListOfUserArrayList));
        // An emptied list is stored as "[]", not removed, so later reads get an empty list instead
        // of null.
        SharedPref.write("UsersFavouriteWallPaperList", new Gson().toJson(favouriteWallPaperListOfUserArrayList));

    }


    /**
     * to return to wallpaper fragment
     */
    public void returnToWallPaperFragment() {
        // The result intent is sent either way; only RESULT_OK carries the change list.
        Intent intent = new Intent();
        if (doesUserChangedFavourite == true) {
            // The calling screen gets one entry per toggle, each with a page index and direction,
            // to update its own counts.
            intent.putExtra("ChangeUserFavourite", new Gson().toJson(getChangeFavouriteClasses()));
            setResult(RESULT_OK, intent);
        } else {
            setResult(RESULT_CANCELED, intent);
        }
        finish();
    }

    /**
     * Back is routed through the same exit as the close icon, so the favourite changes are not
     * lost.
     */
    @Override
    public void onBackPressed() {
        returnToWallPaperFragment();
    }


    public Uri getUriForImage() {
        Uri uri = null;
        if (getIsItFromsavedWallpaper() == false) {
            uri = Uri.parse(StaticVaribleStoringClass.FULL_WALLPAER_URL + getCurrentFullImageName());
        } else {
            uri = Uri.fromFile(new File(StaticVaribleStoringClass.SAVE_IMAGE_DIRECTORY + "/" + getCurrentFullImageName()));
        }
        return uri;
    }

    /**
     * The same rule as above, for a name given by the caller instead of the current page's name.
     */
    public Uri getUriForImage(String currentFullImageName) {
        Uri uri = null;
        if (getIsItFromsavedWallpaper() == false) {
            uri = Uri.parse(StaticVaribleStoringClass.FULL_WALLPAER_URL + currentFullImageName);
        } else {
            uri = Uri.fromFile(new File(StaticVaribleStoringClass.SAVE_IMAGE_DIRECTORY + "/" + currentFullImageName));
        }
        return uri;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Both size flags are cleared every time the activity returns to the front, e.g. after
        // UCrop or the share chooser.
        setDataToFalse();
    }


    /**
     * Opens UCrop on the saved file with the screen's aspect ratio, writing the result over the
     * same file; e.g. a 1080 × 2280 screen gives a 1080:2280 crop box.
     */
    public void cropImage() {
        // Reads the field directly; it holds the same value getCurrentAdapterPosition returns.
        Uri uri = Uri.fromFile(new File(StaticVaribleStoringClass.SAVE_IMAGE_DIRECTORY + "/" + loadedWallPaperData.get(currentAdapterPosition).getFullImageName()));
        UcropAdvancedConfig(UCrop.of(uri, uri)
                .withAspectRatio(getDisPlayWidth(), getDisplayHeight()))
                .start(FullWallpaperActivity.this);
        // The download is acknowledged as soon as the crop screen opens, before the user finishes
        // or cancels it.
        sendDownloadAcknowledgementToServer();
    }

    public boolean getIsImageToBeDownloadedInFullSize() {
        return isImageToBeDownloadedInFullSize;
    }

    public void setImageToBeDownloadedInFullSize(boolean imageToBeDownloadedInFullSize) {
        this.isImageToBeDownloadedInFullSize = imageToBeDownloadedInFullSize;
    }

    public boolean getIsImageToBeDownloadedInScreenSize() {
        return isImageToBeDownloadedInScreenSize;
    }

    public void setImageToBeDownloadedInScreenSize(boolean imageToBeDownloadedInWallpaperSize) {
        this.isImageToBeDownloadedInScreenSize = imageToBeDownloadedInWallpaperSize;
    }


    /**
     * All crop screens share these options: a fixed aspect ratio (free-style crop off), bottom
     * controls shown, and the app's toolbar colours and icons.
     */
    private UCrop UcropAdvancedConfig(@NonNull UCrop uCrop) {
        UCrop.Options options = new UCrop.Options();
        options.setToolbarWidgetColor(getResources().getColor(R.color.black));
        options.setToolbarColor(getResources().getColor(R.color.white));
        options.setActiveWidgetColor(getResources().getColor(R.color.colorPrimary));
        options.setToolbarCropDrawable(R.drawable.ic_tick);
        options.setToolbarCancelDrawable(R.drawable.ic_cross_black);
        options.setHideBottomControls(false);
        options.setFreeStyleCropEnabled(false);
        return uCrop.withOptions(options);
    }

    /**
     * will retrieve the rating of the wallpaper in which the user had rated this wallpaper for
     */
    public void getWallPaperRatingFromServer() {

        // Network, then login: a signed-out user gets the sign-in dialog and no request is made.
        CheckNetworkAvailabilityAndPermission checkNetworkAvailabilityAndPermission = new CheckNetworkAvailabilityAndPermission();
        if (!checkNetworkAvailabilityAndPermission.checkIfHasNetwork(this)) {
            return;
        }

        Boolean isUserLoggedIn = SharedPref.readBoolean("IsUserLoggedIn");
        if (isUserLoggedIn == false) {
            showSignInAlertDialog();
            return;
        }

        ProgressDialogHelperClass progressDialogHelperClass = new ProgressDialogHelperClass(this);
        progressDialogHelperClass.showProgressDialog("Please wait...");
        ApiConfig apiConfig = AppConfig.getRetrofit().create(ApiConfig.class);
        // Fetches the rating this user gave this wallpaper, to seed the rating dialog.
        Call<ArrayList<WallpaperRatingPojoClass>> getRatingCall = apiConfig.getWallpaperRatingFromServer(getUserIdFromSharedPrefference(), loadedWallPaperData.get(getCurrentAdapterPosition()).getWallpaperID(), "www");

        getRatingCall.enqueue(new Callback<ArrayList<WallpaperRatingPojoClass>>() {
            @Override
            public void onResponse(Call<ArrayList<WallpaperRatingPojoClass>> call, Response<ArrayList<WallpaperRatingPojoClass>> response) {
                progressDialogHelperClass.hideProgressDialog();
                if (response.body() != null) {
                    // Only the first element of the reply is read.
                    setWallpaperRating(response.body().get(0).getRatingValue()); // setting the rating of user we have saved
                }
                showRatingAlertDialog();
            }

            @Override
            public void onFailure(Call<ArrayList<WallpaperRatingPojoClass>> call, Throwable t) {
                progressDialogHelperClass.hideProgressDialog();
                // On failure the dialog still opens, seeded with whatever wallpaperRating held
                // before.
                showRatingAlertDialog();
            }
        });
    }

    /**
     * set all the data which is necessary for further operation to false
     */
    public void setDataToFalse() {
        // Clears the option chosen in the save or set dialog; called on cancel, before each crop
        // or screen choice, and on every resume.
        setImageToBeDownloadedInFullSize(false);
        setImageToBeDownloadedInScreenSize(false);
    }

    public double getWallpaperRating() {
        return wallpaperRating;
    }

    public void setWallpaperRating(double wallpaperRating) {
        this.wallpaperRating = wallpaperRating;
    }

    /**
     * change the drawable  to favourite drawable
     */
    public void setDrawableToFavourite() {
        // The drawable and isItFavourate are always set together, so the next toggle reads the
        // right state.
        mTextViewFavourate.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_favourate_filled, 0);
        isItFavourate = true;
    }


    /**
     * change the drawable  to not favourite drawable
     */
    public void setDrawableToNotFavourite() {
        // Same pairing as setDrawableToFavourite, for the empty heart.
        isItFavourate = false;
        mTextViewFavourate.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_favorite, 0);
    }


    public boolean getIsItFromPremium() {
        return isItFromPremium;
    }

    public void setIsItFromPremium(boolean isItFromPremium) {
        this.isItFromPremium = isItFromPremium;
    }


    public double getWallPaperPrice() {
        return wallPaperPrice;
    }

    public void setWallPaperPrice(double wallPaperPrice) {
        this.wallPaperPrice = wallPaperPrice;
    }

    /**
     * To reduce users total point to server, which is equivalent to the pirce of the wallpaper
     */
    public void reducePointToServer() {

        Log.d(LOG_TAG, "reducePointToServer enter");

        ApiConfig apiConfig = AppConfig.getRetrofit().create(ApiConfig.class);
        // Uses the raw stored user id and the current wallpaperPrice; it has no progress dialog
        // and runs alongside the save or set.
        Call<ArrayList<CommonResponeFromServerPojoClass>> callToGetUserData = apiConfig.reduceUsersPoint(SharedPref.readInt("UserId"), getWallPaperPrice(), "www");
        callToGetUserData.enqueue(new Callback<ArrayList<CommonResponeFromServerPojoClass>>() {
            @Override
            public void onResponse(Call<ArrayList<CommonResponeFromServerPojoClass>> call, Response<ArrayList<CommonResponeFromServerPojoClass>> response) {

                Log.d(LOG_TAG, "reducePointToServer response : " + new Gson().toJson(response.body()));
                if (response.body() != null) {
                    if (response.body().get(0).getStatus() == 200) {
                        // On status 200 the server's new total replaces "total_points" in shared
                        // preferences, which canUserBuyOrSetWallPaper reads next time.
                        SharedPref.write("total_points", response.body().get(0).getData().intValue());
                    }
                }
            }

            @Override
            public void onFailure(Call<ArrayList<CommonResponeFromServerPojoClass>> call, Throwable t) {

            }
        });
    }

    /**
     * Compares the locally stored points with the price; a shortfall shows a toast and returns
     * false, leaving the dialog open.
     */
    public boolean canUserBuyOrSetWallPaper() {
        int userCurrentPoint;
        userCurrentPoint = SharedPref.readInt("total_points");

        // An int compared with a double: 50 points buys a 50.0 wallpaper but not a 50.5 one.
        if (userCurrentPoint >= getWallPaperPrice()) {
            return true;
        } else {
            Toast.makeText(this, getString(R.string.less_point_dialog), Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    /**
     * Returns true when signed in; otherwise it shows the premium sign-in dialog and returns
     * false, so callers simply return.
     */
    public boolean isUserLogged() {
        Boolean isUserLoggedIn = SharedPref.readBoolean("IsUserLoggedIn");
        if (isUserLoggedIn == true) {
            return true;
        }
        showSignInAlertDialogForPremium();
        return false;
    }

    /**
     * to show sign in dialog if the wallpaper that the user is trying to buy is premium
     */
    private void showSignInAlertDialogForPremium() {
        // Same layout as the plain sign-in dialog, with the message replaced to explain that a
        // premium wallpaper needs a login.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        View dialogView = getLayoutInflater().inflate(R.layout.alert_dialog_sign_in, null);
        TextView mTextViewCancel = dialogView.findViewById(R.id.text_view_cancel);
        TextView mTextViewOk = dialogView.findViewById(R.id.text_view_ok);

        TextView mTextViewDescriptionMessage = dialogView.findViewById(R.id.text_delete_message);
        mTextViewDescriptionMessage.setText(getString(R.string.not_logged_in));

        alertDialogBuilder.setView(dialogView);
        alertDialogBuilder.setCancelable(true);
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
        mTextViewCancel.setOnClickListener(view -> alertDialog.dismiss());
        mTextViewOk.setOnClickListener(view -> {
            alertDialog.dismiss();
            startActivityForResult(new Intent(FullWallpaperActivity.this, RegistrationActivity.class), SIGN_IN_REQUEST_CODE);
        });
    }

    /**
     * Shows the price on the point label in double form, e.g. 20 becomes "20.0".
     */
    public void setWallPaperPriceInActivity() {
        try {
            mTextViewPoint.setVisibility(View.VISIBLE);
            mTextViewPoint.setText(String.valueOf(getWallPaperPrice()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // section of setting wallpaper

    /**
     * Class will set the wallpaper to device
     */
    private class SetWallpaperTask extends AsyncTask<Void, Void, Void> {

        /**
         * The activity is held weakly, and each step checks that it is still alive and not
         * finishing before using it.
         */
        private WeakReference<FullWallpaperActivity> mActivityReference;
        private Bitmap mBitmap;
        /**
         * The progress dialog is shown in onPreExecute and hidden in onPostExecute.
         */
        private ProgressDialogHelperClass mProgressDialogHelper;

        SetWallpaperTask(Bitmap bitmap, FullWallpaperActivity context) {
            mBitmap = bitmap;
            mActivityReference = new WeakReference<>(context);
            mProgressDialogHelper = new ProgressDialogHelperClass(context);
        }

        @Override
        protected void onPreExecute() {

            FullWallpaperActivity activity = mActivityReference.get();
            if (activity == null || activity.isFinishing())
                return;
            mProgressDialogHelper.showProgressDialog(activity.getString(R.string.changing_wallpaper));
        }

        @Override
        protected Void doInBackground(Void... voids) {
            FullWallpaperActivity activity = mActivityReference.get();
            // Setting the wallpaper decodes and writes the bitmap, so it runs in the background.
            if (activity == null || activity.isFinishing()) return null;

            WallpaperManager mWallPaperManager = WallpaperManager.getInstance(activity);

            // As an inner class the task calls the outer method directly; the screen flags chosen
            // in the dialog decide what is set.
            checkWhichScreenSelectedByUser(mWallPaperManager, mBitmap);

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // The progress dialog is hidden before the activity check, so it does not stay up when
            // the activity is gone.
            mProgressDialogHelper.hideProgressDialog();
            FullWallpaperActivity activity = mActivityReference.get();
            if (activity == null || activity.isFinishing()) return;
            Toast.makeText(activity, activity.getString(R.string.wallpaper_has_been_changed_successfully), Toast.LENGTH_LONG).show();
            // A premium wallpaper costs points only if it was not saved before; the Room record
            // written next makes later sets free.
            if (activity.getIsItFromPremium() == true) {
                if (getIsThisWallpaperAlreadySavedBtUser() == false) {
                    activity.reducePointToServer();
                }
            }
            // Setting a wallpaper records it as saved, in the same way as a save.
            saveSavedImageInformationToRoomdatabase();
        }

    }

    /**
     * this method will check that which screen has chosen by user and will change the wallpaper accordingly
     *
     * @param mWallPaperManager mWallPaperManager
     */
    private void checkWhichScreenSelectedByUser(WallpaperManager mWallPaperManager, Bitmap bitmap) {
        // Only one choice is applied per call, checked in the order home, lock, both; each flag is
        // cleared after use.
        if (isHomeScreen == true) {

            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { // setBitmap(bitmap) sets the lock screen too
                    mWallPaperManager.setBitmap(bitmap, null, true, WallpaperManager.FLAG_SYSTEM);
                } else {
                    mWallPaperManager.setBitmap(bitmap);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Cleared so the next set does not repeat this choice.
            isHomeScreen = false;
        } else if (isLockScreen == true) {
            // FLAG_LOCK targets the lock screen only, which WallpaperManager supports from N on.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                try {
                    mWallPaperManager.setBitmap(bitmap, null, true, WallpaperManager.FLAG_LOCK);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(this, "Lock screen wallpaper not supported", Toast.LENGTH_SHORT).show();
            }

            isLockScreen = false;
        } else if (isBothScreens == true) {
            // Both screens: the plain setBitmap call is made first, then, from N on, the lock
            // screen is set again with FLAG_LOCK.
            try {
                mWallPaperManager.setBitmap(bitmap);
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                try {
                    mWallPaperManager.setBitmap(bitmap, null, true, WallpaperManager.FLAG_LOCK);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(this, "Lock screen wallpaper not supported", Toast.LENGTH_SHORT).show();
            }
            // Cleared like the other choices, once the set has been attempted.
            isBothScreens = false;
        }
    }


    public ArrayList<WallPaperDataPojoClass> getLoadedWallPaperData() {
        return loadedWallPaperData;
    }

    public void setLoadedWallPaperData(ArrayList<WallPaperDataPojoClass> loadedWallPaperData) {
        this.loadedWallPaperData = loadedWallPaperData;
    }

    public String getCurrentFullImageName() {
        return currentFullImageName;
    }

    public void setCurrentFullImageName(String currentFullImageName) {
        this.currentFullImageName = currentFullImageName;
    }

    public int getCurrentAdapterPosition() {
        return currentAdapterPosition;
    }

    public void setCurrentAdapterPosition(int currentAdapterPosition) {
        this.currentAdapterPosition = currentAdapterPosition;
    }

    public ArrayList<ChangeFavouriteClass> getChangeFavouriteClasses() {
        return mChangeFavouriteClasses;
    }

    public void addDataChangeFavouriteClasses(ChangeFavouriteClass changeFavouriteClass) {
        getChangeFavouriteClasses().add(changeFavouriteClass);
    }

    public int getPageNumberToLoadData() {
        return pageNumberToLoadData;
    }

    public void setPageNumberToLoadData(int pageNumberToLoadData) {
        this.pageNumberToLoadData = pageNumberToLoadData;
    }

    public String getCameFromWhere() {
        return cameFromWhere;
    }

    public void setCameFromWhere(String cameFromWhere) {
        this.cameFromWhere = cameFromWhere;
    }


    /**
     * when viewpage slides towards last position reaches then we will start to loading more data from server
     */
    public void loadDataFromServerWhenImageSlidingInLastPosition() {
        // whichCategory maps the origin key to one of nine paged endpoints, 0 to 8, below.
        int whichCategory = -1;

        if (getCameFromWhere().equals("CameFromSavedrWallpaper") || getCameFromWhere().equals("CameFromSearchResult")) // saved wallpapers and search results are not loaded page by page
            return;

        // Set before the request is built, so swipes that land meanwhile do not start a second
        // request.
        setIsLoadingDataInProgress(true);
        ApiConfig apiConfig = AppConfig.getRetrofit().create(ApiConfig.class);
        Call<ArrayList<WallPaperDataPojoClass>> callToGetData = null;

        // Explore tabs map to 0–2, premium tabs to 3–5, categories, colours and similar wallpapers
        // to 6–8.
        switch (getCameFromWhere()) {
            case "CameFromExploreFeaturedTab":
                whichCategory = 0;
                break;
            case "CameFromExploreRecentTab":
                whichCategory = 1;
                break;
            case "CameFromExplorePopularTab":
                whichCategory = 2;
                break;
            case "CameFromPremiumFeaturedTab":
                whichCategory = 3;
                break;
            case "CameFromPremiumRecentTab":
                whichCategory = 4;
                break;
            case "CameFromPremiumPopularTab":
                whichCategory = 5;
                break;
            case "CameFromCategoriesCategoriesOption":
                whichCategory = 6;
                break;
            case "CameFromCategoriesColorOption":
                whichCategory = 7;
                break;
            case "CameFromSimilarWallpaper":
                whichCategory = 8;
                break;
        }

        // Tab endpoints take the page number in their relative path, e.g. page 3 of recent explore
        // images ends in "/3"; the filtered endpoints take the page and filter id as separate
        // arguments.
        switch (whichCategory) {
            case 0: // featured tab of explore tab

                callToGetData = apiConfig.getFeaturedWallPapersDataOfExploreTab("wallparkapi/featured_images/" + Integer.toString(getPageNumberToLoadData()), "www");
                break;
            case 1: // recent tab of explore tab

                callToGetData = apiConfig.getRecentWallPapersDataOfExploreTab("wallparkapi/recent_images/" + Integer.toString(getPageNumberToLoadData()), "www");
                break;
            case 2: // popular tab of explore tab

                callToGetData = apiConfig.getPopularWallPapersDataOfExploreTab("wallparkapi/popular_images/" + Integer.toString(getPageNumberToLoadData()), "www");
                break;
            case 3: // featuerd tab of premium tab

                callToGetData = apiConfig.getFeaturedWallPapersDataOfPremiumTab("wallparkapi/premium_featured/" + Integer.toString(getPageNumberToLoadData()), "www");
                break;
            case 4: // recent tab of premium tab

                callToGetData = apiConfig.getRecentWallPapersDataOfPremiumTab("wallparkapi/premium_recent/" + Integer.toString(getPageNumberToLoadData()), "www");
                break;
            case 5: // popular tab of premium tab

                callToGetData = apiConfig.getPopularWallPapersDataOfPremiumTab("wallparkapi/premium_popular/" + Integer.toString(getPageNumberToLoadData()), "www");
                break;
            case 6: // wallpaper by categories category option tab

                // Categories and colours use the same filter id field; the origin key decides
                // which endpoint it goes to.
                callToGetData = apiConfig.getWallpaperByCategoryIdDataFromServer(getPageNumberToLoadData(), getColorOrCategoryId(), "www");

                break;
            case 7: // wallpaper by categories color option tab

                callToGetData = apiConfig.getWallpaperByColorIdDataFromServer(getPageNumberToLoadData(), getColorOrCategoryId(), "www");
                break;

            case 8: // similar wallpapers of the one whose id the details screen sent

                callToGetData = apiConfig.getSimilarWallPapersData(getPageNumberToLoadData(), getColorOrCategoryId(), "www");
                break;
            default:
                // Any other origin leaves whichCategory at -1 and returns without making a
                // request.
                return;
        }

        callToGetData.enqueue(new Callback<ArrayList<WallPaperDataPojoClass>>() {
            @Override
            public void onResponse(Call<ArrayList<WallPaperDataPojoClass>> call, Response<ArrayList<WallPaperDataPojoClass>> response) {

                // The flag is cleared before the body is checked, so an empty or final reply still
                // allows a later retry.
                setIsLoadingDataInProgress(false);
                if (response.body() != null) {

                    // a message in the response means no more data
                    if (response.body().get(0).getMessage() != null) {
                        // A first item carrying a message is the end-of-data reply; nothing is
                        // appended and the page number stays.
                        return;
                    }
                    // Appended to the list the adapter displays, and the adapter is told to
                    // rebuild, so the new pages can be swiped to at once.
                    getLoadedWallPaperData().addAll(response.body());
                    getViewPager().getAdapter().notifyDataSetChanged();
                    // The page number only moves on after a successful append, so a failed request
                    // retries the same page.
                    setPageNumberToLoadData(getPageNumberToLoadData() + 1);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<WallPaperDataPojoClass>> call, Throwable t) {
                setIsLoadingDataInProgress(false);
            }
        });
    }

    public boolean getIsLoadingDataInProgress() {
        return isLoadingDataInProgress;
    }

    public void setIsLoadingDataInProgress(boolean isLoadingDataInProgress) {
        this.isLoadingDataInProgress = isLoadingDataInProgress;
    }

    public ViewPager getViewPager() {
        return mViewPager;
    }

    public int getColorOrCategoryId() {
        return colorOrCategoryId;
    }

    public void setColorOrCategoryId(int colorOrCategoryId) {
        this.colorOrCategoryId = colorOrCategoryId;
    }

    /**
     * to change favourite data
     *
     * @param updatedFavourite integervalue of the favourite data
     */
    public void changeFavoriteDataInCurrentDataList(int updatedFavourite) {

        // Writes the new count into the current item and rebuilds the pager, so the change
        // persists when the page is recreated.
        loadedWallPaperData.get(currentAdapterPosition).setFavourite(updatedFavourite);
        getViewPager().getAdapter().notifyDataSetChanged();

    }

    public boolean checkIfWallpaperAlreadySavedByUser() {

        // Wallpapers opened from the saved list return false without touching the saved flag.
        if (isItFromsavedWallpaper == true) {
            return false;
        }

        // Looks up the Room row by the wallPaperId field, so callers must update that field first.
        WallPapaerDataEntity wallpaperDataEntity = appdataBase.roomDao().checkIfWallpaperAlreadySaved(wallPaperId);
        if (wallpaperDataEntity != null) {
            setIsThisWallpaperAlreadySavedByUser(true);
            return true;
        }
        setIsThisWallpaperAlreadySavedByUser(false);
        return false;
    }


    // set wallpapaer related methods

    /**
     * To show the dialog asking user to either set the wallpaper or cancel
     */
    public void showSetWallpaperAlertDialog() {


        // Same order as the save dialog: network, then login for premium, then the dialog.
        CheckNetworkAvailabilityAndPermission checkNetworkAvailabilityAndPermission = new CheckNetworkAvailabilityAndPermission();

        if (!checkNetworkAvailabilityAndPermission.checkIfHasNetwork(this)) {
            return;
        }

        // isUserLogged shows the premium sign-in dialog itself when it returns false.
        if (getIsItFromPremium() == true) {
            if (isUserLogged() == false) {
                return;
            }
        }

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        View dialogView = getLayoutInflater().inflate(R.layout.alert_dialog_set_wallpaper, null);

        // the cancel button to not set the wallpaer
        TextView mTextViewCancel = dialogView.findViewById(R.id.text_view_cancel);
        // the textview i.e to be clicked by  user to set the wallaper
        TextView mTextViewDownload = dialogView.findViewById(R.id.text_view_download);
        TextView mTextViewResolutionName = dialogView.findViewById(R.id.text_view_resolution);

        TextView mTextViewChooseTheWay = dialogView.findViewById(R.id.text_view_choose_way);

        ConstraintLayout mConstraintLayoutScreenSize = dialogView.findViewById(R.id.constraint_layout_screen_size_wallpaper);
        ConstraintLayout mConstraintLayoutFullSize = dialogView.findViewById(R.id.constraint_layout_full_size_wallpaper);

        ImageView mImageViewLeftTick = dialogView.findViewById(R.id.image_view_left_tick);
        ImageView mImageViewRightTick = dialogView.findViewById(R.id.image_view_right_tick);

        TextView mTextViewFullSizeResolution = dialogView.findViewById(R.id.text_view_full_size_resolution);

        mTextViewDownload.setText(getString(R.string.set_wallpaper)); // the download button doubles as the set wallpaper button
        mTextViewChooseTheWay.setText(getString(R.string.Choose_the_way_of_setting_the_image));
        mTextViewFullSizeResolution.setText(getString(R.string.full_size));
        mTextViewResolutionName.setText(R.string.screen_resolution);

        alertDialogBuilder.setView(dialogView);
        alertDialogBuilder.setCancelable(true);
        AlertDialog alertDialog = alertDialogBuilder.create();
        // Cancelling clears the option flags, as the Cancel button does.
        alertDialog.setOnCancelListener(dialog -> setDataToFalse());
        alertDialog.show();

        mTextViewCancel.setOnClickListener(view -> {
            setDataToFalse();
            alertDialog.dismiss();
        });

        mTextViewDownload.setOnClickListener(view -> {

            if (getIsImageToBeDownloadedInFullSize() == false && getIsImageToBeDownloadedInScreenSize() == false) {
                Toast.makeText(FullWallpaperActivity.this, getString(R.string.choose_an_option), Toast.LENGTH_SHORT).show();
                return;
            }

            // A premium wallpaper saved before is set without a points check; otherwise enough
            // points are needed or the dialog stays open.
            if (getIsItFromPremium() == true) {
                if (isThisWallpaperAlreadySavedByUser == true) {
                    alertDialog.dismiss();
                    downloadImageAsBitmap(false, true);
                } else {
                    // The points are only checked here; they are deducted after the wallpaper is
                    // set, in SetWallpaperTask.
                    if (canUserBuyOrSetWallPaper() == true) {
                        alertDialog.dismiss();
                        downloadImageAsBitmap(false, true);
                    }
                }
            } else {
                alertDialog.dismiss();
                downloadImageAsBitmap(false, true);
                return;
            }
        });

        mConstraintLayoutScreenSize.setOnClickListener(view -> {

            // The same option handling as the save dialog: screen size leads to a crop first.
            setImageToBeDownloadedInScreenSize(true);
            setImageToBeDownloadedInFullSize(false);
            view.setBackgroundResource(R.color.black_10_percent);
            mConstraintLayoutFullSize.setBackgroundResource(R.color.white);
            mImageViewLeftTick.setVisibility(View.VISIBLE);
            mImageViewRightTick.setVisibility(View.GONE);
        });

        mConstraintLayoutFullSize.setOnClickListener(view -> {
            setImageToBeDownloadedInScreenSize(false);
            // Full size sets the downloaded bitmap directly, after the screen choice.
            setImageToBeDownloadedInFullSize(true);
            view.setBackgroundResource(R.color.black_10_percent);
            mConstraintLayoutScreenSize.setBackgroundResource(R.color.white);
            mImageViewLeftTick.setVisibility(View.GONE);
            mImageViewRightTick.setVisibility(View.VISIBLE);
        });
    }

    public boolean getIsThisWallpaperAlreadySavedBtUser() {

        return isThisWallpaperAlreadySavedByUser;
    }

    public void setIsThisWallpaperAlreadySavedByUser(boolean isThisWallpaperAlreadySavedByUser) {
        this.isThisWallpaperAlreadySavedByUser = isThisWallpaperAlreadySavedByUser;
    }

    /**
     * start ucrop pluggins for croping the images as user's need
     */
    public void startUcropForSetWallpaper() {

        // The screen size is refreshed here, because this path does not pass through the save
        // dialog that sets it.
        setDisplayHeightAndWidth();
        // Crops the file just written by saveImageToDeviceStorage, in place, with the screen's
        // aspect ratio, and returns under request code 15913.
        Uri uri = Uri.fromFile(new File(StaticVaribleStoringClass.SAVE_IMAGE_DIRECTORY + "/" + loadedWallPaperData.get(getCurrentAdapterPosition()).getFullImageName()));
        UcropAdvancedConfig(UCrop.of(uri, uri)
                .withAspectRatio(getDisPlayWidth(), getDisplayHeight()))
                .start(this, 15913);
    }

    /**
     * Will show alert dialog asking the user to crop the image
     */
    private void showCropImageAlertDialog(String messsageToDisplay) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        // Reuses the sign-in layout, with the message and the OK label replaced; OK starts the
        // set-as crop.
        View dialogView = getLayoutInflater().inflate(R.layout.alert_dialog_sign_in, null);
        TextView mTextViewCancel = dialogView.findViewById(R.id.text_view_cancel);
        TextView mTextViewOk = dialogView.findViewById(R.id.text_view_ok);
        TextView mTextViewTitle = dialogView.findViewById(R.id.text_delete_message);

        mTextViewTitle.setText(messsageToDisplay);

        mTextViewOk.setText(getString(R.string.crop_image));
        mTextViewOk.setTypeface(Typeface.DEFAULT);

        alertDialogBuilder.setView(dialogView);
        alertDialogBuilder.setCancelable(true);
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
        mTextViewCancel.setOnClickListener(view -> alertDialog.dismiss());
        mTextViewOk.setOnClickListener(view -> {
            alertDialog.dismiss();
            // The dialog closes before UCrop opens; the result comes back under 15913.
            startUcropForSetWallpaper();
        });
    }

    /**
     * will show alert dialog with options to choose from, i,e in which screen the wallpaper will be changed
     */
    private void chooseScreenAlertDialog(Bitmap bitmap) {

        // The last step of set-as: the user picks a screen, and the bitmap goes to
        // SetWallpaperTask.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        View dialogView = getLayoutInflater().inflate(R.layout.alert_dialog_choose_screen, null);
        TextView mTextViewCancel = dialogView.findViewById(R.id.text_view_cancel);
        TextView mTextViewHomeScreen = dialogView.findViewById(R.id.text_home_screen);
        TextView mTextViewLockScreen = dialogView.findViewById(R.id.text_lock_screen);
        TextView mTextViewBothScreen = dialogView.findViewById(R.id.text_both_screen);
        alertDialogBuilder.setView(dialogView);
        alertDialogBuilder.setCancelable(true);
        AlertDialog alertDialog = alertDialogBuilder.create();
        // Cancelling, by back, outside tap or the Cancel button (which calls cancel()), deletes
        // the written copy unless the wallpaper was saved before; choosing a screen dismisses
        // instead, so the file stays.
        alertDialog.setOnCancelListener(dialog -> deleteCopyOfUnsavedWallpaper());
        alertDialog.show();

        // Below N the lock and both options are greyed out, and tapping them only shows a toast.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.N){
            mTextViewLockScreen.setTextColor(ContextCompat.getColor(this, R.color.text_disable_color));
            mTextViewBothScreen.setTextColor(ContextCompat.getColor(this, R.color.text_disable_color));
        }

        mTextViewCancel.setOnClickListener(view -> alertDialog.cancel());
        mTextViewHomeScreen.setOnClickListener(view -> {
            // The flag is set before the task starts, because checkWhichScreenSelectedByUser reads
            // it in the background.
            isHomeScreen = true;
            new SetWallpaperTask(bitmap, this).execute();
            alertDialog.dismiss();
        });
        mTextViewLockScreen.setOnClickListener(view -> {
            // The lock flag is set before the version check; below N only a toast appears and the
            // dialog stays open.
            isLockScreen = true;
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                new SetWallpaperTask(bitmap, this).execute();
                alertDialog.dismiss();
            }else {
                Toast.makeText(this, getResources().getString(R.string.donot_support), Toast.LENGTH_SHORT).show();
            }

        });
        mTextViewBothScreen.setOnClickListener(view -> {
            // Both screens follow the same pattern, and the task sets the system and lock
            // wallpapers one after the other.
            isBothScreens = true;
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                new SetWallpaperTask(bitmap, this).execute();
                alertDialog.dismiss();
            }else {
                Toast.makeText(this, getResources().getString(R.string.donot_support), Toast.LENGTH_SHORT).show();
            }

        });
    }
}
