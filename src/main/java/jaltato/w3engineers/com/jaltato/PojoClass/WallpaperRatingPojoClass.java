/*
 * Carries one wallpaper id and a rating value under the JSON keys wallpaper_id and rating_value.
 * Both are set once in the constructor and read through getters.
 */
package jaltato.w3engineers.com.jaltato.PojoClass;

import com.google.gson.annotations.SerializedName;

public class WallpaperRatingPojoClass {

    @SerializedName("wallpaper_id")
    private int wallpaperId;
    @SerializedName("rating_value")
    private double ratingValue;

    public WallpaperRatingPojoClass(int wallpaperId, double ratingValue) {
        this.wallpaperId = wallpaperId;
        this.ratingValue = ratingValue;
    }

    public int getWallpaperId() {
        return wallpaperId;
    }

    public double getRatingValue() {
        return ratingValue;
    }
}
