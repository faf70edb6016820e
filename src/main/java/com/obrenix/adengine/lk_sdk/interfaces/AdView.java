package com.obrenix.adengine.lk_sdk.interfaces;

/**
 * A view that plays an ad creative.
 */
public interface AdView {
    void loadUrl(String url);

    String getContent();

    void onAdStart(String id);

    void onAdEnd(String id);
}
