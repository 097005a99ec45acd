/*
 * Email, Google and Facebook sign-in screen. Email sign-in runs checkLoginData's checks and hands
 * the credentials to LoginUtil, which, like the social buttons, reports back through onSuccess or
 * onError. onSuccess keeps the progress dialog LoginUtil supplies and starts a two-step chain: the
 * user's favourites are fetched and stored, then the reward points, and the points step finishes
 * the host activity with RESULT_OK. mContext, set in onAttach, and progressDialogHelperClass, set
 * in onSuccess, are shared by these callbacks, while TextWatchers flag email and password errors
 * as the user types.
 */
package jaltato.w3engineers.com.jaltato.ui.registration;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import jaltato.w3engineers.com.jaltato.HelperClass.CheckNetworkAvailabilityAndPermission;
import jaltato.w3engineers.com.jaltato.HelperClass.ProgressDialogHelperClass;
import jaltato.w3engineers.com.jaltato.PojoClass.CommonResponeFromServerPojoClass;
import jaltato.w3engineers.com.jaltato.PojoClass.FavouriteWallPaperListOfUserPojoClass;
import jaltato.w3engineers.com.jaltato.PojoClass.User;
import jaltato.w3engineers.com.jaltato.R;
import jaltato.w3engineers.com.jaltato.helpers.util.LoginUtil;
import jaltato.w3engineers.com.jaltato.helpers.util.SharedPref;
import jaltato.w3engineers.com.jaltato.networking.ApiConfig;
import jaltato.w3engineers.com.jaltato.networking.AppConfig;

public class SignInFragment extends Fragment implements View.OnClickListener, LoginUtil.Callback
{

    /**
     * Set in onAttach; null-checked before several context uses so handlers that run while
     * detached do nothing.
     */
    private Context mContext;
    private TextView mTextViewSignUp, mTextViewSignIn;
    private ImageView mImageViewBack;
    private TextInputEditText mEditTextEmail, mEditTextPassword;
    private ImageView mImageViewFacebookLogin;
    private ImageView mImageViewGoogleLogin;
    /**
     * Dialog handed over by LoginUtil in onSuccess; null until then, and hidden by the network
     * callbacks of the chain.
     */
    ProgressDialogHelperClass progressDialogHelperClass;

    /**
     * Takes no arguments, so no Bundle is set.
     */
    public static SignInFragment newInstance(){
        return new SignInFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_signin, container , false);



        // Views must be bound before listeners and the span are attached, and before the watchers
        // below use the edit texts.
        initializeViews(view);
        setListeners();
        assignValues();

        // Initialised before any of this fragment's SharedPref reads and writes can run.
        SharedPref.init(getActivity());

		emailValidation();
		passwordValidation();

