// Stand-in for the Google Mobile Ads SDK's AdListener, which can't be had here.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.function.Supplier;

public abstract class AdListener {
    public static final long ROUND_TRIP_MS = 1000;

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLeftApplication() {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }

    /** Answers a round trip later: an empty ad unit id fails with 1, invalid request. */
    static void answerLoad(String adUnitId, Supplier<AdListener> listener, Runnable onLoaded) {
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (adUnitId == null || adUnitId.isEmpty()) {
                listener.get().onAdFailedToLoad(1);
            } else {
                onLoaded.run();
                listener.get().onAdLoaded();
            }
        }, ROUND_TRIP_MS);
    }
}
