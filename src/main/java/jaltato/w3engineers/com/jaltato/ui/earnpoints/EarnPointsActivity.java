/*
 * Lets a signed-in user earn points by watching rewarded video ads and by collecting a daily
 * reward that unlocks again 24 hours after each collection, and shows banner and interstitial ads
 * whose IDs come from a server list. The mIsLoggedIn flag decides which views, listeners and
 * lifecycle calls are active: the earning controls for signed-in users, or only a sign-in button.
 * assignValues starts the server requests: the ad-unit list is searched by type to set up the SDK
 * and load ads, and the daily reward response feeds manageDailyPointCollection, which either
 * enables collection or runs a countdown. Both earning paths end in updateRewardPointOfUser, which
 * sends the points with the next collecting time, stores the returned total in SharedPref and, for
 * the daily reward, restarts the countdown.
 */
package jaltato.w3engineers.com.jaltato.ui.earnpoints;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import jaltato.w3engineers.com.jaltato.HelperClass.CheckNetworkAvailabilityAndPermission;
import jaltato.w3engineers.com.jaltato.HelperClass.ProgressDialogHelperClass;
import jaltato.w3engineers.com.jaltato.HelperClass.StaticVaribleStoringClass;
import jaltato.w3engineers.com.jaltato.PojoClass.AdmobModel;
import jaltato.w3engineers.com.jaltato.PojoClass.CommonResponeFromServerPojoClass;
import jaltato.w3engineers.com.jaltato.PojoClass.RewardPoint;
import jaltato.w3engineers.com.jaltato.R;
import jaltato.w3engineers.com.jaltato.helpers.util.SharedPref;
import jaltato.w3engineers.com.jaltato.helpers.util.TimerUtil;
import jaltato.w3engineers.com.jaltato.networking.ApiConfig;
import jaltato.w3engineers.com.jaltato.networking.AppConfig;
import jaltato.w3engineers.com.jaltato.ui.registration.RegistrationActivity;

