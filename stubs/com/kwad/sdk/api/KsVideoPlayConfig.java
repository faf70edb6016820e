// Stand-in for the Kuaishou ad SDK's KsVideoPlayConfig: the play settings the app passes to a show.
package com.kwad.sdk.api;

public interface KsVideoPlayConfig {
    boolean isVideoSoundEnable();

    void setVideoSoundEnable(boolean enable);

    boolean isShowLandscape();

    void setShowLandscape(boolean landscape);

    String getShowScene();

    void setShowScene(String scene);

    boolean isSkipThirtySecond();

    void setSkipThirtySecond(boolean skip);
}
