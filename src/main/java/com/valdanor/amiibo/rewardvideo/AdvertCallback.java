package com.valdanor.amiibo.rewardvideo;

/**
 * Load result of a reward ad: loaded, loaded with a price still to confirm, or failed.
 */
public interface AdvertCallback {
    void onFailure(Exception error);

    void onLoaded();

    void onStillLoading(int price);
}
