/*
 * Runs the app's main screen: a toolbar with search and points, a swipe-locked navigation drawer
 * and a bottom tab bar, all around one fragment container. The drawer items and the tabs choose
 * what fills the container. The wallpapers entry replaces the dashboard in place, while the other
 * screens are pushed onto the back stack and hide the tab bar. Boolean flags record which pushed
 * screen or search result is showing. checkConditionOfSearchView reads those flags for both the
 * back key and the toolbar home icon, and decides whether to collapse search, pop one screen and
 * reset the flags, open the drawer or leave. Sign-in goes through RegistrationActivity for a
 * result, and the drawer's sign-in title and header are rewritten from SharedPref's login flag.
 */
package jaltato.w3engineers.com.jaltato.ui.main;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigationAdapter;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.mikhaellopez.circularimageview.CircularImageView;

import java.util.ArrayList;

import jaltato.w3engineers.com.jaltato.HelperClass.CheckNetworkAvailabilityAndPermission;
import jaltato.w3engineers.com.jaltato.HelperClass.ToolbarHelperClass;
import jaltato.w3engineers.com.jaltato.R;
import jaltato.w3engineers.com.jaltato.helpers.util.LoginUtil;
import jaltato.w3engineers.com.jaltato.helpers.util.SharedPref;
import jaltato.w3engineers.com.jaltato.ui.SearchedWallpaper.SearchedWallPaperFragment;
import jaltato.w3engineers.com.jaltato.ui.about.AboutActivity;
import jaltato.w3engineers.com.jaltato.ui.category.CategoryFragment;
import jaltato.w3engineers.com.jaltato.ui.dashboard.DashboardFragment;
import jaltato.w3engineers.com.jaltato.ui.earnpoints.EarnPointsFragment;
import jaltato.w3engineers.com.jaltato.ui.explore.TabViewFragment;
import jaltato.w3engineers.com.jaltato.ui.registration.RegistrationActivity;
import jaltato.w3engineers.com.jaltato.ui.savedwallpapers.SavedWallpaperFragment;

public class MainActivity extends AppCompatActivity implements AHBottomNavigation.OnTabSelectedListener {

    /**
     * The one request code used to start RegistrationActivity, from the drawer and from the
     * sign-in dialog alike. onActivityResult reacts only to results that carry it.
     */
    private final static int REQUEST_CODE_SIGN_IN = 15913;
    private NavigationView mNavigationView;
    private DrawerLayout mDrawerLayout;
    private AHBottomNavigation mBottomNavigationView;
    /**
     * A boxed value that stays null until the wallpapers entry, a search or setIsInHome assigns
     * it. The home-icon handler unboxes it to decide whether to restore the dashboard tabs.
     */
    private Boolean isInHome;
    private SearchView mSearchViewWallpaper;
    private Bundle bundle;
    private DashboardFragment dashboardFragment;
    private Toolbar mToolbar;
    /**
     * Set once a search result screen has been pushed. It blocks a second push and bypasses the
     * plain-collapse branch of checkConditionOfSearchView until setDataToFalse clears it.
     */
    private boolean isSearchedUsed = false;
    /**
     * Kept in step with the SearchView by its click and close listeners and by closeSearchView.
     */
    private boolean isSearchExpanded = false;
    /**
     * These screen flags mark which pushed screen is on top. checkConditionOfSearchView reads them
     * to choose the title and to decide whether to pop the stack, and setDataToFalse clears them
     * all together.
     */
    private boolean isEarnedPointFragmentUsed = false;
    private boolean isAboutFragmentUsed = false;
    private boolean isSavedFragmentUsed = false;
    private boolean isColorOrCategoryFragment = false;
    private boolean isFavouriteFragmentUsed = false;
    /**
     * Holds the most recently pushed search result screen, which is handed this activity's
     * SearchView.
     */
    SearchedWallPaperFragment searchedWallPaperFragment = null;

    public Toolbar getToolbar() {
        return mToolbar;
    }

