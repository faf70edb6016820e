package app.ads.image;

import android.widget.ImageView;

import ad.reward.RewardAdManager;
import app.image.ImageManager;
import app.image.UserInfo2;

/**
 * Fetches an ad's cover before the ad is called loaded, through ImageManager (memory, disk and HTTP cache), where
 * the ad view finds it.
 */
public class ImageLoader {

    public interface Callback {
        void onComplete();

        void onError(Exception error);
    }

    public static class Request implements Runnable, UserInfo2 {
        private final String url;
        private final Callback callback;
        /** the view the cover loads into, held here: ImageManager keeps only a weak reference to it */
        private ImageView view;

        public Request(String url, Callback callback) {
            this.url = url;
            this.callback = callback;
        }

        @Override
        public void run() {
            view = new ImageView(RewardAdManager.getInstance().getApplication());
            ImageManager.getInstance().displayImage(url, view, this);
        }

        @Override
        public void onLoadSuccess(long time) {
            callback.onComplete();
        }

        @Override
        public void onLoadFailed() {
            callback.onError(new IllegalStateException("no image: " + url));
        }
    }
}
