/*
 * Receives either a parsed result or the exception that prevented it.
 */
package app.ads.feed;

public interface ResultCallback<T> {

    void onSuccess(final T response);

    void onFailure(final Exception error);
}
