/*
 * Shows a screen where a signed-in user earns points, either by collecting a daily reward that a
 * countdown gates or by watching a rewarded video ad, and where a signed-out user only sees a
 * sign-in button. onCreateView reads the login flag once and inflates one of two layouts. For a
 * signed-in user it starts two independent server requests: one for the ad unit settings
 * (setupAdmobSdk) and one for the daily reward (getDailyRewardPoints). The daily reward reply
 * feeds manageDailyPointCollection, which either enables the collect button or runs a
 * CountDownTimer until it may be collected. Collecting a reward or finishing a video posts points
 * through updateRewardPointOfUser. After a successful sign-in the fragment is detached and
 * attached again so that onCreateView picks the signed-in layout.
 */
package jaltato.w3engineers.com.jaltato.ui.earnpoints;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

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
import jaltato.w3engineers.com.jaltato.HelperClass.ToolbarHelperClass;
import jaltato.w3engineers.com.jaltato.PojoClass.AdmobModel;
import jaltato.w3engineers.com.jaltato.PojoClass.CommonResponeFromServerPojoClass;
import jaltato.w3engineers.com.jaltato.PojoClass.RewardPoint;
import jaltato.w3engineers.com.jaltato.R;
import jaltato.w3engineers.com.jaltato.helpers.util.SharedPref;
import jaltato.w3engineers.com.jaltato.helpers.util.TimerUtil;
import jaltato.w3engineers.com.jaltato.networking.ApiConfig;
import jaltato.w3engineers.com.jaltato.networking.AppConfig;
import jaltato.w3engineers.com.jaltato.ui.main.MainActivity;
import jaltato.w3engineers.com.jaltato.ui.registration.RegistrationActivity;
import jaltato.w3engineers.com.jaltato.ui.wallpaperdetails.WallpaperDetailsActivity;

public class EarnPointsFragment extends Fragment implements View.OnClickListener {

    /**
     * Lets onActivityResult tell the sign-in result apart from other results delivered to this
     * fragment.
     */
    private final int REQUEST_CODE_SIGN_IN = 1900;
    private RewardedVideoAd mRewardedVideoAd;
    private TextView mTextViewSignIn;
    private TextView mTextViewWatchVideoAds;
    private TextView mTextViewCollectDailyPoints;
    private TextView mTextViewDailyPointsSubtitle;
    /**
     * Holds the last successful daily reward reply and stays null until one arrives. Both the
     * collect click and manageDailyPointCollection check for null before using it.
     */
    private RewardPoint mDailyRewardPoint;
    private LinearLayout mConstraintLayoutContainer;
    /**
     * Kept in a field so that onDetach can cancel the running countdown.
     */
    private CountDownTimer mCountDownTimer;
    /**
     * Read once in onCreateView. It picks the layout and decides whether mRewardedVideoAd exists,
     * so every rewarded-ad lifecycle call below is guarded by it.
     */
    private boolean mIsLoggedIn;
    private AdRequest mAdRequest;
    private Context mContext;
    private FirebaseAnalytics mFirebaseAnalytics;

    private final String LOG_TAG = "EarnPointsFragment";
    private AdView mBannerAdView;

    private String mVideoAdUnitId;
    private String mBannerAdUnitId;
    private String mAdmobAppId;
/**
 * Timer string from the last successful daily reward reply. An error reply leaves it at its
 * earlier value, which starts empty, and that value is still passed to manageDailyPointCollection.
 */
String time="";

    public EarnPointsFragment() {
    }

    public String getVideoAdUnitId() {
        return mVideoAdUnitId;
    }

    public void setVideoAdUnitId(String videoAdUnitId) {
        this.mVideoAdUnitId = videoAdUnitId;
    }

    public String getBannerAdUnitId() {
        return mBannerAdUnitId;
    }

    public void setBannerAdUnitId(String bannerAdUnitId) {
        this.mBannerAdUnitId = bannerAdUnitId;
    }

    public String getAdmobAppId() {
        return mAdmobAppId;
    }

    public void setAdmobAppId(String admobAppId) {
        this.mAdmobAppId = admobAppId;
    }

    public static EarnPointsFragment newInstance() {

        return new EarnPointsFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view;
        // The login flag comes from SharedPref. A change to it is only seen on the next
        // onCreateView, for example after the detach and attach in onActivityResult.
        mIsLoggedIn = SharedPref.readBoolean("IsUserLoggedIn");

        if (mIsLoggedIn) {

            view = inflater.inflate(R.layout.fragment_earn_points_logged_in, container, false);
        } else {

            view = inflater.inflate(R.layout.fragment_earn_points_not_logged_in, container, false);
        }

        setHasOptionsMenu(true);
        initializeViews(view);
        assignValues();

        return view;
    }

