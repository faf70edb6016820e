/*
 * Holds the action and picture URL that AdInfoResponse copies from the reply's data object, and
 * that AdManager checks before keeping an ad.
 */
package ad.info.model;

public class AdInfo {

    private String action;
    private String picUrl;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setStartTime(long aLong) {
    }

    public void setEndTime(long aLong) {

    }
}
