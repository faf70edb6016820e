package app.image2.resource;

import android.content.Context;

import com.tencent.ysdk.shell.framework.d;

/**
 * 按名字查资源 id（布局、控件、图片），在应用自己的包里找。
 */
public class ResourceUtil {

    private static int getIdentifier(String name, String type) {
        Context context = d.k().e();
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getLayoutId(String name) {
        return getIdentifier(name, "layout");
    }

    public static int getLayout(String name) {
        return getLayoutId(name);
    }

    public static int getViewId(String name) {
        return getIdentifier(name, "id");
    }

    public static int getId(String name) {
        return getViewId(name);
    }

    public static int getDrawableId(String name) {
        return getIdentifier(name, "drawable");
    }
}
