package jaltato.w3engineers.com.jaltato.ui.welcome;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import jaltato.w3engineers.com.jaltato.R;

/**
 * Opened once an e-mail is verified or a password is reset; says which, and leads back to sign-in.
 */
public class WelcomeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);

        boolean passwordReset = "cameFromForgotPasswordActivity".equals(getIntent().getStringExtra("previousActivity"));
        ((TextView) findViewById(R.id.text_view_welcome_message))
                .setText(passwordReset ? R.string.welcome_password_reset : R.string.welcome_email_verified);

        // Both flows that open this screen were started from the sign-in screen, which stays
        // below it, so closing this one returns there.
        findViewById(R.id.button_go_to_sign_in).setOnClickListener(view -> finish());
    }
}
