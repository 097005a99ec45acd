package jaltato.w3engineers.com.jaltato.ui;

import org.junit.Before;
import org.robolectric.Robolectric;

import jaltato.w3engineers.com.jaltato.AppTestCase;
import jaltato.w3engineers.com.jaltato.networking.AppConfig;
import jaltato.w3engineers.com.jaltato.ui.main.MainActivity;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/** Opens MainActivity. */
public abstract class ScreenTestCase extends AppTestCase {

    protected MainActivity main;

    @Before
    public void openMain() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Waits until the app's server calls have been answered and handled. */
    protected static void replies() {
        Dispatcher calls = ((OkHttpClient) AppConfig.getRetrofit().callFactory()).dispatcher();
        waitFor(() -> {
            shadowOf(getMainLooper()).idle();
            return calls.runningCallsCount() + calls.queuedCallsCount() == 0;
        });
    }
}
