package app.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 图片磁盘缓存：文件放在 ContextUtil 的缓存目录下，文件名就是缓存 key（url 的 md5），无扩展名。
 */
public class LifecycleInitializer {
    private static LifecycleInitializer instance;
    private Context context;

    public static synchronized LifecycleInitializer create() {
        if (instance == null) {
            instance = new LifecycleInitializer();
        }
        return instance;
    }

    public static LifecycleInitializer getInstance() {
        return create();
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    private File file(String key) {
        return new File(ContextUtil.getCacheDirectory(context), key);
    }

    public Bitmap loadFromDisk(String key) {
        File f = file(key);
        return f.exists() ? BitmapFactory.decodeFile(f.getAbsolutePath()) : null;
    }

    public void saveToDisk(Bitmap bitmap, String key, String extension) {
        Bitmap.CompressFormat format = "png".equals(extension) ? Bitmap.CompressFormat.PNG
                : "webp".equals(extension) ? Bitmap.CompressFormat.WEBP : Bitmap.CompressFormat.JPEG;
        try (FileOutputStream out = new FileOutputStream(file(key))) {
            bitmap.compress(format, 100, out);
        } catch (Exception e) {
            file(key).delete();
        }
    }
}
