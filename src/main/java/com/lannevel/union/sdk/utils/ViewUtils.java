package com.lannevel.union.sdk.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.aiqi.drermj.R;

/**
 * 激励视频开始展示时提示用户看完视频才有奖励
 */
public class ViewUtils {
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void addRewardViewTips() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Activity activity = UnionActivityUtils.getInstance().getCurrentActivity();
                if (activity != null && !activity.isFinishing()) {
                    Toast.makeText(activity, R.string.union_reward_tips, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
