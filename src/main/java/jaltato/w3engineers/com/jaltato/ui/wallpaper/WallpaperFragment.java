/*
 * Shows one tab's wallpapers in a three-column staggered grid, fetching them page by page from a
 * server with Retrofit and appending each page to the adapter. The tab index and the explore flag
 * are read from the fragment arguments at the start of onCreateView. Together they pick one of six
 * endpoints for every request and one of six origin labels sent when an item is tapped. The first
 * page is requested when the view is created; later pages are requested when scrolling settles at
 * the bottom while no request is in flight. Tapping an item opens FullWallpaperActivity with the
 * loaded list as JSON, and that screen's result adjusts the favourite counts of items already in
 * the grid.
 */
package jaltato.w3engineers.com.jaltato.ui.wallpaper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.gson.Gson;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import jaltato.w3engineers.com.jaltato.HelperClass.CheckNetworkAvailabilityAndPermission;
import jaltato.w3engineers.com.jaltato.HelperClass.PreloadImage;
import jaltato.w3engineers.com.jaltato.HelperClass.ProgressDialogHelperClass;
import jaltato.w3engineers.com.jaltato.PojoClass.ChangeFavouriteClass;
import jaltato.w3engineers.com.jaltato.PojoClass.WallPaperDataPojoClass;
import jaltato.w3engineers.com.jaltato.R;
import jaltato.w3engineers.com.jaltato.networking.ApiConfig;
import jaltato.w3engineers.com.jaltato.networking.AppConfig;
import jaltato.w3engineers.com.jaltato.ui.base.GridMarginItemDecoration;
import jaltato.w3engineers.com.jaltato.ui.dashboard.DashboardFragment;
import jaltato.w3engineers.com.jaltato.ui.explore.TabViewFragment;
import jaltato.w3engineers.com.jaltato.ui.fullwallpaper.FullWallpaperActivity;

public class WallpaperFragment extends Fragment {

    /**
     * Tab indices compared with mCurrentTab; each one selects both an endpoint prefix and an
     * origin label, and only the values 0, 1 and 2 are matched anywhere.
     */
    private final int RECENT_TAB = 0;
    private final int POPULAR_TAB = 1;
    private final int FEATURED_TAB = 2;

    /**
     * Filled by setCurrentTab; with no arguments it falls back to RECENT_TAB while isExploreTab
     * and isPremium keep their default false.
     */
    private int mCurrentTab;
    private boolean isExploreTab;

    /**
     * Sent with startActivityForResult and compared in onActivityResult, so a result is only
     * handled when both use this same value.
     */
    public static int BACK_FROM_FULL_WALLPAPER_ACTIVITY_REQUEST_CODE = 1000;

    // Variable declaration
    private Context mContext;
    private LinearLayout mLinearLayoutEmpty;
    /**
     * Set true just before a request is sent and false in both callbacks; the scroll listener
     * skips loading while it is true, so one bottom stop cannot start a second request for the
     * same page.
     */
    private boolean isLoadingDataInProgress = false;
    private GridMarginItemDecoration mGridMarginItemDecoration;
    /**
     * Zero-based page index appended to the endpoint path; it advances by one only after a
     * response that adds items, so an empty or message-only response leaves the same page to be
     * requested again.
     */
    private int pageNumberToLoadData = 0;
    /**
     * Copied from the arguments and forwarded to the full view as "IsItFromPremium"; the endpoint
     * choice depends on isExploreTab, not on this flag.
     */
    private boolean isPremium = false;
    private RecyclerView mRecyclerViewWallpapers;
    /**
     * The last toast shown by showToast, kept so the next call can cancel it before showing
     * another.
     */
    private Toast mToast = null;
    private final String LOG_TAG = "WallpaperFragment";
    ProgressDialogHelperClass progressDialogHelperClass;
    private LinearLayout progressBarLL, bottomProgress;
    private AVLoadingIndicatorView avi;

    /**
     * Android recreates fragments through this empty constructor, so the tab and flags must travel
     * in the arguments set by newInstance rather than through constructor parameters.
     */
    public WallpaperFragment() {
    }