public class EarnPointsActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Request code passed when the registration screen is launched from onClick; onActivityResult
     * only forwards to super, so the code is not checked here.
     */
    private final int REQUEST_CODE_SIGN_IN = 1900;
    private final String LOG_TAG = "EarnPointsFragment";
    /**
     * The first three views are looked up only when signed in and mTextViewSignIn only otherwise,
     * so each must be used only under the same mIsLoggedIn branch.
     */
    private TextView mTextViewWatchVideoAds, mTextViewCollectDailyPoints,
            mTextViewDailyPointsSubtitle, mTextViewSignIn;
    // Rewarded video ad.
    private RewardedVideoAd mRewardedVideoAd;
    /**
     * Rebuilt on every loadVideoAd call and passed to the rewarded video load.
     */
    private AdRequest mAdRequest;

    private Context mContext;
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Must keep the same value between initializeViews and setListeners, or listeners would be
     * attached to views that were never looked up.
     */
    private boolean mIsLoggedIn;
    /**
     * Latest daily reward response; its getData amount is displayed and sent on collection, and
     * while it is null both the collect click and manageDailyPointCollection do nothing.
     */
    private RewardPoint mDailyRewardPoint;
    /**
     * Cancelled in onDestroy so ticks stop updating views after the screen is torn down.
     */
    private CountDownTimer mCountDownTimer;
    /**
     * Filled from the server's ad-unit list; the banner and video callbacks each overwrite
     * mAdmobAppId with their own entry's app ID, so its final value depends on which response
     * arrives last.
     */
    private String  mBannerAdUnitId, mAdmobAppId, mVideoAdUnitId;
    private LinearLayout mConstraintLayoutContainer;

    private AdView mBannerAdView;
    /**
     * Timer string from the daily reward response; an unsuccessful response leaves the previous
     * value, which is still handed to manageDailyPointCollection.
     */
    String time = "";

    public String getVideoAdUnitId() {
        return mVideoAdUnitId;
    }

    public void setVideoAdUnitId(String videoAdUnitId) {
        mVideoAdUnitId = videoAdUnitId;
    }

    public String getBannerAdUnitId() {
        return mBannerAdUnitId;
    }

    public void setBannerAdUnitId(String bannerAdUnitId) {
        mBannerAdUnitId = bannerAdUnitId;
    }

    public String getAdmobAppId() {
        return mAdmobAppId;
    }

    public void setAdmobAppId(String admobAppId) {
        mAdmobAppId = admobAppId;
    }

    public static EarnPointsActivity newInstance() {
        return new EarnPointsActivity();
    }

    @Nullable
    private void initializeViews(View view) {
       // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.setCurrentScreen(this, "EarnPointFragment", null /* class override */);

        if (mIsLoggedIn) {

            mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(mContext);

            mTextViewWatchVideoAds = view.findViewById(R.id.text_view_watch_ads_for_free_credits);
            mConstraintLayoutContainer = view.findViewById(R.id.constraint_layout_container);
            mTextViewCollectDailyPoints = view.findViewById(R.id.text_view_collect_daily_points);
            mTextViewDailyPointsSubtitle = view.findViewById(R.id.text_view_daily_points_subtitle);

        } else {
            mTextViewSignIn = view.findViewById(R.id.reset_btn_continue);
        }
    }

    /**
     * Dereferences the views and mRewardedVideoAd, so it needs initializeViews to have run first
     * with the same login state.
     */
    private void setListeners() {
        if (mIsLoggedIn) {
            mTextViewWatchVideoAds.setOnClickListener(this);
            mTextViewCollectDailyPoints.setOnClickListener(this);

            // Keeps the watch button in step with ad availability: it is enabled once an ad loads,
            // and on close it is disabled and a fresh ad is requested, because a rewarded ad that
            // has been shown cannot be shown again.
            mRewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
                @Override
                public void onRewardedVideoAdLoaded() {
                    mTextViewWatchVideoAds.setEnabled(true);
                }

                @Override
                public void onRewardedVideoAdOpened() {

                }

                @Override
                public void onRewardedVideoStarted() {

                }

                @Override
                public void onRewardedVideoAdClosed() {
                    mTextViewWatchVideoAds.setEnabled(false);
                    loadVideoAd();

                }

                @Override
                public void onRewarded(RewardItem rewardItem) {
                    Log.d("myadreward","Point:"+rewardItem.getAmount());
                    Toast.makeText(EarnPointsActivity.this,"Point:"+rewardItem.getAmount(),Toast.LENGTH_LONG).show();
                    // Video rewards are credited with isDailyRewardCollecting false, so the daily
                    // countdown is left untouched; the user ID is read from SharedPref under
                    // "UserId".
                    updateRewardPointOfUser(SharedPref.readInt("UserId"), rewardItem.getAmount(), false);
                }

                @Override
                public void onRewardedVideoAdLeftApplication() {

                }

                @Override
                public void onRewardedVideoAdFailedToLoad(int i) {

                }

                @Override
                public void onRewardedVideoCompleted() {

                }
            });
        } else {
            mTextViewSignIn.setOnClickListener(this);
        }
    }

    /**
     * The banner request runs for every user; the daily reward and the video, banner and
     * interstitial setup run only when signed in.
     */
    private void assignValues() {
        getBannerAdUnitIdFromServer();

        if (mContext == null) return;

        if (mIsLoggedIn) {
            getDailyRewardPoints();
            getVideoAdUnitIdFromServer();

        }
    }

    @Override
    public void onResume() {
        // The rewarded ad instance exists only for signed-in users, so resume, pause and destroy
        // are all guarded by the same flag.
        if (mIsLoggedIn) {
            mRewardedVideoAd.resume(mContext);
        }

        super.onResume();
    }



    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void getDailyRewardPoints() {
        if (mContext == null) return;

        ProgressDialogHelperClass progressBarHelper = new ProgressDialogHelperClass(mContext);
        // The dialog is hidden in both onResponse and onFailure, so each outcome of the call
        // dismisses it.
        progressBarHelper.showProgressDialog("Please wait...");

        // The stored integer ID is turned into a string by appending an empty string, as the
        // endpoint takes it in that form.
        String userId = SharedPref.readInt("UserId") + "";

        ApiConfig apiConfig = AppConfig.getRetrofit().create(ApiConfig.class);
        apiConfig.getAmountOfDailyRewardPoints("www",userId).enqueue(new Callback<RewardPoint>() {
            @Override
            public void onResponse(@NonNull Call<RewardPoint> call, @NonNull Response<RewardPoint> response) {
                progressBarHelper.hideProgressDialog();

                if (response.isSuccessful()) {
                    mDailyRewardPoint = response.body();
                    time = mDailyRewardPoint.getTimer();
                } else {
                    Toast.makeText(mContext, "Something went wrong. Please try again later.", 1).show();
                }
                // Runs even after an unsuccessful response; manageDailyPointCollection returns at
                // once if no reward object has ever been received.
                manageDailyPointCollection(time);
            }

            @Override
            public void onFailure(@NonNull Call<RewardPoint> call, @NonNull Throwable t) {
                progressBarHelper.hideProgressDialog();

                String errorMessage = t.getMessage();
                if (!TextUtils.isEmpty(errorMessage)) {
                }
            }
        });
    }

    /**
     * Appends a new SMART_BANNER view to the container, forcing vertical orientation so the banner
     * stacks below existing children; the unit ID is set before loadAd, as the request needs it.
     */
    public static void loadBannerAd(Context context, LinearLayout constraintLayout, String bannerUnitIdString){
        constraintLayout.setOrientation(LinearLayout.VERTICAL);
        AdView adView = new AdView(context);
        adView.setAdSize(AdSize.SMART_BANNER);
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();

        constraintLayout.addView(adView);
        adView.setAdUnitId(bannerUnitIdString);
        adView.setBackgroundColor(context.getResources().getColor(R.color.white));
        adView.loadAd(adRequestBuilder.build());
        Log.d("admob","Banner Id2:"+bannerUnitIdString);


    }
    /**
     * Reuses mBannerAdView, which is created only in the success path of
     * getBannerAdUnitIdFromServer, so it must run after that view exists.
     */
    private void loadBannerAd(String bannerAdUnitId) {

        mBannerAdView.setAdUnitId(bannerAdUnitId);
        mBannerAdView.setAdSize(AdSize.BANNER);
        AdRequest adRequest = new AdRequest.Builder().build();
        mBannerAdView.loadAd(adRequest);
        Log.d("unidadd","banner id n:"+bannerAdUnitId);

    }
    /**
     * Initialises the SDK with the given app ID and loads an interstitial that is shown as soon as
     * it finishes loading; each successful video-unit response therefore leads to one full-screen
     * ad.
     */
    private void loadIntertialAd(String admobAppId,String adUnitId){

       MobileAds.initialize(this, admobAppId);
        Log.d("unitadd","apid:"+admobAppId);
        Log.d("unitadd","unitid:"+adUnitId);

        InterstitialAd mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(adUnitId);
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

                mInterstitialAd.show();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
                Log.d("unitadd","fail:"+errorCode);
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when the ad is displayed.
            }

            @Override
            public void onAdLeftApplication() {
                // Code to be executed when the user has left the app.
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when when the interstitial ad is closed.
            }
        });

    }

    /**
     * Linear search that returns the first entry whose type matches, e.g. for a list [banner,
     * reward] and the reward type it returns the second entry. With no match it returns a new
     * empty model instead of null, so callers call its getters without a null check.
     */
    private AdmobModel getAdmobModel(int admobType,List<AdmobModel> admobModelList){

        AdmobModel admobModel = new AdmobModel();
        for(AdmobModel model : admobModelList){
            if(model.getAdmobType() == admobType){
                admobModel = model;

               break;
            }
        }

        return admobModel;
    }
    /**
     * Requests the ad-unit list, takes the banner entry, initialises the SDK with its app ID and
     * loads a banner into a new AdView kept in mBannerAdView.
     */
    private void getBannerAdUnitIdFromServer() {
        if (mContext == null) return;

        ApiConfig apiConfig = AppConfig.getRetrofit().create(ApiConfig.class);

        apiConfig.getAdMobUnits("www").enqueue(new Callback<List<AdmobModel>>() {

            @Override
            public void onResponse(@NonNull Call<List<AdmobModel>> call, @NonNull Response<List<AdmobModel>> response) {
                if (response.isSuccessful()) {

                    List<AdmobModel> admobModelList = response.body();
                    AdmobModel bannerAdmodel = getAdmobModel(StaticVaribleStoringClass.ADMOB_BANNER,admobModelList);

                    setAdmobAppId(bannerAdmodel.getAppId());
                    setBannerAdUnitId(bannerAdmodel.getAdUnitId());
                    Log.d("testadunit","My Banner:"+getBannerAdUnitId());

                    MobileAds.initialize(mContext, getAdmobAppId());

                    // Banner Ad




                    mBannerAdView = new AdView(mContext);
                    // Gives the programmatically created view a unique ID, as it comes from no
                    // layout.
                    mBannerAdView.setId(View.generateViewId());

                    mBannerAdView.setAdUnitId(getBannerAdUnitId());
                    mBannerAdView.setAdSize(AdSize.BANNER);



                     AdRequest mAdRequest = new AdRequest.Builder().build();
                    mBannerAdView.loadAd(mAdRequest);

                } else {
                    Toast.makeText(mContext, getString(R.string.error_something_went_wrong), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<List<AdmobModel>> call, @NonNull Throwable t) {
                String errorMessage = t.getMessage();
                if (!TextUtils.isEmpty(errorMessage)) {
                }
            }
        });
    }
    /**
     * Hashes the bytes of s in the platform default charset and writes each of the 16 digest bytes
     * as two lowercase hex digits, giving 32 characters; returns an empty string if MD5 is
     * unavailable.
     */
    public String md5(String s) {
        try {
            // Create MD5 Hash
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++)
                hexString.append(String.format("%02x", 0xFF & messageDigest[i]));
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Uses the same ad-unit endpoint as the banner request but picks the reward, banner and
     * interstitial entries from one response and starts all three ads.
     */
    private void getVideoAdUnitIdFromServer() {
        if (mContext == null) return;

        ApiConfig apiConfig = AppConfig.getRetrofit().create(ApiConfig.class);

        apiConfig.getAdMobUnits("www").enqueue(new Callback<List<AdmobModel>>() {

            @Override
            public void onResponse(@NonNull Call<List<AdmobModel>> call, @NonNull Response<List<AdmobModel>> response) {
                if (response.isSuccessful()) {
                    List<AdmobModel> admobModelList = response.body();
                    AdmobModel rewardAdmodel = getAdmobModel(StaticVaribleStoringClass.ADMOB_REWARD,admobModelList);

                    AdmobModel bannerAdmodel = getAdmobModel(StaticVaribleStoringClass.ADMOB_BANNER,admobModelList);
                    AdmobModel intertialModel = getAdmobModel(StaticVaribleStoringClass.ADMOB_INTERTIAL,admobModelList);


                    setAdmobAppId(rewardAdmodel.getAppId());
                    setVideoAdUnitId(rewardAdmodel.getAdUnitId());

                    MobileAds.initialize(mContext, getAdmobAppId());

                    // Runs after setVideoAdUnitId, so loadVideoAd no longer sees an empty unit ID
                    // and actually requests an ad.
                    loadVideoAd();


                    // The banner container is looked up in the activity's current layout rather
                    // than in a passed view.
                    LinearLayout adView = (LinearLayout) findViewById(R.id.adView);
                    loadBannerAd(EarnPointsActivity.this,adView,bannerAdmodel.getAdUnitId());

                    loadIntertialAd(intertialModel.getAppId(),intertialModel.getAdUnitId());


                } else {
                    Toast.makeText(mContext, getString(R.string.error_something_went_wrong), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<List<AdmobModel>> call, @NonNull Throwable t) {
                String errorMessage = t.getMessage();
                if (!TextUtils.isEmpty(errorMessage)) {
                }
            }
        });
    }

    @Override
    public void onPause() {
        if (mIsLoggedIn) {
            mRewardedVideoAd.pause(mContext);
        }

        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (mIsLoggedIn) {
            mRewardedVideoAd.destroy(mContext);
        }
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        if (mIsLoggedIn) {
            switch (view.getId()) {
                case R.id.text_view_collect_daily_points:
                    if (mDailyRewardPoint != null) {
                        // Passes true so the response restarts the daily countdown and disables
                        // the button again.
                        updateRewardPointOfUser(SharedPref.readInt("UserId"), mDailyRewardPoint.getData(), true);
                    }
                    break;
                case R.id.text_view_watch_ads_for_free_credits:
                    // Clicks before an ad has loaded are ignored; the button is also enabled only
                    // by onRewardedVideoAdLoaded.
                    if (mRewardedVideoAd.isLoaded()) {
                        mRewardedVideoAd.show();
                    }
                    break;
            }
        } else {
            switch (view.getId()) {
                case R.id.reset_btn_continue:
                    Intent intent = new Intent(mContext, RegistrationActivity.class);
                    startActivityForResult(intent, REQUEST_CODE_SIGN_IN);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Skips the load when the video unit ID is empty or null, as it is before the server list
     * arrives; the listener's close handler calls this again to fetch the next ad.
     */
    private void loadVideoAd() {
        Log.d("testadunit","appId:"+getAdmobAppId());
        Log.d("testadunit","adunit:"+getAdmobAppId());
        Log.d("testadunit","videounit:"+getVideoAdUnitId());
        Log.d("testadunit","bannerUnit:"+getBannerAdUnitId());

        try {
            mAdRequest = new AdRequest.Builder().build();
        }catch (Exception e){
            e.printStackTrace();
        }

        if(!TextUtils.isEmpty(getVideoAdUnitId())) {
            mRewardedVideoAd.loadAd(getVideoAdUnitId(), mAdRequest);
        }
    }

    /**
     * An empty collectingTime means the reward is available now; otherwise TimerUtil gives the
     * time left, and a value of zero or less also enables collection, while a positive value
     * starts a countdown.
     */
    private void manageDailyPointCollection(String collectingTime) {
        if (mDailyRewardPoint == null) return;

        Log.d("timercheck","time3:"+collectingTime);
        // If the point collecting time is not present
        if (collectingTime.isEmpty()) {
            mTextViewDailyPointsSubtitle.setText(String.format(Locale.ENGLISH, getString(R.string.adding_points), mDailyRewardPoint.getData()));
            mTextViewCollectDailyPoints.setEnabled(true);
        } else {
            // Disabling the point collecting button
            mTextViewCollectDailyPoints.setEnabled(false);

            // Treated as milliseconds, since it is passed to CountDownTimer as millisInFuture.
            long remainingTime = TimerUtil.GetCurrentTimeDifference(collectingTime);
            Log.d("timercheck","remaining time:"+remainingTime);
            if(remainingTime<=0){
                mTextViewCollectDailyPoints.setEnabled(true);
                return;
            }
            // Ticks once per second, each tick refreshing the remaining-time text.
            mCountDownTimer = new CountDownTimer(remainingTime, 1000) {
                @Override
                public void onTick(long l) {
                    // Splits l into whole hours, minutes within the hour and seconds within the
                    // minute: l = 3,723,000 gives 1 hour, 62 - 60 = 2 minutes and 3723 - 3720 = 3
                    // seconds.
                    mTextViewDailyPointsSubtitle.setText(String.format(Locale.ENGLISH, getString(R.string.remaining_time), TimeUnit.MILLISECONDS.toHours(l),
                            TimeUnit.MILLISECONDS.toMinutes(l) -
                                    TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(l)),
                            TimeUnit.MILLISECONDS.toSeconds(l) -
                                    TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(l))));
                }

                @Override
                public void onFinish() {
                    // Clears the stored collecting time and restores the available-points text, so
                    // collection is possible again.
                    SharedPref.write("daily_point_collecting_time", "");
                    mTextViewDailyPointsSubtitle.setText(String.format(Locale.ENGLISH, getString(R.string.adding_points), mDailyRewardPoint.getData()));
                    mTextViewCollectDailyPoints.setEnabled(true);
                }
            };

            mCountDownTimer.start();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Checks for network first and returns silently without one, then sends the points with a
     * next-collecting timestamp and, on success, stores the new total and optionally restarts the
     * daily countdown.
     */
    private void updateRewardPointOfUser(int userId, int rewardPoint, boolean isDailyRewardCollecting) {
        if (mContext == null) return;

        boolean hasNetwork = new CheckNetworkAvailabilityAndPermission().checkIfHasNetwork(mContext);
        if (!hasNetwork) return;

        ApiConfig apiConfig = AppConfig.getRetrofit().create(ApiConfig.class);

        // Next allowed collection is now plus the 24-hour constant; GetCurrentDateTime must return
        // only digits, or Long.parseLong throws NumberFormatException. The same value is sent to
        // the server and, for daily collection, used as the countdown target.
        long collectingTime = Long.parseLong(TimerUtil.GetCurrentDateTime()) + StaticVaribleStoringClass.HOURS_24_IN_MILLIS;

        Call<ArrayList<CommonResponeFromServerPojoClass>> insertRewardPointToServerCall =
                apiConfig.getSavedRewardPointOfUserFromServer(userId, rewardPoint,"www", collectingTime + "");

        ProgressDialogHelperClass progressBarHelper = new ProgressDialogHelperClass(mContext);
        progressBarHelper.showProgressDialog("Please wait...");

        insertRewardPointToServerCall.enqueue(new Callback<ArrayList<CommonResponeFromServerPojoClass>>() {
            @Override
            public void onResponse(@NonNull Call<ArrayList<CommonResponeFromServerPojoClass>> call, @NonNull Response<ArrayList<CommonResponeFromServerPojoClass>> response) {
                progressBarHelper.hideProgressDialog();
                if (response.isSuccessful()) {
                    ArrayList<CommonResponeFromServerPojoClass> result = response.body();
                    // The first element's getData is taken as the user's new total and stored
                    // under "total_points".
                    int totalPoints = result.get(0).getData();
                    SharedPref.write("total_points", totalPoints);

                    if (isDailyRewardCollecting) {
                        // The timestamp is passed back as a string, so manageDailyPointCollection
                        // disables the button and counts down to it.
                        manageDailyPointCollection(collectingTime + "");
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<ArrayList<CommonResponeFromServerPojoClass>> call, @NonNull Throwable t) {
                // On failure only the dialog is hidden; no total is stored and the countdown is
                // not touched.
                progressBarHelper.hideProgressDialog();
            }
        });
    }
}
