/*
 * Runs the screen where the user types a code sent to their email, then checks that code with the
 * server and moves on to the next screen. onCreate reads the "previousActivity" and "email"
 * extras, shows the email, builds the Retrofit service, attaches a validator to the code field and
 * starts a 60-second countdown. buttonContinueClicked picks verify_email for the registration
 * origin and verify_token for every other origin; a reply with data equal to 1 opens
 * ResetPasswordActivity on the forgot-password path and WelcomeActivity otherwise. The countdown
 * keeps the resend text disabled and sets isActive only when it finishes, and resendCode checks
 * that flag before requesting a new code and restarting the timer.
 */
package jaltato.w3engineers.com.jaltato.ui.codeinput;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import jaltato.w3engineers.com.jaltato.HelperClass.StaticVaribleStoringClass;
import jaltato.w3engineers.com.jaltato.PojoClass.CommonResponeFromServerPojoClass;
import jaltato.w3engineers.com.jaltato.R;
import jaltato.w3engineers.com.jaltato.helpers.util.ProgressbarUtil;
import jaltato.w3engineers.com.jaltato.helpers.util.TransactionHelper;
import jaltato.w3engineers.com.jaltato.networking.ApiConfig;
import jaltato.w3engineers.com.jaltato.networking.AppConfig;
import jaltato.w3engineers.com.jaltato.ui.forgotpassword.ForgotPasswordActivity;
import jaltato.w3engineers.com.jaltato.ui.resetpassword.ResetPasswordActivity;
import jaltato.w3engineers.com.jaltato.ui.welcome.WelcomeActivity;

