/*
 * Hosts a three-tab ViewPager whose pages are built by TabViewPagerAdapter from this fragment's
 * two flags. newInstance packs the explorer and premium flags into the arguments bundle.
 * onCreateView unpacks them, finds the tab strip and pager, then attaches a new adapter that reads
 * the flags back through getIsExplore and getIsPremium. The adapter loads its tab titles from the
 * context saved in onAttach, so onAttach must run before onCreateView, which the fragment
 * lifecycle ensures.
 */
package jaltato.w3engineers.com.jaltato.ui.explore;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import jaltato.w3engineers.com.jaltato.R;
import jaltato.w3engineers.com.jaltato.ui.dashboard.DashboardFragment;
import jaltato.w3engineers.com.jaltato.ui.main.MainActivity;

/**
 * Hosts the explore tabs in a ViewPager. The adapter's pages read this fragment's two flags
 * through its getters.
 */
public class TabViewFragment extends Fragment {
    private TabLayout mTabLayout;
    private Context mContext;
    private ViewPager mViewPager;
    private boolean isExplorer = false;
    private boolean isPremiumTab = false;
    private TabViewPagerAdapter mViewPagerAdapter;

    public static TabViewFragment newInstance(boolean isExplorer, boolean isPremiumTab) {
        TabViewFragment fragment = new TabViewFragment();
        Bundle bundle = new Bundle();
        // The two flags are keyed by the simple names of this class and DashboardFragment, and
        // onCreateView must read them back under the same keys.
        bundle.putBoolean(TabViewFragment.class.getSimpleName(), isExplorer);
        bundle.putBoolean(DashboardFragment.class.getSimpleName(), isPremiumTab);
        fragment.setArguments(bundle);

        return fragment;
    }

    private TabViewPagerAdapter getViewPagerAdapter() {
        return mViewPagerAdapter;
    }

    private void setViewPagerAdapter(TabViewPagerAdapter mViewPagerAdapter) {
        this.mViewPagerAdapter = mViewPagerAdapter;
    }

    public boolean getIsPremium() {
        return isPremiumTab;
    }

    /*
     * This method will initialise all XMLs
     * */
    private void initializeViews(View view) {
        mTabLayout = view.findViewById(R.id.tab_layout);
        mViewPager = view.findViewById(R.id.view_pager);
        // Any change of scroll state, whether dragging, settling or idle, makes the host show its
        // bottom navigation, so the host activity must be a MainActivity or the cast fails.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                ((MainActivity) getActivity()).forceDisplayBottomNav();
                Log.d("logstate", "item change 3");

            }
        });
    }

    /*
     * This method will assigned views with tab layout
     * */
    private void assignViews() {
        // Linking the tab strip before the adapter exists works because TabLayout watches the
        // pager for adapter changes and builds its tabs from the page titles once setAdapter runs.
        mTabLayout.setupWithViewPager(mViewPager);
        // ViewPager treats a limit below 1 as 1, so the page on each side of the current one is
        // still kept alive.
        mViewPager.setOffscreenPageLimit(0);
        // The child fragment manager makes each page a child of this fragment, and passing this
        // lets the adapter read the flags whenever it creates a page.
        setViewPagerAdapter(new TabViewPagerAdapter(getChildFragmentManager(), mContext, this));
        mViewPager.setAdapter(getViewPagerAdapter());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;


    }

    public boolean getIsExplore() {
        return isExplorer;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_tab_view, container, false);

        // The flags are set before the adapter is attached, so every page sees this fragment's
        // values. Without arguments, both stay false.
        Bundle bundle = getArguments();
        if (bundle != null) {
            isExplorer = bundle.getBoolean(TabViewFragment.class.getSimpleName(), false);
            isPremiumTab = bundle.getBoolean(DashboardFragment.class.getSimpleName(), false);
        }
        initializeViews(view);
        assignViews();


        return view;
    }

    public interface onPageChangd {
        void sendText(int position);
    }

}
