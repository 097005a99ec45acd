/*
 * Gson target for a server reply carrying a status code, an optional integer payload and a
 * message. The constructor sets all three; when Gson fills the object instead, each field takes
 * the JSON key named in its annotation.
 */
package jaltato.w3engineers.com.jaltato.PojoClass;

import com.google.gson.annotations.SerializedName;

public class CommonResponeFromServerPojoClass {

    @SerializedName("status")
    private int status;
    /**
     * Boxed, so a reply without data leaves this field null, while a missing status reads as 0.
     */
    @SerializedName("data")
    private Integer data;
    @SerializedName("message")
    private String message;

    public CommonResponeFromServerPojoClass(int status, int data, String message) {
        this.status = status;
        this.data = data;
        this.message = message;
    }

    public int getStatus() {
        return status;
    }

    public Integer getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "CommonResponeFromServerPojoClass{" +
                "status=" + status +
                ", data=" + data +
                ", message='" + message + '\'' +
                '}';
    }
}
