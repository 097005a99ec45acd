/*
 * Supplies the explore pager with three tabs, titled from string resources in a fixed order, where
 * every tab is a fresh WallpaperFragment given its tab index plus the host fragment's explorer and
 * premium flags. As a state pager adapter, it rebuilds any page it drops by calling getItem again,
 * so the flags are read anew each time.
 */
package jaltato.w3engineers.com.jaltato.ui.explore;

import android.content.Context;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

import jaltato.w3engineers.com.jaltato.R;
import jaltato.w3engineers.com.jaltato.ui.wallpaper.WallpaperFragment;

public class TabViewPagerAdapter extends FragmentStatePagerAdapter {
    private List<String> mTitleList;
    private TabViewFragment mTabViewFragment;

    TabViewPagerAdapter(FragmentManager fm, Context context, TabViewFragment tabViewFragment) {
        super(fm);
        mTabViewFragment = tabViewFragment;
        /*
         * Initialize & add explore tab title list
         * */
        setTitleList(new ArrayList<>());
        getTitleList().add(context.getString(R.string.recent));
        getTitleList().add(context.getString(R.string.popular));
        getTitleList().add(context.getString(R.string.featured));


    }

    private List<String> getTitleList() {
        return mTitleList;
    }

    private void setTitleList(List<String> mTitleList) {
        this.mTitleList = mTitleList;
    }

    @Override
    public Fragment getItem(int i) {
        // this WallpaperFragment is same for all tab
        return WallpaperFragment.newInstance(i, mTabViewFragment.getIsExplore(), mTabViewFragment.getIsPremium());
    }

    @Override
    public int getCount() {
        // The page count follows the title list, so adding a title adds a page; as built it is 3.
        return getTitleList().size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        Log.d("chktitle","title:"+getTitleList().get(position));
        // Valid positions are 0 to 2, and any other index throws from the list.
        return getTitleList().get(position);
    }

}
