/*
 * Gson target for the full detail record of one wallpaper. It adds category, colour, author, tags,
 * source, download count and creation time to the fields a listing carries. Every field is private
 * with only a getter. All sixteen values arrive either through the single constructor or through
 * Gson by JSON key.
 */
package jaltato.w3engineers.com.jaltato.PojoClass;

import com.google.gson.annotations.SerializedName;

public class WallPaperDetailsDataPojoClass {

    @SerializedName("wallpaper_id")
    private int wallPaperId;

    /**
     * Numeric ids here default to 0 when the JSON omits them, while the String fields default to
     * null.
     */
    @SerializedName("category_id")
    private int categoryId;

    @SerializedName("status")
    private int status;

    @SerializedName("price")
    private double price;

    @SerializedName("size")
    private String size;

    @SerializedName("download_count")
    private int downLoadCount;

    @SerializedName("color_id")
    private int colorId;

    @SerializedName("author")
    private String author;

    @SerializedName("category_name")
    private String categoryName;

    /**
     * Tags arrive as one String, exactly as sent. Any splitting is left to the caller.
     */
    @SerializedName("tags")
    private String tags;

    @SerializedName("source")
    private String source;

    @SerializedName("resolution")
    private String resolution;

    @SerializedName("full_image")
    private String fullImageName;

    @SerializedName("thumb_image")
    private String thumbImageName;

    /**
     * Kept as the raw String from the JSON; no date parsing happens in this class.
     */
    @SerializedName("created_at")
    private String createdAt;

    @SerializedName("color")
    private String color;

    /**
     * Parameter order follows the field order above. With sixteen positional arguments of repeated
     * types, swapping two ints or two Strings still compiles without error.
     */
    public WallPaperDetailsDataPojoClass(int wallPaperId, int categoryId, int status, double price, String size,
                                         int downLoadCount, int colorId, String author, String categoryName, String tags,
                                         String source, String resolution, String fullImageName, String thumbImageName,
                                         String createdAt, String color) {
        this.wallPaperId = wallPaperId;
        this.categoryId = categoryId;
        this.status = status;
        this.price = price;
        this.size = size;
        this.downLoadCount = downLoadCount;
        this.colorId = colorId;
        this.author = author;
        this.categoryName = categoryName;
        this.tags = tags;
        this.source = source;
        this.resolution = resolution;
        this.fullImageName = fullImageName;
        this.thumbImageName = thumbImageName;
        this.createdAt = createdAt;
        this.color = color;
    }

    public int getWallPaperId() {
        return wallPaperId;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public int getStatus() {
        return status;
    }

    public double getPrice() {
        return price;
    }

    public String getSize() {
        return size;
    }

    public int getDownLoadCount() {
        return downLoadCount;
    }

    public int getColorId() {
        return colorId;
    }

    public String getAuthor() {
        return author;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getTags() {
        return tags;
    }

    public String getSource() {
        return source;
    }

    public String getResolution() {
        return resolution;
    }

    public String getFullImageName() {
        return fullImageName;
    }

    public String getThumbImageName() {
        return thumbImageName;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getColor() {
        return color;
    }
}
