/*
 * A fragment that shows wallpapers in a three-column staggered grid, loaded from one of two
 * sources picked by a boolean argument. In favourite mode the list comes from a JSON array in
 * shared preferences. Otherwise it comes from a Room database, and rows whose image file is
 * missing from the save directory are deleted first. Tapping an item opens the full-wallpaper
 * screen with the whole list and the tapped position; on an OK result the favourite-count changes
 * sent back are written to the database and to the adapter. onCreateView builds views and the
 * adapter before reading arguments, because loading needs the adapter, and the database opened for
 * each view is closed in onDestroyView.
 */
package jaltato.w3engineers.com.jaltato.ui.savedwallpapers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.room.Room;

import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import jaltato.w3engineers.com.jaltato.HelperClass.PreloadImage;
import jaltato.w3engineers.com.jaltato.HelperClass.ProgressDialogHelperClass;
import jaltato.w3engineers.com.jaltato.HelperClass.StaticVaribleStoringClass;
import jaltato.w3engineers.com.jaltato.PojoClass.ChangeFavouriteClass;
import jaltato.w3engineers.com.jaltato.PojoClass.FavouriteWallPaperListOfUserPojoClass;
import jaltato.w3engineers.com.jaltato.PojoClass.WallPaperDataPojoClass;
import jaltato.w3engineers.com.jaltato.R;
import jaltato.w3engineers.com.jaltato.RoomDatabase.AppdataBase;
import jaltato.w3engineers.com.jaltato.RoomDatabase.WallPapaerDataEntity;
import jaltato.w3engineers.com.jaltato.helpers.util.SharedPref;
import jaltato.w3engineers.com.jaltato.ui.base.ItemLongClickListener;
import jaltato.w3engineers.com.jaltato.ui.fullwallpaper.FullWallpaperActivity;
import jaltato.w3engineers.com.jaltato.ui.main.MainActivity;
import jaltato.w3engineers.com.jaltato.ui.wallpaper.WallpaperAdapter;

public class SavedWallpaperFragment extends Fragment {

    /**
     * Request code passed to startActivityForResult from the item click; onActivityResult handles
     * only results carrying this code.
     */
    public static int BACK_FROM_FULL_WALLPAPER_ACTIVITY_REQUEST_CODE = 2330;

    LinearLayout mLinearLayoutEmpty;
    ProgressDialogHelperClass mProgressDialogHelperClass;
    private Context mContext;
    private RecyclerView mRecyclerViewWallpapers;
    /**
     * Set in getDataFromArguments; in changeFavouriteData it decides whether items whose count
     * went down are removed.
     */
    private boolean isItForFavourite = false;
    private String LOG_TAG = "SavedWallpaperFragment";
    AppdataBase appdataBase;
    private List<WallPapaerDataEntity> wallpaperPojoDataList;


