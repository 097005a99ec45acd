/*
 * Shows the logo fading in for the splash delay, then opens the main screen after the same delay
 * and closes itself. While that runs, it starts Firebase, turns on messaging auto-init and
 * subscribes the device to the "message" topic.
 */
package jaltato.w3engineers.com.jaltato.ui.splash;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;

import jaltato.w3engineers.com.jaltato.R;
import jaltato.w3engineers.com.jaltato.ui.main.MainActivity;

public class SplashActivity extends AppCompatActivity {

    /**
     * Milliseconds, used both as the fade length and as the wait before the main screen opens, so
     * the fade ends as the screen changes.
     */
    private final int SPLASH_DELAY = 1500;
    private ImageView mImageViewLogo;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);
        //Removing default windowBackground
        getWindow().setBackgroundDrawable(null);

        // Must run before animateLogo, which starts the animation on the view found here.
        initializeViews();
        animateLogo();
        goToMainPage();

        // Auto-init lets messaging create its token on its own, and the topic subscription makes
        // messages sent to "message" reach this device.
        FirebaseApp.initializeApp(getApplication().getBaseContext());
        FirebaseMessaging.getInstance().setAutoInitEnabled(true);
        FirebaseMessaging.getInstance().subscribeToTopic("message");
    }

    private void initializeViews() {
        mImageViewLogo = findViewById(R.id.image_view_logo);
    }

    private void goToMainPage() {
        new Handler().postDelayed(() -> {
            startActivity(new Intent(this, MainActivity.class));
            // Finishing removes the splash from the back stack, so Back from the main screen does
            // not return here.
            finish();
        }, SPLASH_DELAY);
    }

    private void animateLogo() {
        Animation animation = AnimationUtils.loadAnimation(SplashActivity.this, R.anim.fade_in_without_duration);
        animation.setDuration(SPLASH_DELAY);
        mImageViewLogo.startAnimation(animation);
    }
}
