/*
 * Lists wallpapers for one category or one colour in a three-column staggered grid, loading page
 * after page as the user reaches the bottom. The id and the isItColorId flag come from the
 * launching Intent. The flag chooses between the colour and category endpoints and sets the origin
 * string sent to the full-screen view. pageNumberToLoadData starts at 0 and advances only when a
 * page of items is appended, and isLoadingDataInProgress stops a scroll from starting a second
 * request while one is pending. Favourite changes reported back by the full-screen view are
 * applied to the matching grid items.
 */
package jaltato.w3engineers.com.jaltato.ui.WallpaperByBtohCategoryAndColorId;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import jaltato.w3engineers.com.jaltato.HelperClass.CheckNetworkAvailabilityAndPermission;
import jaltato.w3engineers.com.jaltato.HelperClass.PreloadImage;
import jaltato.w3engineers.com.jaltato.PojoClass.ChangeFavouriteClass;
import jaltato.w3engineers.com.jaltato.PojoClass.WallPaperDataPojoClass;
import jaltato.w3engineers.com.jaltato.R;
import jaltato.w3engineers.com.jaltato.networking.ApiConfig;
import jaltato.w3engineers.com.jaltato.networking.AppConfig;
import jaltato.w3engineers.com.jaltato.ui.category.CategoryFragment;
import jaltato.w3engineers.com.jaltato.ui.fullwallpaper.FullWallpaperActivity;
import jaltato.w3engineers.com.jaltato.ui.wallpaper.WallpaperAdapter;

