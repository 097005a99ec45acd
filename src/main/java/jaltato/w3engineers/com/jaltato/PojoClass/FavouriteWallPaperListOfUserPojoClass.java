/*
 * Gson target for one entry of a user's favourite wallpapers, using the same JSON keys as
 * WallPaperDataPojoClass: image names, resolution, size, favourite and status values, price and an
 * optional data code. No setters exist. The constructor sets every field except data, which only
 * Gson fills.
 */
package jaltato.w3engineers.com.jaltato.PojoClass;

import com.google.gson.annotations.SerializedName;

public class FavouriteWallPaperListOfUserPojoClass {

    /**
     * Boxed and left out of the constructor, so it stays null unless the JSON has a data key.
     */
    @SerializedName("data")
    Integer data;
    @SerializedName("wallpaper_id")
    private int wallpaperId;
    @SerializedName("thumb_image")
    String thumbImageName;
    @SerializedName("resolution")
    String imageResolution;
    @SerializedName("full_image")
    String fullImageName;
    @SerializedName("size")
    String imageSize;
    @SerializedName("message")
    String message;
    /**
     * The int and double fields default to 0 when their keys are missing from the JSON, so a sent
     * 0 cannot be told apart from an absent key.
     */
    @SerializedName("favourite")
    int favourite;
    @SerializedName("status")
    int status;
    @SerializedName("price")
    double price;

    public FavouriteWallPaperListOfUserPojoClass(int wallpaperId, String thumbImageName, String imageResolution,
                                                 String fullImageName, String imageSize, String message,
                                                 int favourite, int status, double price) {
        this.wallpaperId = wallpaperId;
        this.thumbImageName = thumbImageName;
        this.imageResolution = imageResolution;
        this.fullImageName = fullImageName;
        this.imageSize = imageSize;
        this.message = message;
        this.favourite = favourite;
        this.status = status;
        this.price = price;
    }

    public int getWallpaperId() {
        return wallpaperId;
    }

    public String getThumbImageName() {
        return thumbImageName;
    }

    public String getImageResolution() {
        return imageResolution;
    }

    public String getFullImageName() {
        return fullImageName;
    }

    public String getImageSize() {
        return imageSize;
    }

    public String getMessage() {
        return message;
    }

    public int getFavourite() {
        return favourite;
    }

    public int getStatus() {
        return status;
    }

    public double getPrice() {
        return price;
    }

    public Integer getData() {
        return data;
    }
}
