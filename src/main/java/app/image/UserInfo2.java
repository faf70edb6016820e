package app.image;

/**
 * Listener of one image load.
 */
public interface UserInfo2 {
    void onLoadSuccess(long time);

    void onLoadFailed();
}
