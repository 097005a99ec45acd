package jaltato.w3engineers.com.jaltato.networking;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The app's one server setting. It points at the local server (stubs/server) on this machine.
 */
public class AppConfig {

    public static final String SERVER_PATH = "http://127.0.0.1:8085";

    private static Retrofit retrofit;

    public static Retrofit getRetrofit() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(SERVER_PATH + "/")
                    .addConverterFactory(GsonConverterFactory.create())
                    // What Retrofit does by itself on a device; on the JVM (tests) it would call back on OkHttp's threads.
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build();
        }
        return retrofit;
    }
}
