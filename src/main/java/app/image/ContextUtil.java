package app.image;

import android.content.Context;

import java.io.File;

public class ContextUtil {

    /**
     * The image cache folder under the app's cache directory, created when missing.
     */
    public static File getCacheDirectory(Context context) {
        File dir = new File(context.getCacheDir(), "image_cache");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
