/*
 * Gson target for one wallpaper in a listing: id, thumbnail and full image names, resolution,
 * size, favourite value, status, price and an optional data code. It mirrors
 * FavouriteWallPaperListOfUserPojoClass key for key but names the status field statusCode. Only
 * favourite has a setter, so it is the one field the app can change after construction.
 */
package jaltato.w3engineers.com.jaltato.PojoClass;

import com.google.gson.annotations.SerializedName;

public class WallPaperDataPojoClass {

    @SerializedName("wallpaper_id")
    int wallpaperID;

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

    @SerializedName("favourite")
    int favourite;

    /**
     * Maps the JSON status key; its getter is getStatusCode, not getStatus.
     */
    @SerializedName("status")
    int statusCode;

    @SerializedName("price")
    double price;

    /**
     * The only boxed field and the only one the constructor leaves out, so it is null unless the
     * JSON supplies it.
     */
    @SerializedName("data")
    Integer data;

    public WallPaperDataPojoClass(int wallpaperID, String thumbImageName,
                                  String imageResolution, String fullImageName,
                                  String imageSize, String message, int favourite,
                                  int statusCode, double price) {
        this.wallpaperID = wallpaperID;
        this.thumbImageName = thumbImageName;
        this.imageResolution = imageResolution;
        this.fullImageName = fullImageName;
        this.imageSize = imageSize;
        this.message = message;
        this.favourite = favourite;
        this.statusCode = statusCode;
        this.price = price;
    }

    public int getWallpaperID() {
        return wallpaperID;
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

    public int getStatusCode() {
        return statusCode;
    }

    public double getPrice() {
        return price;
    }

    public Integer getData() {
        return data;
    }

    /**
     * Updates the favourite value in place, so any list holding this object sees the change
     * without rebuilding the object.
     */
    public void setFavourite(int favourite) {
        this.favourite = favourite;
    }

    /**
     * Includes data even though the constructor never sets it, so an object built by hand prints
     * data=null.
     */
    @Override
    public String toString() {
        return "WallPaperDataPojoClass{" +
                "wallpaperID=" + wallpaperID +
                ", thumbImageName='" + thumbImageName + '\'' +
                ", imageResolution='" + imageResolution + '\'' +
                ", fullImageName='" + fullImageName + '\'' +
                ", imageSize='" + imageSize + '\'' +
                ", message='" + message + '\'' +
                ", favourite=" + favourite +
                ", statusCode=" + statusCode +
                ", price=" + price +
                ", data=" + data +
                '}';
    }
}
