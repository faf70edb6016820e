/*
 * Shows images in ImageView widgets from three sources, tried in order on the calling thread: a
 * file in the app cache directory named by the MD5 of the key, an in-memory LRU cache keyed by
 * that MD5, and otherwise a LoadTask queued on the disk-IO executor. LoadTask tries the helper's
 * disk store, then a download, fills the memory cache and disk store, and posts the scaled bitmap
 * to the main thread. All access goes through the lazily created shared instance, whose cache and
 * helper the tasks share.
 */
package app.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.File;
import java.lang.ref.WeakReference;

import ad.reward.RewardAdManager;
import app.report.ErrorReporter;
import app.threading.AppExecutors;
import app.trans.util.AmiiboLog;
import app.trans.util.Md5Utils;

public class ImageManager {
    /**
     * Keys are MD5 strings of image keys. Capacity and entry sizes are both measured in kilobytes.
     */
    private final LruCache<String, Bitmap> cache;
    private final LifecycleInitializer httpEngine;

    private ImageManager() {
        // Example: a 256 MB heap limit gives 262144 KB, so the cache holds up to 32768 KB of
        // bitmaps.
        int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        int maxCacheSize = maxMemory / 8;
        cache = new LruCache<String, Bitmap>(maxCacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // Integer division rounds down, so a 100x100 ARGB_8888 bitmap (40000 bytes) counts
                // as 39 KB.
                return bitmap.getByteCount() / 1024;
            }
        };