		return view;
    }

    /**
     * Null or empty input is rejected before matching Android's EMAIL_ADDRESS pattern;
     * checkLoginData uses this check, while the typing hint uses isEmailValid.
     */
    public static boolean isValidEmail(CharSequence target) {
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    private void initializeViews(View view){
        mTextViewSignUp = view.findViewById(R.id.text_view_sign_up);
        mImageViewBack = view.findViewById(R.id.image_view_back);
        mEditTextEmail = view.findViewById(R.id.edit_text_email);
        mEditTextPassword = view.findViewById(R.id.edit_text_password);
        mTextViewSignIn = view.findViewById(R.id.reset_btn_continue);
        mImageViewFacebookLogin = view.findViewById(R.id.image_view_sign_in_with_facebook);
        mImageViewGoogleLogin = view.findViewById(R.id.image_view_sign_in_with_google);
    }

    private void setListeners()
    {
        mImageViewBack.setOnClickListener(this);
        mTextViewSignIn.setOnClickListener(this);
        mImageViewFacebookLogin.setOnClickListener(this);
        mImageViewGoogleLogin.setOnClickListener(this);
    }

    /**
     * The cast assumes the host is a RegistrationActivity; getActivity returns null once detached,
     * which callers check.
     */
    private RegistrationActivity getParentActivity()
    {
        return (RegistrationActivity) getActivity();
    }

    private void assignValues()
    {
        // onAttach runs before onCreateView, so the context is normally set here.
        if(mContext == null){
            return;
        }
        
        String sentence = getString(R.string.dont_have_an_account);
        SpannableString ss = new SpannableString(sentence);
        ClickableSpan signUpClick = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {

                if(getParentActivity() != null)
                {
                    getParentActivity().commitFragment(SignUpFragment.newInstance());
                }
            }


            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // Link text takes the primary color instead of the default link color.
                ds.setColor(ContextCompat.getColor(mContext,R.color.colorPrimary));
            }
        };
        // The link spans from the first "Sign Up" to the end of the text, so the resource text
        // must contain that exact phrase; otherwise indexOf gives -1 and setSpan throws.
        ss.setSpan(signUpClick, ss.toString().indexOf("Sign Up"), ss.toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the ClickableSpan would not receive taps.
        mTextViewSignUp.setMovementMethod(LinkMovementMethod.getInstance());
        mTextViewSignUp.setText(ss, TextView.BufferType.SPANNABLE);

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.image_view_back :
                if(getParentActivity() != null)
                {
                    // The back arrow closes the whole activity through its onBackPressed, not just
                    // this fragment.
                    getParentActivity().onBackPressed();
                }
                break;

            case R.id.reset_btn_continue: // usual sign
                checkLoginData();
                break;

            case R.id.image_view_sign_in_with_facebook:
                if(mContext != null) {
                    // This fragment is also the LoginUtil.Callback passed in, so the outcome
                    // arrives through onSuccess or onError as for email sign-in.
                    LoginUtil.on().signInViaFacebook(mContext, this, this);
                }
                break;

            case R.id.image_view_sign_in_with_google:
                if(mContext != null) {
					LoginUtil.on().signInViaGoogle(mContext , this , this);
                }
                break;
        }
    }

    /**
     * Checks run in order and stop at the first failure: empty email, password under six
     * characters, inner space, email format, then network.
     */
    private void checkLoginData() {
		if (mEditTextEmail.getText() == null || mEditTextPassword.getText() == null || mContext == null)
			return;

		String email = mEditTextEmail.getText().toString().trim();
		String password = mEditTextPassword.getText().toString().trim();
        if(email.length() > 0)
		{
			// Both values are trimmed first, so "  abc12 " becomes "abc12", 5 characters, and is
			// rejected; six characters pass.
			if (password.length() < 6) {
				Toast.makeText(mContext, "Password must be more than 6 character", Toast.LENGTH_LONG).show();
				return;
			}

			// After trimming, only inner spaces can reach this check, e.g. "abc 123".
			if(password.contains(" ")) {
				Toast.makeText(mContext, "Password can't contain space ", Toast.LENGTH_LONG).show();
				return;
			}

			if (!isValidEmail(email)) {
				Toast.makeText(mContext, "Please provide valid email address", Toast.LENGTH_LONG).show();
				return;
			}

			CheckNetworkAvailabilityAndPermission checkNetworkAvailabilityAndPermission = new
					CheckNetworkAvailabilityAndPermission();

			// Without network no request is made and no message is shown.
			if (checkNetworkAvailabilityAndPermission.checkIfHasNetwork(mContext)) {
                Log.d("SignInFragment" , "before signInViaEmail");
            	LoginUtil.on().signInViaEmail(mContext, email, password, this);
            }

		} else
        {
            Toast.makeText(mContext, "Please Provide All Information", Toast.LENGTH_LONG).show();
        }
    }

    /**
    	It's used for getting users saved favourite wallPaper list from server
     * @param userId
     */

    public void getUserFavouriteWallPaperIdListFromServer(int userId){

        // First step of the post-login chain; without network the dialog is hidden and the chain
        // stops here, so the activity stays open.
        CheckNetworkAvailabilityAndPermission checkNetworkAvailabilityAndPermission = new CheckNetworkAvailabilityAndPermission();
        if(!checkNetworkAvailabilityAndPermission.checkIfHasNetwork(mContext)){
            getProgressDialogHelperClass().hideProgressDialog();
            return;
        }

        // The user id is appended to the request path, e.g. id 42 gives "api/favourite_item/42".
        Call <ArrayList<FavouriteWallPaperListOfUserPojoClass>> call =
                AppConfig.getRetrofit().create(ApiConfig.class).getUsersFavouriteWallPaperListFromServer("api/favourite_item/"+Integer.toString(userId),"www");
        call.enqueue(new Callback<ArrayList<FavouriteWallPaperListOfUserPojoClass>>() {
            @Override
            public void onResponse(@NonNull Call<ArrayList<FavouriteWallPaperListOfUserPojoClass>> call, @NonNull Response<ArrayList<FavouriteWallPaperListOfUserPojoClass>> response) {

                // A null body is handled as a failed request: the chain moves on to the points
                // lookup.
                if(response.body() != null)
                {
                    // An empty list, status 200 with null data, or status 400, means the user has
                    // no favourites.
                    // The points lookup then uses the stored "UserId" instead of the current
                    // user's id.
                    if(response.body().isEmpty() || (response.body().get(0).getStatus() == 200  && response.body().get(0).getData() == null) || response.body().get(0).getStatus() == 400) {
                        // The welcome text uses the current user's name when it is non-empty,
                        // formatted with Locale.ENGLISH into the welcome_user string.
                        Toast.makeText(mContext, TextUtils.isEmpty(LoginUtil.on().getCurrentUser().getName())
                                ? mContext.getString(R.string.welcome)
                                : String.format(Locale.ENGLISH, mContext.getString(R.string.welcome_user), LoginUtil.on().getCurrentUser().getName())
                                , Toast.LENGTH_SHORT).show();

                        getSavedRewardPointOfUserFromServer(SharedPref.readInt("UserId"));
                        return;
                    }

                    if(response.body().size()>0) {
                        // The whole list is stored as one JSON string under
                        // "UsersFavouriteWallPaperList".
                        SharedPref.write("UsersFavouriteWallPaperList", new Gson().toJson(response.body()));
                    }
                    Toast.makeText(mContext, TextUtils.isEmpty(LoginUtil.on().getCurrentUser().getName())
                            ? mContext.getString(R.string.welcome)
                            : String.format(Locale.ENGLISH, mContext.getString(R.string.welcome_user), LoginUtil.on().getCurrentUser().getName())
                            , Toast.LENGTH_SHORT).show();
                    // Users with favourites get their points looked up by the current user's id.
                    getSavedRewardPointOfUserFromServer(LoginUtil.on().getCurrentUser().getUserId());

                } else {
                    // A null body skips the welcome toast.
                    getProgressDialogHelperClass().hideProgressDialog();
                    getSavedRewardPointOfUserFromServer(LoginUtil.on().getCurrentUser().getUserId());
                }
            }

            @Override
            public void onFailure(@NonNull Call<ArrayList<FavouriteWallPaperListOfUserPojoClass>> call, @NonNull Throwable t) {
                // A network or parsing failure also moves on to the points lookup, without a
                // welcome toast.
                getProgressDialogHelperClass().hideProgressDialog();
                getSavedRewardPointOfUserFromServer(LoginUtil.on().getCurrentUser().getUserId());
            }
        });


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(mContext != null)
        {
            // Every result is forwarded to LoginUtil without filtering on request code.
            LoginUtil.on().onActivityResult(mContext, requestCode, resultCode, data);
        }
    }

    @Override
    public void onSuccess(User user, ProgressDialogHelperClass progressDialogHelperClass)
    {
        // A detached fragment drops the result, so the favourites and points chain does not start.
        if(mContext == null)
        {
            return;
        }

        Log.d("SignInFragment" , "User id : "+user.getUserId());

        // Stored before the chain starts because its network callbacks hide this dialog.
        setProgressDialogHelperClass(progressDialogHelperClass);
        getUserFavouriteWallPaperIdListFromServer(user.getUserId());
    }

    @Override
    public void onError(Throwable t)
    {
        // The user always sees the generic login error.
        Toast.makeText(mContext, mContext.getString(R.string.error_could_not_login), Toast.LENGTH_SHORT).show();
    }

    /**
    	Its used for getting user saved total point from server
     * @param userId
     */

    public void getSavedRewardPointOfUserFromServer(int userId){
        CheckNetworkAvailabilityAndPermission checkNetworkAvailabilityAndPermission
                = new CheckNetworkAvailabilityAndPermission();
        if(!checkNetworkAvailabilityAndPermission.checkIfHasNetwork(mContext)){
            return;
        }

        Call <ArrayList<CommonResponeFromServerPojoClass>> call =
                AppConfig.getRetrofit().create(ApiConfig.class).getSavedRewardPointOfUserFromServer(userId,0,"www","0");
        call.enqueue(new Callback<ArrayList<CommonResponeFromServerPojoClass>>() {
            @Override
            public void onResponse(Call<ArrayList<CommonResponeFromServerPojoClass>> call, Response<ArrayList<CommonResponeFromServerPojoClass>> response) {
                // The dialog is hidden first, whatever the response holds.
                getProgressDialogHelperClass().hideProgressDialog();

                if(response.body() != null) {
                    Log.d("SignInFragment" , "getSavedRewardPointOfUserFromServer : "+new Gson().toJson(response.body()));
                    // Reads the first element's data as an int, so a non-null body must hold at
                    // least one element with non-null data.
                    SharedPref.write("total_points", response.body().get(0).getData().intValue() );
                }
                // The host activity is closed with RESULT_OK and an empty Intent, which is what a
                // caller that started it for a result receives.
                Intent intent = new Intent();

                if(getActivity() != null) {
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                }
            }

            @Override
            public void onFailure(Call<ArrayList<CommonResponeFromServerPojoClass>> call, Throwable t) {
                // A failed points lookup still ends with RESULT_OK, as sign-in itself has
                // succeeded; "total_points" is not written.
                getProgressDialogHelperClass().hideProgressDialog();

                Intent intent = new Intent();

                if(getActivity() != null) {
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                }
            }
        });

    }


    public ProgressDialogHelperClass getProgressDialogHelperClass() {
        return progressDialogHelperClass;
    }

    public void setProgressDialogHelperClass(ProgressDialogHelperClass progressDialogHelperClass) {
        this.progressDialogHelperClass = progressDialogHelperClass;
    }


	private void emailValidation() {
		mEditTextEmail.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				// Length is checked on the raw text but validity on the trimmed text: two spaces
				// pass the empty check and then fail as "Invalid email".
				if (s.length() <= 0) {
					mEditTextEmail.setError("Email can't be empty");
				} else if (!isEmailValid(s.toString().trim())) {
					mEditTextEmail.setError("Invalid email");
				} else {
					mEditTextEmail.setError(null);
				}

			}
		});
	}


	private void passwordValidation() {

		mEditTextPassword.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				// Spaces are checked on the untrimmed text, so a trailing space is flagged here
				// even though checkLoginData trims it away. Examples: "abc 12" hits the space
				// error, "abc12" the length error, "abc123" clears it.
				if (s.length() <= 0) {
					mEditTextPassword.setError("Password can't be empty");
					// setClickable toggles only the password field itself; the sign-in button
					// stays enabled, so checkLoginData applies its own checks on tap.
					mEditTextPassword.setClickable(false);
				} else if (s.toString().contains(" ")) {
					mEditTextPassword.setError("Space not allowed");
					mEditTextPassword.setClickable(false);
				} else if(s.toString().length()>=1 && s.toString().length()<=5){
					mEditTextPassword.setError("Please give minimum 6 characters");
					mEditTextPassword.setClickable(false);
				}else {
					mEditTextPassword.setError(null);
					mEditTextPassword.setClickable(true);
				}


			}
		});

	}


	/**
	 * Accepts a local part of word characters, dots and hyphens, one or more labels each ending in
	 * a dot, then at least two letters, matched case-insensitively. A final part of one letter or
	 * containing digits fails.
	 */
	public static boolean isEmailValid(String email) {
		String regExpn =
				"^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,}$";

		CharSequence inputStr = email;

		// The pattern is compiled again on each call.
		Pattern pattern = Pattern.compile(regExpn, Pattern.CASE_INSENSITIVE);
		Matcher matcher = pattern.matcher(inputStr);

		return matcher.matches();
	}

}
