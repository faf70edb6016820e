/*
 * Groups static helpers for screen sizes, insets, dp conversion and URL image loading. Sizes come
 * from the default display or the activity's decor view. The navigation bar height is read from a
 * system dimen only after hasNavigationBar confirms a bar that narrows the usable width, and
 * exceptions on that path go to CrashReporter. loadBitmap decodes on the caller's thread and
 * answers through ImageCallback. displayImage runs the same decoding on the BackgroundExecutor
 * pool and posts the bitmap to the view.
 */
package app.image2;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.DisplayCutout;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

import app.report.CrashReporter;
import app.thread.BackgroundExecutor;

/**
 * 屏幕工具类
 */
public class DensityUtils {

    /**
     * Runs entirely on the calling thread. A malformed URL, an I/O error or a null decode result
     * all end in onFailure, and an exception thrown from onSuccess is also caught and followed by
     * onFailure.
     */
    public static void loadBitmap(final String imageUrl, final ImageCallback imageCallback) {
        try {
            URL url = new URL(imageUrl);
            final Bitmap bitmap;
            try (InputStream inputStream = url.openStream()) {
                bitmap = BitmapFactory.decodeStream(inputStream);
            }
            if (bitmap == null || bitmap.isRecycled()) {
                if (imageCallback != null) {
                    imageCallback.onFailure();
                }
            } else {
                if (imageCallback != null) {
                    imageCallback.onSuccess(bitmap);
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            if (imageCallback != null) {
                imageCallback.onFailure();
            }
        }
    }

    /**
     * getMetrics reports the app-usable size, not the real panel size that getRealMetrics gives,
     * so this can be smaller than the physical width.
     */
    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(metrics);

        return metrics.widthPixels;
    }

    /**
     * Returns 0 both for a null activity and before the decor view has been laid out, so callers
     * cannot tell those cases apart.
     */
    public static int getDecorViewWidth(Activity activity) {
        if (activity == null) {
            return 0;
        }
        return activity.getWindow().getDecorView().getWidth();
    }

    public static int getDecorViewHeight(Activity activity) {
        if (activity == null) {
            return 0;
        }
        return activity.getWindow().getDecorView().getHeight();
    }

    /**
     * A null or empty URL returns at once and leaves the current image in place. Nothing cancels
     * an earlier request, so two calls on one view show whichever download finishes last.
     */
    public static void displayImage(ImageView imageView, String urlStr) {
        if (TextUtils.isEmpty(urlStr)) {
            return;
        }
        BackgroundExecutor.getInstance().execute(()->DensityUtils.downloadInto(imageView, urlStr));
    }

    /**
     * Runs on a pool thread, so setImageBitmap is posted to the view to run on its UI thread.
     * Decode failures and exceptions are only logged, and the view keeps its old image.
     */
    private static void downloadInto(final ImageView imageView, String imageUrl) {
        try {
            URL url = new URL(imageUrl);
            final Bitmap bitmap;
            try (InputStream inputStream = url.openStream()) {
                bitmap = BitmapFactory.decodeStream(inputStream);
            }
            if (bitmap == null || bitmap.isRecycled()) {
                return;
            }
            imageView.post(()->imageView.setImageBitmap(bitmap));
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public static int getScreenHeight(Context context) {
        //获取WindowManager
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        //获取屏幕的宽、高
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);

        return metrics.heightPixels;
    }

    /**
     * 根据手机分辨率从DP单位 转成PX(像素)
     */
    public static int dpToPx(Context context, float dp) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 10dp at
        // density 2.75 gives 27.5 + 0.5 = 28.0, so 28 px.
        int px = (int) (dp * metrics.density + 0.5f);
        return px;
    }

    /**
     * 获取NavigationBar高度
     */
    public static int getNavigationBarHeight(Activity activity) {
        int statusbarHeight = 0;
        try {
            if (hasNavigationBar(activity)) {
                statusbarHeight = readNavigationBarHeight(activity);
            }
        } catch (Exception e) {
            CrashReporter.report(null, e);
        }
        return statusbarHeight;
    }

    private static int readNavigationBarHeight(Activity activity) {
        int navigationBarHeight = 0;
        Resources rs = activity.getResources();
        // getIdentifier returns 0 when the platform has no such dimen, which leaves the height at
        // 0.
        int id = rs.getIdentifier("navigation_bar_height", "dimen", "android");
        if (id > 0) {
            navigationBarHeight = rs.getDimensionPixelSize(id);
        }
        return navigationBarHeight;
    }

    /**
     * 是否含有底部navigationbar
     */
    private static boolean hasNavigationBar(Activity activity) {
        // getRealMetrics, used below, exists only from API 17, so older versions always report no
        // bar.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return false;
        }
        int realWidth, displayWidth;
        WindowManager windowManager = activity.getWindowManager();
        DisplayMetrics realDisplayMetrics = new DisplayMetrics();
        Display display = windowManager.getDefaultDisplay();
        display.getRealMetrics(realDisplayMetrics);
        realWidth = realDisplayMetrics.widthPixels;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        displayWidth = displayMetrics.widthPixels;
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        int count = decorView.getChildCount();
        boolean isFind = false;
        for (int i = 0; i < count; i++) {
            View v = decorView.getChildAt(i);
            // getResourceEntryName throws for ids that have no resource entry.
            // getNavigationBarHeight catches that, reports it and returns 0.
            if (v != null && v.getId() != View.NO_ID && "navigationBarBackground".equals(activity.getResources().getResourceEntryName(v.getId()))) {
                isFind = true;
                break;
            }
        }
        // Both tests must pass. Real width 2340 and usable width 2208 give 132 > 0, so the result
        // is true. A bottom bar in portrait leaves both widths equal, so the result is false.
        return isFind && realWidth - displayWidth > 0;
    }

    /**
     * 刘海在左右两侧让出的宽度（取较大的一侧），无刘海或 API 28 以下为 0
     */
    public static int getCutoutInset(Activity activity) {
        if (Build.VERSION.SDK_INT < 28 || activity == null) {
            return 0;
        }
        // getRootWindowInsets is null before the view is attached, which gives 0. Otherwise the
        // larger of the left and right safe insets is returned: left 0 and right 96 give 96.
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
        return cutout == null ? 0 : Math.max(cutout.getSafeInsetLeft(), cutout.getSafeInsetRight());
    }

    public interface ImageCallback {
        void onSuccess(Bitmap bitmap);

        void onFailure();
    }
}
