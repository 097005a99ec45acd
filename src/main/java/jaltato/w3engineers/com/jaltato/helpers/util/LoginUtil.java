/*
 * Signs users in by e-mail, Google or Facebook, and keeps the result both in memory and in shared
 * preferences through SharedPref. One lazily created instance holds the current user, the listener
 * and context of the latest sign-in call, and the Facebook callback manager. E-mail sign-in posts
 * the credentials straight to the server. Google and Facebook sign-ins start a platform flow, and
 * the hosting screen must forward its activity result to onActivityResult so the account can be
 * read and registered through hitServer. Each completed path saves the user and calls the
 * listener's onSuccess or onError; the stored type code (1 e-mail, 2 Google, 3 Facebook) later
 * tells signOut which provider to log out of.
 */
package jaltato.w3engineers.com.jaltato.helpers.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.json.JSONException;

import java.util.Arrays;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

import jaltato.w3engineers.com.jaltato.HelperClass.CheckNetworkAvailabilityAndPermission;
import jaltato.w3engineers.com.jaltato.HelperClass.ProgressDialogHelperClass;
import jaltato.w3engineers.com.jaltato.PojoClass.SigninSignUpData;
import jaltato.w3engineers.com.jaltato.PojoClass.User;
import jaltato.w3engineers.com.jaltato.R;
import jaltato.w3engineers.com.jaltato.JaltatoApplication;
import jaltato.w3engineers.com.jaltato.networking.ApiConfig;
import jaltato.w3engineers.com.jaltato.networking.AppConfig;

import static jaltato.w3engineers.com.jaltato.helpers.key.PreferenceKey.SP_IS_USER_FAVOURITE_WALLPAPER_LIST;
import static jaltato.w3engineers.com.jaltato.helpers.key.PreferenceKey.SP_IS_USER_LOGGED_IN;
import static jaltato.w3engineers.com.jaltato.helpers.key.PreferenceKey.SP_REG_TYPE;
import static jaltato.w3engineers.com.jaltato.helpers.key.PreferenceKey.SP_SOCIAL_ID;
import static jaltato.w3engineers.com.jaltato.helpers.key.PreferenceKey.SP_USER_EMAIL;
import static jaltato.w3engineers.com.jaltato.helpers.key.PreferenceKey.SP_USER_ID;
import static jaltato.w3engineers.com.jaltato.helpers.key.PreferenceKey.SP_USER_NAME;

/**
 * Reached only through on(), since the constructor is private, so every caller shares the same
 * listener, context and current user.
 */
public class LoginUtil {

    /**
     * Set after the server reply in the e-mail path, but before the server call in the Google and
     * Facebook paths; signOut resets it to null.
     */
    private User mCurrentUser;

    public User getCurrentUser() {
        return mCurrentUser;
    }

    public void setCurrentUser(User currentUser) {
        mCurrentUser = currentUser;
    }

    /**
     * Created on the first call to on() and reused by every later call.
     */
    private static LoginUtil sInstance;

    /**
     * Built in signInViaGoogle from options that request the e-mail and profile.
     */
    private GoogleSignInClient mGoogleSignInClient;
    private GoogleSignInOptions mGoogleSignInOptions;

    /**
     * Receives the Facebook activity results that onActivityResult forwards, and dispatches them
     * to the callback registered in the constructor.
     */
    private CallbackManager mCallbackManager;

    private LoginManager mLoginManager;

    /**
     * Request code for the Google sign-in intent; onActivityResult sends every other code to the
     * Facebook callback manager.
     */
    private final int REQUEST_CODE_GOOGLE_SIGN_IN = 1;

    /**
     * Overwritten by each sign-in call, so any asynchronous reply reports to the listener of the
     * most recent call, even when it answers an earlier request.
     */
    Callback mListener;
    Context mContext;

