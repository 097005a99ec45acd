package jaltato.w3engineers.com.jaltato.PojoClass;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the daily reward reply: the amount, and the next collecting time as yyyyMMddHHmmss
 * ("" when it can be collected now).
 */
public class RewardPoint {

    @SerializedName("data")
    private int data;

    @SerializedName("timer")
    private String timer;

    public int getData() {
        return data;
    }

    public String getTimer() {
        return timer;
    }
}
