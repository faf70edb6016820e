/*
 * Mutable holder for an app's user id, token, channel, version and name. Each field has one getter
 * and one setter that store and return the value unchanged, with no validation or defaults, so
 * every field reads null until its setter is called.
 */
package com.valdanor.amiibo.info;

public class AppInfo {

    private String userId;
    private String token;
    private String channel;
    private String version;
    private String name;

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    public String getChannel() {
        return channel;
    }


    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    public void setName(String name) {
        this.name = name;
    }
}