    /**
     * Registers the Facebook login callback once. On success it asks the Graph API for the user's
     * profile and, once an id arrives, builds a type 3 user and passes it to hitServer.
     */
    private LoginUtil() {
        mCallbackManager = CallbackManager.Factory.create();

        mLoginManager = LoginManager.getInstance();
        mLoginManager.registerCallback(mCallbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // Without a current access token nothing happens and the listener is not called.
                if (AccessToken.getCurrentAccessToken() != null) {

                    // The Graph reply arrives asynchronously; a null object is dropped without
                    // calling the listener.
                    GraphRequest graphRequest = GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(), (object, response) -> {
                        if (object != null) {

                            User user = new User();
                            user.setPassword(null);
                            // 3 = Facebook account
                            user.setType(3);

                            // The id is required, and its absence is reported as an error. A
                            // missing name or e-mail only leaves that field unset.
                            if (object.has("id")) {
                                try {
                                    user.setSocialNetworkId(object.getString("id"));

                                    if (object.has("name")) {
                                        try {
                                            user.setName(object.getString("name"));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    if (object.has("email")) {
                                        try {
                                            user.setEmail(object.getString("email"));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    // The user is kept and registered only while a listener is
                                    // attached, and hitServer runs only if signInViaFacebook also
                                    // recorded a context.
                                    if (mListener != null) {

                                        LoginUtil.this.setCurrentUser(user);
                                        if (mContext != null) {
                                            hitServer(mContext, getCurrentUser());
                                        }

                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    if (mListener != null) {
                                        mListener.onError(e);
                                    }
                                }
                            } else {
                                if (mListener != null) {
                                    mListener.onError(new NullPointerException(JaltatoApplication.getContext().getString(R.string.error_facebook_account_id_is_null)));
                                }
                            }
                        }
                    });
                    // Requests these profile fields, of which only id, name and email are read
                    // above.
                    Bundle parameters = new Bundle();
                    parameters.putString("fields", "id,name,link,email,picture");
                    graphRequest.setParameters(parameters);
                    graphRequest.executeAsync();
                }
            }

            @Override
            public void onCancel() {
                // A cancelled login reaches the listener as an error carrying a localized message.
                if (mListener != null) {
                    mListener.onError(new Throwable(JaltatoApplication.getContext().getString(R.string.error_facebook_account_login_is_cancelled)));
                }
            }

            @Override
            public void onError(FacebookException error) {
                if (mListener != null) {
                    mListener.onError(error);
                    Log.d("fbdebug", "Access error: " + error);
                }
            }
        });
    }

    /**
     * Returns the shared instance, creating it on the first call; that first call also registers
     * the Facebook callback.
     */
    public static LoginUtil on() {
        if (sInstance == null) {
            sInstance = new LoginUtil();
        }
        return sInstance;
    }

    /**
     * Posts the e-mail and password to the server and shows a progress dialog while waiting. Every
     * error path hides the dialog, except the rejected-login branch when no listener is set. On
     * success the dialog is passed to onSuccess still showing.
     */
    public void signInViaEmail(Context context, final String email, final String password, Callback listener) {

        mListener = listener;
        mContext = context;

        Log.d("loginUtil", "enter signInViaEmail");
        ProgressDialogHelperClass progessDialogclass = new ProgressDialogHelperClass(context);
        progessDialogclass.showProgressDialog("Please wait...");

        final Retrofit retrofit = AppConfig.getRetrofit();
        ApiConfig mapiConfig = retrofit.create(ApiConfig.class);

        Call<SigninSignUpData> myCall = mapiConfig.sendSignIndataToserver(email, password, "www");

        myCall.enqueue(new retrofit2.Callback<SigninSignUpData>() {
            @Override
            public void onResponse(@NonNull Call<SigninSignUpData> call, @NonNull Response<SigninSignUpData> response) {
                // Retrofit gives a null body for a non-success HTTP status, so that case is
                // reported with the HTTP status message.
                SigninSignUpData reposeObject = response.body();

                Log.d("onResponse", "login respone : " + new Gson().toJson(response.body()));
                if (reposeObject == null) {
                    progessDialogclass.hideProgressDialog();
                    if (mListener != null) {
                        mListener.onError(new Throwable(response.message()));
                    }
                    return;
                }
                // A nonzero data field counts as success. Zero is treated as failure, and the
                // server's message is passed to onError.
                if (reposeObject.getData() != 0) {
                    User user = new User();
                    user.setPassword(password);
                    user.setEmail(email);
                    user.setName(reposeObject.getUsername());
                    user.setUserId(reposeObject.getUserId());
                    // 1 = e-mail account
                    user.setType(1);
                    user.setSocialNetworkId(null);

                    LoginUtil.this.setCurrentUser(user);
                    // Persists the id, type 1 and profile fields so that signOut and later reads
                    // of SharedPref can find them.
                    saveDataInSharedPreference(user);

                    if (mListener != null) {
                        mListener.onSuccess(user, progessDialogclass);
                    }
                } else {

                    if (mListener != null) {
                        progessDialogclass.hideProgressDialog();
                        mListener.onError(new Throwable(reposeObject.getMessage()));

                    }

                }
            }

            @Override
            public void onFailure(@NonNull Call<SigninSignUpData> call, @NonNull Throwable t) {

                Log.d("onResponse", "login erroe : " + t.getMessage());

                progessDialogclass.hideProgressDialog();
                if (mListener != null) {
                    mListener.onError(t);
                }
            }
        });

    }


    /**
     * Writes the id and type every time, but the name, e-mail and social id only when they are
     * non-empty, so an empty value leaves any stored one in place. The logged-in flag is committed
     * last, after the other entries.
     */
    public void saveDataInSharedPreference(User user) {
        SharedPref.write(SP_USER_ID, user.getUserId());
        SharedPref.write(SP_REG_TYPE, user.getType());

        if (!TextUtils.isEmpty(user.getName())) {
            SharedPref.write(SP_USER_NAME, user.getName());
        }

        if (!TextUtils.isEmpty(user.getEmail())) {
            SharedPref.write(SP_USER_EMAIL, user.getEmail());
        }

        if (!TextUtils.isEmpty(user.getSocialNetworkId())) {
            SharedPref.write(SP_SOCIAL_ID, user.getSocialNetworkId());
        }

        SharedPref.write(SP_IS_USER_LOGGED_IN, true);
    }

    /**
     * Removes what saveDataInSharedPreference writes, plus the favourite wallpaper list. The login
     * flag is set to false rather than removed, so readBoolean returns false either way.
     */
    public void clearRegDataInSharedPreference() {
        SharedPref.delete(SP_USER_ID);
        SharedPref.delete(SP_REG_TYPE);

        if (SharedPref.contains(SP_USER_NAME)) {
            SharedPref.delete(SP_USER_NAME);
        }

        if (SharedPref.contains(SP_USER_EMAIL)) {
            SharedPref.delete(SP_USER_EMAIL);
        }

        if (SharedPref.contains(SP_SOCIAL_ID)) {
            SharedPref.delete(SP_SOCIAL_ID);
        }
        SharedPref.delete(SP_IS_USER_FAVOURITE_WALLPAPER_LIST);

        SharedPref.write(SP_IS_USER_LOGGED_IN, false);
    }

    /**
     * Opens the Google sign-in screen from the fragment. Its outcome comes back through the
     * fragment's activity result, which must be passed to onActivityResult.
     */
    public void signInViaGoogle(Context context, Fragment fragment, Callback listener) {
        mListener = listener;
        mContext = context;

        mGoogleSignInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestProfile()
                .build();

        mGoogleSignInClient = GoogleSignIn.getClient(context, mGoogleSignInOptions);
        fragment.startActivityForResult(mGoogleSignInClient.getSignInIntent(), REQUEST_CODE_GOOGLE_SIGN_IN);
    }

    /**
     * Starts Facebook login with the read permissions listed in a string array resource. The
     * outcome reaches the constructor's callback once the activity result is forwarded to
     * onActivityResult.
     */
    public void signInViaFacebook(Context context, Fragment fragment, Callback listener) {
        mListener = listener;
        mContext = context;

        mLoginManager.logInWithReadPermissions(fragment, Arrays.asList(context.getResources().getStringArray(R.array.facebook_login_permissions)));
    }


    /**
     * Registers a social account on the server and stores the id it returns. With no network it
     * returns at once, before the dialog is shown and without calling the listener.
     */
    final void hitServer(Context context, User userData) {
        if (!new CheckNetworkAvailabilityAndPermission().checkIfHasNetwork(context)) {
            return;
        }
        // A missing name, e-mail or password is sent as an empty string, so social users, whose
        // password is null, send "". The social id is sent as it is.
        String fullName = TextUtils.isEmpty(userData.getName()) ? "" : userData.getName();
        String emailId = TextUtils.isEmpty(userData.getEmail()) ? "" : userData.getEmail();
        String pas = TextUtils.isEmpty(userData.getPassword()) ? "" : userData.getPassword();
        int acountTipe = userData.getType();
        String socialNetworkingID = userData.getSocialNetworkId();

        final ProgressDialogHelperClass dialogProgressHelper = new ProgressDialogHelperClass(context);
        dialogProgressHelper.showProgressDialog("Please wait...");

        final Retrofit retrofit = AppConfig.getRetrofit();
        ApiConfig mapiConfig = retrofit.create(ApiConfig.class);

        Call<JsonElement> myCall = mapiConfig.sendRegistrationDataToServer(fullName, emailId, pas, acountTipe, socialNetworkingID, "www");

        myCall.enqueue(new retrofit2.Callback<JsonElement>() {
            @Override
            public void onResponse(@NonNull Call<JsonElement> call, @NonNull Response<JsonElement> response) {
                // Success needs a body whose status is 200 or 422 and which carries an id. For
                // example, {status: 422, id: 57} stores 57 as the user id and calls onSuccess.
                if (response.body() != null) {
                    JsonObject jsonObject = response.body().getAsJsonObject();
                    if (jsonObject.has("status")) {
                        int status = jsonObject.get("status").getAsInt();
                        // 200 = registered, 422 = already exists
                        if (status == 200 || status == 422) {
                            if (jsonObject.has("id")) {
                                userData.setUserId(jsonObject.get("id").getAsInt());
                                saveDataInSharedPreference(userData);
                                if (mListener != null) {
                                    mListener.onSuccess(userData, dialogProgressHelper);
                                }
                            } else {
                                if (mListener != null) {
                                    dialogProgressHelper.hideProgressDialog();
                                    mListener.onError(new NullPointerException(context.getString(R.string.error_server_user_id_not_found)));
                                }
                            }
                        } else {
                            if (mListener != null) {
                                dialogProgressHelper.hideProgressDialog();
                                mListener.onError(new NullPointerException(context.getString(R.string.error_something_went_wrong)));
                            }
                        }
                    } else {
                        if (mListener != null) {
                            dialogProgressHelper.hideProgressDialog();
                            mListener.onError(new NullPointerException(context.getString(R.string.error_something_went_wrong)));
                        }
                    }
                } else {
                    // A null body is reported with the HTTP status message.
                    dialogProgressHelper.hideProgressDialog();
                    if (mListener != null) {
                        mListener.onError(new Throwable(response.message()));
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonElement> call, @NonNull Throwable t) {
                dialogProgressHelper.hideProgressDialog();
                if (mListener != null) {
                    mListener.onError(t);
                }
            }
        });

    }


    /**
     * Logs out of the provider given by the stored type: 2 is Google and 3 is Facebook. Type 1,
     * and the default 0 when nothing is stored, need no provider call. It then clears the stored
     * data and the current user.
     */
    public void signOut() {
        switch (SharedPref.readInt(SP_REG_TYPE)) {
            case 1: {
                break;
            }
            case 2: {
                // A fresh client with default options is built here, so sign-out works even if
                // signInViaGoogle was never called in this process.
                GoogleSignIn.getClient(JaltatoApplication.getContext(), GoogleSignInOptions.DEFAULT_SIGN_IN).signOut();
                break;
            }
            case 3: {
                mLoginManager.logOut();
                break;
            }
        }

        clearRegDataInSharedPreference();

        setCurrentUser(null);
    }

    /**
     * Must be called with the host's activity result. Request code 1 is read as a Google sign-in,
     * and every other code goes to the Facebook callback manager.
     */
    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_GOOGLE_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleGoogleSignInResult(context, task);
        } else {

            mCallbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The result is dropped when no listener is set. getResult throws ApiException when sign-in
     * fails, and that exception is passed to onError unchanged.
     */
    private void handleGoogleSignInResult(Context context, Task<GoogleSignInAccount> completedTask) {
        if (mListener == null) {

            return;
        }
        try {

            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            if (account == null) {
                mListener.onError(new NullPointerException(context.getString(R.string.error_google_account_is_null)));
                return;
            }

            User user = new User();
            // The Google id is required. The name falls back from the display name to given plus
            // family name, then to either part alone, and stays unset if all of them are empty.
            if (!TextUtils.isEmpty(account.getId())) {
                user.setSocialNetworkId(account.getId());

                if (!TextUtils.isEmpty(account.getEmail())) {
                    user.setEmail(account.getEmail());
                }

                if (!TextUtils.isEmpty(account.getDisplayName())) {
                    user.setName(account.getDisplayName());
                } else if (!TextUtils.isEmpty(account.getGivenName()) && !TextUtils.isEmpty(account.getFamilyName())) {
                    // Passes the given name, then the family name, to the full_name format string.
                    user.setName(String.format(Locale.ENGLISH, context.getString(R.string.full_name), account.getGivenName(), account.getFamilyName()));
                } else if (!TextUtils.isEmpty(account.getFamilyName())) {
                    user.setName(account.getFamilyName());
                } else if (!TextUtils.isEmpty(account.getGivenName())) {
                    user.setName(account.getGivenName());
                }

                user.setPassword(null);
                // 2 = Google account
                user.setType(2);
                setCurrentUser(user);
                hitServer(context, getCurrentUser());

            } else {
                mListener.onError(new NullPointerException(context.getString(R.string.error_google_account_id_is_null)));
            }
        } catch (ApiException e) {

            mListener.onError(e);
        }
    }

    /**
     * Receives the sign-in outcome. onSuccess gets the progress dialog while it is still showing,
     * so the implementation has to hide it.
     */
    public interface Callback {
        void onSuccess(User user, ProgressDialogHelperClass dialogProgressHelper);

        void onError(Throwable throwable);
    }
}
