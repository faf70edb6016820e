package org.cocos2dx.javascript.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.g.report.ContextUtil;

import app.settings.AppConfigRegistry;

/**
 * Opens the customer-service chat: the configured chat page, with the game's contact, subject, avatar and type.
 */
public class KefuHelper {
    public static void open(AppConfigRegistry.AppConfig config, String contact, String subject, String avatarUrl, String type) {
        Uri uri = Uri.parse(config.kefuUrl).buildUpon()
                .appendQueryParameter("app_key", config.kefuAppKey)
                .appendQueryParameter("contact", contact)
                .appendQueryParameter("subject", subject)
                .appendQueryParameter("avatar", avatarUrl)
                .appendQueryParameter("type", type)
                .build();
        Activity activity = ActivityHolder.getInstance().getActivity();
        Context context = activity != null ? activity : ContextUtil.getContext();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (activity == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
