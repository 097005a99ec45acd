/*
 * Shows wallpaper search results in a three-column staggered grid and lets the user run new
 * searches. onCreateView sets up the views, the adapter and the action bar. getDataFromArguments
 * then puts the query from the arguments into the host-supplied SearchView and fetches results,
 * and each submitted query fetches again. Every successful response replaces the grid's contents
 * rather than appending to them. Tapping a wallpaper opens the full-screen view with the loaded
 * items, and the favourite changes it returns are applied to the matching grid items in
 * onActivityResult.
 */
package jaltato.w3engineers.com.jaltato.ui.SearchedWallpaper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;
import android.widget.Toolbar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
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
import jaltato.w3engineers.com.jaltato.HelperClass.ProgressDialogHelperClass;
import jaltato.w3engineers.com.jaltato.PojoClass.ChangeFavouriteClass;
import jaltato.w3engineers.com.jaltato.PojoClass.WallPaperDataPojoClass;
import jaltato.w3engineers.com.jaltato.R;
import jaltato.w3engineers.com.jaltato.networking.ApiConfig;
import jaltato.w3engineers.com.jaltato.networking.AppConfig;
import jaltato.w3engineers.com.jaltato.ui.fullwallpaper.FullWallpaperActivity;
import jaltato.w3engineers.com.jaltato.ui.main.MainActivity;
import jaltato.w3engineers.com.jaltato.ui.wallpaper.WallpaperAdapter;

public class SearchedWallPaperFragment extends Fragment {
    private Context mContext;
    private RecyclerView mRecyclerViewWallpapers;
    /**
     * Assigned only through setSearchView(SearchView), yet getDataFromArguments and
     * setSearchView() both dereference it during onCreateView, so the host must supply it before
     * the fragment's view is created.
     */
    SearchView mSearchView;
    /**
     * Sent with the full-wallpaper launch and matched in onActivityResult, so favourite updates
     * come only from that screen.
     */
    public static int BACK_FROM_FULL_WALLPAPER_ACTIVITY_REQUEST_CODE = 1500;
    private Toolbar mToolbar;
    private static int flag;
    private LinearLayout emptyImageView;

