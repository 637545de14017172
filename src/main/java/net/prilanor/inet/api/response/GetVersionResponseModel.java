/*
 * Response model holding an Android version string and an int getDataVersion, with plain getters
 * and setters; the shared fields come from BaseResponseModel.
 */
package net.prilanor.inet.api.response;

public class GetVersionResponseModel extends BaseResponseModel {


    String androidVersion;
    int getDataVersion;


    public String getAndroidVersion() {
        return androidVersion;
    }

    public void setAndroidVersion(String androidVersion) {
        this.androidVersion = androidVersion;
    }

    public int getGetDataVersion() {
        return getDataVersion;
    }

    public void setGetDataVersion(int getDataVersion) {
        this.getDataVersion = getDataVersion;
    }

}
