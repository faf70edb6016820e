package com.valdanor.amiibo.rewardvideo;

import com.valdanor.amiibo.CloseType;

/**
 * What the show of a reward ad tells the ad union ({@link RewardVideo} hands it the events of the ad's
 * {@link FeedAdvert.Listener}): show, click, the video played to its end with the reward, the video left before
 * the reward, the close, and onShowFailed() when the ad's page cannot show the ad. The page has no event for 㭝().
 */
public abstract class RewardVideoShowListener {
    public abstract void onADClose(CloseType type);

    public abstract void onVideoPlayComplete();

    public abstract void onADClick();

    public abstract void onADShow();

    public abstract void onShowFailed();

    public abstract void 㭝();

    public abstract void onRewardVerify();

    public abstract void onSkippedVideo();
}