    // Method declaration
    public static WallpaperFragment newInstance(int currentTab, boolean isExploreTab, boolean isPremium) {
        WallpaperFragment fragment = new WallpaperFragment();

        Bundle args = new Bundle();
        // The keys are the simple names of three classes; setCurrentTab reads back with the same
        // expressions, so both sides stay matched.
        args.putInt(WallpaperFragment.class.getSimpleName(), currentTab);
        args.putBoolean(TabViewFragment.class.getSimpleName(), isExploreTab);
        args.putBoolean(DashboardFragment.class.getSimpleName(), isPremium);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Shows the loading indicator found in initializeViews; it is called there as soon as the view
     * is looked up.
     */
    void startAnim() {
        avi.show();
    }

    void stopAnim() {
        avi.hide();
    }

    public int getCurrentTab() {
        return mCurrentTab;
    }

    /**
     * Must run before the adapter is built and before the first load, because both the origin
     * label and the endpoint depend on the fields it fills.
     */
    public void setCurrentTab() {

        if (getArguments() != null) {
            mCurrentTab = getArguments().getInt(WallpaperFragment.class.getSimpleName());
            isExploreTab = getArguments().getBoolean(TabViewFragment.class.getSimpleName());
            isPremium = getArguments().getBoolean(DashboardFragment.class.getSimpleName());

        } else {
            mCurrentTab = RECENT_TAB;
        }

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // inflate the layout to this fragment
        View view = inflater.inflate(R.layout.fragment_wallpaper, container, false);

        // The order matters: the arguments are read first, then the views are found, then the
        // adapter and listener are attached. The first request is last because its callback uses
        // the adapter.
        setCurrentTab();

        initializeViews(view);

        // assigning all the views
        assignViews();

        // If network is available then start to load data from server
        loadWallPaperDataFromServer();

        return view;
    }

    private void initializeViews(View view) {
        progressBarLL = view.findViewById(R.id.prgrsBarLL);
        mRecyclerViewWallpapers = view.findViewById(R.id.recycler_view_wallpapers);
        // mContext is already set here because onAttach runs before onCreateView.
        progressDialogHelperClass = new ProgressDialogHelperClass(mContext);
        mLinearLayoutEmpty = view.findViewById(R.id.linear_layout_empty);
        bottomProgress = view.findViewById(R.id.bottom_loader);
        avi = view.findViewById(R.id.avi);
        startAnim();
    }

    private void assignViews() {
        // If the fragment is not attached, no layout manager, adapter or scroll listener is
        // installed.
        if (mContext == null) return;

        mRecyclerViewWallpapers.setItemAnimator(new DefaultItemAnimator());
        // Three columns stacked vertically; the staggered manager lets items of different heights
        // pack without aligning rows.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerViewWallpapers.setLayoutManager(layoutManager);
        // Tells RecyclerView that its own size may change when adapter content changes, so each
        // appended page can trigger a full layout pass.
        mRecyclerViewWallpapers.setHasFixedSize(false);

        // creating the adapter and set on the recyclerview
        mRecyclerViewWallpapers.setAdapter(new WallpaperAdapter(mContext, (view, data, position) -> {

            // Built from the tab and the explore flag. For example, tab 1 with isExploreTab false
            // gives "CameFromPremiumPopularTab". Any other tab value leaves the empty string.
            String CameFromWhere = "";
            if (getCurrentTab() == FEATURED_TAB && isExploreTab) {

                CameFromWhere = "CameFromExploreFeaturedTab";
            } else if (getCurrentTab() == RECENT_TAB && isExploreTab) {

                CameFromWhere = "CameFromExploreRecentTab";

            } else if (getCurrentTab() == POPULAR_TAB && isExploreTab) {

                CameFromWhere = "CameFromExplorePopularTab";

            } else if (getCurrentTab() == FEATURED_TAB && !isExploreTab) {

                CameFromWhere = "CameFromPremiumFeaturedTab";

            } else if (getCurrentTab() == RECENT_TAB && !isExploreTab) {

                CameFromWhere = "CameFromPremiumRecentTab";

            } else if (getCurrentTab() == POPULAR_TAB && !isExploreTab) {
                CameFromWhere = "CameFromPremiumPopularTab";
            }

            new PreloadImage(data.getFullImageName(), mContext);

            Log.d(LOG_TAG, "cameFrom : " + CameFromWhere);

            // The whole loaded list is serialized with Gson together with the tapped position and
            // the next page index, which is the first page not yet loaded. After pages 0 and 1
            // have been added, the index sent is 2.
            startActivityForResult(new Intent(mContext, FullWallpaperActivity.class)
                            .putExtra("LoadedImageData", new Gson().toJson(getAdapter().getItems()))
                            .putExtra("UserClickedImagePosition", position)
                            .putExtra("PageNumberToLoadData", getPageNumberToLoadData())
                            .putExtra("CameFromWhere", CameFromWhere)
                            .putExtra("IsItFromPremium", isPremium())
                    , BACK_FROM_FULL_WALLPAPER_ACTIVITY_REQUEST_CODE);

        }));


        // Pagination off the View
        mRecyclerViewWallpapers.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // canScrollVertically(1) is false once the list can no longer move down,
                    // meaning it is at the bottom. It is checked only when scrolling becomes idle,
                    // so a fling triggers at most one load when it stops.
                    if (!recyclerView.canScrollVertically(1)) {
                        if (!isLoadingDataInProgress) {
                            // Loading our new page
                            loadWallPaperDataFromServer();
                        }
                    }
                }

            }
        });

    }

    /**
     * The cast holds because assignViews installs a WallpaperAdapter; it returns whatever adapter
     * the RecyclerView currently has.
     */
    private WallpaperAdapter getAdapter() {
        return (WallpaperAdapter) mRecyclerViewWallpapers.getAdapter();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for toasts, the adapter, the network check and intents; onAttach runs before
        // onCreateView, so the field is set when the views are built.
        mContext = context;
    }

    public void loadWallPaperDataFromServer() {
        // If network is unavailable then make progressbar gone
        if (!new CheckNetworkAvailabilityAndPermission().checkIfHasNetwork(mContext)) {
            makeProgressBarsVisibilityGone();

            // Returns before the in-progress flag is set, so the next time scrolling settles at
            // the bottom the load is attempted again.
            return;
        }

        // Making isLoadingDataInProgress true
        isLoadingDataInProgress = true;

        // The bottom loader stays visible while a page request is outstanding; both callbacks hide
        // it.
        bottomProgress.setVisibility(View.VISIBLE);

        Call<ArrayList<WallPaperDataPojoClass>> call = null;

        ApiConfig apiConfig = AppConfig.getRetrofit().create(ApiConfig.class);

        // The path is a prefix plus the page index. For example, the explore featured tab at page
        // 2 requests "wallparkapi/featured_images/2". When isExploreTab is false, the same tab
        // index picks the matching premium_ prefix.
        if (getCurrentTab() == FEATURED_TAB && isExploreTab) {

            call = apiConfig.getFeaturedWallPapersDataOfExploreTab("wallparkapi/featured_images/"
                    + Integer.toString(getPageNumberToLoadData()), "www");

        } else if (getCurrentTab() == RECENT_TAB && isExploreTab) {

            call = apiConfig.getRecentWallPapersDataOfExploreTab("wallparkapi/recent_images/"
                    + Integer.toString(getPageNumberToLoadData()), "www");


        } else if (getCurrentTab() == POPULAR_TAB && isExploreTab) {

            call = apiConfig.getPopularWallPapersDataOfExploreTab("wallparkapi/popular_images/"
                    + Integer.toString(getPageNumberToLoadData()), "www");


        } else if (getCurrentTab() == FEATURED_TAB && !isExploreTab) {

            call = apiConfig.getFeaturedWallPapersDataOfPremiumTab("wallparkapi/premium_featured/"
                    + Integer.toString(getPageNumberToLoadData()), "www");


        } else if (getCurrentTab() == RECENT_TAB && !isExploreTab) {

            call = apiConfig.getRecentWallPapersDataOfPremiumTab("wallparkapi/premium_recent/"
                    + Integer.toString(getPageNumberToLoadData()), "www");

        } else if (getCurrentTab() == POPULAR_TAB && !isExploreTab) {

            call = apiConfig.getPopularWallPapersDataOfPremiumTab("wallparkapi/premium_popular/"
                    + Integer.toString(getPageNumberToLoadData()), "www");
        }


        // sending the Retrofit request
        call.enqueue(new Callback<ArrayList<WallPaperDataPojoClass>>() {
            // On Android, Retrofit delivers this callback on the main thread, so views can be
            // updated directly.
            @Override
            public void onResponse(Call<ArrayList<WallPaperDataPojoClass>> call, Response<ArrayList<WallPaperDataPojoClass>> response) {

                Log.d(LOG_TAG + " ", "rtrft msg " + new Gson().toJson(response.body()));


                // Every response, whether an error or an empty list, reveals the list and hides
                // the full-screen progress bar so the first-load state ends.
                makeRecyclerViewVisible();
                makeProgressBarsVisibilityGone();

                isLoadingDataInProgress = false;

                bottomProgress.setVisibility(View.GONE);

                // Retrofit gives a null body for unsuccessful responses; an empty array holds
                // nothing either. Nothing is added then and the same page is requested next time.
                if (response.body() == null || response.body().isEmpty()) {
                    return;
                } else if (response.body().get(0).getMessage() != null) {

                    if (response.body().get(0).getStatusCode() == 400)
                        Toast.makeText(mContext, response.body().get(0).getMessage(), Toast.LENGTH_SHORT).show();
                    else if (response.body().get(0).getStatusCode() == 200 && response.body().get(0).getData() == null && getAdapter().getItems().size() == 0)
                        makeEmptyLinearLayoutVisible();

                    return;
                }

                // New items are inserted from the old count; with 30 items already loaded, the
                // page goes to positions 30 onward. The page index is advanced before the items
                // are added.
                int positionStart = getAdapter().getItemCount();
                setPageNumberToLoadData(getPageNumberToLoadData() + 1);
                setMultipleRecyclerViewData(positionStart, response.body());
            }

            @Override
            public void onFailure(Call<ArrayList<WallPaperDataPojoClass>> call, Throwable t) {

                // Clearing the flag without advancing the page means the next bottom stop retries
                // the same page.
                isLoadingDataInProgress = false;

                bottomProgress.setVisibility(View.GONE);
                makeRecyclerViewVisible();
                makeProgressBarsVisibilityGone();

                // showing error toast
                if (mContext == null) return;
                // Fragment.getResources throws IllegalStateException once the fragment is
                // detached. mContext stays set after detach, so the null check alone does not
                // guard this call.
                try {
                    Toast.makeText(mContext, getResources().getString(R.string.error_retrofit_error), Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    Log.d(LOG_TAG, "wallpaperfragment error: " + e.getMessage());
                }

            }
        });


    }

    // Method to set multiple recyclerview data
    public void setMultipleRecyclerViewData(int positionStart, ArrayList<WallPaperDataPojoClass> data) {
        // positionStart must equal the adapter's current count for the new items to be appended
        // after the existing ones.
        getAdapter().addAllItemToPosition(data, positionStart);
    }

    // Getting pageNumberToLoadData
    public int getPageNumberToLoadData() {
        return pageNumberToLoadData;
    }

    // Setting pageNumberToLoadData
    public void setPageNumberToLoadData(int pageNumberToLoadData) {
        this.pageNumberToLoadData = pageNumberToLoadData;
    }

    // Method to make recyclerview Visible
    public void makeRecyclerViewVisible() {
        // isShown is true only when the view and all its ancestors are visible, so the visibility
        // may be set again when a parent is hidden; setting VISIBLE twice has no effect.
        if (!mRecyclerViewWallpapers.isShown())
            mRecyclerViewWallpapers.setVisibility(View.VISIBLE);
    }

    // Method to make progressbars gone
    public void makeProgressBarsVisibilityGone() {
        if (progressBarLL.getVisibility() == View.VISIBLE)
            progressBarLL.setVisibility(View.GONE);
    }

    // Overriding onActivityResult to get back from starting a activity
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the full-wallpaper screen that end with RESULT_OK are applied;
        // cancelled returns leave the grid as it is.
        if (requestCode == BACK_FROM_FULL_WALLPAPER_ACTIVITY_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            changeFavouriteData(data);

        }
    }

    // Method to change Favourite data from recyclerView if user changes it from FullWallpaperActivity
    public void changeFavouriteData(Intent data) {
        // The extra holds a JSON array of entries, each with a grid position and whether its
        // favourite count went up. A missing extra means no changes were made.
        String ChangeUserFavouriteData = data.getStringExtra("ChangeUserFavourite");

        if (ChangeUserFavouriteData == null) return;

        ChangeFavouriteClass[] changeFavouriteClasses = new Gson().fromJson(ChangeUserFavouriteData, ChangeFavouriteClass[].class);
        ArrayList<ChangeFavouriteClass> changeFavouriteClassArrayList = new ArrayList<>(Arrays.asList(changeFavouriteClasses));
        List<WallPaperDataPojoClass> CurrentWallPaperList = getAdapter().getItems();

        for (int i = 0; i < changeFavouriteClassArrayList.size(); i++) {
            Boolean isFavouriteShouldIncrease = changeFavouriteClassArrayList.get(i).isFavourateShouldIncrease();
            int positionInRecyclerView = changeFavouriteClassArrayList.get(i).getPosition();
            // A position beyond the loaded list is skipped; the later entries are still applied.
            if (positionInRecyclerView >= CurrentWallPaperList.size()) continue;

            WallPaperDataPojoClass changedWallPaper = null;
            // A new item copies every field and changes only the favourite count by one. A count
            // of 5 becomes 6 when increasing and 4 otherwise. Entries are applied one at a time,
            // so two increase entries for the same position add 2.
            if (isFavouriteShouldIncrease)
                changedWallPaper = new WallPaperDataPojoClass(CurrentWallPaperList.get(positionInRecyclerView).getWallpaperID(),
                        CurrentWallPaperList.get(positionInRecyclerView).getThumbImageName(), CurrentWallPaperList.get(positionInRecyclerView).getImageResolution(),
                        CurrentWallPaperList.get(positionInRecyclerView).getFullImageName(), CurrentWallPaperList.get(positionInRecyclerView).getImageSize(),
                        CurrentWallPaperList.get(positionInRecyclerView).getMessage(), CurrentWallPaperList.get(positionInRecyclerView).getFavourite() + 1, CurrentWallPaperList.get(positionInRecyclerView).getStatusCode(),
                        CurrentWallPaperList.get(positionInRecyclerView).getPrice());

            else
                changedWallPaper = new WallPaperDataPojoClass(CurrentWallPaperList.get(positionInRecyclerView).getWallpaperID(),
                        CurrentWallPaperList.get(positionInRecyclerView).getThumbImageName(), CurrentWallPaperList.get(positionInRecyclerView).getImageResolution(),
                        CurrentWallPaperList.get(positionInRecyclerView).getFullImageName(), CurrentWallPaperList.get(positionInRecyclerView).getImageSize(),
                        CurrentWallPaperList.get(positionInRecyclerView).getMessage(), CurrentWallPaperList.get(positionInRecyclerView).getFavourite() - 1, CurrentWallPaperList.get(positionInRecyclerView).getStatusCode(),
                        CurrentWallPaperList.get(positionInRecyclerView).getPrice());

            // Replaces the item at the same grid position with the copy that carries the adjusted
            // count.
            getAdapter().updateItemInPosition(changedWallPaper, positionInRecyclerView);

        }

    }

    public boolean isPremium() {
        return isPremium;
    }

    /**
     * Changes only the value sent with later taps; the endpoint used by the next request does not
     * depend on this flag.
     */
    public void setPremium(boolean premium) {
        isPremium = premium;
    }

    public void showToast(String toastText) {
        // The previous toast is cancelled before the context check, so an old toast is dismissed
        // even when a new one cannot be shown.
        if (mToast != null) mToast.cancel();

        if (mContext == null) return;

        mToast = Toast.makeText(mContext, toastText, Toast.LENGTH_SHORT);
        mToast.show();
    }

    /**
     * In the loading path, the empty layout is shown only for a 200 status record with null data
     * that arrives while the adapter holds no items.
     */
    public void makeEmptyLinearLayoutVisible() {
        if (!mLinearLayoutEmpty.isShown())
            mLinearLayoutEmpty.setVisibility(View.VISIBLE);
    }

    public void makeEmptyLinearLayoutInVisible() {
        if (mLinearLayoutEmpty.isShown())
            mLinearLayoutEmpty.setVisibility(View.GONE);
    }

}
