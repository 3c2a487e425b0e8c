// Plain stand-in for Google Mobile Ads' AdListener, not the real ad service: the callbacks do nothing.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
