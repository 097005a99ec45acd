package jaltato.w3engineers.com.jaltato;

import android.content.pm.Signature;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import jaltato.w3engineers.com.jaltato.helpers.util.SharedPref;
import jaltato.w3engineers.com.jaltato.networking.AppConfig;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the local server (stubs/server) with its seed data for each test, and gives the app fresh
 * preferences.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected StubServer server;

    @Before
    public void startServerAndPreferences() throws Exception {
        server = StubServer.start(8085);
        Field preferences = SharedPref.class.getDeclaredField("preferences");
        preferences.setAccessible(true);
        preferences.set(null, null);
        SharedPref.init(RuntimeEnvironment.getApplication());
        // A device's package is always signed; RegistrationActivity logs the signature's hash.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(
                RuntimeEnvironment.getApplication().getPackageName()).signatures = new Signature[]{new Signature("00")};
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Runs the main looper until the condition holds: replies from the server arrive on other
     * threads and are posted to it.
     */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the app's server calls have been answered and handled. */
    protected static void replies() {
        Dispatcher calls = ((OkHttpClient) AppConfig.getRetrofit().callFactory()).dispatcher();
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return calls.runningCallsCount() + calls.queuedCallsCount() == 0;
        });
    }

    /** Like waitFor, but lets the clock run so layouts, scrolls and animations happen. */
    protected static void settle(BooleanSupplier condition) {
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return condition.getAsBoolean();
        });
    }

    /** The preferences a sign-in of user 1 leaves. */
    protected static void signIn(int points) {
        SharedPref.write("IsUserLoggedIn", true);
        SharedPref.write("UserId", 1);
        SharedPref.write("total_points", points);
    }

    /** The item at this position of a list, once the app has made it clickable. */
    protected static View tappableCell(RecyclerView list, int position) {
        list.scrollToPosition(position);
        settle(() -> list.findViewHolderForAdapterPosition(position) != null
                && list.findViewHolderForAdapterPosition(position).itemView.hasOnClickListeners());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
