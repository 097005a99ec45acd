package jaltato.w3engineers.com.jaltato.PojoClass;

import com.google.gson.annotations.SerializedName;

public class CategoryListPojoClass {

    @SerializedName("id")
    private int categoryId;

    @SerializedName("name")
    private String categoryName;

    @SerializedName("image")
    private String categoryImage;

    public int getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getCategoryImage() {
        return categoryImage;
    }
}
