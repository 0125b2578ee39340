// Stand-in for Google Mobile Ads' AdListener: what an interstitial tells the app.
package com.google.android.gms.ads;

/**
 * Lacks onAdFailedToLoad, which Google Mobile Ads' AdListener declares.
 */
public abstract class AdListener {
    public void onAdOpened() {
    }

    public void onAdLeftApplication() {
    }

    public void onAdClosed() {
    }

    public void onAdLoaded() {
    }
}