    private void initializeViews(View view) {
        // Logs this screen to Firebase Analytics each time the views are built.
        mFirebaseAnalytics=FirebaseAnalytics.getInstance(getActivity());
        mFirebaseAnalytics.setCurrentScreen(getActivity(),"EarnPointFragment",null);
        // The host is either WallpaperDetailsActivity or is cast to MainActivity, so any other
        // host activity would throw ClassCastException here.
        if (getActivity() instanceof WallpaperDetailsActivity) {
            ((WallpaperDetailsActivity) getActivity()).setBackIconInActionToolbar();
        } else {
            ((MainActivity) getActivity()).setBackIconInActionToolbar();
        }

        if (mIsLoggedIn) {
            // mContext is already set, because onAttach runs before onCreateView.
            mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(mContext);
            mTextViewWatchVideoAds = view.findViewById(R.id.text_view_watch_ads_for_free_credits);
            mConstraintLayoutContainer = view.findViewById(R.id.constraint_layout_container);
            mTextViewCollectDailyPoints = view.findViewById(R.id.text_view_collect_daily_points);
            mTextViewDailyPointsSubtitle = view.findViewById(R.id.text_view_daily_points_subtitle);
            // Only the collect button gets its listener here. The watch-ads button gets its
            // listener in loadVideoAd, so it does nothing until the ad settings have arrived.
            mTextViewCollectDailyPoints.setOnClickListener(this);

            // Both calls only enqueue requests, and their replies may arrive in either order.
            initSdk();
            getDailyRewardPoints();
        } else {
            mTextViewSignIn = view.findViewById(R.id.reset_btn_continue);
            mTextViewSignIn.setOnClickListener(this);
        }
    }

    private void assignValues() {

        // Returns early when there is no context, and otherwise does nothing further.
        if (mContext == null) {
            return;
        }
    }

