/*
 * Lets a user request a password-reset code by email. A text watcher validates the address on
 * every edit and toggles whether Continue is clickable. The Continue handler validates again and
 * then calls the reset endpoint through the Retrofit service built in onCreate. When the server
 * answers with data equal to 1, the user moves on to CodeInputActivity with the address and this
 * screen closes; other outcomes stay here with a toast.
 */
package jaltato.w3engineers.com.jaltato.ui.forgotpassword;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import jaltato.w3engineers.com.jaltato.PojoClass.CommonResponeFromServerPojoClass;
import jaltato.w3engineers.com.jaltato.R;
import jaltato.w3engineers.com.jaltato.helpers.util.ProgressbarUtil;
import jaltato.w3engineers.com.jaltato.helpers.util.TransactionHelper;
import jaltato.w3engineers.com.jaltato.networking.ApiConfig;
import jaltato.w3engineers.com.jaltato.networking.AppConfig;
import jaltato.w3engineers.com.jaltato.ui.codeinput.CodeInputActivity;

public class ForgotPasswordActivity extends AppCompatActivity {
    private EditText email;
    private TextView resetButtonContinue;
    private ApiConfig mService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        TransactionHelper.TransactionLeftToRight(this);

        // Status bar color change
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.registration_page_status_bar));
        }

        email = findViewById(R.id.edit_text_email);
        mService = AppConfig.getRetrofit().create(ApiConfig.class);
        resetButtonContinue = findViewById(R.id.reset_btn_continue);

        // Email validation
        emailValidation();
    }

    private void emailValidation() {
        email.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                // Re-checks on every edit and toggles whether Continue can be clicked. The watcher
                // checks the trimmed text, as buttonContinueClicked does.
                if(s.length() <= 0) {
                    email.setError("Email can't be empty");
                    resetButtonContinue.setClickable(false);
                } else {
                    if (!isEmailValid(s.toString().trim())) {
                        email.setError("Invalid email");
                        resetButtonContinue.setClickable(false);
                    } else {
                        email.setError(null);
                        resetButtonContinue.setClickable(true);
                    }
                }
            }

        });
    }

    public static boolean isEmailValid(String email)
    {
        return Pattern.compile("^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,}$", Pattern.CASE_INSENSITIVE).matcher(email).matches();
    }

    private void sendPinCodeToMail(final String email) {
        ProgressbarUtil.ShowLoadingProgress(ForgotPasswordActivity.this);
        // Retrofit runs these callbacks on the main thread on Android, so the toasts and activity
        // start below can touch the UI directly; every path, whether success, server error or
        // network failure, dismisses the progress shown just above.
        mService.sending_token_to_email("www", email).enqueue(new Callback<CommonResponeFromServerPojoClass>() {
            @Override
            public void onResponse(Call<CommonResponeFromServerPojoClass> call, Response<CommonResponeFromServerPojoClass> response) {
                ProgressbarUtil.DismissProgress(ForgotPasswordActivity.this);
                if (response.isSuccessful()) {
                    CommonResponeFromServerPojoClass result = response.body();
                    Log.d("server_response", result.toString());
                    // if data = 1 means successfully send pin code to email
                    if (result.getData() == 1) {

                        //Go to CodeInputActivity with email
                        Intent codeInputIntent = new Intent(ForgotPasswordActivity.this, CodeInputActivity.class);
                        // CodeInputActivity receives a marker naming this screen as the origin,
                        // plus the address the code went to.
                        codeInputIntent.putExtra("previousActivity", "cameFromForgotPasswordActivity");
                        codeInputIntent.putExtra("email", email);
                        startActivity(codeInputIntent);
                        // Concatenating with an empty string shows a null message as the text
                        // "null" instead of throwing.
                        Toast.makeText(ForgotPasswordActivity.this, "" + result.getMessage(), Toast.LENGTH_LONG).show();
                        // Finishing after the start removes this screen from the back stack, so
                        // Back from the code screen does not return here.
                        finish();
                    } else {
                        Toast.makeText(ForgotPasswordActivity.this, "" + result.getMessage(), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(ForgotPasswordActivity.this, "Something went wrong!!", Toast.LENGTH_LONG).show();
                    // A non-2xx response only logs the HTTP code, and its body is not read.
                    Log.d("server_response", "Code: " + response.code());
                }
            }

            @Override
            public void onFailure(Call<CommonResponeFromServerPojoClass> call, Throwable t) {
                Toast.makeText(ForgotPasswordActivity.this, "Something went wrong!!", Toast.LENGTH_LONG).show();
                ProgressbarUtil.DismissProgress(ForgotPasswordActivity.this);
            }
        });
    }

    public void buttonContinueClicked(View view) {
        String email_text = email.getText().toString().trim();
        // This check runs independently of the watcher, so an empty or invalid address never
        // reaches the server from here.
        if (!email_text.isEmpty()) {
            if (!isEmailValid(email_text)) {
                email.setError("Invalid email");
            } else {
                sendPinCodeToMail(email.getText().toString().trim());
            }
        } else {
            email.setError("Email can't be empty");
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        TransactionHelper.TransactionRightToLeft(this);
    }



    public void backButtonClicked(View view) {
        // Unlike onBackPressed, this finishes without calling TransactionHelper afterwards.
        finish();
    }
}
