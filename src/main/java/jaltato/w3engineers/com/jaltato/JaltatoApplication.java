package jaltato.w3engineers.com.jaltato;

import android.app.Application;
import android.content.Context;

import jaltato.w3engineers.com.jaltato.helpers.util.SharedPref;

public class JaltatoApplication extends Application {

    private static Context context;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        SharedPref.init(this);
    }
}
