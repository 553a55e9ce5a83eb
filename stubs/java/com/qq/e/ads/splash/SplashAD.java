// Stand-in for the GDT ads SDK (com.qq.e): a splash ad that never shows; creating one reports
// no ad (onNoAD) through the listener on the main thread.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

/**
 * Splash (launch screen) ad; loads as soon as it is created, and never finds an ad.
 */
public class SplashAD {

    /**
     * fetchDelay is ignored in this stub; the GDT SDK uses it as the longest wait for an ad.
     */
    public SplashAD(Activity activity, ViewGroup container, View skipContainer, String appId, String posId,
                    final SplashADListener listener, int fetchDelay) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onNoAD(AdError.noAd());
            }
        });
    }
}
