// Stand-in for the GDT ads SDK (com.qq.e): splash listener; the stand-in only ever calls onNoAD.
package com.qq.e.ads.splash;

import com.qq.e.comm.util.AdError;

/**
 * Listener of a {@link SplashAD}.
 */
public interface SplashADListener {

    void onNoAD(AdError error);

    void onADDismissed();
}
