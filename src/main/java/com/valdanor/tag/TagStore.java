package com.valdanor.tag;

/**
 * Holds the tag the ad SDK gives the APM core.
 */
public class TagStore {
    private static final TagStore instance = new TagStore();
    private volatile String tag;

    public static TagStore getInstance() {
        return instance;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
