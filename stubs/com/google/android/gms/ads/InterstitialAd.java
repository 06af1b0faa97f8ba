// Stand-in for the ad service's full-screen ad: there is no ad network here. loadAd makes it
// loaded; show logs instead of showing, unloads it and tells the listener it was closed.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {
    private String adUnitId;
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Marks the ad loaded at once, with no listener call, whereas the library loads asynchronously
     * and then reports to the listener.
     */
    public void loadAd(AdRequest request) {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        Log.i("InterstitialAd", "ad shown: " + adUnitId);
        loaded = false;
        if (adListener != null) {
            adListener.onAdClosed();
        }
    }
}