    public void setToolbar(Toolbar toolbar) {
        this.mToolbar = toolbar;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Removes the window's own background drawable, so only the inflated layout paints behind
        // the content.
        getWindow().setBackgroundDrawable(null);
        initializeViews();
        // Listeners are set after initializeViews because they capture the drawer and navigation
        // views it looks up.
        setListeners();
        // A recreated activity starts again from the dashboard with its screen flags cleared, so
        // the restored back stack goes first; its screens would miss what this activity hands them.
        if (savedInstanceState != null) {
            getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        assignViews();

        setSearchView();


    }

    private void initializeViews() {
        mToolbar = findViewById(R.id.toolbar);
        mDrawerLayout = findViewById(R.id.drawer_layout_whole_container);
        mNavigationView = findViewById(R.id.navigation_view_drawer_menu);

        setToolbar(mToolbar);
        // Wires the toolbar's points view. The same "CameFromMainActivity" tag is passed to every
        // ToolbarHelperClass and search-screen call in this class.
        new ToolbarHelperClass().setUpEarnPointListener(mToolbar.findViewById(R.id.action_points), this, "CameFromMainActivity");

        mBottomNavigationView = findViewById(R.id.bottom_navigation_view);
        // The adapter builds the tabs from the menu resource and colours them from this resource
        // array.
        int[] colorCodes = getApplicationContext().getResources().getIntArray(R.array.color_array);
        AHBottomNavigationAdapter navigationAdapter = new AHBottomNavigationAdapter(this, R.menu.bottom_navigation_home_menu);
        navigationAdapter.setupWithBottomNavigation(mBottomNavigationView, colorCodes);
        // Color.parseColor throws IllegalArgumentException if the string resource isn't a
        // parseable colour.
        mBottomNavigationView.setAccentColor(Color.parseColor(getResources().getString(R.string.selector_color_string)));
        mBottomNavigationView.setOnTabSelectedListener(this);


        // Block swiping navigation drawer
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

    }

    @Override
    protected void onResume() {
        // Runs every time the activity returns to the front, including after RegistrationActivity
        // or AboutActivity. It refreshes the points and rebuilds the drawer's sign-in title and
        // header from the stored login flag.
        super.onResume();
        ToolbarHelperClass helperClass = new ToolbarHelperClass();
        helperClass.setUpEarnPointInToolBar(getToolbar(),this,"CameFromMainActivity");
        setSignInOrOutInDrawer(SharedPref.readBoolean("IsUserLoggedIn"));
    }

    private void assignViews() {
        // Marks the first drawer item as current. The dashboard is added without a back-stack
        // entry, so back from it reaches the final branch of checkConditionOfSearchView.
        mNavigationView.getMenu().getItem(0).setChecked(true);
        dashboardFragment = DashboardFragment.newInstance();

        showFragment(dashboardFragment);
        setBurgerIconInActionToolbar();
        setBurgerIconInActionToolbar();

    }

    private void setListeners() {
        mNavigationView.setNavigationItemSelectedListener(item -> {

            // If already selected, just close the drawer
            if (mNavigationView.getCheckedItem() == item) {
                mDrawerLayout.closeDrawers();
                return true;
            }

            switch (item.getItemId()) {
                case R.id.action_wallpapers:
                    changeToolbarTitle(getString(R.string.wallpapers));
                    // Replaces the dashboard with a fresh instance and no back-stack entry. The
                    // new instance is stored because tab selection and the home icon call into
                    // dashboardFragment.
                    showFragment(dashboardFragment = DashboardFragment.newInstance());
                    mNavigationView.setCheckedItem(item);
                    showBottomNav();
                    showSearchBar();
                    isInHome = true;
                    break;
                case R.id.action_favourite:
                    mNavigationView.setCheckedItem(item);
                    // When the user is signed out this shows the sign-in dialog instead of a
                    // screen. The flag is still set so that the dialog's Cancel and
                    // onActivityResult know favourites was the target.
                    showFavouriteFragment();
                    isFavouriteFragmentUsed = true;
                    hideBottomNav();
                    showSearchBar();
                    isInHome = false;
                    break;
                case R.id.action_earn_points:

                    changeToolbarTitle(getString(R.string.earn_points));
                    isEarnedPointFragmentUsed = true;


                    // Only the name "Categoryfragment" changes anything inside
                    // showFragmentWithBackTrack, so this name only labels the call.
                    showFragmentWithBackTrack(EarnPointsFragment.newInstance(), "EarnPointsFragment");
                    mNavigationView.setCheckedItem(item);
                    hideBottomNav();
                    hideSearchBar();
                    isInHome = false;
                    break;
                case R.id.action_saved:
                    isSavedFragmentUsed = true;
                    // Saved's long-press delete reads this flag, which an earlier Favourites leaves set
                    isFavouriteFragmentUsed = false;
                    showFragmentWithBackTrack(SavedWallpaperFragment.newInstance(false),"SavedWallpaperFragment");

                    changeToolbarTitle(getResources().getString(R.string.saved));
                    mNavigationView.setCheckedItem(item);
                    hideBottomNav();
                    showSearchBar();
                    isInHome = false;
                    break;
                case R.id.action_sign_in:
                    // Whether this signs in or out is decided from the item's current title text.
                    userSignInOrOut();
                    break;
                case R.id.action_about:
                    startActivity(new Intent(this, AboutActivity.class));
                    break;
            }

            mDrawerLayout.closeDrawers();
            // Returning false keeps the listener from marking the item itself. Each case checks
            // its item through the view, whose checked item the check above reads, so sign-in and
            // about leave the selection unchanged.
            return false;
        });


    }

    /**
     * Swaps the container content without a back-stack entry, so back can't return to the screen
     * that was replaced. The commit is applied asynchronously.
     */
    public void showFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.constraint_layout_fragment_container, fragment);
        transaction.commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home icon shows either the burger or the back arrow, and both arrive here.
        if (item.getItemId() == android.R.id.home) {
            if (!isInHome) {
                try {
                    // Away from home, the first tab's screen is put back inside the dashboard,
                    // using the same arguments as tab position 0.
                    dashboardFragment.showFragment(TabViewFragment.newInstance(true, false));
                    setBurgerIconInActionToolbar();
                } catch (Exception e) {
                    // If the dashboard call throws, this pops the stack by the name "Searched".
                    // isSavedFragmentUsed is then set so the check below resets the flags and pops
                    // the top screen, taking its third branch.
                    getSupportFragmentManager().popBackStack("Searched",FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    isSavedFragmentUsed = true;
                }
            }
            // Runs in every case, so the home icon collapses search, pops a pushed screen or opens
            // the drawer, as the flags dictate.
            checkConditionOfSearchView();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result for the sign-in request returns the drawer selection and the title to the
        // first item.
        if (requestCode == REQUEST_CODE_SIGN_IN) {
                mNavigationView.getMenu().getItem(0).setChecked(true);
                changeToolbarTitle(getString(R.string.wallpapers));
            if (resultCode == RESULT_OK) {
                    setSignInOrOutInDrawer(true);
                    // After a successful sign-in, a pending favourites request is replayed.
                    // showFavouriteFragment rereads the login flag from SharedPref, so it opens
                    // favourites only if that flag already reads true.
                    if (isFavouriteFragmentUsed) {
                        isFavouriteFragmentUsed = false;
                        showFavouriteFragment();
                    }

            } else if (resultCode == RESULT_CANCELED) {
                setSignInOrOutInDrawer(false);
            }
        }
    }


    public void showFragmentWithBackTrack(Fragment fragment,String fragmentName) {
        // The comparison is case-sensitive and exact, so only this spelling sets the category
        // flag.
        if (fragmentName.equals("Categoryfragment")) {
            isColorOrCategoryFragment = true;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.constraint_layout_fragment_container,fragment);
        // Entries are added without a name, and each one is undone by
        // clearLastFragmentFromFragmentbackStack or by the restore in onCreate.
        transaction.addToBackStack(null);
        transaction.commit();
        // Every pushed screen hides the tab bar. Only the wallpapers entry and setIsInHome(true)
        // bring it back.
        hideBottomNav();
    }



    /**
     * userSignInOrOut later tests the title written here, so this string decides which action the
     * item takes next. Both branches refresh the toolbar points.
     */
    public void setSignInOrOutInDrawer(boolean alreadySign) {
        if (alreadySign) {
            getNavigationView().getMenu().findItem(R.id.action_sign_in).setTitle(getString(R.string.sign_out));
            setUserInformationToNavigationHeader();
            ToolbarHelperClass helperClass = new ToolbarHelperClass();
            helperClass.setUpEarnPointInToolBar(getToolbar(),this,"CameFromMainActivity");

        } else {
            getNavigationView().getMenu().findItem(R.id.action_sign_in).setTitle(getString(R.string.sign_in));

            setNotRegisteredTextInNavigationDrawer();
            ToolbarHelperClass helperClass = new ToolbarHelperClass();
            helperClass.setUpEarnPointInToolBar(getToolbar(),this,"CameFromMainActivity");

        }
    }

    public NavigationView getNavigationView() {
        return mNavigationView;
    }

    public void userSignInOrOut() {
        String title = (String) getNavigationView().getMenu().findItem(R.id.action_sign_in).getTitle();
        // The test is a case-sensitive substring check on the shown title. Any title without "Sign
        // In" leads to the sign-out dialog.
        if (title.contains("Sign In")) {
            Intent intentToRegistration = new Intent(this, RegistrationActivity.class);
            startActivityForResult(intentToRegistration, REQUEST_CODE_SIGN_IN);
        } else {
            showSignOutAlertDialog(getString(R.string.are_you_sure));

        }
    }

    public void setUserInformationToNavigationHeader() {
        // Assumes the first header view is a ConstraintLayout, and the cast fails otherwise.
        ConstraintLayout constraintLayout = (ConstraintLayout) getNavigationView().getHeaderView(0);
        TextView name_TV = constraintLayout.findViewById(R.id.text_view_name);
        TextView email_TV = constraintLayout.findViewById(R.id.text_view_email_address);
        name_TV.setText(SharedPref.readString("UserName"));
        email_TV.setText(SharedPref.readString("UserEmail"));
        CircularImageView profilePicCIV = constraintLayout.findViewById(R.id.image_view_user_photo);
        TextView notAnUserTV = constraintLayout.findViewById(R.id.text_view_not_an_user);
        notAnUserTV.setVisibility(View.GONE);
        // Turns off taps on the name and photo, which the signed-out header wires to the sign-in
        // dialog.
        name_TV.setClickable(false);
        profilePicCIV.setClickable(false);
    }

    public void setNotRegisteredTextInNavigationDrawer() {
        ConstraintLayout constraintLayout = (ConstraintLayout) getNavigationView().getHeaderView(0);
        TextView name_TV = constraintLayout.findViewById(R.id.text_view_name);
        TextView email_TV = constraintLayout.findViewById(R.id.text_view_email_address);
        CircularImageView profilePicCIV = constraintLayout.findViewById(R.id.image_view_user_photo);
        // In the signed-out state the name field carries the not-a-user text and the email line is
        // emptied.
        name_TV.setText(getString(R.string.not_an_user));
        email_TV.setText("");
        name_TV.setClickable(true);
        profilePicCIV.setClickable(true);
        name_TV.setOnClickListener(v -> showSignInAlertDialog(getString(R.string.want_to_sign_in)));
        profilePicCIV.setOnClickListener(v -> showSignInAlertDialog(getString(R.string.want_to_sign_in)));

    }

    /**
     * Scans only the top-level drawer items in order and returns the first checked index, or -1
     * when none is checked. For example, if the third item is checked, it returns 2.
     */
    private int getCheckedItemPosition() {
        int checkedItemPosition = -1;
        for (int i = 0; i < getNavigationView().getMenu().size(); i++) {
            MenuItem menuItem = getNavigationView().getMenu().getItem(i);
            if (menuItem.isChecked()) {
                checkedItemPosition = i;
                break;
            }
        }
        return checkedItemPosition;
    }



    public void getSearchedWallpaperdataFromserver(String query) {

        CheckNetworkAvailabilityAndPermission checkNetworkAvailabilityAndPermission = new CheckNetworkAvailabilityAndPermission();
        // Returns without any change when the helper reports no network.
        if (!checkNetworkAvailabilityAndPermission.checkIfHasNetwork(this)) {
            return;
        }

        isInHome = false;
            // Only the first submit pushes a result screen. Later submits do nothing until
            // setDataToFalse clears isSearchedUsed, which happens when back or home leaves that
            // screen.
            if (!isSearchedUsed) {
                closeSearchView();
                Gson gson = new Gson();
                ArrayList<Object> list = new ArrayList<>();
                // Gson turns the empty list into the JSON text "[]", and that text is passed as
                // the screen's starting list.
                String json = gson.toJson(list);
                searchedWallPaperFragment = SearchedWallPaperFragment.newInstance(query, json,"CameFromMainActivity");
                searchedWallPaperFragment.setSearchView(mSearchViewWallpaper);
                showFragmentWithBackTrack(searchedWallPaperFragment,"Searched");
            }
            isSearchedUsed = true;

    }


    private boolean isBackPressed = false;

    /**
     * Does not call super, so the fragment manager never pops on its own. All back handling goes
     * through checkConditionOfSearchView, with isBackPressed set only for that call.
     */
    @Override
    public void onBackPressed() {
       isBackPressed = true;
        checkConditionOfSearchView();
        isBackPressed = false;
    }


    public void setBurgerIconInActionToolbar() {
        if (mToolbar != null) {
            // Installs the toolbar as the action bar again on each call, and then sets the burger
            // as the home indicator.
            setSupportActionBar(mToolbar);
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setHomeAsUpIndicator(R.drawable.ic_burger_menu);
            }
        }
    }

