/*
 * Opens MainActivity, chooses About in the navigation drawer and checks that an AboutActivity
 * intent was started; that intent then builds AboutActivity, whose version text and app name are
 * checked.
 */
package jaltato.w3engineers.com.jaltato.ui.about;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import jaltato.w3engineers.com.jaltato.AppTestCase;
import jaltato.w3engineers.com.jaltato.R;
import jaltato.w3engineers.com.jaltato.ui.main.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class AboutTest extends AppTestCase {

    @Test
    public void drawerAboutShowsTheAppsNameAndVersion() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // performIdentifierAction with flags 0 runs the item's action as a tap on it would.
        main.getNavigationView().getMenu().performIdentifierAction(R.id.action_about, 0);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), next.getComponent().getClassName());

        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, next).setup().get();
        TextView version = about.findViewById(R.id.text_view_version);
        assertEquals("Version 1.0", version.getText().toString());
        // The app name is expected as the first child of the view group that holds the version
        // text.
        assertEquals("Jaltato", ((TextView) ((ViewGroup) version.getParent()).getChildAt(0)).getText().toString());
    }
}