public class CodeInputActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView imageViewBack;
    private EditText tokenEditText;
    private TextView emailTextView;
    private TextView resendCodeText;
    private TextView resetBtnContinue;
    /**
     * False on every countdown tick and true only after onFinish, so resendCode does nothing until
     * the full 60 seconds have passed; it starts false and the timer is started in onCreate.
     */
    private boolean isActive;
    /**
     * Holds the most recently started timer, replaced on each resend and cancelled in onDestroy.
     */
    private CountDownTimer countDownTimer;
    private ApiConfig mService;
    /**
     * Origin tag from the launching intent, compared against "cameFromRegistrationActivity" and
     * "cameFromForgotPasswordActivity" to choose endpoints and destinations; the extra must be
     * supplied, because several methods call equals on it directly.
     */
    String prevActivity;
    /**
     * Sent with each verify request and forwarded to ResetPasswordActivity on the forgot-password
     * path.
     */
    String email;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_code_input);

        // setStatusBarColor exists only from API 21, so the colour is applied only on those
        // versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.registration_page_status_bar));
        }
        tokenEditText = findViewById(R.id.edit_text_password);
        emailTextView = findViewById(R.id.text_sample_mail);
        imageViewBack = findViewById(R.id.image_view_back);
        resetBtnContinue = findViewById(R.id.reset_btn_continue);
        resendCodeText = findViewById(R.id.reset_text_view_new_password);

        prevActivity = getIntent().getStringExtra("previousActivity");
        email = getIntent().getStringExtra("email");
        emailTextView.setText(email);

        // One service instance is created here and used by the send, verify-token and verify-email
        // requests.
        mService = AppConfig.getRetrofit().create(ApiConfig.class);

        imageViewBack.setOnClickListener(this);

        // The validator is attached before any input arrives, and the timer starts at once, so
        // resend stays disabled for the first 60 seconds on screen.
        initActivity(prevActivity);

        tokenFieldValidation();

        timeCountDownStart();


    }

    /**
     * The registration origin calls resent_token_to_mail and any other origin calls
     * sending_token_to_email; the progress dialog shown here is dismissed in both onResponse and
     * onFailure.
     */
    private void sendPinCodeToMail(String email) {
        ProgressbarUtil.ShowLoadingProgress(this);
        (prevActivity.equals("cameFromRegistrationActivity") ? mService.resent_token_to_mail("www", email) : mService.sending_token_to_email("www", email))
                .enqueue(new Callback<CommonResponeFromServerPojoClass>() {
                    @Override
                    public void onResponse(Call<CommonResponeFromServerPojoClass> call, Response<CommonResponeFromServerPojoClass> response) {
                        ProgressbarUtil.DismissProgress(CodeInputActivity.this);

                        if (response.isSuccessful()) {
                            CommonResponeFromServerPojoClass result = response.body();
                            Log.d("server_response", result.toString());
                            // Both branches show the server's message, so success and rejection
                            // differ only in the text the server sends.
                            if(result.getData() == 1) {
                                Toast.makeText(CodeInputActivity.this, ""+result.getMessage(), Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(CodeInputActivity.this, ""+result.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(CodeInputActivity.this, "Something went wrong!!", Toast.LENGTH_LONG).show();
                            Log.d("server_response", "Code: " + response.code());
                        }

                    }

                    @Override
                    public void onFailure(Call<CommonResponeFromServerPojoClass> call, Throwable t) {
                        Toast.makeText(CodeInputActivity.this, "Something went wrong!!", Toast.LENGTH_LONG).show();
                        ProgressbarUtil.DismissProgress(CodeInputActivity.this);
                    }
                });
    }

    private void initActivity(String prevActivity) {
        if(prevActivity.equals("cameFromForgotPasswordActivity")) {

        } else {

        }
    }

    /**
     * Sends the trimmed field text with the stored email; a successful HTTP reply whose data
     * equals 1 counts as an accepted code.
     */
    public void verifyToken() {
        ProgressbarUtil.ShowLoadingProgress(this);
        mService.verify_token("www", email, tokenEditText.getText().toString().trim())
                .enqueue(new Callback<CommonResponeFromServerPojoClass>() {
                    @Override
                    public void onResponse(Call<CommonResponeFromServerPojoClass> call, Response<CommonResponeFromServerPojoClass> response) {
                        ProgressbarUtil.DismissProgress(CodeInputActivity.this);
                        // The body is read before the status check, but it is only used inside the
                        // isSuccessful branch.
                        CommonResponeFromServerPojoClass result = response.body();
                        if (response.isSuccessful()) {
                            if(result.getData() == 1) {
                                Toast.makeText(CodeInputActivity.this, ""+result.getMessage(), Toast.LENGTH_LONG).show();
                                // The forgot-password origin passes the email and the verified
                                // code on to the reset screen; any other origin goes to
                                // WelcomeActivity with its origin tag forwarded. finish removes
                                // this screen from the back stack in both cases.
                                if(prevActivity.equals("cameFromForgotPasswordActivity")) {
                                    Intent intent = new Intent(CodeInputActivity.this, ResetPasswordActivity.class);
                                    intent.putExtra("email", email);
                                    intent.putExtra("token", tokenEditText.getText().toString().trim());
                                    startActivity(intent);
                                    finish();
                                } else {
                                    Intent intent = new Intent(CodeInputActivity.this, WelcomeActivity.class);
                                    intent.putExtra("previousActivity", prevActivity);
                                    startActivity(intent);
                                    finish();
                                }

                            } else {
                                Toast.makeText(CodeInputActivity.this, ""+result.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(CodeInputActivity.this, "Something went wrong!!", Toast.LENGTH_LONG).show();
                            Log.d("server_response", "Code: " + response.code());
                        }

                    }

                    @Override
                    public void onFailure(Call<CommonResponeFromServerPojoClass> call, Throwable t) {
                        Toast.makeText(CodeInputActivity.this, "Something went wrong!!", Toast.LENGTH_LONG).show();
                        ProgressbarUtil.DismissProgress(CodeInputActivity.this);
                    }
                });
    }

    /**
     * The registration origin verifies through verifyEmail; every other origin, including
     * forgot-password, goes through verifyToken.
     */
    public void buttonContinueClicked(View v) {
        if(prevActivity.equals("cameFromRegistrationActivity")) {
            verifyEmail();
        } else {
            verifyToken();
        }
    }

    /**
     * Handles the reply exactly as verifyToken does, but posts to the verify_email endpoint.
     */
    private void verifyEmail() {
        ProgressbarUtil.ShowLoadingProgress(this);
        mService.verify_email("www", email, tokenEditText.getText().toString().trim())
                .enqueue(new Callback<CommonResponeFromServerPojoClass>() {
                    @Override
                    public void onResponse(Call<CommonResponeFromServerPojoClass> call, Response<CommonResponeFromServerPojoClass> response) {
                        ProgressbarUtil.DismissProgress(CodeInputActivity.this);
                        CommonResponeFromServerPojoClass result = response.body();
                        if (response.isSuccessful()) {
                            Log.d("response_server", "verification:" + result.getData());
                            Log.d("response_server", "verification:" + response.body());
                            if(result.getData() == 1) {
                                Toast.makeText(CodeInputActivity.this, ""+result.getMessage(), Toast.LENGTH_LONG).show();
                                if(prevActivity.equals("cameFromForgotPasswordActivity")) {
                                    Intent intent = new Intent(CodeInputActivity.this, ResetPasswordActivity.class);
                                    intent.putExtra("email", email);
                                    intent.putExtra("token", tokenEditText.getText().toString().trim());
                                    startActivity(intent);
                                    finish();
                                } else {
                                    Intent intent = new Intent(CodeInputActivity.this, WelcomeActivity.class);
                                    intent.putExtra("previousActivity", prevActivity);
                                    startActivity(intent);
                                    finish();
                                }

                            } else {
                                Toast.makeText(CodeInputActivity.this, ""+result.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(CodeInputActivity.this, "Something went wrong!!", Toast.LENGTH_LONG).show();
                            Log.d("server_response", "Code: " + response.code());
                        }

                    }

                    @Override
                    public void onFailure(Call<CommonResponeFromServerPojoClass> call, Throwable t) {
                        Toast.makeText(CodeInputActivity.this, "Something went wrong!!", Toast.LENGTH_LONG).show();
                        ProgressbarUtil.DismissProgress(CodeInputActivity.this);
                    }
                });
    }

    /**
     * Sets the error text and the clickability of the continue button after every edit; the checks
     * run in order, so "ab c" reports the space error before any length check is made.
     */
    private void tokenFieldValidation() {
        tokenEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() <= 0) {
                    tokenEditText.setError("Token can't be empty");
                    resetBtnContinue.setClickable(false);
                } else if (s.toString().contains(" ")) {
                    tokenEditText.setError("Space not allowed");
                    resetBtnContinue.setClickable(false);

                } else if (s.toString().trim().length() >= 1 && s.toString().trim().length() <= StaticVaribleStoringClass.three)
                {
                    tokenEditText.setError("Please give minimum 4 characters");
                    resetBtnContinue.setClickable(false);


                } else {
                    tokenEditText.setError(null);
                    resetBtnContinue.setClickable(true);
                }

            }
        });

    }

    /**
     * Does nothing while the countdown runs. When enabled, it resends the code to the address
     * shown on screen, which is the email extra, then restarts the 60-second lockout.
     */
    public void resendCode(View v) {
        if(isActive) {
            sendPinCodeToMail(emailTextView.getText().toString());
            timeCountDownStart();
        }
    }

    @Override
    public void onClick(View v) {
        // The back image is the only view this listener is registered on.
        if(v.getId() == R.id.image_view_back) {
            onBackPressed();
        }
    }

    /**
     * On the forgot-password path, ForgotPasswordActivity is started again before this screen
     * closes; the other path just closes. Both play the right-to-left transition, and finish
     * closes the screen without calling super.
     */
    @Override
    public void onBackPressed() {
        if(prevActivity.equals("cameFromForgotPasswordActivity")) {
            startActivity(new Intent(this, ForgotPasswordActivity.class));
            TransactionHelper.TransactionRightToLeft(CodeInputActivity.this);
            finish();
        } else {
            TransactionHelper.TransactionRightToLeft(CodeInputActivity.this);
            finish();
        }

    }

    private void timeCountDownStart(){

        // Runs for 60000 ms in total and ticks every 1000 ms.
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millis) {

                // Gives the seconds left within the current minute as two digits: 59000 ms becomes
                // 59 − 0 = "59", and 5000 ms becomes "05".
                String seconds = String.format("%02d", TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)));

                resendCodeText.setText(seconds);
                // Disabling on every tick keeps the text inactive for the whole run, even after a
                // restart.
                resendCodeText.setClickable(false);
                resendCodeText.setAlpha(0.5f);
                isActive = false;
            }

            @Override
            public void onFinish() {
                resendCodeText.setText("Resend Code");
                resendCodeText.setClickable(true);
                resendCodeText.setAlpha(1.0f);
                isActive = true;
            }
        }.start();

    }

    @Override
    protected void onDestroy() {
        // Stops the timer so its callbacks no longer touch this screen's views after it is
        // destroyed; the timer always exists because onCreate starts it.
        countDownTimer.cancel();
        super.onDestroy();
    }
}
