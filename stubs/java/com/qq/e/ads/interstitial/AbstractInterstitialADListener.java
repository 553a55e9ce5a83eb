// Stand-in for the GDT ads SDK (com.qq.e): interstitial listener; the stand-in only ever calls onNoAD.
package com.qq.e.ads.interstitial;

import com.qq.e.comm.util.AdError;

/**
 * Listener of an {@link InterstitialAD}.
 */
public abstract class AbstractInterstitialADListener {

    public abstract void onADReceive();

    public abstract void onNoAD(AdError error);

    public void onADExposure() {
    }

    public void onADClicked() {
    }

    public void onADOpened() {
    }

    public void onADLeftApplication() {
    }
}
