/*
 * Shows a horizontal strip of colors and a vertical list of categories fetched from the server,
 * and opens WallpaperByBothCategoryAndColorIdActivity with the tapped id and a flag saying whether
 * it is a color. Loading is chained: onCreateView starts the color request, and its reply or
 * failure starts the category request. The category reply or failure then swaps the progress
 * layout for the main layout. Each reply replaces the matching ArrayList field, and the click
 * lambdas later read that field by adapter position, so each list and its adapter must stay in the
 * same order.
 */
package jaltato.w3engineers.com.jaltato.ui.category;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import jaltato.w3engineers.com.jaltato.HelperClass.CheckNetworkAvailabilityAndPermission;
import jaltato.w3engineers.com.jaltato.PojoClass.CategoryListPojoClass;
import jaltato.w3engineers.com.jaltato.PojoClass.ColorListPojoClass;
import jaltato.w3engineers.com.jaltato.R;
import jaltato.w3engineers.com.jaltato.networking.ApiConfig;
import jaltato.w3engineers.com.jaltato.networking.AppConfig;
import jaltato.w3engineers.com.jaltato.ui.WallpaperByBtohCategoryAndColorId.WallpaperByBothCategoryAndColorIdActivity;
import jaltato.w3engineers.com.jaltato.ui.base.LinearHorizontalMarginItemDecoration;
import jaltato.w3engineers.com.jaltato.ui.base.LinearVerticalMarginItemDecoration;

public class CategoryFragment extends Fragment {

    private RecyclerView mRecyclerViewColors;
    private RecyclerView mRecyclerViewCategories;
    private ColorAdapter colorAdapter;
    private LinearHorizontalMarginItemDecoration mColorItemDecoration;
    private LinearVerticalMarginItemDecoration mCategoryItemDecoration;

    private ConstraintLayout mMainCL;
    private ConstraintLayout mProgressBarCL;

    private Context mContext;

    /**
     * Server lists kept in the same order as the adapters; the click handlers index into them with
     * the tapped adapter position.
     */
    private ArrayList<ColorListPojoClass> colorListPojoClassArrayList;
    private ArrayList<CategoryListPojoClass> categoryListPojoClassArrayList;
    /**
     * Set on the first color failure and never reset, so the color request is retried at most once
     * per fragment instance.
     */
    private boolean mColorsRetried;

    public static CategoryFragment newInstance() {
        return new CategoryFragment();
    }

    @Override
    public void onAttach(Context context) {
        mContext = context;

        super.onAttach(context);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_category, container, false);

        initializeViews(view);

        // Both lists start empty so each field is non-null before any reply replaces it.
        colorListPojoClassArrayList = new ArrayList<>();
        categoryListPojoClassArrayList = new ArrayList<>();

        getColorListFromServer();

