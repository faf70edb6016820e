package app.image;

import android.graphics.Bitmap;

public class DownloadResult {
    private final Bitmap bitmap;
    private final String extension;

    public DownloadResult(Bitmap bitmap, String extension) {
        this.bitmap = bitmap;
        this.extension = extension;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * "png", "webp" or "jpg", from the reply's content type.
     */
    public String getExtension() {
        return extension;
    }
}
