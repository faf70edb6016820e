package app.report.model;

import java.util.List;

/**
 * Tracking links of one ad from the bid reply: click links, win notice links, shake links.
 */
public class TrackUrls {
    private List<String> impressionUrls;
    private List<String> clickUrls;
    private List<String> winUrls;
    private List<String> shakeUrls;
    private String landingPageLink;
    private String deepLink;

    public void setImpressionLinks(List<String> links) {
        this.impressionUrls = links;
    }

    public void setClickLinks(List<String> links) {
        this.clickUrls = links;
    }

    public void setNoticeLinks(List<String> links) {
        this.winUrls = links;
    }

    public void setLandingPageLink(String link) {
        this.landingPageLink = link;
    }

    public void setDeepLink(String link) {
        this.deepLink = link;
    }

    public List<String> getClickUrls() {
        return clickUrls;
    }

    public List<String> getWinUrls() {
        return winUrls;
    }

    public List<String> getShakeUrls() {
        return shakeUrls;
    }
}
