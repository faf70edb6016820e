package com.valdanor.amiibo.app;

/**
 * The advertised app's facts of a download ad.
 */
public class AppDetail {
    private String appVersion;
    private String developer;
    private String appName;
    private String permissionLink;
    private String privacyPolicyLink;

    public void setAppVersion(String appVersion) { this.appVersion = appVersion; }
    public void setDeveloper(String developer) { this.developer = developer; }
    public void setAppName(String appName) { this.appName = appName; }
    public void setPermissionLink(String permissionLink) { this.permissionLink = permissionLink; }
    public void setPrivacyPolicyLink(String privacyPolicyLink) { this.privacyPolicyLink = privacyPolicyLink; }
    /** app name, version and developer, as the ad union reads them */
    public String getAppName() { return appName; }
    public String getAppVersion() { return appVersion; }
    public String getDeveloper() { return developer; }
}
