/*
 * Key strings for shared preferences entries; LoginUtil writes the login, user and social-id keys
 * after sign-in and deletes them, plus the favourite wallpaper list key, on sign-out.
 */
package jaltato.w3engineers.com.jaltato.helpers.key;

public interface PreferenceKey {
    String SP_IS_USER_LOGGED_IN = "IsUserLoggedIn";
    String SP_USER_ID = "UserId";
    String SP_REG_TYPE = "reg_type";
    String SP_USER_NAME = "UserName";
    String SP_USER_EMAIL = "UserEmail";
    String SP_SOCIAL_ID = "social_id";
    String SP_IS_USER_FAVOURITE_WALLPAPER_LIST = "UsersFavouriteWallPaperList";

    String DAILY_POINT_COLLECTING_TIME = "daily_point_collecting_time";
    String ADDING_POINTS = "adding_points";
    String TOTAL_POINTS = "total_points";
}
