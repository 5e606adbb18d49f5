// Stand-in for Google Mobile Ads (not served by any registry here): an interstitial that loads at
// once, with no network, and closes as soon as it is shown.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        loaded = true;
    }

    /** Is an ad loaded. */
    public boolean isLoaded() {
        return loaded;
    }

    /** Shows the loaded ad; it closes at once, telling the listener that is set by then. */
    public void show() {
        loaded = false;
        // Closes on the next looper turn; a real ad waits for the user.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }
        });
    }
}
