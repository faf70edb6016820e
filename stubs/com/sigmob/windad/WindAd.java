// Stand-in for what the Sigmob SDK's shared full-screen ads (interstitial, rewarded video) have in
// common: a load answers on the main looper (preloaded, then loaded; or the load error when the
// placement id is empty) and marks the placement ready; a show plays at once: start, end.
// Not a vendor class.
package com.sigmob.windad;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.HashSet;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

public abstract class WindAd {
    private final Set<String> ready = new HashSet<>();
    private Consumer<String> loaded, played;
    private BiConsumer<String, WindAdError> failed;

    /** The listener's callbacks: on load (preloaded, loaded), on load error, on show (start, end). */
    protected void callbacks(Consumer<String> loaded, BiConsumer<String, WindAdError> failed, Consumer<String> played) {
        this.loaded = loaded;
        this.failed = failed;
        this.played = played;
    }

    protected void load(WindAdRequest request) {
        String id = request.getPlacementId();
        post(() -> {
            if (TextUtils.isEmpty(id)) {
                failed.accept(id, new WindAdError(-1, "empty placement id"));
            } else {
                ready.add(id);
                loaded.accept(id);
            }
        });
    }

    public boolean isReady(String placementId) {
        return ready.contains(placementId);
    }

    protected void play(WindAdRequest request) {
        String id = request.getPlacementId();
        ready.remove(id);
        post(() -> played.accept(id));
    }

    private static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
