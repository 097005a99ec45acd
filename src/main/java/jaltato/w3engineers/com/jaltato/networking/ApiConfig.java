/*
 * Declares the Retrofit endpoints the app calls on its wallpaper server: account sign-in and
 * recovery, wallpaper lists, favourites, search, category and colour browsing, ratings, downloads,
 * rewards and ad units. Retrofit builds the implementation at runtime, and each method returns a
 * Call that the caller runs with execute or enqueue while a converter maps the reply to the
 * declared type. Every form-encoded method sends an api_token field, and methods taking @Url post
 * to a caller-built address instead of a fixed path.
 */
package jaltato.w3engineers.com.jaltato.networking;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

import jaltato.w3engineers.com.jaltato.PojoClass.AdmobModel;
import jaltato.w3engineers.com.jaltato.PojoClass.CategoryListPojoClass;
import jaltato.w3engineers.com.jaltato.PojoClass.ColorListPojoClass;
import jaltato.w3engineers.com.jaltato.PojoClass.CommonResponeFromServerPojoClass;
import jaltato.w3engineers.com.jaltato.PojoClass.FavouriteWallPaperListOfUserPojoClass;
import jaltato.w3engineers.com.jaltato.PojoClass.RewardPoint;
import jaltato.w3engineers.com.jaltato.PojoClass.SigninSignUpData;
import jaltato.w3engineers.com.jaltato.PojoClass.WallPaperDataPojoClass;
import jaltato.w3engineers.com.jaltato.PojoClass.WallPaperDetailsDataPojoClass;
import jaltato.w3engineers.com.jaltato.PojoClass.WallpaperRatingPojoClass;

/**
 * Fixed paths here have no leading slash, so they resolve against the Retrofit base URL; changing
 * that base moves every fixed-path endpoint together.
 */
public interface ApiConfig {

    //********************************************login,signup/forget_pass/token etc,*****************************\\
    @FormUrlEncoded
    @POST("registerapi/login")
    Call<SigninSignUpData> sendSignIndataToserver(
            @Field("email") String email,
            @Field("password") String password,
            @Field("api_token") String apiToken
    );

    /**
     * Returns a raw JsonElement instead of a model, so the caller must inspect the reply itself.
     * type goes as a decimal number, and a null social_id is left out of the form by Retrofit.
     */
    @FormUrlEncoded
    @POST("registerapi/sign_up")
    Call<JsonElement> sendRegistrationDataToServer(
            @Field("username") String username,
            @Field("email") String email,
            @Field("password") String password,
            @Field("type") int type,
            @Field("social_id") String social_id,
            @Field("api_token") String apiToken
    );

    /**
     * Shares the update_pass path with update_password and verify_token. The server can only tell
     * the three apart by which fields arrive (here just api_token and email), so their field sets
     * must stay distinct.
     */
    @FormUrlEncoded
    @POST("registerapi/update_pass")
    Call<CommonResponeFromServerPojoClass> sending_token_to_email(
            @Field("api_token") String apiToken,
            @Field("email") String email
    );

    /**
     * Full password reset: email, the emailed token and new_pass all go to the same update_pass
     * path.
     */
    @FormUrlEncoded
    @POST("registerapi/update_pass")
    Call<CommonResponeFromServerPojoClass> update_password(
            @Field("api_token") String apiToken,
            @Field("email") String email,
            @Field("token") String token,
            @Field("new_pass") String new_pass
    );

    /**
     * Sends email plus token to confirm an address; resent_token_to_mail posts to this same path
     * without the token.
     */
    @FormUrlEncoded
    @POST("registerapi/verify_email")
    Call<CommonResponeFromServerPojoClass> verify_email(
            @Field("api_token") String apiToken,
            @Field("email") String email,
            @Field("token") String token
    );

    /**
     * Leaving out the token field is the only thing that separates this call from verify_email on
     * the same path.
     */
    @FormUrlEncoded
    @POST("registerapi/verify_email")
    Call<CommonResponeFromServerPojoClass> resent_token_to_mail(
            @Field("api_token") String apiToken,
            @Field("email") String email
    );

