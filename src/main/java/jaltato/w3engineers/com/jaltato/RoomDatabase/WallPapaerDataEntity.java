package jaltato.w3engineers.com.jaltato.RoomDatabase;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One saved wallpaper. The full image's file name is the key, so delete and update need only it.
 */
@Entity
public class WallPapaerDataEntity {

    private int wallpaperID;
    private String thumbImageName;
    private String imageResolution;
    @PrimaryKey
    @NonNull
    private String fullImageName = "";
    private String imageSize;
    private String message;
    private int favourite;
    private double wallPaperPrice;

    public int getWallpaperID() {
        return wallpaperID;
    }

    public void setWallpaperID(int wallpaperID) {
        this.wallpaperID = wallpaperID;
    }

    public String getThumbImageName() {
        return thumbImageName;
    }

    public void setThumbImageName(String thumbImageName) {
        this.thumbImageName = thumbImageName;
    }

    public String getImageResolution() {
        return imageResolution;
    }

    public void setImageResolution(String imageResolution) {
        this.imageResolution = imageResolution;
    }

    @NonNull
    public String getFullImageName() {
        return fullImageName;
    }

    public void setFullImageName(@NonNull String fullImageName) {
        this.fullImageName = fullImageName;
    }

    public String getImageSize() {
        return imageSize;
    }

    public void setImageSize(String imageSize) {
        this.imageSize = imageSize;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getFavourite() {
        return favourite;
    }

    public void setFavourite(int favourite) {
        this.favourite = favourite;
    }

    public double getWallPaperPrice() {
        return wallPaperPrice;
    }

    public void setWallPaperPrice(double wallPaperPrice) {
        this.wallPaperPrice = wallPaperPrice;
    }
}