        return view;
    }

    private void initializeViews(View view)
    {
        mRecyclerViewColors = view.findViewById(R.id.recycler_view_colors);
        mRecyclerViewCategories = view.findViewById(R.id.recycler_view_categories);

        mMainCL = view.findViewById(R.id.mainCL);
        mProgressBarCL = view.findViewById(R.id.progressBarCL);
    }

    private void assignViews()
    {
        // Without a context no resources or layout manager can be built, so the strip setup is
        // skipped.
        if (mContext == null) {
            return;
        }

        mRecyclerViewColors.setItemAnimator(new DefaultItemAnimator());

        mRecyclerViewColors.setLayoutManager(
                new LinearLayoutManager(mContext,
                        LinearLayoutManager.HORIZONTAL,
                        false));

        mColorItemDecoration = new LinearHorizontalMarginItemDecoration(
                mContext.getResources().getDimensionPixelSize(R.dimen.margin_0),
                mContext.getResources().getDimensionPixelSize(R.dimen.margin_0),
                mContext.getResources().getDimensionPixelSize(R.dimen.margin_12),
                mContext.getResources().getDimensionPixelSize(R.dimen.margin_8));
        mRecyclerViewColors.addItemDecoration(mColorItemDecoration);
        mRecyclerViewColors.setHasFixedSize(true);
        // Taps open the wallpaper screen with the color id at the tapped position and isItColorId
        // true; positions match colorListPojoClassArrayList because addColorToRecyclerView adds
        // items in list order.
        colorAdapter = new ColorAdapter(mContext, (view, object, position) -> {
            Intent intent = new Intent(getActivity(), WallpaperByBothCategoryAndColorIdActivity.class);
            intent.putExtra("ColorOrCategoryId", colorListPojoClassArrayList.get(position).getColorId());
            intent.putExtra("isItColorId", true);
            startActivity(intent);
        });
        mRecyclerViewColors.setAdapter(colorAdapter);

    }

    /**
     * Casts whatever adapter the strip holds; this is null until assignViews has set one.
     */
    private ColorAdapter getColorAdapter() {
        return (ColorAdapter) mRecyclerViewColors.getAdapter();
    }

    private CategoryAdapter getCategoryAdapter() {
        return (CategoryAdapter) mRecyclerViewCategories.getAdapter();
    }

    public void getColorListFromServer() {

        CheckNetworkAvailabilityAndPermission check = new CheckNetworkAvailabilityAndPermission();
        // With no network the method returns before any request, so the category request is not
        // started either.
        if (!check.checkIfHasNetwork(mContext)) {
            return;
        }

        Retrofit retrofit = AppConfig.getRetrofit();

        ApiConfig apiCall = retrofit.create(ApiConfig.class);

        Call<ArrayList<ColorListPojoClass>> call = apiCall.getColorListFromserver("www");

        call.enqueue(new Callback<ArrayList<ColorListPojoClass>>() {
            @Override
            public void onResponse(Call<ArrayList<ColorListPojoClass>> call, Response<ArrayList<ColorListPojoClass>> response) {
                // Retrofit gives a null body for unsuccessful HTTP responses, so only a successful
                // reply fills the strip; either way the category request follows.
                if (response.body() != null) {
                    colorListPojoClassArrayList = response.body();

                    addColorToRecyclerView();
                }

                getCategoryListFromServer();
            }

            @Override
            public void onFailure(Call<ArrayList<ColorListPojoClass>> call, Throwable t) {
                // Retry the colors once and still load the categories
                if (!mColorsRetried) {
                    mColorsRetried = true;
                    // The retry re-enters this method, network check included, and its own reply
                    // or failure starts another category request, so after a first failure two
                    // category replies can arrive.
                    getColorListFromServer();
                }
                getCategoryListFromServer();
            }
        });
    }

    /**
     * Builds the strip afresh through assignViews, then adds one SelectiveColor per server entry
     * carrying only its color code, so adapter positions equal list indexes.
     */
    public void addColorToRecyclerView()
    {
        assignViews();

        for (int i = 0; i < colorListPojoClassArrayList.size(); i ++)
        {
            getColorAdapter().addItem(new SelectiveColor(colorListPojoClassArrayList.get(i).getColorCode()));
        }
    }


    /**
     * Unlike the color request, this does not check the network first; a failure still ends with
     * the main layout shown.
     */
    public void getCategoryListFromServer() {

        Retrofit retrofit = AppConfig.getRetrofit();

        ApiConfig apiCall = retrofit.create(ApiConfig.class);

        Call<ArrayList<CategoryListPojoClass>> call = apiCall.getCategoryListFromserver("www");

        call.enqueue(new Callback<ArrayList<CategoryListPojoClass>>() {
            @Override
            public void onResponse(Call<ArrayList<CategoryListPojoClass>> call, Response<ArrayList<CategoryListPojoClass>> response) {
                // Shown and hidden before the body check, so an empty or failed reply still ends
                // the loading state.
                makeMainConstraintLayoutVisible();

                makeProgressBarConstraintLayoutVisiblityGone();

                if (response.body() != null) {
                    categoryListPojoClassArrayList = response.body();

                    Log.d("CategoryFragment", "Category : " + new Gson().toJson(response.body()));

                    Log.d("CategoryFragment", "Category size : " + Integer.toString(categoryListPojoClassArrayList.size()));

                    // The adapter must be set before the add loop, since addCategoryToRecyclerView
                    // writes into whatever adapter getCategoryAdapter returns.
                    assignCategoriesFragment();

                    addCategoryToRecyclerView();
                }

            }

            @Override
            public void onFailure(Call<ArrayList<CategoryListPojoClass>> call, Throwable t) {
                makeMainConstraintLayoutVisible();

                makeProgressBarConstraintLayoutVisiblityGone();
            }
        });
    }

    /**
     * Appends one Category per server entry, built from its image and name, in list order so
     * positions match the ids the click handler reads.
     */
    public void addCategoryToRecyclerView()
    {
        for (int i = 0; i < categoryListPojoClassArrayList.size(); i ++)
        {
            getCategoryAdapter().addItem(new Category(categoryListPojoClassArrayList.get(i).getCategoryImage(), categoryListPojoClassArrayList.get(i).getCategoryName()));
        }
    }

    public void makeMainConstraintLayoutVisible() {
        // isShown also checks ancestors, so VISIBLE may be set again on a layout that already has
        // it; doing so changes nothing.
        if (!mMainCL.isShown()) {
            mMainCL.setVisibility(View.VISIBLE);
        }
    }

    public void makeProgressBarConstraintLayoutVisiblityGone() {
        if (mProgressBarCL.getVisibility() == View.VISIBLE) {
            mProgressBarCL.setVisibility(View.GONE);
        }
    }


    /**
     * Rebuilds the category list for each reply with a new layout manager, a fresh decoration and
     * a new adapter, which drops any items added for an earlier reply.
     */
    public void assignCategoriesFragment()
    {
        mRecyclerViewCategories.setItemAnimator(new DefaultItemAnimator());

        mRecyclerViewCategories.setLayoutManager(new LinearLayoutManager(mContext));

        mRecyclerViewCategories.setNestedScrollingEnabled(false);

        // A second category reply replaces the decoration instead of stacking its margins
        if (mCategoryItemDecoration != null) {
            mRecyclerViewCategories.removeItemDecoration(mCategoryItemDecoration);
        }

        mCategoryItemDecoration = new LinearVerticalMarginItemDecoration(
                mContext.getResources().getDimensionPixelSize(R.dimen.margin_0),
                mContext.getResources().getDimensionPixelSize(R.dimen.margin_8),
                mContext.getResources().getDimensionPixelSize(R.dimen.margin_12),
                mContext.getResources().getDimensionPixelSize(R.dimen.margin_12));
        mRecyclerViewCategories.addItemDecoration(mCategoryItemDecoration);
        mRecyclerViewCategories.setHasFixedSize(true);
        // Taps pass the category id at the tapped position with isItColorId false, so the same
        // activity serves both kinds of id.
        CategoryAdapter categoryAdapter = new CategoryAdapter(mContext, (view, object, position) -> {
            Intent intent = new Intent(getActivity(), WallpaperByBothCategoryAndColorIdActivity.class);
            intent.putExtra("ColorOrCategoryId", categoryListPojoClassArrayList.get(position).getCategoryId());
            intent.putExtra("isItColorId", false);
            startActivity(intent);
        });
        mRecyclerViewCategories.setAdapter(categoryAdapter);
    }

}
