/*
 * Before each test, builds MainActivity through Robolectric's full setup (create, start, resume,
 * visible) and keeps it in main for subclasses.
 */
package jaltato.w3engineers.com.jaltato.ui;

import org.junit.Before;
import org.robolectric.Robolectric;

import jaltato.w3engineers.com.jaltato.AppTestCase;
import jaltato.w3engineers.com.jaltato.ui.main.MainActivity;

/** Opens MainActivity. */
public abstract class ScreenTestCase extends AppTestCase {

    protected MainActivity main;

    @Before
    public void openMain() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }
}
