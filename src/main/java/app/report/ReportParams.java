/*
 * Holds optional render, landing-page and deeplink measurements for ReportManager.reportEvent.
 * Setters return this for chaining.
 */
package app.report;

public class ReportParams {
    private int renderTime; //渲染时间
    private int isRender; //是否渲染
    private int landingPageLoad; //页面加载状态
    private int landingPageLoadTime; //页面加载时间
    private int deeplinkLoad; //唤端状态
    /**
     * Every field starts at -1, which reportEvent treats as unset and leaves out of the query; 0
     * is a real value and is sent.
     */
    public ReportParams() {
        this.renderTime = -1;
        this.isRender = -1;
        this.landingPageLoad = -1;
        this.landingPageLoadTime = -1;
        this.deeplinkLoad = -1;
    }

    public int getDeeplinkLoad() {
        return this.deeplinkLoad;
    }

    public int getRender() {
        return this.isRender;
    }

    public ReportParams setLandingPageLoad(int landingPageLoad) {
        this.landingPageLoad = landingPageLoad;
        return this;
    }

    public ReportParams setLandingPageLoadTime(int landingPageLoadTime) {
        this.landingPageLoadTime = landingPageLoadTime;
        return this;
    }

    public int getRenderTime() {
        return this.renderTime;
    }

    public ReportParams setDeeplinkLoad(int deeplinkLoad) {
        this.deeplinkLoad = deeplinkLoad;
        return this;
    }

    public int getLandingPageLoad() {
        return this.landingPageLoad;
    }

    public int getLandingPageLoadTime() {
        return this.landingPageLoadTime;
    }

}
