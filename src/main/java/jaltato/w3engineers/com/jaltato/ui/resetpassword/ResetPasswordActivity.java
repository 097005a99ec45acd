/*
 * Lets the user set a new password. Two watched fields decide whether the continue button
 * responds, and buttonContinueClicked posts the email and token from the launching Intent,
 * together with the new password, through the Retrofit update_password call. A response with data
 * equal to 1 shows the server message, opens WelcomeActivity with a previousActivity extra and
 * finishes this activity. Any other outcome stays here and shows a message. The progress indicator
 * from ProgressbarUtil is shown at the start of each click and dismissed on every validation and
 * network path.
 */
package jaltato.w3engineers.com.jaltato.ui.resetpassword;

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

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import jaltato.w3engineers.com.jaltato.PojoClass.CommonResponeFromServerPojoClass;
import jaltato.w3engineers.com.jaltato.R;
import jaltato.w3engineers.com.jaltato.helpers.util.ProgressbarUtil;
import jaltato.w3engineers.com.jaltato.networking.ApiConfig;
import jaltato.w3engineers.com.jaltato.networking.AppConfig;
import jaltato.w3engineers.com.jaltato.ui.welcome.WelcomeActivity;

public class ResetPasswordActivity extends AppCompatActivity {

    private EditText editTextResetPassword, editTextResetConfirmPassword;
    private TextView resetBtnContinue;

    /**
     * Created once in onCreate and reused for each continue click.
     */
    private ApiConfig mService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset);
        editTextResetPassword = findViewById(R.id.reset_edit_text_password);
        editTextResetConfirmPassword = findViewById(R.id.reset_edit_text_confirm_password);
        resetBtnContinue = findViewById(R.id.reset_btn_continue);
        mService = AppConfig.getRetrofit().create(ApiConfig.class);
        // setStatusBarColor exists only from API 21, and the colour takes effect only when the
        // window draws the system bar backgrounds, which the flag enables.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.registration_page_status_bar));
        }
        validation();
    }

    public void buttonContinueClicked(View view) {
        // The indicator is shown before validation, which is why each early-exit branch below must
        // dismiss it.
        ProgressbarUtil.ShowLoadingProgress(this);
        // getStringExtra returns null for a missing extra, and that null is passed to the request
        // unchanged.
        String email = getIntent().getStringExtra("email");
        String token = getIntent().getStringExtra("token");

        String resetPassword = editTextResetPassword.getText().toString().trim();
        String resetConfirmPassword = editTextResetConfirmPassword.getText().toString().trim();

        // On click emptiness is checked, after trimming, so "   " counts as empty, and then the
        // match. Length and spaces are enforced only through the watchers' effect on the button.
        if (resetPassword.trim().isEmpty() || resetConfirmPassword.trim().isEmpty()) {
            ProgressbarUtil.DismissProgress(this);
            Toast.makeText(this, "All information must be provided!", Toast.LENGTH_LONG).show();
        } else if (!resetPassword.equals(resetConfirmPassword)) {
            ProgressbarUtil.DismissProgress(this);
            editTextResetConfirmPassword.setError("Password not matched!");
        } else {
            // The trimmed password is sent, so surrounding spaces typed in the field never reach
            // the server; "www" is a fixed argument.
            Call<CommonResponeFromServerPojoClass> responseCall = mService.update_password("www", email, token, resetPassword);
            responseCall.enqueue(new Callback<CommonResponeFromServerPojoClass>() {
                @Override
                public void onResponse(Call<CommonResponeFromServerPojoClass> call, Response<CommonResponeFromServerPojoClass> response) {
                    ProgressbarUtil.DismissProgress(ResetPasswordActivity.this);
                    // On a non-2xx reply Retrofit leaves this null, and the else branch below then
                    // handles the reply without reading it.
                    CommonResponeFromServerPojoClass common_respone_from_server = response.body();

                    if (response.isSuccessful()) {
                        // Only data equal to 1 counts as a reset; any other value shows the server
                        // message and keeps the form open for another try.
                        if (common_respone_from_server.getData() == 1) {
                            Toast.makeText(ResetPasswordActivity.this, "" + common_respone_from_server.getMessage(), Toast.LENGTH_LONG).show();
                            Intent intent = new Intent(ResetPasswordActivity.this, WelcomeActivity.class);
                            // The extra marks the launch for WelcomeActivity, and finish() removes
                            // this screen so Back does not return to the form.
                            intent.putExtra("previousActivity", "cameFromForgotPasswordActivity");
                            startActivity(intent);
                            finish();
                            ProgressbarUtil.DismissProgress(ResetPasswordActivity.this);
                        } else {
                            ProgressbarUtil.DismissProgress(ResetPasswordActivity.this);
                            Toast.makeText(ResetPasswordActivity.this, "" + common_respone_from_server.getMessage(), Toast.LENGTH_LONG).show();
                        }

                    } else {
                        ProgressbarUtil.DismissProgress(ResetPasswordActivity.this);
                        Toast.makeText(ResetPasswordActivity.this, "Something went wrong!!", Toast.LENGTH_LONG).show();
                        // Only the HTTP status code is logged; the error body is not read.
                        Log.d("server_response", ("Code: " + response.code()));
                    }
                }

                @Override
                public void onFailure(Call<CommonResponeFromServerPojoClass> call, Throwable t) {
                    /**
                     * Something went wrong
                     */
                    ProgressbarUtil.DismissProgress(ResetPasswordActivity.this);
                    Toast.makeText(ResetPasswordActivity.this, "Something went wrong!!", Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    /**
     * Both watchers set the clickability of the same continue button, so the field edited last
     * decides whether it responds; a matching confirmation leaves it off while the password
     * field shows an error.
     */
    private void validation() {
        editTextResetPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Checks run in the order empty, space, length. This watcher does not recheck the
                // confirmation field, so a confirmation that matched earlier keeps its state after
                // the password changes.
                if (editable.toString().trim().length() <= 0) {
                    editTextResetPassword.setError("Password can't be empty");
                    resetBtnContinue.setClickable(false);
                } else if (editable.toString().contains(" ")) {
                    editTextResetPassword.setError("Space not allowed");
                    resetBtnContinue.setClickable(false);
                } else if (editable.toString().length() >= 1 && editable.toString().length() <= 5) {
                    editTextResetPassword.setError("Please give minimum 6 characters");
                    resetBtnContinue.setClickable(false);
                } else {
                    editTextResetPassword.setError(null);
                    resetBtnContinue.setClickable(true);
                }
            }
        });


        editTextResetConfirmPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.toString().trim().length() <= 0) {
                    editTextResetConfirmPassword.setError("Confirm Password can't be empty!");
                    resetBtnContinue.setClickable(false);
                } else if (!editTextResetPassword.getText().toString().trim().equals(editable.toString().trim())) {
                    editTextResetConfirmPassword.setError("Password not matched!");
                    resetBtnContinue.setClickable(false);
                } else {
                    editTextResetConfirmPassword.setError(null);
                    resetBtnContinue.setClickable(editTextResetPassword.getError() == null);
                }
            }
        });
    }

    /**
     * Closes the screen without any request, which returns to whatever is below it in the back
     * stack.
     */
    public void backButtonClicked(View view) {
        finish();
    }
}
