/*
 * Builds the sign-up screen of the registration flow: it finds the name, email, password and
 * confirmation fields, attaches click handlers and a text watcher to each field, and turns the
 * "already have an account" text into a link that swaps in the sign-in fragment through the
 * hosting RegistrationActivity. Tapping sign up runs checkRegistrationData, which checks the whole
 * form again and, if the form and the network check pass, posts the data with Retrofit. A response
 * whose data field is 1 hands the email to the activity's goForAuthentication. mContext, set in
 * onAttach before the view is created, is shared by the link colour, the toasts, the network check
 * and the progress dialog.
 */
package jaltato.w3engineers.com.jaltato.ui.registration;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import jaltato.w3engineers.com.jaltato.HelperClass.CheckNetworkAvailabilityAndPermission;
import jaltato.w3engineers.com.jaltato.HelperClass.ProgressDialogHelperClass;
import jaltato.w3engineers.com.jaltato.R;
import jaltato.w3engineers.com.jaltato.JaltatoApplication;
import jaltato.w3engineers.com.jaltato.networking.ApiConfig;
import jaltato.w3engineers.com.jaltato.networking.AppConfig;

public class SignUpFragment extends Fragment implements View.OnClickListener {
    private TextView mTextViewSignIn, mSignUp;
    private ImageView mImageViewBack;
    /**
     * Assigned in onAttach; assignViews returns without building the link while it is still null.
     */
    private Context mContext;
    private TextInputEditText mEditTextName, mEditTextEmail, mEditTextPassword, mEditTextConfirmPassword;
    public SignUpFragment() {

    }

