/*
 * Gson target for an account reply holding status, id, message, name and an optional data code,
 * each under the JSON key in its annotation.
 */
package jaltato.w3engineers.com.jaltato.PojoClass;

import com.google.gson.annotations.SerializedName;

public class SigninSignUpData {

    @SerializedName("status")
    private int status;
    @SerializedName("id")
    private int userId;
    @SerializedName("message")
    private String message;
    @SerializedName("name")
    private String username;

    /**
     * Not set by the constructor, so it is null unless the JSON supplies a data key. Unboxing it
     * without a null check would throw.
     */
    @SerializedName("data")
    private Integer data;

    public SigninSignUpData(int status, int userId, String message, String username) {
        this.status = status;
        this.userId = userId;
        this.message = message;
        this.username = username;
    }

    public int getStatus() {
        return status;
    }

    public int getUserId() {
        return userId;
    }

    public String getMessage() {
        return message;
    }

    public String getUsername() {
        return username;
    }

    public Integer getData() {
        return data;
    }
}
