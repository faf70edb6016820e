package app.report.model;

import app.trans.util.UuidUtils;

/**
 * One tracking ping kept in track_info_table until the server answers 200.
 */
public class ReportRecord {
    private String logId;
    private String adId;
    private String trackLink;
    private int trackType;

    public static ReportRecord create(String impId, String url, int type) {
        ReportRecord record = new ReportRecord();
        record.setLogId(UuidUtils.generateUuid());
        record.setAdId(impId);
        record.setTrackLink(url);
        record.setTrackType(type);
        return record;
    }

    public String getLogId() {
        return logId;
    }

    public void setLogId(String logId) {
        this.logId = logId;
    }

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public String getTrackLink() {
        return trackLink;
    }

    public void setTrackLink(String trackLink) {
        this.trackLink = trackLink;
    }

    public int getTrackType() {
        return trackType;
    }

    public void setTrackType(int trackType) {
        this.trackType = trackType;
    }
}