    /**
     * Checks a reset token on update_pass without a new_pass field, which is what distinguishes it
     * from update_password.
     */
    @FormUrlEncoded
    @POST("registerapi/update_pass")
    Call<CommonResponeFromServerPojoClass> verify_token(
            @Field("api_token") String apiToken,
            @Field("email") String email,
            @Field("token") String token
    );

    //********************************************home(featured, recent, popular)*****************************\\
    @FormUrlEncoded
    @POST
    Call<ArrayList<WallPaperDataPojoClass>> getFeaturedWallPapersDataOfExploreTab(@Url String url, @Field("api_token") String apiToken);

    @FormUrlEncoded
    @POST
    Call<ArrayList<WallPaperDataPojoClass>> getFeaturedWallPapersDataOfPremiumTab(@Url String url, @Field("api_token") String apiToken);

    @FormUrlEncoded
    @POST
    Call<ArrayList<WallPaperDataPojoClass>> getRecentWallPapersDataOfExploreTab(@Url String url, @Field("api_token") String apiToken);

    @FormUrlEncoded
    @POST
    Call<ArrayList<WallPaperDataPojoClass>> getPopularWallPapersDataOfExploreTab(@Url String url, @Field("api_token") String apiToken);

    @FormUrlEncoded
    @POST
    Call<ArrayList<WallPaperDataPojoClass>> getRecentWallPapersDataOfPremiumTab(@Url String url, @Field("api_token") String apiToken);

    /**
     * Has the same shape as the neighbouring loaders; since they differ only in name, the url
     * argument alone decides which list comes back.
     */
    @FormUrlEncoded
    @POST
    Call<ArrayList<WallPaperDataPojoClass>> getPopularWallPapersDataOfPremiumTab(@Url String url, @Field("api_token") String apiToken);

    //********************************************favourite wallpaper*****************************\\
    @FormUrlEncoded
    @POST("api/add_favourite")
    Call<ArrayList<CommonResponeFromServerPojoClass>> sendAddFavourateWallpaperDataToServer(
            @Field("user_id") int user_id,
            @Field("wallpaper_id") int wallpaper_id,
            @Field("api_token") String apiToken);

    /**
     * Mirror of add_favourite with the same three fields. The ints are sent as decimal text, so a
     * wallpaper id of 42 goes as wallpaper_id=42.
     */
    @FormUrlEncoded
    @POST("api/remove_favourite")
    Call<ArrayList<CommonResponeFromServerPojoClass>> sendRemoveFavourateWallpaperDataToServer(
            @Field("user_id") int user_id,
            @Field("wallpaper_id") int wallpaper_id,
            @Field("api_token") String apiToken);

    /**
     * The caller supplies the list URL, so the user must be identified inside that address. The
     * reply maps to favourite entries, not to WallPaperDataPojoClass.
     */
    @FormUrlEncoded
    @POST
    Call<ArrayList<FavouriteWallPaperListOfUserPojoClass>> getUsersFavouriteWallPaperListFromServer(@Url String url, @Field("api_token") String apiToken);

    //********************************************search wallpaper*****************************\\
    @FormUrlEncoded
    @POST("searchapi/search_wallpaper")
    Call<ArrayList<WallPaperDataPojoClass>> getSearchedWallpaperdataFromserver(@Field("tags") String tags, @Field("api_token") String apiToken);

    /**
     * Not form-encoded and without fields, so it posts an empty body to the given URL. It hands
     * back the unparsed ResponseBody, which the caller must read and close.
     */
    @POST
    Call<ResponseBody> getImageFromUrl(@Url String url);

    // *******************************************category wallpaper********************************\\
    @FormUrlEncoded
    @POST("categoryapi/category")
    Call<ArrayList<CategoryListPojoClass>> getCategoryListFromserver(@Field("api_token") String apiToken);

    /**
     * Fetches one page of wallpapers for a category; page_number and category_id go as decimal
     * form fields alongside the token.
     */
    @FormUrlEncoded
    @POST("wallparkapi/wallpaper_by_category_id")
    Call<ArrayList<WallPaperDataPojoClass>> getWallpaperByCategoryIdDataFromServer(@Field("page_number") int page_number, @Field("category_id") int category_id, @Field("api_token") String apiToken);

