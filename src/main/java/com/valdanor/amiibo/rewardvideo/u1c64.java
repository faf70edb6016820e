package com.valdanor.amiibo.rewardvideo;

import com.valdanor.amiibo.CloseType;

/**
 * What the show of a reward ad tells the ad union: the events of {@link FeedAdvert.Listener}, the video played to its
 * end with the reward, the video left before it, and the close. 㣀() is the ad's page not showing; 㭝() is not fired.
 */
public abstract class u1c64 {
    public abstract void ԙ(CloseType type);

    public abstract void onVideoPlayComplete();

    public abstract void onADClick();

    public abstract void onADShow();

    public abstract void 㣀();

    public abstract void 㭝();

    public abstract void onRewardVerify();

    public abstract void onSkippedVideo();
}
