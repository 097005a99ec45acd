/*
 * Keeps a toolbar's earn-points counter in step with the login state and stored points, and sets
 * its click to open the earn-points fragment inside the hosting activity. The display method reads
 * the logged-in flag and the point total from SharedPref. The listener method casts the given
 * activity to one of two activity types, chosen by the cameFrom tag.
 */
package jaltato.w3engineers.com.jaltato.HelperClass;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import jaltato.w3engineers.com.jaltato.R;
import jaltato.w3engineers.com.jaltato.helpers.util.SharedPref;
import jaltato.w3engineers.com.jaltato.ui.earnpoints.EarnPointsFragment;
import jaltato.w3engineers.com.jaltato.ui.main.MainActivity;
import jaltato.w3engineers.com.jaltato.ui.wallpaperdetails.WallpaperDetailsActivity;

public class ToolbarHelperClass {

    /**
     * Returns at once when toolbar is null, so callers need not check for a missing toolbar.
     */
    public void setUpEarnPointInToolBar(Toolbar toolbar,
                                        Activity activity,
                                        String cameFrom) {

        if (toolbar == null) {
            return;
        }

        TextView actionEarnPointTextView = toolbar.findViewById(R.id.action_points);
        // When logged out, the counter is hidden with INVISIBLE, which keeps its space in the
        // toolbar layout. When logged in, the counter is shown and its number is refreshed.
        if (!SharedPref.readBoolean("IsUserLoggedIn")) {
            if (actionEarnPointTextView.getVisibility() == View.VISIBLE) {
                actionEarnPointTextView.setVisibility(View.INVISIBLE);
            }
        } else {
            if (!actionEarnPointTextView.isShown()) {
                actionEarnPointTextView.setVisibility(View.VISIBLE);
            }

            // Shown as plain decimal text; for example, a stored 150 displays as 150.
            int userPoint = SharedPref.readInt("total_points");
            actionEarnPointTextView.setText(Integer.toString(userPoint));
        }
    }


    //Setting up Click Listener on Earn Point Menu of Toolbar
    public void setUpEarnPointListener(TextView actionEarnPoint, Activity activity, String cameFrom) {

        // cameFrom must be non-null. Only CAME_FROM_MAIN_ACTIVITY selects MainActivity; every
        // other value sends clicks to the WallpaperDetailsActivity branch. The activity passed in
        // must match the branch, or the cast fails when the user taps.
        if (cameFrom.equals(StaticVaribleStoringClass.CAME_FROM_MAIN_ACTIVITY)) {

            actionEarnPoint.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each click flags the fragment as used, pushes it onto the back stack under
                    // the tag EarnPointsFragment, then retitles the toolbar. The second branch
                    // repeats the same three steps in the same order.
                    MainActivity mainActivity = (MainActivity) activity;
                    mainActivity.setEarnedPointFragmentUsed(true);
                    mainActivity.showFragmentWithBackTrack(EarnPointsFragment.newInstance(), "EarnPointsFragment");
                    mainActivity.changeToolbarTitle(mainActivity.getString(R.string.earn_points));

                }
            });

        } else {

            actionEarnPoint.setOnClickListener(v -> {

                WallpaperDetailsActivity wallpaperDetailsActivity = (WallpaperDetailsActivity) activity;
                wallpaperDetailsActivity.setEarnedPointFragmentUsed(true);
                wallpaperDetailsActivity.showFragmentWithBackTrack(EarnPointsFragment.newInstance(), "EarnPointsFragment");
                wallpaperDetailsActivity.changeToolbarTitle(wallpaperDetailsActivity.getString(R.string.earn_points));

            });
        }
    }
}
