package com.lannevel.adx.sdk.utils;

import android.os.CountDownTimer;

/**
 * 倒计时
 */
public abstract class AdCountDownTimer extends CountDownTimer {

    public AdCountDownTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }
}
