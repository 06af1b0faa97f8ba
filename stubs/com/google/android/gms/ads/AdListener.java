// Stand-in for the ad service's listener: there is no ad network here.
package com.google.android.gms.ads;

/**
 * Only onAdClosed exists here; the library's listener has further callbacks.
 */
public abstract class AdListener {
    public void onAdClosed() {
    }
}