public class WallpaperByBothCategoryAndColorIdActivity extends AppCompatActivity {
    private Context mContext;
    private RecyclerView mRecyclerViewWallpapers;
    /**
     * Set true when a request is enqueued and false in both callbacks; read by assignViews and the
     * scroll listener to avoid overlapping requests. A failed network check leaves it unchanged.
     */
    boolean isLoadingDataInProgress = false;
    private LinearLayout progressBarLL;
    /**
     * Zero-based page to request next; after pages 0 and 1 have been appended it is 2. It is also
     * passed to the full view so that view can continue paging from the same point.
     */
    private int pageNumberToLoadData = 0;
    /**
     * Item count taken just before a page is inserted, and used as the insertion position.
     */
    private int rvSize = 0;
    private ImageView emptyImageView;
    private int categoryOrColorId = 0;
    private boolean isItColorId = false;
    public static int BACK_FROM_FULL_WALLPAPER_ACTIVITY_REQUEST_CODE = 1100;
    /**
     * Kept so retrieveDataFromBundle and onRestoreInstanceState can use the bundle after onCreate
     * returns.
     */
    private Bundle savedInstanceState;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallpaper_by_both_category_and_color_id);
        categoryOrColorId = getIntent().getIntExtra("ColorOrCategoryId", 0);
        isItColorId = getIntent().getBooleanExtra("isItColorId", false);
        mContext = this;
        this.savedInstanceState = savedInstanceState;
        // On re-creation the id and flag just read from the Intent are written into the bundle
        // under these keys, so retrieveDataFromBundle reads back the same values.
        if (this.savedInstanceState != null) {
            this.savedInstanceState.putInt(WallpaperByBothCategoryAndColorIdActivity.this.getClass().getSimpleName(), categoryOrColorId);
            this.savedInstanceState.putBoolean(CategoryFragment.class.getSimpleName(), isItColorId);
        }

        // initializeViews runs first because a request started in retrieveDataFromBundle hides
        // progressBarLL at once when there is no network. retrieveDataFromBundle runs before
        // assignViews so its request sets isLoadingDataInProgress and assignViews does not start a
        // duplicate.
        initializeViews();
        setListeners();
        retrieveDataFromBundle();
        assignViews();
        setBackIconInActionToolbar();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow acts as the back button.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void setListeners() {

    }


    private void initializeViews() {
        progressBarLL = findViewById(R.id.prgrsBarLL);
        mRecyclerViewWallpapers = findViewById(R.id.recycler_view_wallpapers);
        emptyImageView = findViewById(R.id.empty_image_view);
        Toolbar toolbar = findViewById(R.id.toolbar);
        // The toolbar must become the support action bar here, or setBackIconInActionToolbar finds
        // no action bar and does nothing.
        setSupportActionBar(toolbar);

    }

    private void assignViews() {

        // Three spans.
        StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerViewWallpapers.setItemAnimator(new DefaultItemAnimator());
        mRecyclerViewWallpapers.setLayoutManager(gridLayoutManager);
        mRecyclerViewWallpapers.setHasFixedSize(false);
        // The first page is requested before the adapter is set, unless retrieveDataFromBundle
        // already asked for it. Retrofit delivers the callback later on the main thread, after
        // setAdapter below has run.
        if (!isLoadingDataInProgress) getWallPaperByColorOrCategoryIdDataFromServer();
        // The origin follows isItColorId. The current items, tapped position, next page number and
        // id are passed on, so the full view can keep paging from the same endpoint.
        WallpaperAdapter mWallPaperAdapter = new WallpaperAdapter(mContext, (view, wallpaper, position) -> {
            String cameFromWhere;
            if (isItColorId == true) {
                cameFromWhere = "CameFromCategoriesColorOption";
            } else {
                cameFromWhere = "CameFromCategoriesCategoriesOption";
            }
            new PreloadImage(wallpaper.getFullImageName(), mContext);
            String transformJsonToStringToPass = new Gson().toJson(getAdapter().getItems());
            // Only logs the JSON; the extra below serialises the list a second time.
            Log.d("checkmyresponse", "transform json: " + transformJsonToStringToPass);
            startActivityForResult(new Intent(mContext, FullWallpaperActivity.class)
                            .putExtra("LoadedImageData", new Gson().toJson(getAdapter().getItems()))
                            .putExtra("UserClickedImagePosition", position)
                            .putExtra("PageNumberToLoadData", getPageNumberToLoadData())
                            .putExtra("CameFromWhere", cameFromWhere)
                            .putExtra("ColorOrCategoryId", getCategoryOrColorId())
                            .putExtra("IsItFromPremium", false)
                    , BACK_FROM_FULL_WALLPAPER_ACTIVITY_REQUEST_CODE);
        });
        mRecyclerViewWallpapers.setAdapter(mWallPaperAdapter);
        // Load the next page once the list is scrolled to the bottom
        mRecyclerViewWallpapers.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // canScrollVertically(1) is false once no content remains below; the flag
                    // check stops repeated idle events from requesting the same page twice.
                    if (!recyclerView.canScrollVertically(1) && isLoadingDataInProgress == false) {
                        getWallPaperByColorOrCategoryIdDataFromServer();
                    }
                }
            }
        });

    }

    private WallpaperAdapter getAdapter() {
        // Returns null until assignViews has set the adapter.
        return (WallpaperAdapter) mRecyclerViewWallpapers.getAdapter();
    }

    public void getWallPaperByColorOrCategoryIdDataFromServer() {
        CheckNetworkAvailabilityAndPermission mCheckNetworkAvailabilityAndPermission = new CheckNetworkAvailabilityAndPermission();
        // Without a network the progress bar is hidden and no request is made. The page number is
        // not advanced, so a later bottom scroll tries the same page again.
        if (!mCheckNetworkAvailabilityAndPermission.checkIfHasNetwork(mContext)) {
            makeProgressBarsVisibilityGone();
            return;
        }
        isLoadingDataInProgress = true;
        Call<ArrayList<WallPaperDataPojoClass>> call = null;
        ApiConfig apiConfig = AppConfig.getRetrofit().create(ApiConfig.class);
        // Both endpoints take the page, the id and the same fixed string; only the flag decides
        // which one is used.
        if (isItColorId == true) {
            call = apiConfig.getWallpaperByColorIdDataFromServer(getPageNumberToLoadData(), getCategoryOrColorId(), "www");
        } else {
            call = apiConfig.getWallpaperByCategoryIdDataFromServer(getPageNumberToLoadData(), getCategoryOrColorId(), "www");
        }
        call.enqueue(new Callback<ArrayList<WallPaperDataPojoClass>>() {
            @Override
            public void onResponse(Call<ArrayList<WallPaperDataPojoClass>> call, Response<ArrayList<WallPaperDataPojoClass>> response) {
                // Cleared first so any outcome, including an empty or null body, lets the next
                // bottom scroll request again.
                isLoadingDataInProgress = false;
                makeProgressBarsVisibilityGone();
                Log.d("checkmyresponse", "call: " + response.body());
                // An empty array, like a null body, adds nothing.
                if (response.body() != null && !response.body().isEmpty()) {
                    // A first item carrying a message means no more data: an empty grid shows the empty view,
                    // nothing is added, and the page does not advance. Otherwise the items are
                    // appended after the current ones. For example, with 30 items on page 1, new
                    // items start at position 30 and the next request asks for page 2.
                    if (response.body().get(0).getMessage() != null) {
                        // With items already listed, "Data not found" or status 200 only hides the
                        // empty view. Any other message shows the empty view even over existing
                        // items. In every message case the page number stays unchanged.
                        if (response.body().get(0).getMessage().equals("Data not found") || response.body().get(0).getStatusCode() == 200) {
                            if (getAdapter().getItems().size() == 0) {
                                emptyImageView.setVisibility(View.VISIBLE);
                                return;
                            } else {
                                emptyImageView.setVisibility(View.GONE);
                            }
                        } else {
                            emptyImageView.setVisibility(View.VISIBLE);
                            return;
                        }
                    } else {
                        makeRecyclerViewVisible();
                        rvSize = getAdapter().getItemCount();
                        setPageNumberToLoadData(getPageNumberToLoadData() + 1);
                        setMultipleRecyclerViewData(rvSize, response.body());
                    }
                }
            }

            @Override
            public void onFailure(Call<ArrayList<WallPaperDataPojoClass>> call, Throwable t) {
                // The page number is kept and the flag cleared, so the next bottom scroll retries
                // the same page.
                makeProgressBarsVisibilityGone();

                makeRecyclerViewVisible();
                isLoadingDataInProgress = false;
                Toast.makeText(mContext, getResources().getString(R.string.error_retrofit_error), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        try {
            // Restores from the bundle kept in onCreate rather than the argument; any exception
            // thrown by the restore is ignored.
            super.onRestoreInstanceState(this.savedInstanceState);
        } catch (Exception e) {

        }
    }

    private void retrieveDataFromBundle() {
        if (savedInstanceState != null) {
            // Reads back the keys written in onCreate, so the values equal the Intent's. Only a
            // re-created activity fetches its first page from here.
            categoryOrColorId = savedInstanceState.getInt(WallpaperByBothCategoryAndColorIdActivity.this.getClass().getSimpleName());
            isItColorId = savedInstanceState.getBoolean(CategoryFragment.class.getSimpleName());
            getWallPaperByColorOrCategoryIdDataFromServer();
        }
    }


    private int getCategoryOrColorId() {
        return categoryOrColorId;
    }

    public void setMultipleRecyclerViewData(int rvSize, ArrayList<WallPaperDataPojoClass> wallPaperDataPojoClasses) {
        // Inserts the whole page at rvSize, which is the item count before the response, so new
        // items follow the existing ones.
        getAdapter().addAllItemToPosition(wallPaperDataPojoClasses, rvSize);
    }

    public int getPageNumberToLoadData() {
        return pageNumberToLoadData;
    }

    public void setPageNumberToLoadData(int pageNumberToLoadData) {
        this.pageNumberToLoadData = pageNumberToLoadData;
    }

    public void makeRecyclerViewVisible() {
        // isShown is false when the view or any ancestor is not visible, but only the grid's own
        // visibility is set here.
        if (!(mRecyclerViewWallpapers.isShown())) {
            mRecyclerViewWallpapers.setVisibility(View.VISIBLE);
        }
    }

    public void makeProgressBarsVisibilityGone() {
        // Nothing here makes the bar visible again, so after the first request ends, later page
        // loads show no progress bar.
        if (progressBarLL.getVisibility() == View.VISIBLE) {
            progressBarLL.setVisibility(View.GONE);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from the launch made with this request code carries favourite changes.
        if (requestCode == BACK_FROM_FULL_WALLPAPER_ACTIVITY_REQUEST_CODE && resultCode == RESULT_OK) {
            changeFavouriteData(data);
        }
    }

    /**
     * Applies favourite changes reported by the full-screen view: each entry adds or subtracts one
     * from the item at its position. An out-of-range position is skipped.
     */
    public void changeFavouriteData(Intent data) {
        String changeFavouriteList = data.getStringExtra("ChangeUserFavourite");
        if (changeFavouriteList != null) {
            ChangeFavouriteClass[] changeFavouriteClasses = new Gson().fromJson(changeFavouriteList, ChangeFavouriteClass[].class);
            ArrayList<ChangeFavouriteClass> changeFavouritePojoClassArrayList = new ArrayList<>(Arrays.asList(changeFavouriteClasses));
            // Read once before the loop; each entry's position is checked against this list's
            // size.
            List<WallPaperDataPojoClass> wallpaperPojoClassList = getAdapter().getItems();
            for (int i = 0; i < changeFavouritePojoClassArrayList.size(); i++) {
                Boolean ifShouldIncrease = changeFavouritePojoClassArrayList.get(i).isFavourateShouldIncrease();
                int position = changeFavouritePojoClassArrayList.get(i).getPosition();
                if (position >= wallpaperPojoClassList.size()) {
                    continue;
                }
                WallPaperDataPojoClass wallPaperDataPojoClass;
                // Both branches copy all nine fields in the same order and change only favourite;
                // for example, favourite 5 with decrease becomes 4.
                if (ifShouldIncrease == true) {
                    wallPaperDataPojoClass = new WallPaperDataPojoClass(wallpaperPojoClassList.get(position).getWallpaperID(), wallpaperPojoClassList.get(position).getThumbImageName(), wallpaperPojoClassList.get(position).getImageResolution(), wallpaperPojoClassList.get(position).getFullImageName(), wallpaperPojoClassList.get(position).getImageSize(), wallpaperPojoClassList.get(position).getMessage(), wallpaperPojoClassList.get(position).getFavourite() + 1, wallpaperPojoClassList.get(position).getStatusCode(), wallpaperPojoClassList.get(position).getPrice());
                } else {
                    wallPaperDataPojoClass = new WallPaperDataPojoClass(wallpaperPojoClassList.get(position).getWallpaperID(), wallpaperPojoClassList.get(position).getThumbImageName(), wallpaperPojoClassList.get(position).getImageResolution(), wallpaperPojoClassList.get(position).getFullImageName(), wallpaperPojoClassList.get(position).getImageSize(), wallpaperPojoClassList.get(position).getMessage(), wallpaperPojoClassList.get(position).getFavourite() - 1, wallpaperPojoClassList.get(position).getStatusCode(), wallpaperPojoClassList.get(position).getPrice());

                }
                getAdapter().updateItemInPosition(wallPaperDataPojoClass, position);

            }

        }


    }

    public void setBackIconInActionToolbar() {
        // Null when no action bar is set; the toolbar installed in initializeViews supplies one.
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setHomeAsUpIndicator(R.drawable.ic_back_menu);


        }
    }

}