    /**
     * The flag is stored under the class's canonical name, the same key getDataFromArguments reads
     * back.
     */
    public static SavedWallpaperFragment newInstance(boolean isItForFavouriteFragment) {
        SavedWallpaperFragment fragment = new SavedWallpaperFragment();
        Bundle args = new Bundle();
        args.putBoolean(SavedWallpaperFragment.class.getCanonicalName(), isItForFavouriteFragment);
        fragment.setArguments(args);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
        @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_saved_wallpaper, container, false);
        // Views and the database must exist before assignViews attaches the adapter, and the
        // adapter must exist before getDataFromArguments, because both load paths call
        // getAdapter().
        initializeViews(rootView);
        setListeners();
        assignViews();
        getDataFromArguments();
        return rootView;
    }


    /**
     * Casts the host activity to MainActivity, so this fragment only works inside it. mContext is
     * already set here because onAttach runs before onCreateView.
     */
    private void initializeViews(View rootView) {
        ((MainActivity)getActivity()).setBackIconInActionToolbar();
        mProgressDialogHelperClass = new ProgressDialogHelperClass(mContext);
        mRecyclerViewWallpapers = rootView.findViewById(R.id.recycler_view_wallpapers);
        mLinearLayoutEmpty = rootView.findViewById(R.id.linear_layout_empty);
        // The database is opened here so the saved-wallpaper load in getDataFromArguments finds it
        // non-null.
        setRoomDatabase();
    }


    private void assignViews() {
        StaggeredGridLayoutManager mLayoutManager =
            new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);

        mRecyclerViewWallpapers.setItemAnimator(new DefaultItemAnimator());
        mRecyclerViewWallpapers.setLayoutManager(mLayoutManager);
        mRecyclerViewWallpapers.setHasFixedSize(false);
        // The click handler sends the adapter's full item list as JSON, plus the tapped position,
        // so the full screen can page through the same items. The page number is always 0 and the
        // premium flag always false.
        WallpaperAdapter wallpaperAdapter = new WallpaperAdapter(mContext, (view, item, position) -> {
            new PreloadImage(item.getFullImageName(), mContext);
            // The adapter flag set in getDataFromArguments picks the tag; for example, a fragment
            // created with false loads from the database, sets the flag to true and sends
            // "CameFromSavedrWallpaper".
            String cameFromWhere = getAdapter().getIsItFromSavedWallpaper() ? "CameFromSavedrWallpaper" : "CameFromFavourite";
            Intent intent = new Intent(mContext, FullWallpaperActivity.class)
                .putExtra("LoadedImageData",
                    new Gson().toJson(getAdapter().getItems()))
                .putExtra("UserClickedImagePosition", position)
                .putExtra("PageNumberToLoadData", 0)
                .putExtra("CameFromWhere", cameFromWhere)
                .putExtra("IsItFromPremium", false);

            // The favourite changes made on the full screen come back through onActivityResult
            // with this code.
            startActivityForResult(intent,
                BACK_FROM_FULL_WALLPAPER_ACTIVITY_REQUEST_CODE);
        });
        // Long-press delete is attached only when the host activity reports the favourite fragment
        // as unused; otherwise long presses do nothing.
        if (!((MainActivity)getActivity()).isFavouriteFragmentUsed()) {
            wallpaperAdapter.setmItemLongClickListener(
                new ItemLongClickListener<WallPaperDataPojoClass>() {
                    @Override
                    public void onItemLongClick(View itemView, WallPaperDataPojoClass item,
                        int position) {
                        showDeleteDialog(item, position);
                    }
                });
        }
        mRecyclerViewWallpapers.setAdapter(wallpaperAdapter);
    }

    /**
     * Shows a custom confirm dialog. Cancel, the back key or a touch outside only closes it, while
     * OK closes it and then deletes the item at the given adapter position.
     */
    public void showDeleteDialog(WallPaperDataPojoClass item, int position) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        View dialogView = getLayoutInflater().inflate(R.layout.alert_delete_dialog, null);
        TextView mTextViewCancel = dialogView.findViewById(R.id.text_view_cancel);
        TextView mTextViewOk = dialogView.findViewById(R.id.text_view_ok);
        dialogBuilder.setView(dialogView);
        dialogBuilder.setCancelable(true);
        AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.show();
        mTextViewCancel.setOnClickListener(v -> {
            alertDialog.dismiss();
        });
        mTextViewOk.setOnClickListener(v -> {
            alertDialog.dismiss();
            deleteWallpaper(item, position);
        });
    }

    /**
     * Returns null until assignViews has set the adapter; every caller in this class runs after
     * that point.
     */
    private WallpaperAdapter getAdapter() {
        return ((WallpaperAdapter)mRecyclerViewWallpapers.getAdapter());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes the database built in initializeViews; the next view creation builds a new one,
        // so no query may run between these two points.
        appdataBase.close();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        // The context is kept for the progress dialog, the database builder and the adapter, all
        // created later in onCreateView.
        mContext = context;
        super.onAttach(context);
    }


    /**
     * Synchronous load on the calling thread, which the main-thread setting in setRoomDatabase
     * allows. A null or empty result hides the progress dialog and shows the empty layout.
     * Otherwise each row is turned into a list item and the list goes to
     * checkIfUserDeletedSavedImage, which hides the dialog.
     */
    public void getDataFromRoomdatabase() {
        if (appdataBase == null) {
            return;
        }
        mProgressDialogHelperClass.showProgressDialog("Please wait...");
        List<WallPapaerDataEntity> wallPapaerDataEntityList = appdataBase.roomDao().getAllData();
        Log.d(LOG_TAG, "getDataFromRoomdatabase " + new Gson().toJson(wallPapaerDataEntityList));
        if (wallPapaerDataEntityList == null) {
            mProgressDialogHelperClass.hideProgressDialog();
            makeEmptyLinearLayoutVisible();
            return;
        } else if (wallPapaerDataEntityList.size() == 0) {
            mProgressDialogHelperClass.hideProgressDialog();
            makeEmptyLinearLayoutVisible();
            return;
        }

        ArrayList<WallPaperDataPojoClass> wallpaperDataList = new ArrayList<>();

        for (int i = 0; i < wallPapaerDataEntityList.size(); i++) {

            // The last item gets status code 400, all others 0
            int statusCode = 0;
            if (i == wallPapaerDataEntityList.size() - 1) {
                statusCode = 400;
            } else {
                statusCode = 0;
            }

            // The status code is assigned by position, not read from the row; for three rows the
            // items get 0, 0 and 400.
            wallpaperDataList.add(new WallPaperDataPojoClass(wallPapaerDataEntityList.get(i).getWallpaperID(),
                wallPapaerDataEntityList.get(i).getThumbImageName(),
                wallPapaerDataEntityList.get(i).getImageResolution(),
                wallPapaerDataEntityList.get(i).getFullImageName(),
                wallPapaerDataEntityList.get(i).getImageSize(),
                wallPapaerDataEntityList.get(i).getMessage(),
                wallPapaerDataEntityList.get(i).getFavourite(),
                statusCode,
                wallPapaerDataEntityList.get(i).getWallPaperPrice()));
        }

        // The progress dialog stays up until the file check finishes.
        checkIfUserDeletedSavedImage(wallpaperDataList);
    }

    public void addDataToRecyclerView(ArrayList<WallPaperDataPojoClass> aliveWallpaperList) {
        getAdapter().addItem(aliveWallpaperList);
    }

    /**
     * Checks each item's file at SAVE_IMAGE_DIRECTORY + "/" + full image name, and drops missing
     * ones from both the list and the database. Trace: for [A, B, C] with B missing, at i = 1 B is
     * removed, giving [A, C]; i goes back to 0, the loop moves it to 1, and C is checked.
     */
    public void checkIfUserDeletedSavedImage(ArrayList<WallPaperDataPojoClass> wallpaperDataList) {
        for (int i = 0; i < wallpaperDataList.size(); i++) {
            File file = new File(
                StaticVaribleStoringClass.SAVE_IMAGE_DIRECTORY + "/" + wallpaperDataList.get(i)
                    .getFullImageName());
            if (!file.exists()) {
                // Only the full image name is set on the entity passed to the delete call.
                WallPapaerDataEntity existingWallPaperDataEntity = new WallPapaerDataEntity();
                existingWallPaperDataEntity.setFullImageName(wallpaperDataList.get(i).getFullImageName());
                wallpaperDataList.remove(wallpaperDataList.get(i));
                appdataBase.roomDao().deleteWallPaperDetails(existingWallPaperDataEntity);
                // The next item moved into this index, so check it again
                i--;
            }
        }

        // The dialog is hidden before the items are handed to the adapter, even when every item
        // was removed.
        mProgressDialogHelperClass.hideProgressDialog();
        addDataToRecyclerView(wallpaperDataList);
        // Every saved file can be gone.
        if (wallpaperDataList.size() == 0) {
            makeEmptyLinearLayoutVisible();
        }
    }

    /**
     * A new builder runs on every view creation, always against the same database file name; the
     * database is closed when the view is destroyed.
     */
    public void setRoomDatabase() {
        // The builder gets the application context, so the database is not tied to the activity's
        // lifetime.
        appdataBase = Room.databaseBuilder(mContext.getApplicationContext(), AppdataBase.class,
            "WallPaperDetailsDB").
            // allow queries on the main thread.
                    allowMainThreadQueries()
            .build();
    }

    /**
     * Acts only while the database is open and the image file still exists. If the file is gone,
     * no row, list item or toast changes. The image file itself is not deleted here.
     */
    public void deleteWallpaper(WallPaperDataPojoClass wallPaperDataPojoClass, int position) {
        if (appdataBase != null) {
            File file = new File(
                StaticVaribleStoringClass.SAVE_IMAGE_DIRECTORY + "/" + wallPaperDataPojoClass
                    .getFullImageName());

            if (file.exists()) {
                WallPapaerDataEntity existingWallPaperDataEntity = new WallPapaerDataEntity();
                existingWallPaperDataEntity.setFullImageName(wallPaperDataPojoClass.getFullImageName());
                // The row is matched using an entity that carries only the full image name, as in
                // checkIfUserDeletedSavedImage.
                appdataBase.roomDao().deleteWallPaperDetails(existingWallPaperDataEntity);
                getAdapter().removeItem(position);
                Toast.makeText(getActivity(),
                    getActivity().getBaseContext().getString(R.string.show_delete_dialog),
                    Toast.LENGTH_LONG).show();

                // Deleting the last item shows the empty layout.
                if (getAdapter().getItemCount() == 0) {
                    makeEmptyLinearLayoutVisible();
                }
            }
        }
    }


    /**
     * Reads the JSON array returned by the full screen. Each entry gives an adapter position and
     * whether that item's favourite count goes up or down by one. Each change is written to the
     * database and then to the adapter at the same position. A missing extra leaves everything
     * unchanged.
     */
    public void changeFavouriteData(Intent data) {

        String stringChangeFavouriteObject =
            data.getStringExtra("ChangeUserFavourite");
        if (stringChangeFavouriteObject == null) {
            return;
        }
        ChangeFavouriteClass[] changeFavouriteObjectArray =
            new Gson().fromJson(stringChangeFavouriteObject, ChangeFavouriteClass[].class);
        ArrayList<ChangeFavouriteClass> changeFavouriteObjectList =
            new ArrayList<>(Arrays.asList(changeFavouriteObjectArray));
        List<WallPaperDataPojoClass> wallpaperPojoDataList = getAdapter().getItems();
        // Positions refer to the list as the viewer got it, so removals wait until every change
        // is applied, and then go from the last position down.
        TreeSet<Integer> positionsToRemove = new TreeSet<>();
        // Trace in favourite mode with decreases at positions 1 and 3: the set becomes {1, 3}, and
        // 3 is removed before 1, so removing 1 cannot shift the item at 3.
        for (int j = 0; j < changeFavouriteObjectList.size(); j++) {
            boolean isFavouriteIncrese =
                changeFavouriteObjectList.get(j).isFavourateShouldIncrease();
            int position = changeFavouriteObjectList.get(j).getPosition();

            // A position past the end is skipped; later changes in the array are still applied.
            if (position >= wallpaperPojoDataList.size()) {
                continue;
            }
            WallPaperDataPojoClass singleWallPaperData = null;
            // Both branches copy every field unchanged except the favourite count, which is the
            // current value plus or minus one.
            if (isFavouriteIncrese) {
                singleWallPaperData =
                    new WallPaperDataPojoClass(wallpaperPojoDataList.get(position).getWallpaperID(),
                        wallpaperPojoDataList.get(position).getThumbImageName(),
                        wallpaperPojoDataList.get(position).getImageResolution(),
                        wallpaperPojoDataList.get(position).getFullImageName(),
                        wallpaperPojoDataList.get(position).getImageSize(),
                        wallpaperPojoDataList.get(position).getMessage(),
                        (wallpaperPojoDataList.get(position).getFavourite() + 1),
                        wallpaperPojoDataList.get(position).getStatusCode(),
                        wallpaperPojoDataList.get(position).getPrice());
                // The database write comes before the adapter update, using the same new item.
                updateFavouriteChangesInRoomdatabase(singleWallPaperData);
            } else {
                singleWallPaperData =
                    new WallPaperDataPojoClass(wallpaperPojoDataList.get(position).getWallpaperID(),
                        wallpaperPojoDataList.get(position).getThumbImageName(),
                        wallpaperPojoDataList.get(position).getImageResolution(),
                        wallpaperPojoDataList.get(position).getFullImageName(),
                        wallpaperPojoDataList.get(position).getImageSize(),
                        wallpaperPojoDataList.get(position).getMessage(),
                        (wallpaperPojoDataList.get(position).getFavourite() - 1),
                        wallpaperPojoDataList.get(position).getStatusCode(),
                        wallpaperPojoDataList.get(position).getPrice());
                updateFavouriteChangesInRoomdatabase(singleWallPaperData);
            }

            // In the favourite list a wallpaper that lost its favourite is removed
            if (isItForFavourite) {
                // The old count is compared with the new one, so only a decrease removes the item.
                // Example: 5 before and 4 after removes it, while 5 before and 6 after (favoured
                // again) keeps it.
                if (wallpaperPojoDataList.get(position).getFavourite()
                    > singleWallPaperData.getFavourite()) {
                    positionsToRemove.add(position);
                } else {
                    // A later increase for a position scheduled for removal takes it off the set.
                    // For example, a decrease and then an increase at position 2 leave that item
                    // in the list.
                    positionsToRemove.remove(position);
                }
            }
            // Replacing in place keeps every other position valid until the removal loop below.
            getAdapter().updateItemInPosition(singleWallPaperData, position);
        }
        for (int position : positionsToRemove.descendingSet()) {
            getAdapter().removeItem(position);
        }
        // Removals in the favourite list can empty it.
        if (getAdapter().getItems().size() == 0) {
            makeEmptyLinearLayoutVisible();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes and non-OK results, such as the user backing out, leave the list as
        // it is.
        if (requestCode == BACK_FROM_FULL_WALLPAPER_ACTIVITY_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                changeFavouriteData(data);
            }
        }
    }


    /**
     * Builds a fresh entity for the update call. The message and status code are not set on it;
     * every other field shown is copied from the item.
     */
    public void updateFavouriteChangesInRoomdatabase(WallPaperDataPojoClass wallPaperDataPojoClass) {
        WallPapaerDataEntity wallPapaerDataEntity = new WallPapaerDataEntity();
        wallPapaerDataEntity.setWallpaperID(wallPaperDataPojoClass.getWallpaperID());
        wallPapaerDataEntity.setThumbImageName(wallPaperDataPojoClass.getThumbImageName());
        wallPapaerDataEntity.setWallPaperPrice(wallPaperDataPojoClass.getPrice());
        wallPapaerDataEntity.setImageSize(wallPaperDataPojoClass.getImageSize());
        wallPapaerDataEntity.setFullImageName(wallPaperDataPojoClass.getFullImageName());
        wallPapaerDataEntity.setImageResolution(wallPaperDataPojoClass.getImageResolution());
        wallPapaerDataEntity.setFavourite(wallPaperDataPojoClass.getFavourite());
        this.appdataBase.roomDao().updateWallpaperData(wallPapaerDataEntity);
    }


    /**
     * Decodes the favourites JSON string into an array. Returns null both when decoding gives null
     * and when the array is empty, so callers can treat null as no favourites. Unlike the database
     * path, each item's status is taken from the stored data.
     */
    public ArrayList<WallPaperDataPojoClass> getFavouriteWallPaperListOfUserFromSharedPrefference() {
        FavouriteWallPaperListOfUserPojoClass[] favouriteWallPaperListOfUserPojoClass =
            new Gson().fromJson(
                SharedPref.readString("UsersFavouriteWallPaperList"),
                FavouriteWallPaperListOfUserPojoClass[].class);
        Log.d(LOG_TAG, "getFavouriteWallPaperListOfUserFromSharedPrefference "
            + new Gson().toJson(favouriteWallPaperListOfUserPojoClass));

        if (favouriteWallPaperListOfUserPojoClass == null) {
            return null;
        } else if (favouriteWallPaperListOfUserPojoClass.length == 0) {
            return null;
        }

        ArrayList<FavouriteWallPaperListOfUserPojoClass> favouriteWallPaperList =
            new ArrayList<>(Arrays.asList(favouriteWallPaperListOfUserPojoClass));
        ArrayList<WallPaperDataPojoClass> wallpaperDataList = new ArrayList<>();
        Log.d(LOG_TAG, "favouriteWallPaperList size : "
            + favouriteWallPaperList.size());

        for (int i = 0; i < favouriteWallPaperList.size(); i++) {
            wallpaperDataList.add(new WallPaperDataPojoClass(
                favouriteWallPaperList.get(i).getWallpaperId(),
                favouriteWallPaperList.get(i).getThumbImageName(),
                favouriteWallPaperList.get(i).getImageResolution(),
                favouriteWallPaperList.get(i).getFullImageName(),
                favouriteWallPaperList.get(i).getImageSize(),
                favouriteWallPaperList.get(i).getMessage(),
                favouriteWallPaperList.get(i).getFavourite(),
                favouriteWallPaperList.get(i).getStatus(),
                favouriteWallPaperList.get(i).getPrice()));
        }

        return wallpaperDataList;
    }


    /**
     * Without arguments nothing is loaded and the empty layout keeps its layout-defined
     * visibility. In favourite mode the adapter flag is set to false before loading, and in saved
     * mode to true; the click handler reads this flag to choose its CameFromWhere tag.
     */
    public void getDataFromArguments() {
        Bundle args = getArguments();
        if (args != null) {
            isItForFavourite =
                args.getBoolean(SavedWallpaperFragment.class.getCanonicalName());

            if (isItForFavourite) {
                getAdapter().setItFromSavedWallpaper(false);
                // We will collect the data from sharedpref
                ArrayList<WallPaperDataPojoClass> wallpaperList =
                    getFavouriteWallPaperListOfUserFromSharedPrefference();

                // Null covers both a missing and an empty stored list, and either one shows the
                // empty layout.
                if (wallpaperList == null) {
                    makeEmptyLinearLayoutVisible();
                    return;
                }

                if (wallpaperList.isEmpty() || wallpaperList.size() == 0) {
                    makeEmptyLinearLayoutVisible();
                    return;
                }

                addDataToRecyclerView(wallpaperList);
            } else {
                // We will collect data from database
                getAdapter().setItFromSavedWallpaper(true);
                getDataFromRoomdatabase();
            }
        }
    }


    /**
     * Runs in onCreateView but registers nothing; the click and long-click handlers are set in
     * assignViews.
     */
    private void setListeners() {
    }

    /**
     * isShown also requires the view to be attached with visible ancestors, so during onCreateView
     * it reports false and the visibility is set.
     */
    public void makeEmptyLinearLayoutVisible() {
        if (!mLinearLayoutEmpty.isShown()) {
            mLinearLayoutEmpty.setVisibility(View.VISIBLE);
        }
    }

    // This will hide the layout
    public void makeEmptyLinearLayoutInVisible() {
        // Because isShown is false while the view is not attached or an ancestor is hidden, the
        // hide is skipped in those cases.
        if (mLinearLayoutEmpty.isShown()) {
            mLinearLayoutEmpty.setVisibility(View.GONE);
        }
    }

}