    public void initSdk() {
        setupAdmobSdk();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onDetach() {
        // Cancelling the timer stops onTick and onFinish from writing to views after the fragment
        // has left its activity.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }

        super.onDetach();
    }

    @Override
    public void onResume() {
        if (mIsLoggedIn) {
            // Mirrors the guard in initializeViews, because the rewarded ad instance is only
            // created for a signed-in user.
            mRewardedVideoAd.resume(mContext);
        }
        super.onResume();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    private void getDailyRewardPoints() {

        if (mContext == null) return;
// The dialog is hidden in both onResponse and onFailure, so it closes whatever the outcome of the
// request.
final ProgressDialogHelperClass progressBarHelper = new ProgressDialogHelperClass(mContext);
progressBarHelper.showProgressDialog("Please wait...");

        String dest = "www";
        // Builds the user id from the int in SharedPref by string concatenation, for example 42
        // becomes "42".
        String userId = "" + SharedPref.readInt("UserId");

        ApiConfig apiInterface = AppConfig.getRetrofit().create(ApiConfig.class);
        Call<RewardPoint> call = apiInterface.getAmountOfDailyRewardPoints(dest, userId);
        call.enqueue(new Callback<RewardPoint>() {
            @Override
            public void onResponse(@NonNull Call<RewardPoint> call, @NonNull Response<RewardPoint> response) {
                progressBarHelper.hideProgressDialog();
                if (response.isSuccessful()) {

                    // Stored before the timer is read, so that manageDailyPointCollection and the
                    // click handler can use the reward amount.
                    mDailyRewardPoint = response.body();
                     time = mDailyRewardPoint.getTimer();
                } else {

                    Toast.makeText(mContext, "Something went wrong. Please try again later.", Toast.LENGTH_LONG).show();
                }

                // Runs for success and error replies alike. If no reply has ever succeeded,
                // mDailyRewardPoint is null and the method returns at once.
                manageDailyPointCollection(time);

            }

            @Override
            public void onFailure(@NonNull Call<RewardPoint> call, @NonNull Throwable t) {

                progressBarHelper.hideProgressDialog();
                if(!TextUtils.isEmpty(t.getMessage())){

                }
            }
        });

    }

    /**
     * Static, so it takes the context and container explicitly. Each call adds another AdView to
     * the container, and a null unit id adds nothing.
     */
    public static void loadBannerAd(Context context, LinearLayout constraintLayout, String adUnitId) {


        if (adUnitId != null) {
            constraintLayout.setOrientation(LinearLayout.VERTICAL);
            AdView adView = new AdView(context);
            // The banner is given a smart-banner size and a white background before it loads.
            adView.setAdSize(AdSize.SMART_BANNER);
            AdRequest.Builder adRequestBuilder = new AdRequest.Builder();

            constraintLayout.addView(adView);
            adView.setAdUnitId(adUnitId);

            adView.setBackgroundColor(context.getResources().getColor(R.color.white));
            adView.loadAd(adRequestBuilder.build());

            Log.d("admob", "Banner Id2:" + adUnitId);
        }
    }

    private void loadIntertialAd(String adUnitId) {
        Log.d("unitadd", "unitid:" + adUnitId);
        // The listener shows the interstitial as soon as it loads, so it appears without any user
        // action.
        final InterstitialAd mInterstitialAd = new InterstitialAd(getActivity());
        if (adUnitId != null) {
            mInterstitialAd.setAdUnitId(adUnitId);
            mInterstitialAd.loadAd(new AdRequest.Builder().build());

            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    mInterstitialAd.show();
                }

                @Override
                public void onAdFailedToLoad(int error) {

                    Log.d("unitadd", "fail:" + error);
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
                    // Code to be executed when the interstitial ad is closed.
                }
            });
        }

    }

    /**
     * Returns the first entry whose type equals admobType. If nothing matches, it returns a newly
     * constructed AdmobModel, and callers then depend on its getAdUnitId null check. For example,
     * a list holding only banner and reward entries yields that new model when asked for the
     * interstitial type.
     */
    private AdmobModel getAdmobModel(int admobType,List<AdmobModel> admobModelList){

        AdmobModel admobModel=new AdmobModel();
        for(AdmobModel model:admobModelList){
            if(model.getAdmobType().intValue()==admobType){
                admobModel=model;
            break;
            }

        }

        return admobModel;
    }

    /**
     * Builds the MD5 digest of the string's bytes in the platform charset as lowercase hex with
     * two characters per byte, so 16 bytes give 32 characters. Returns an empty string if MD5 is
     * not available.
     */
    public String md5(String s) {
        try {

            // Create MD5 Hash
            MessageDigest instance = MessageDigest.getInstance("MD5");
            instance.update(s.getBytes());
            byte[] digest = instance.digest();
            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < digest.length; i++) {
                // Masking with 0xFF turns a signed byte into 0 to 255 before formatting, so -1
                // becomes "ff" and 10 becomes "0a".
                buffer.append(String.format("%02x", digest[i] & 0xFF));
            }
            return buffer.toString();
        } catch (NoSuchAlgorithmException ex) {
            ex.printStackTrace();
        }
        return "";
    }


    public void setupAdmobSdk(){

        ApiConfig apiInterface = AppConfig.getRetrofit().create(ApiConfig.class);
        // Fetches every ad unit setting in one list, which is then split by type below.
        Call<List<AdmobModel>> call = apiInterface.getAdMobUnits("www");
        call.enqueue(new Callback<List<AdmobModel>>() {
            @Override
            public void onResponse(@NonNull Call<List<AdmobModel>> call, @NonNull Response<List<AdmobModel>> response) {
                // The screen may be gone by now: its view and activity are then null
                if (response.isSuccessful() && getView() != null) {
                    List<AdmobModel> admobModelList=response.body();
                    AdmobModel rewardModel=getAdmobModel(StaticVaribleStoringClass.ADMOB_REWARD,admobModelList);
                    AdmobModel intertialModel=getAdmobModel(StaticVaribleStoringClass.ADMOB_INTERTIAL,admobModelList);
                    AdmobModel bannerModel=getAdmobModel(StaticVaribleStoringClass.ADMOB_BANNER,admobModelList);
                    // The app id for SDK initialisation comes from the banner entry, even when
                    // only a reward or interstitial unit is set.
                    MobileAds.initialize(getActivity(), bannerModel.getAppId());
                    // Each ad type loads only when its unit id is non-null, so a missing type is
                    // simply skipped.
                    if (rewardModel.getAdUnitId() != null) {
                        loadVideoAd(rewardModel);

                    }
                    if (intertialModel.getAdUnitId() != null) {
                        loadIntertialAd(intertialModel.getAdUnitId());
                    }
                    if (bannerModel.getAdUnitId() != null) {
                        // The container with id adView belongs to the inflated layout, which is
                        // why getView() was checked above.
                        LinearLayout constraintLayout = getView().findViewById(R.id.adView);
                        loadBannerAd(getActivity(), constraintLayout, bannerModel.getAdUnitId());
                    }
                }
            }

            @Override
            public void onFailure(Call<List<AdmobModel>> call, Throwable t) {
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
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {

        // Clicks are dispatched by which layout is showing, and that follows mIsLoggedIn.
        if (mIsLoggedIn) {
            switch (view.getId()) {
                case R.id.text_view_watch_ads_for_free_credits:
                    // A tap before a video has loaded is ignored.
                    if (mRewardedVideoAd.isLoaded()) {
                        mRewardedVideoAd.show();
                    }

                    break;
                case R.id.text_view_collect_daily_points:
                    if (mDailyRewardPoint != null) {
                        int userId = SharedPref.readInt("UserId");

                        // Passing true makes a successful save restart the countdown from the new
                        // next-collection time.
                        updateRewardPointOfUser(userId, mDailyRewardPoint.getData(), true);
                    }
                    break;
            }
        } else {
            if (view.getId() == R.id.reset_btn_continue) {
                Intent intent = new Intent(mContext, RegistrationActivity.class);
                // The result comes back through onActivityResult with REQUEST_CODE_SIGN_IN.
                startActivityForResult(intent, REQUEST_CODE_SIGN_IN);
            }
        }
    }

    /**
     * load video ad
     */
    private void loadVideoAd(AdmobModel rewardModel) {
        Log.d("testadunit","appId:"+rewardModel.getAppId());
        Log.d("testadunit","rewardId:"+rewardModel.getAdUnitId());

        // The watch button becomes clickable only here, after the ad settings arrive.
        mTextViewWatchVideoAds.setOnClickListener(this);

        try {
            mAdRequest = new AdRequest.Builder().build();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // With an empty unit id, nothing is loaded and no listener is set, so isLoaded stays false
        // and taps do nothing.
        if (TextUtils.isEmpty(rewardModel.getAdUnitId())) {
            return;
        }
        mRewardedVideoAd.loadAd(rewardModel.getAdUnitId(), mAdRequest);
        mRewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                // The watch button stays enabled only while a video is ready. Closing an ad
                // disables it and requests the next one with the same unit id and request.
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
                mRewardedVideoAd.loadAd(rewardModel.getAdUnitId(), mAdRequest);

            }

            @Override
            public void onRewarded(RewardItem rewardItem) {
                Log.d("myadreward","Point:"+rewardItem.getAmount());
                Toast.makeText(getActivity(),"Point:"+rewardItem.getAmount(),Toast.LENGTH_LONG).show();
                // Passing false credits the ad reward without touching the daily countdown.
                updateRewardPointOfUser(SharedPref.readInt("UserId"), rewardItem.getAmount(), false);
            }

            @Override
            public void onRewardedVideoAdLeftApplication() {

            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int i) {

                Log.d("testadunit","Request Code:"+i);

            }

            @Override
            public void onRewardedVideoCompleted() {

            }
        });
    }

    private void manageDailyPointCollection(String timeStamp) {
        // Returns with no reward data, or once the view is gone, because the timer and button
        // updates need both.
        if (mDailyRewardPoint == null || getView() == null) return;

        Log.d("timercheck","time3:"+timeStamp);

        // An empty timestamp means the daily reward can be collected now, which the else branch
        // shows.
        if (!timeStamp.isEmpty()) {
            mTextViewCollectDailyPoints.setEnabled(false);

            // The TimerUtil result is treated as the milliseconds left until collection. Zero or
            // less enables the button and starts no timer.
            long remainingTimeMillis = TimerUtil.GetCurrentTimeDifference(timeStamp);

            Log.d("timercheck", "remaining time:" + remainingTimeMillis);

            if (remainingTimeMillis <= 0) {
                mTextViewCollectDailyPoints.setEnabled(true);
                return;
            }

            // Ticks once a second until remainingTimeMillis has passed, and each tick rewrites the
            // subtitle.
            mCountDownTimer = new CountDownTimer(remainingTimeMillis, 1000) {

                public void onTick(long millisUntilFinished) {

                    // Splits the remaining time into hours, minutes and seconds. For example,
                    // 3,725,000 ms gives 1 hour, then 62 − 60 = 2 minutes, then 3725 − 3720 = 5
                    // seconds, which fill the remaining_time format string.
                    mTextViewDailyPointsSubtitle.setText(String.format(Locale.ENGLISH, getString(R.string.remaining_time),
                            TimeUnit.MILLISECONDS.toHours(millisUntilFinished),
                            TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(
                                    TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                            TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES
                                    .toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))
                    ));

                }

                public void onFinish() {

                    // Clears the stored collecting time once the wait is over, then offers the
                    // reward amount again.
                    SharedPref.write("daily_point_collecting_time", "");

                    mTextViewDailyPointsSubtitle.setText(String.format(Locale.ENGLISH, getString(R.string.adding_points), mDailyRewardPoint.getData()));

                    mTextViewCollectDailyPoints.setEnabled(true);
                }

            };

            mCountDownTimer.start();
        } else {
            mTextViewDailyPointsSubtitle.setText(String.format(Locale.ENGLISH, getString(R.string.adding_points), mDailyRewardPoint.getData()));
            mTextViewCollectDailyPoints.setEnabled(true);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful sign-in reloads the screen. A cancelled sign-in keeps the signed-out
        // layout.
        if (requestCode == REQUEST_CODE_SIGN_IN) {
            if (resultCode == Activity.RESULT_OK) {
                if (getActivity() == null) return;

                // Updates the drawer only when the host is MainActivity.
                if (getActivity() instanceof MainActivity) ((MainActivity) getActivity()).setSignInOrOutInDrawer(true);

                // Re-attach this fragment so it inflates the logged-in layout
                Fragment targetFragment = getActivity().getSupportFragmentManager().findFragmentById(R.id.constraint_layout_fragment_container);

                // The re-attach applies only when the fragment in the container is an
                // EarnPointsFragment. commitNow runs each transaction at once, so the detach has
                // finished before the attach.
                if (targetFragment instanceof EarnPointsFragment) {
                    FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.detach(targetFragment);
                    fragmentTransaction.commitNow();
                    // a second transaction: since fragment 1.3 a detach and attach in one do nothing
                    getActivity().getSupportFragmentManager().beginTransaction().attach(targetFragment).commitNow();
                }
            }
        }
    }

    private void updateRewardPointOfUser(int userId, int creditPoint, boolean check) {

        // Returns without any request or feedback when there is no context or no network.
        if (mContext == null) return;
        boolean isOnline= new CheckNetworkAvailabilityAndPermission().checkIfHasNetwork(mContext);

        if(!isOnline){
            return;
        }
        final ApiConfig apiInterface = AppConfig.getRetrofit().create(ApiConfig.class);
        // The next allowed collection time is the current time string parsed as a long plus
        // HOURS_24_IN_MILLIS. parseLong throws if GetCurrentDateTime does not return digits.
        long mills = Long.parseLong(TimerUtil.GetCurrentDateTime()) + StaticVaribleStoringClass.HOURS_24_IN_MILLIS;

        // The same mills value goes to the server here and to manageDailyPointCollection after a
        // successful save.
        final Call<ArrayList<CommonResponeFromServerPojoClass>> call = apiInterface.getSavedRewardPointOfUserFromServer(userId, creditPoint, "www", "" + mills);
final ProgressDialogHelperClass progressBarHelper = new ProgressDialogHelperClass(mContext);
progressBarHelper.showProgressDialog("Please wait...");

        call.enqueue(new Callback<ArrayList<CommonResponeFromServerPojoClass>>() {
            @Override
            public void onResponse(@NonNull Call<ArrayList<CommonResponeFromServerPojoClass>> call, @NonNull Response<ArrayList<CommonResponeFromServerPojoClass>> response) {
                progressBarHelper.hideProgressDialog();
                if (response.isSuccessful()) {

                    // The new total is read from the first element of the reply list and stored
                    // under total_points.
                    SharedPref.write("total_points", response.body().get(0).getData().intValue());

                    if (check) {
                        // Restarts the countdown from mills, but only for a daily collection.
                        manageDailyPointCollection("" + mills);
                    }

                    if(getActivity()!=null) {
                        if (getActivity() instanceof MainActivity) {
                            MainActivity main = (MainActivity) getActivity();
                            // Rebuilds the points shown in the host's toolbar, casting mContext to
                            // the same activity type that getActivity was checked against.
                            new ToolbarHelperClass().setUpEarnPointInToolBar(main.getToolbar(), (MainActivity) mContext, "CameFromMainActivity");
                        } else {

                            WallpaperDetailsActivity wallpaperDetailsActivity = (WallpaperDetailsActivity) getActivity();
                            new ToolbarHelperClass().setUpEarnPointInToolBar(wallpaperDetailsActivity.getToolbar(), (WallpaperDetailsActivity) mContext, "CameFromDetailsActivity");

                        }
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<ArrayList<CommonResponeFromServerPojoClass>> call, @NonNull Throwable t) {

            // On failure only the dialog is hidden: no points or timers change.
            progressBarHelper.hideProgressDialog();
            }
        });
    }
}