    /**
     * The query goes under the MainActivity canonical name, wallpapersJson under this class's
     * canonical name, and the origin under "CameFromWhere". getDataFromArguments reads only the
     * query key.
     */
    public static SearchedWallPaperFragment newInstance(String searchQuery, String wallpapersJson, String cameFromWhere) {
        final SearchedWallPaperFragment searchedWallPaperFragment = new SearchedWallPaperFragment();
        Bundle bundle = new Bundle();
        bundle.putString(SearchedWallPaperFragment.class.getCanonicalName(), wallpapersJson);
        bundle.putString(MainActivity.class.getCanonicalName(), searchQuery);
        bundle.putString("CameFromWhere",cameFromWhere);

        searchedWallPaperFragment.setArguments(bundle);
        return searchedWallPaperFragment;

    }



    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_searched_wall_paper, container, false);
        setHasOptionsMenu(true);
        // Order matters: assignViews needs the RecyclerView found here, and it installs the
        // adapter before getDataFromArguments starts a request whose callback calls getAdapter().
        initializeViews(rootView);
        setListeners();
        assignViews();
        getDataFromArguments();
        setSearchView();

        return rootView;
    }

    private void setListeners() {

    }

    private void initializeViews(View view) {
        mRecyclerViewWallpapers = view.findViewById(R.id.recycler_view_wallpapers);
        emptyImageView=view.findViewById(R.id.linear_layout_empty);

    }

    private void assignViews() {
        // The cast assumes the host is an AppCompatActivity. The null check covers a host without
        // a support action bar.
        ActionBar supportActionBar=((AppCompatActivity)getActivity()).getSupportActionBar();
        if (supportActionBar != null)
        {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setDisplayShowHomeEnabled(true);
            supportActionBar.setHomeAsUpIndicator(R.drawable.ic_back_menu);
        }

        // Three spans.
        StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(3,StaggeredGridLayoutManager.VERTICAL);
        mRecyclerViewWallpapers.setItemAnimator(new DefaultItemAnimator());
        mRecyclerViewWallpapers.setLayoutManager(gridLayoutManager);
        mRecyclerViewWallpapers.setHasFixedSize(false);
        // The click warms the full image through PreloadImage, then passes every loaded item as
        // JSON with the tapped position. Page 0 and the search-result origin go with it, so the
        // full view shows exactly what the grid holds.
        mRecyclerViewWallpapers.setAdapter(new WallpaperAdapter(mContext, (view, wallpaper, position) -> {
            new PreloadImage(wallpaper.getFullImageName(), mContext);
            startActivityForResult(new Intent(mContext, FullWallpaperActivity.class)
                            .putExtra("LoadedImageData", new Gson().toJson(getAdapter().getItems()))
                            .putExtra("UserClickedImagePosition", position)
                            .putExtra("PageNumberToLoadData", 0)
                            .putExtra("CameFromWhere", "CameFromSearchResult")
                            .putExtra("IsItFromPremium",false)
                    , BACK_FROM_FULL_WALLPAPER_ACTIVITY_REQUEST_CODE);

        }));
        getAdapter().setItFromSavedWallpaper(false);
    }

    private WallpaperAdapter getAdapter() {
        // Returns null until assignViews has set the adapter; every caller relies on that having
        // happened.
        return (WallpaperAdapter) mRecyclerViewWallpapers.getAdapter();
    }

    @Override
    public void onAttach(Context context) {
        // Kept for the adapter, dialogs and Toasts, including those shown from network callbacks
        // after the request returns.
        mContext = context;
        super.onAttach(context);
    }

    public void addDataToRecyclerView(ArrayList<WallPaperDataPojoClass> wallPaperDataPojoClassArrayList) {
        // The whole list goes to the adapter in one call; search responses arrive here only after
        // clear(), so the grid holds just the latest results.
        getAdapter().addItem(wallPaperDataPojoClassArrayList);
    }

    public void getDataFromArguments() {
        Bundle bundle = getArguments();
        if (bundle != null)
        {
            mSearchView=getSearchView();
            mSearchView.setIconified( false);
            // A missing key gives an empty query. Passing false only fills the text without
            // submitting it, so the fetch is started explicitly below with the same value.
            mSearchView.setQuery(bundle.getString(MainActivity.class.getCanonicalName(), ""),false);
            // Focus is disabled and cleared so the expanded SearchView does not take focus when
            // the screen opens.
            mSearchView.setFocusable(false);
            mSearchView.setFocusableInTouchMode(false);
            mSearchView.clearFocus();
            getSearchedWallpaperdataFromserver(bundle.getString(MainActivity.class.getCanonicalName(), ""));
        }
    }

    /**
     * This method and hideEmptyImageView each set both views, so the empty layout and the grid are
     * never visible together.
     */
    public void showEmpltyImageView() {
        emptyImageView.setVisibility(View.VISIBLE);
        mRecyclerViewWallpapers.setVisibility(View.GONE);
    }

    public void hideEmptyImageView() {
        emptyImageView.setVisibility(View.GONE);
        mRecyclerViewWallpapers.setVisibility(View.VISIBLE);
    }

    public void getSearchedWallpaperdataFromserver(String searchValue) {
        CheckNetworkAvailabilityAndPermission mCheckNetworkAvailabilityAndPermission = new CheckNetworkAvailabilityAndPermission();
        // Without a network nothing is requested and no dialog appears; the grid keeps whatever it
        // showed.
        if(!mCheckNetworkAvailabilityAndPermission.checkIfHasNetwork(mContext)){
            return;
        }
        final ProgressDialogHelperClass progressDialogHelperClass=new ProgressDialogHelperClass(mContext);
        // The dialog is hidden in both callbacks, so it goes away on results, on no results and on
        // failure alike.
        progressDialogHelperClass.showProgressDialog("Please wait...");
        AppConfig.getRetrofit().create(ApiConfig.class).getSearchedWallpaperdataFromserver(searchValue,"www").enqueue(new Callback<ArrayList<WallPaperDataPojoClass>>() {
            @Override
            public void onResponse(Call<ArrayList<WallPaperDataPojoClass>> call, Response<ArrayList<WallPaperDataPojoClass>> response) {
                progressDialogHelperClass.hideProgressDialog();
                // A null body, as Retrofit gives for an unsuccessful response, leaves the grid
                // unchanged and shows no message.
                if (response.body() != null) {

                    if (response.body().get(0).getMessage() != null) {

                        // The server reports no results through the first item: a message
                        // containing "No matches found" or status code 400. Earlier results stay
                        // in the adapter but are hidden behind the empty view.
                        if (response.body().get(0).getMessage().contains("No matches found") || response.body().get(0).getStatusCode() == 400) {
                            Toast.makeText(mContext,"Sorry ! No wallpaper found", Toast.LENGTH_SHORT).show();
                            showEmpltyImageView();
                            return;
                        }

                    }
                    // The grid is shown again, and clearing before adding makes each search
                    // replace the last one; for example, 12 results after 20 leaves 12 items.
                    hideEmptyImageView();
                    getAdapter().clear();
                    addDataToRecyclerView(response.body());
                }
            }

            @Override
            public void onFailure(Call<ArrayList<WallPaperDataPojoClass>> call, Throwable t) {
                progressDialogHelperClass.hideProgressDialog();
                // On failure the previous results and the visibility of both views stay as they
                // were.
                Toast.makeText(mContext, mContext.getResources().getString(R.string.error_retrofit_error), Toast.LENGTH_SHORT).show();
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from the full view carries favourite changes; changeFavouriteData reads
        // data directly, so such a result is expected to come with an Intent.
        if (requestCode == BACK_FROM_FULL_WALLPAPER_ACTIVITY_REQUEST_CODE && resultCode == Activity.RESULT_OK)
        {
            changeFavouriteData(data);
        }
    }


    /**
     * Each entry names an adapter position and whether to add or subtract one favourite. A copy
     * with every other field unchanged replaces the item, e.g. favourite 5 with increase becomes
     * 6. An out-of-range position is skipped, and later entries are still applied.
     */
    public void changeFavouriteData(Intent data) {
        String changeFavouriteList = data.getStringExtra("ChangeUserFavourite");
        if (changeFavouriteList != null) {
            // The extra is a JSON array of ChangeFavouriteClass entries, parsed with Gson.
            ChangeFavouriteClass[] changeFavouriteClasses = new Gson().fromJson(changeFavouriteList, ChangeFavouriteClass[].class);
            ArrayList<ChangeFavouriteClass> changeFavouritePojoClassArrayList = new ArrayList<>(Arrays.asList(changeFavouriteClasses));
            List<WallPaperDataPojoClass> wallpaperPojoClassList = getAdapter().getItems();
            for (int i = 0; i < changeFavouritePojoClassArrayList.size(); i++) {
                Boolean ifShouldIncrease = changeFavouritePojoClassArrayList.get(i).isFavourateShouldIncrease();
                int position = changeFavouritePojoClassArrayList.get(i).getPosition();
                if (position >= wallpaperPojoClassList.size()) {
                    continue;
                }
                WallPaperDataPojoClass wallPaperDataPojoClass;
                // Both branches copy all nine fields in the same order and differ only in
                // favourite plus or minus one; for example, favourite 5 with decrease becomes 4.
                if (ifShouldIncrease == true) {
                    wallPaperDataPojoClass = new WallPaperDataPojoClass(wallpaperPojoClassList.get(position).getWallpaperID(),wallpaperPojoClassList.get(position).getThumbImageName(), wallpaperPojoClassList.get(position).getImageResolution(), wallpaperPojoClassList.get(position).getFullImageName(), wallpaperPojoClassList.get(position).getImageSize(), wallpaperPojoClassList.get(position).getMessage(), wallpaperPojoClassList.get(position).getFavourite() + 1, wallpaperPojoClassList.get(position).getStatusCode(), wallpaperPojoClassList.get(position).getPrice());
                } else {
                    wallPaperDataPojoClass = new WallPaperDataPojoClass(wallpaperPojoClassList.get(position).getWallpaperID(),wallpaperPojoClassList.get(position).getThumbImageName(), wallpaperPojoClassList.get(position).getImageResolution(), wallpaperPojoClassList.get(position).getFullImageName(), wallpaperPojoClassList.get(position).getImageSize(), wallpaperPojoClassList.get(position).getMessage(), wallpaperPojoClassList.get(position).getFavourite() - 1, wallpaperPojoClassList.get(position).getStatusCode(), wallpaperPojoClassList.get(position).getPrice());

                }
                // Each replacement goes through the adapter, which holds the list the grid draws
                // from.
                getAdapter().updateItemInPosition(wallPaperDataPojoClass, position);

            }
        }
    }

    public void setSearchView() {
        getSearchView().setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Each submit starts a fresh request with the typed text. Returning false lets the
                // SearchView also perform its default action.
                getSearchedWallpaperdataFromserver(query);
            return false;

            }

            @Override
            public boolean onQueryTextChange(String newText) {
               // Typing alone starts no search; only a submit does.
               return false;

            }
        });
    }
    public SearchView getSearchView() {
        return mSearchView;
    }

    public void setSearchView(SearchView mSearchView) {
        this.mSearchView = mSearchView;
    }


    public void setToolbar(Toolbar mToolbar) {
        this.mToolbar = mToolbar;
    }
    public Toolbar getToolbar() {
        return mToolbar;
    }




}
