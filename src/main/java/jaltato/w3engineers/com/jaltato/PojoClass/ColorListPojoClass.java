package jaltato.w3engineers.com.jaltato.PojoClass;

import com.google.gson.annotations.SerializedName;

public class ColorListPojoClass {

    @SerializedName("id")
    private int colorId;

    @SerializedName("code")
    private String colorCode;

    public int getColorId() {
        return colorId;
    }

    public String getColorCode() {
        return colorCode;
    }
}