    private void showSignInAlertDialog(String msg) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        LayoutInflater layoutInflater = getLayoutInflater();
        // Uses the same layout as the sign-out dialog, and the message is set per call.
        final View dialogView = layoutInflater.inflate(R.layout.alert_dialog_sign_in, null);

        TextView cancelTV = dialogView.findViewById(R.id.text_view_cancel);
        TextView okTV = dialogView.findViewById(R.id.text_view_ok);
        TextView textTV = dialogView.findViewById(R.id.text_delete_message);
        textTV.setText(msg);

        alertDialog.setView(dialogView);
        alertDialog.setCancelable(true);
        final AlertDialog alertD = alertDialog.create();

        alertD.show();

        cancelTV.setOnClickListener(view -> {
            // dismiss, unlike cancel, doesn't fire the cancel listener, so Cancel and that
            // listener don't trigger each other in a loop.
            alertD.dismiss();
            if(isFavouriteFragmentUsed){
               setDataToFalse();
               // Fires the wallpapers drawer entry, which reloads the dashboard in place of the
               // favourites screen that was never shown.
               mNavigationView.getMenu().performIdentifierAction(R.id.action_wallpapers, 0);
            }

        });
        // Back or a tap outside cancels the dialog as its Cancel does.
        alertD.setOnCancelListener(dialog -> cancelTV.performClick());
        okTV.setOnClickListener(view -> {
            alertD.dismiss();

            // The result comes back to onActivityResult under the same request code as the
            // drawer's sign-in.
            Intent intentToRegistration = new Intent(this, RegistrationActivity.class);
            startActivityForResult(intentToRegistration, REQUEST_CODE_SIGN_IN);



        });
    }

    /**
     * Clears every screen flag, isSearchedUsed and isBackPressed. It does not touch
     * isSearchExpanded or isInHome.
     */
    public void setDataToFalse(){
        isEarnedPointFragmentUsed = false;
        isAboutFragmentUsed = false;
        isSavedFragmentUsed = false;
        isFavouriteFragmentUsed = false;
        isSearchedUsed = false;
        isColorOrCategoryFragment = false;
        isBackPressed = false;

    }
    /**
     * Swaps only the indicator and does not reinstall the toolbar. It does nothing if no support
     * action bar is set.
     */
    public void setBackIconInActionToolbar() {
        ActionBar actionBar = getSupportActionBar();
        if (null != actionBar) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_back_menu);

        }
    }



    public void changeToolbarTitle(String title) {
        // Writes to the toolbar's custom title view, which is not the Toolbar title that
        // clearLastFragmentFromFragmentbackStack sets.
        TextView appTitleTV = getToolbar().findViewById(R.id.appTitle);
        appTitleTV.setText(title);

    }

    /**
     * Looks the SearchView up again and re-registers its listeners. checkConditionOfSearchView
     * calls this after closing search.
     */
    public void setSearchView() {
        mSearchViewWallpaper = null;
        mSearchViewWallpaper = getToolbar().findViewById(R.id.action_search);
        mSearchViewWallpaper.setQueryHint(getString(R.string.search));

        mSearchViewWallpaper.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opening search turns the home icon into the back arrow, so the next home tap or
                // back collapses search first.
                setBackIconInActionToolbar();
                isSearchExpanded = true;

            }
        });
        mSearchViewWallpaper.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                isSearchExpanded = false;
                // Returning false leaves the SearchView's own close behaviour in place.
                return false;
            }
        });

        mSearchViewWallpaper.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                getSearchedWallpaperdataFromserver(query);
                // Returning false leaves the SearchView's default submit handling in place.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });
    }


    public void closeSearchView() {
        // Does nothing when the view is already collapsed.
        if (!mSearchViewWallpaper.isIconified()) {
            mSearchViewWallpaper.setIconified(true);
            mSearchViewWallpaper.onActionViewCollapsed();
            isSearchExpanded = false;
        }
    }

    /**
     * First branch: search is open and no result screen has been pushed, so search only collapses.
     * Second branch: earn points was opened over category, so it pops once and clears just the
     * earn flag. Third branch: any other flag pops the top screen, sets the title and resets
     * everything. Last branch: nothing is open, so back exits and home opens the drawer. Example:
     * after Saved and then a search, back takes the third branch, sets the save title and pops the
     * result screen, leaving Saved.
     */
    public void checkConditionOfSearchView(){
        if (isSearchExpanded && !isSearchedUsed) {
            isSearchExpanded = false;
            closeSearchView();
            // The empty branches keep the back arrow while a pushed screen is still showing. Only
            // when no flag is set does the burger come back.
            if(isEarnedPointFragmentUsed);
            else if(isAboutFragmentUsed);
            else if (isSavedFragmentUsed);
            else if (isColorOrCategoryFragment);
            else if (isFavouriteFragmentUsed);
            else {
                setBurgerIconInActionToolbar();
            }

        }
        else if(isEarnedPointFragmentUsed && isColorOrCategoryFragment){
            changeToolbarTitle(getString(R.string.app_name));
            closeSearchView();
            setSearchView();
            // The category flag stays set, so the next back takes the third branch and pops the
            // category screen too.
            isEarnedPointFragmentUsed = false;
            clearLastFragmentFromFragmentbackStack();
        }
        else if(isSearchedUsed || isEarnedPointFragmentUsed || isAboutFragmentUsed || isSavedFragmentUsed
                || isColorOrCategoryFragment || isFavouriteFragmentUsed) {
            if(isSavedFragmentUsed){
                changeToolbarTitle(getString(R.string.save));
                setDataToFalse();

            }
            else if(isFavouriteFragmentUsed){
                changeToolbarTitle(getString(R.string.favourite));
                setDataToFalse();
            }
            else {
                changeToolbarTitle(getString(R.string.app_name));
            }
            closeSearchView();
            setSearchView();
            setDataToFalse();
            setBurgerIconInActionToolbar();
            clearLastFragmentFromFragmentbackStack();
        }
        else {
            // isBackPressed is true only while onBackPressed runs. It tells the back key apart
            // from the home icon. finishAffinity closes this activity and the ones below it in the
            // task.
            if(isBackPressed){
                finishAffinity();
            }
            else {
                mDrawerLayout.openDrawer(GravityCompat.START);
            }

        }



    }

    public void showFavouriteFragment(){
       boolean alreadySign =  SharedPref.readBoolean("IsUserLoggedIn");
        // When signed out, nothing is pushed. The dialog's Cancel or OK decides what happens next.
        if (!alreadySign) {
            showSignInAlertDialog(getString(R.string.want_to_sign_in));
        }
        else {
            isFavouriteFragmentUsed = true;
            changeToolbarTitle(getString(R.string.Favourite));
            showFragmentWithBackTrack(SavedWallpaperFragment.newInstance(true),"FavouriteWallpaperFragment");
            changeToolbarTitle(getResources().getString(R.string.favourite));
        }
    }

    public boolean isFavouriteFragmentUsed() {
        return isFavouriteFragmentUsed;
    }

    /**
     * Lets code outside this activity set the earn-points flag that checkConditionOfSearchView
     * reads.
     */
    public void setEarnedPointFragmentUsed(boolean earnedPointFragmentUsed) {
        isEarnedPointFragmentUsed = earnedPointFragmentUsed;
    }

    public void clearLastFragmentFromFragmentbackStack(){
        if(getSupportFragmentManager().getBackStackEntryCount() > 0){
        // Pops the top entry synchronously and does nothing on an empty stack. It also resets the
        // Toolbar title and checks the first drawer item.
        getSupportFragmentManager().popBackStackImmediate();
        getToolbar().setTitle(getString(R.string.app_name));
        getNavigationView().getMenu().getItem(0).setChecked(true);
        }

    }

    private void showSignOutAlertDialog(String msg) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        LayoutInflater layoutInflater = getLayoutInflater();
        final View dialogView = layoutInflater.inflate(R.layout.alert_dialog_sign_in, null);

        TextView cancelTV = dialogView.findViewById(R.id.text_view_cancel);
        TextView okTV = dialogView.findViewById(R.id.text_view_ok);
        TextView textTV = dialogView.findViewById(R.id.text_delete_message);
        textTV.setText(msg);
        okTV.setText(getResources().getString(R.string.sign_out));

        alertDialog.setView(dialogView);
        alertDialog.setCancelable(true);
        final AlertDialog alertD = alertDialog.create();

        alertD.show();

        cancelTV.setOnClickListener(view -> alertD.dismiss());
        okTV.setOnClickListener(view -> {
            alertD.dismiss();
            // Rechecks whichever drawer item is currently checked, so signing out keeps the
            // current selection.
            int itemSelectedPosition = getCheckedItemPosition();
            if (itemSelectedPosition != -1) {
                getNavigationView().getMenu().getItem(itemSelectedPosition).setChecked(true);
            }
            // Signs out first and then redraws the drawer and the toolbar points, so they reflect
            // the signed-out state.
            LoginUtil.on().signOut();
            setSignInOrOutInDrawer(false);
            ToolbarHelperClass toolbarHelperClass = new ToolbarHelperClass();
            toolbarHelperClass.setUpEarnPointInToolBar(getToolbar(),this,"CameFromMainActivity");
            Toast.makeText(this, getString(R.string.signed_out_successfully), Toast.LENGTH_SHORT).show();

            // Reload the earn points screen so it reflects the signed-out state
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.constraint_layout_fragment_container);
            if(fragment instanceof EarnPointsFragment){
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.detach(fragment);
                ft.attach(fragment);
                ft.commit();
            }

        });

    }

    public void hideSearchBar(){
        // INVISIBLE keeps the search view's space in the toolbar, whereas the tab bar is set GONE
        // and frees its space.
        mSearchViewWallpaper.setVisibility(View.INVISIBLE);
    }
    public void showSearchBar(){
        mSearchViewWallpaper.setVisibility(View.VISIBLE);
    }
    public void hideBottomNav(){
        mBottomNavigationView.setVisibility(View.GONE);
    }
    public void showBottomNav(){
        mBottomNavigationView.setVisibility(View.VISIBLE);
    }

    public void forceDisplayBottomNav() {
        // isHidden reports the library's own slide-away hiding. This restores that state and does
        // not undo the GONE set by hideBottomNav.
        if (mBottomNavigationView.isHidden()) {
            mBottomNavigationView.restoreBottomNavigation();
        }
    }

    @Override
    public boolean onTabSelected(int position, boolean wasSelected) {
        // wasSelected isn't read, so tapping the current tab again rebuilds its screen.
        switch (position) {
            case 0:
                dashboardFragment.showFragment(TabViewFragment.newInstance(true, false));
                showSearchBar();
                return true;
            case 1:
                 // Category goes onto the dashboard's own back stack, and search is hidden while
                 // it shows.
                 dashboardFragment.showFragmentWithBackTrack(CategoryFragment.newInstance());
                 hideSearchBar();
                 return true;
            case 2:
                dashboardFragment.showFragment(TabViewFragment.newInstance(false, true));
                showSearchBar();

                return true;
        }

        // Positions other than 0, 1 and 2 report the selection as not handled.
        return false;

    }

    public void setIsInHome(boolean isInHome){
        // true restores the home title, the tab bar and search, while false only records the
        // state.
        if(isInHome){
            changeToolbarTitle(getString(R.string.app_name));
            showBottomNav();
            showSearchBar();
        }
        this.isInHome = isInHome;
    }

    public boolean getIsInHome() {
        return isInHome;
    }
}
