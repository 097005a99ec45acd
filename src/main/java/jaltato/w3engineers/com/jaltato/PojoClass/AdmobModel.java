/*
 * Gson-mapped record of one ad configuration from the server: type, status, app id and unit id.
 * The unit id getter checks status, so callers get a unit id only when status is 1.
 */
package jaltato.w3engineers.com.jaltato.PojoClass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AdmobModel {

    @SerializedName("admob_type")
    @Expose
    private Integer admobType;

    @SerializedName("status")
    @Expose
    private Integer status;


    @SerializedName("app_id")
    @Expose
    private String appId;


    @SerializedName("ad_unit_id")
    @Expose
    private String adUnitId;

    public Integer getAdmobType() {
        return admobType;
    }

    public void setAdmobType(Integer admobType) {
        this.admobType = admobType;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    /**
     * Returns the stored unit id only when status equals 1, and null otherwise. For example,
     * status 0 yields null even if ad_unit_id was sent. toString prints the raw field regardless
     * of status.
     */
    public String getAdUnitId() {

        if(getStatus()==1)
            return adUnitId;

        return null;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    @Override
    public String toString() {
        return "AdmobModel{" +
                "admobType=" + admobType +
                ", status=" + status +
                ", appId='" + appId + '\'' +
                ", adUnitId='" + adUnitId + '\'' +
                '}';
    }


}