    // *******************************************color wallpaper********************************\\
    @FormUrlEncoded
    @POST("api/color")
    Call<ArrayList<ColorListPojoClass>> getColorListFromserver(@Field("api_token") String apiToken);

    /**
     * Colour counterpart of the category call above: same paging field, with color_id in place of
     * category_id.
     */
    @FormUrlEncoded
    @POST("wallparkapi/wallpaper_by_color_id")
    Call<ArrayList<WallPaperDataPojoClass>> getWallpaperByColorIdDataFromServer(@Field("page_number") int page_number, @Field("color_id") int color_id, @Field("api_token") String apiToken);

    //********************************************rating wallpaper*****************************\\
    @FormUrlEncoded
    @POST("api/add_rating")
    @Headers({"api_token:www"})
    Call<ArrayList<CommonResponeFromServerPojoClass>> sendWallPaperRatingToServer(
            @Field("user_id") int user_id,
            @Field("wallpaper_id") int wallpaper_id,
            @Field("rating_value") double rating_value,
            @Field("api_token") String apiToken);

    /**
     * Reads the rating for one user and wallpaper pair. Unlike add_rating above, which also adds a
     * fixed api_token header, this call sends the token only as a form field.
     */
    @FormUrlEncoded
    @POST("api/rating_item")
    Call<ArrayList<WallpaperRatingPojoClass>> getWallpaperRatingFromServer(
            @Field("user_id") int user_id,
            @Field("wallpaper_id") int wallpaper_id,
            @Field("api_token") String apiToken);

    //********************************************download acknowledgement*****************************\\
    @FormUrlEncoded
    @POST
    Call<ArrayList<CommonResponeFromServerPojoClass>> sendDownLoadAcknowledgementToServer(@Url String url, @Field("api_token") String apiToken);

    // **********************************************wallpaper details******************************\\
    @FormUrlEncoded
    @POST
    Call<ArrayList<WallPaperDetailsDataPojoClass>> getWallPaperDetailsData(@Url String url, @Field("api_token") String apiToken);


    // **********************************************similar wallpaper******************************\\
    @FormUrlEncoded
    @POST("wallparkapi/similar_wallpapers")
    Call<ArrayList<WallPaperDataPojoClass>> getSimilarWallPapersData(@Field("page_number") int page_number, @Field("wallpaper_id") int wallpaper_id, @Field("api_token") String apiToken);


    //********************************   Reward system api call implemented  ***************************\\

    @FormUrlEncoded
    @POST("earningpoint/daily_reward_points")
    Call<RewardPoint> getAmountOfDailyRewardPoints(

            @Field("api_token") String token,
            @Field("user_id") String user_id

    );


    /**
     * The Java parameter names differ from the form names: total_reward_point is sent as
     * user_point and date as timer. The reply is a list of status objects.
     */
    @FormUrlEncoded
    @POST("earningpoint/saved_reward_points")
    Call<ArrayList<CommonResponeFromServerPojoClass>> getSavedRewardPointOfUserFromServer(

            @Field("user_id") int user_id,
            @Field("user_point") int total_reward_point,
            @Field("api_token") String apiToken,
            @Field("timer") String date


    );


    /**
     * price is a double, so a value of 12.5 is sent as price=12.5, together with the user id and
     * token.
     */
    @FormUrlEncoded
    @POST("earningpoint/point_reduction")
    Call<ArrayList<CommonResponeFromServerPojoClass>> reduceUsersPoint(
            @Field("user_id") int user_id,
            @Field("price") double price,
            @Field("api_token") String apiToken


    );

    /**
     * Sends only the api_token and maps the reply to a List of AdmobModel rather than the
     * ArrayList used by the other calls.
     */
    @FormUrlEncoded
    @POST("admobapi/admobs")
    Call<List<AdmobModel>> getAdMobUnits(

            @Field("api_token") String apiToken

    );


}
