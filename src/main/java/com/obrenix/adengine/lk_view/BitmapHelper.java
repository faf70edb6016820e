package com.obrenix.adengine.lk_view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.obrenix.adengine.lk_interfaces.BitmapSource;

import java.io.FileNotFoundException;

/**
 * Images of an ad creative: files of its folder, and blank drawing buffers.
 */
public class BitmapHelper {

    public interface Factory {
        BitmapSource create(int width, int height, Bitmap.Config config);
    }

    public static final Factory factory = new Factory() {
        @Override
        public BitmapSource create(int width, int height, Bitmap.Config config) {
            return source(Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), config));
        }
    };

    /** the creative's file src, tried up to attempts times */
    public static BitmapSource load(String src, ParentView host, int attempts) throws FileNotFoundException {
        String path = host.adContext.basePath + src;
        for (int i = 0; i < attempts; i++) {
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            if (bitmap != null) {
                return source(bitmap);
            }
        }
        throw new FileNotFoundException(path);
    }

    private static BitmapSource source(final Bitmap bitmap) {
        return new BitmapSource() {
            public int getWidth() { return bitmap.getWidth(); }
            public int getHeight() { return bitmap.getHeight(); }
            public Bitmap getBitmap() { return bitmap; }
        };
    }
}
