// Stand-in for the Google (and, by subclass, Facebook) sign-in screen: the person types the
// account's name and email. OK returns RESULT_OK with name, email and an id derived from the
// email; Cancel (or back) returns RESULT_CANCELED. Views: android.R.id.text1 name,
// text2 email, button1 OK, button2 Cancel.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.UUID;

public class GoogleSignInStandInActivity extends Activity {

    public static final String EXTRA_ID = "id";
    public static final String EXTRA_NAME = "name";
    public static final String EXTRA_EMAIL = "email";

    protected String serviceName() {
        return "Google";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Sign in with " + serviceName());
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        EditText name = field(layout, android.R.id.text1, "Name", InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
        EditText email = field(layout, android.R.id.text2, "Email", InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        Button ok = button(layout, android.R.id.button1, "OK");
        button(layout, android.R.id.button2, "Cancel").setOnClickListener(v -> finish());
        ok.setOnClickListener(v -> {
            String address = email.getText().toString().trim();
            if (TextUtils.isEmpty(address)) {
                email.setError("Email");
                return;
            }
            // A stable numeric id per address, like a service's account id.
            long id = UUID.nameUUIDFromBytes(address.toLowerCase(Locale.ROOT).getBytes(StandardCharsets.UTF_8))
                    .getMostSignificantBits() & Long.MAX_VALUE;
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_ID, Long.toString(id))
                    .putExtra(EXTRA_NAME, name.getText().toString().trim()).putExtra(EXTRA_EMAIL, address));
            finish();
        });
        setContentView(layout);
    }

    private EditText field(LinearLayout layout, int id, String hint, int variation) {
        EditText field = new EditText(this);
        field.setId(id);
        field.setHint(hint);
        field.setInputType(InputType.TYPE_CLASS_TEXT | variation);
        layout.addView(field);
        return field;
    }

    private Button button(LinearLayout layout, int id, String text) {
        Button button = new Button(this);
        button.setId(id);
        button.setText(text);
        layout.addView(button);
        return button;
    }
}