    public static SignUpFragment newInstance() {
        SignUpFragment fragment = new SignUpFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_signup, container, false);
        // Views must be looked up first, because the listener, link and watcher setup that follows
        // all dereference these fields.
        initializeViews(view);
        setListeners();
        assignViews();
        validation();
        return view;
    }

    private void initializeViews(View view) {
        mTextViewSignIn = view.findViewById(R.id.reset_btn_continue);
        mImageViewBack = view.findViewById(R.id.image_view_back);
        mSignUp = view.findViewById(R.id.text_view_sign_up);
        mEditTextName = view.findViewById(R.id.edit_text_name);
        mEditTextEmail = view.findViewById(R.id.edit_text_email);
        mEditTextPassword = view.findViewById(R.id.edit_text_password);
        mEditTextConfirmPassword = view.findViewById(R.id.edit_text_confirm_password);
    }

    private void setListeners() {
        mImageViewBack.setOnClickListener(this);
        mSignUp.setOnClickListener(this);
    }

    private RegistrationActivity getParentActivity() {
        return (RegistrationActivity) getActivity();
    }

    private void assignViews() {
        if (mContext == null) {
            return;
        }
        // The clickable span covers everything from the first "Sign In" in this string to its end.
        // For example, in "Already have an account? Sign In" it would cover indices 25 to 32, so
        // only those words react to taps.
        String fullText = getString(R.string.already_have_account);
        final SpannableString spannableString = new SpannableString(fullText);
        ClickableSpan signInClick = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // getActivity(), and with it this cast, is null once the fragment is detached, so
                // the swap is skipped then.
                if (getParentActivity() != null) {
                    getParentActivity().commitFragment(SignInFragment.newInstance());
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // The super call applies the default link styling, such as the underline, and the
                // next line then replaces its colour with colorPrimary.
                super.updateDrawState(ds);
                ds.setColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
            }
        };

        spannableString.setSpan(signInClick,
                spannableString.toString().indexOf("Sign In"),
                spannableString.toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView does not pass touches to the ClickableSpan and
        // the link stays inert.
        mTextViewSignIn.setMovementMethod(LinkMovementMethod.getInstance());
        mTextViewSignIn.setText(spannableString, TextView.BufferType.SPANNABLE);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_view_back:
                if (getParentActivity() != null) {
                    getParentActivity().onBackPressed();
                }
                break;
            case R.id.text_view_sign_up:
                checkRegistrationData();
                break;
        }
    }

    /**
     * The checks run in a fixed order and stop at the first failure, with a toast: all four fields
     * non-empty (only the name is trimmed), email format by Patterns.EMAIL_ADDRESS, password
     * length at least 6, no space in the password, then an exact match with the confirmation. For
     * example, "abc12" stops at the length check and "abc 123" stops at the space check. A
     * password of six spaces passes the emptiness check because it isn't trimmed, and is then
     * rejected at the space check.
     */
    private void checkRegistrationData() {
        if (mEditTextEmail.getText() != null
                && mEditTextName.getText().toString().trim() != null
                && mEditTextPassword.getText() != null
                && mEditTextConfirmPassword.getText() != null) {
            String name = mEditTextName.getText().toString().trim();
            String email = mEditTextEmail.getText().toString();
            String password = mEditTextPassword.getText().toString();
            String confirmPassword = mEditTextConfirmPassword.getText().toString();
            if (email.length() > 0 && password.length() > 0 && name.length() > 0 && confirmPassword.length() > 0) {
                if (!isValidEmail(email)) {
                    Toast.makeText(mContext, "Please provide valid email address ", Toast.LENGTH_LONG).show();
                } else {
                    if (password.length() < 6) {
                        Toast.makeText(mContext, "Password must be more than 6 character", Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (password.contains(" ")) {
                        Toast.makeText(mContext, "Password can't contain space ", Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (password.equals(confirmPassword)) {
                        sendSignUpDataToserver(name, email, password);
                    } else {
                        Toast.makeText(mContext, "Password Doesn't Match", Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                Toast.makeText(mContext, "Please Provide All Information", Toast.LENGTH_LONG).show();
            }
        }
    }

    private void sendSignUpDataToserver(String name, String email, String password) {
        // Returns before the dialog is shown, so a failed network check leaves no dialog open and
        // sends no request.
        if (!new CheckNetworkAvailabilityAndPermission().checkIfHasNetwork(mContext))
            return;
        final ProgressDialogHelperClass progressDialogHelperClass = new ProgressDialogHelperClass(mContext);
        progressDialogHelperClass.showProgressDialog("Please wait...");
        ApiConfig mService = AppConfig.getRetrofit().create(ApiConfig.class);
        // The last three arguments are the same fixed values for every sign-up; only name, email
        // and password come from the form.
        Call<JsonElement> mJsonDataPrimaryCall = mService.sendRegistrationDataToServer(name, email, password, 1, "", "www");
        mJsonDataPrimaryCall.enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(@NonNull Call<JsonElement> call, @NonNull Response<JsonElement> response) {
                progressDialogHelperClass.hideProgressDialog();
                Log.d("response_string", "" + response.body());
                // Retrofit leaves body() null for non-2xx replies, so those replies end up in the
                // outer else with the generic error.
                if (response.body() != null) {
                    final JsonObject jsonObject = response.body().getAsJsonObject();
                    if (response.isSuccessful()) {
                        // The body must be a JSON object with an integer "data" and a string
                        // "message". The server message is shown as a toast whether or not data is
                        // 1.
                        int data = jsonObject.get("data").getAsInt();
                        String message = jsonObject.get("message").getAsString();
                        // Only data equal to 1 moves on, passing the submitted email to the
                        // activity; any other value keeps the user on this form.
                        if (data == 1 && getParentActivity() != null) {
                            getParentActivity().goForAuthentication(email);
                        }
                        Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(mContext, JaltatoApplication.getContext().getString(R.string.error_something_went_wrong), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(mContext, JaltatoApplication.getContext().getString(R.string.error_something_went_wrong), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonElement> call, @NonNull Throwable t) {
                // A transport failure closes the dialog and shows the generic error.
                progressDialogHelperClass.hideProgressDialog();
                Toast.makeText(mContext, JaltatoApplication.getContext().getString(R.string.error_something_went_wrong), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * method is used for checking valid email id format.
     *
     * @param email
     * @return boolean true for valid false for invalid
     */
    public static boolean isValidEmail(CharSequence email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Counts whitespace characters and compares the count with the length. "  " gives 2 == 2 and
     * returns true, " a" gives 1 != 2 and returns false, and the empty string returns true because
     * 0 == 0.
     */
    private static boolean checkAllCharactersAreSpace(String value) {
        int count = 0;
        for (int i = 0; i < value.length(); i++) {
            if (Character.isWhitespace(value.charAt(i))) count++;

        }
        return value.length() == count;
    }


    /**
     * Do the validation for all input fields.
     */
    private void validation() {
        // Every watcher sets the clickability of the same sign-up button from its own field alone,
        // so the field edited last decides. For example, an invalid email followed by a valid name
        // edit makes the button clickable again. Watchers fire only on edits, so untouched fields
        // never disable it; checkRegistrationData is what checks all fields together.
        mEditTextName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.toString().trim().length() <= 0) {
                    mEditTextName.setError("Name can't be empty");
                    mSignUp.setClickable(false);
                } else {
                    mEditTextName.setError(null);
                    mSignUp.setClickable(true);
                }
            }
        });

        mEditTextEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.toString().trim().length() <= 0) {
                    mEditTextEmail.setError("Email can't be empty");
                    mSignUp.setClickable(false);
                } else if (!isEmailValid(editable.toString())) {
                    mEditTextEmail.setError("Invalid email");
                    mSignUp.setClickable(false);
                } else {
                    mEditTextEmail.setError(null);
                    mSignUp.setClickable(true);
                }
            }
        });

        mEditTextPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.toString().trim().length() <= 0) {
                    mEditTextPassword.setError("Password can't be empty");
                    mSignUp.setClickable(false);
                } else if (editable.toString().contains(" ")) {
                    mEditTextPassword.setError("Space not allowed");
                    mSignUp.setClickable(false);
                } else if (editable.toString().length() >= 1 && editable.toString().length() <= 5) {
                    mEditTextPassword.setError("Please give minimum 6 characters");
                    mSignUp.setClickable(false);
                } else {
                    mEditTextPassword.setError(null);
                    mSignUp.setClickable(true);
                }
            }
        });

        mEditTextConfirmPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.toString().trim().length() <= 0) {
                    mEditTextConfirmPassword.setError("Confirm Password can't be empty");
                    mSignUp.setClickable(false);
                } else if (!mEditTextPassword.getText().toString().trim().equals(editable.toString().trim())) {
                    mEditTextConfirmPassword.setError("Password not matched!");
                    mSignUp.setClickable(false);
                } else {
                    mEditTextConfirmPassword.setError(null);
                    mSignUp.setClickable(true);
                }
            }
        });
    }

    public static boolean isEmailValid(String email) {
        Pattern pattern = Pattern.compile("^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,}$", Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(email);
        return matcher.matches();
    }
}