        // Disk reads and writes for LoadTask go through this helper, keyed by the MD5 string.
        httpEngine = LifecycleInitializer.create();
    }

    /**
     * Scales each axis independently, so aspect ratio is not kept: 200x100 requested as 100x100
     * gives sx 0.5 and sy 1.0. If either requested size is 0, the input is returned unchanged.
     */
    private Bitmap scaleBitmap(Bitmap bitmap, int reqWidth, int reqHeight) {
        if (reqWidth != 0 && reqHeight != 0) {
            int originWidth = bitmap.getWidth();
            int originHeight = bitmap.getHeight();
            Matrix m = new Matrix();
            float sx = (float) reqWidth / originWidth;
            float sy = (float) reqHeight / originHeight;
            m.postScale(sx, sy);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, originWidth, originHeight, m, true);
        }
        return bitmap;
    }

    private static ImageManager instance;

    /**
     * The first call builds the cache and helper; later calls return that same object.
     */
    public static ImageManager getInstance() {
        if (instance == null) {
            instance = new ImageManager();
        }
        return instance;
    }

    private Bitmap loadFromDisk(String key) {
        return httpEngine.loadFromDisk(key);
    }

    /**
     * The lookup before removal also counts as an access in the LRU order.
     */
    private void removeFromMemory(String key) {
        Bitmap bitmap = getFromMemory(key);
        if (bitmap != null) {
            cache.remove(key);
        }
    }

    private void saveToDisk(String key, Bitmap bitmap, String extension) {
        httpEngine.saveToDisk(bitmap, key, extension);
    }

    /**
     * An existing entry is kept, so the first bitmap stored under a key stays until evicted or
     * removed.
     */
    private void putInMemory(String key, Bitmap bitmap) {
        Bitmap cached = getFromMemory(key);
        if (cached == null) {
            cache.put(key, bitmap);
        }
    }

    private Bitmap getFromMemory(String key) {
        return cache.get(key);
    }

    /**
     * Builds the same path that isCached checks, so the two agree on which file belongs to a key.
     */
    public String getCachePath(String key) {
        Context context = RewardAdManager.getInstance().getApplication().getApplicationContext();
        File cacheDirectory = ContextUtil.getCacheDirectory(context);
        String file = Md5Utils.md5String(key);

        File result = new File(cacheDirectory.getAbsolutePath(), file);
        return result.getAbsolutePath();
    }

    /**
     * Only tests whether the file exists; it does not check that it decodes as an image.
     */
    public boolean isCached(String key) {
        Context context = RewardAdManager.getInstance().getApplication().getApplicationContext();
        File cacheDirectory = ContextUtil.getCacheDirectory(context);
        String file = Md5Utils.md5String(key);

        File result = new File(cacheDirectory.getAbsolutePath(), file);
        return result.exists();
    }

    /**
     * Clears only the memory entry; files on disk are left in place.
     */
    public void remove(String url) {
        try {
            if (!TextUtils.isEmpty(url)) {
                String key = Md5Utils.md5String(url);
                removeFromMemory(key);
            }
        } catch (Exception e) {
            ErrorReporter.getInstance().report(e);
        }
    }

    public void displayImage(String key, ImageView imageView, UserInfo2 imageLoadListener) {
        displaySized(key, imageView, 0, 0, imageLoadListener);
    }

    /**
     * Sizes of 0 mean no scaling. Any exception thrown on this thread is reported and turned into
     * onLoadFailed.
     */
    public void displaySized(String key, ImageView imageView, int reqWidth, int reqHeight, UserInfo2 imageLoadListener) {
        try {
            if (TextUtils.isEmpty(key)) {
                if (imageLoadListener != null) {
                    imageLoadListener.onLoadFailed();
                }
                return;
            }
            // If decodeFile returns null and both sizes are nonzero, scaleBitmap throws and the
            // catch below reports the failure.
            if (isCached(key)) {
                //先判断是否来自缓存
                String cachePath = ImageManager.getInstance().getCachePath(key);
                Bitmap bitmap = BitmapFactory.decodeFile(cachePath);
                bitmap = scaleBitmap(bitmap, reqWidth, reqHeight);
                imageView.setImageBitmap(bitmap);
                if (imageLoadListener != null) {
                    imageLoadListener.onLoadSuccess(System.currentTimeMillis());
                }
                return;
            }
            // The memory cache and LoadTask use the MD5 of the key, while the raw key is kept as
            // the download URL.
            String md5String = Md5Utils.md5String(key);
            Bitmap bitmap = getFromMemory(md5String);
            if (bitmap != null) {
                bitmap = scaleBitmap(bitmap, reqWidth, reqHeight);
                AmiiboLog.logInfo("ImageManager", "load from memCache");
                imageView.setImageBitmap(bitmap);
                if (imageLoadListener != null) {
                    imageLoadListener.onLoadSuccess(System.currentTimeMillis());
                }
            } else {
                // The shared instance is passed so the task fills the same memory cache this
                // method reads.
                LoadTask mTask = new LoadTask(imageView, key, md5String, instance, reqWidth, reqHeight, imageLoadListener);
                AppExecutors.getDiskIO().execute(mTask);
            }
        } catch (Exception e) {
            ErrorReporter.getInstance().report(e);
            if (imageLoadListener != null) {
                imageLoadListener.onLoadFailed();
            }
        }
    }

    /**
     * Runs on the disk-IO executor; loading and scaling happen there, and only the view update is
     * posted to the main thread.
     */
    private static class LoadTask implements Runnable {
        private final String url;
        private final String cacheKey;
        /**
         * Held weakly so a queued task does not keep a discarded view alive.
         */
        private final WeakReference<ImageView> viewRef;
        private final UserInfo2 callback;
        private final ImageManager manager;
        private final int reqWidth;
        private final int reqHeight;

        public LoadTask(ImageView imageView, String url, String cacheKey, ImageManager manager, int reqWidth, int reqHeight, UserInfo2 userInfo2) {
            this.viewRef = new WeakReference<>(imageView);
            this.manager = manager;
            this.url = url;
            this.cacheKey = cacheKey;
            this.reqWidth = reqWidth;
            this.reqHeight = reqHeight;
            this.callback = userInfo2;
        }

        @Override
        public void run() {
            showBitmap(loadBitmap());
        }

        /**
         * Returns null on any miss or failed download, which showBitmap turns into onLoadFailed.
         */
        protected Bitmap loadBitmap() {
            //从磁盘缓存中读取
            Bitmap bitmap = manager.loadFromDisk(cacheKey);
            // A disk hit is also placed in memory, so the next displaySized for this key is served
            // without a task.
            if (bitmap != null) {
                //磁盘缓存中存在,就放入内存
                manager.putInMemory(cacheKey, bitmap);
                AmiiboLog.logInfo("ImageManager", "load from Disk");
                return bitmap;
            }
            //磁盘中也没有就去网络下载
            DownloadResult downloadResult = ImageDownloader.download(url);
            // A null result and a result without a bitmap are both treated as failure and nothing
            // is cached.
            if (downloadResult == null) {
                AmiiboLog.logInfo("ImageManager", "load failed");
                return null;
            } else if (downloadResult.getBitmap() == null) {
                AmiiboLog.logInfo("ImageManager", "load failed");
                return null;
            } else {
                AmiiboLog.logInfo("ImageManager", "load from DownLoad");
                Bitmap resultBitmap = downloadResult.getBitmap();
                manager.putInMemory(cacheKey, resultBitmap);
                // Stored under the MD5 key with the downloaded file's extension, so loadFromDisk
                // can find it on a later run.
                manager.saveToDisk(cacheKey, resultBitmap, downloadResult.getExtension());
                return resultBitmap;
            }
        }

        protected void showBitmap(Bitmap bitmap) {
            if (bitmap != null) {
                // Scaling runs on the worker thread, keeping that cost off the main thread.
                final Bitmap scaleBitmap = manager.scaleBitmap(bitmap, reqWidth, reqHeight);
                //此处获取的是弱引用,ImageView可能会早于bitmap被gc
                final ImageView view = viewRef.get();
                // If the view has been collected, the bitmap stays cached but neither callback is
                // called.
                if (view != null) {
                    // Views may only be changed on the main thread, so both the update and
                    // onLoadSuccess run there.
                    AppExecutors.getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            view.setImageBitmap(scaleBitmap);
                            if (callback != null) {
                                callback.onLoadSuccess(System.currentTimeMillis());
                            }
                        }
                    });
                }
            } else {
                // Unlike the success path, this callback runs directly on the worker thread.
                if (callback != null) {
                    callback.onLoadFailed();
                }
            }
        }
    }
}
