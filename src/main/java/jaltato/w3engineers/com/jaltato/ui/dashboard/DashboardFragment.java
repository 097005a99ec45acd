/*
 * Hosts the dashboard inside MainActivity and fills its child container with the explore tab view.
 * When the view is created, it tells MainActivity that the home screen is showing and then, if the
 * fragment is attached, puts TabViewFragment in place. Two public methods swap the child fragment,
 * one of them recording the change on the back stack. Reselecting a bottom-navigation item hides
 * or shows MainActivity's search bar. The host must be MainActivity, because the code casts
 * getActivity() to it.
 */
package jaltato.w3engineers.com.jaltato.ui.dashboard;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import jaltato.w3engineers.com.jaltato.R;
import jaltato.w3engineers.com.jaltato.ui.explore.TabViewFragment;
import jaltato.w3engineers.com.jaltato.ui.main.MainActivity;

/**
 *
 *  Main page Fragment Layout.
 *
 *  This Fragment fragment which holds whole dashboard main UI
 *
 */

public class DashboardFragment extends Fragment implements BottomNavigationView.OnNavigationItemReselectedListener {

    /**
     * Set in onAttach; a null value makes assignViews and the reselect handler return without
     * doing anything.
     */
    private Context mContext;

    public DashboardFragment() {
    }

    public static DashboardFragment newInstance() {
        return new DashboardFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_dashboard, container, false);

        // setListeners runs before assignViews, so MainActivity is marked as in-home before the
        // first child fragment is shown.
        initializeViews(view);
        setListeners();
        assignViews();
        Log.d("createdmain", "hitting");
        return view;
    }

    private void initializeViews(View view){

    }

    private void assignViews(){
        if (mContext == null) {
            return;
        }

        // Showing the explore fragment. This is the entry page of our app.
            showFragment(TabViewFragment.newInstance(true, false));

    }


    private void setListeners(){
        ((MainActivity) getActivity()).setIsInHome(true);
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }


    /**
     * Replaces the child without touching the back stack, so Back does not return to the previous
     * child.
     */
    public void showFragment(Fragment fragment) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
        transaction.replace(R.id.constraint_layout_child_fragment_container, fragment);
        transaction.commit();
    }

    /**
     * Adds the replacement to the child back stack, so Back pops to the fragment that was shown
     * before.
     */
    public void showFragmentWithBackTrack(Fragment fragment) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
        transaction.replace(R.id.constraint_layout_child_fragment_container, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * Categories hides the search bar, explore and premium show it, and any other item is ignored.
     */
    @Override
    public void onNavigationItemReselected(@NonNull MenuItem item) {
        if (mContext == null) {
            return;
        }

        switch (item.getItemId()) {
            case R.id.action_categories:
                ((MainActivity) getActivity()).hideSearchBar();
                return;

            case R.id.action_explore:
            case R.id.action_premium:
                ((MainActivity) getActivity()).showSearchBar();
                return;

            default:

        }
    }

}
