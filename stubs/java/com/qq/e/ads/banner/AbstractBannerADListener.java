// Stand-in for the GDT ads SDK (com.qq.e): banner listener; the stand-in only ever calls onNoAD.
package com.qq.e.ads.banner;

import com.qq.e.comm.util.AdError;

/**
 * Listener of a {@link BannerView}.
 */
public abstract class AbstractBannerADListener {

    public abstract void onNoAD(AdError error);

    public abstract void onADReceiv();

    public void onADClicked() {
    }

    public void onADClosed() {
    }
}
