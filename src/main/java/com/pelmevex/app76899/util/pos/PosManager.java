/*
 * A lazily created single instance whose start shows only a short toast on the given activity.
 */
package com.pelmevex.app76899.util.pos;

import android.app.Activity;
import android.widget.Toast;

/**
 * Entry to the point-of-sale (card payment) service opened by "pos" links. No point-of-sale SDK is
 * part of this build, so starting it only tells the user the service is not available; nothing is
 * ever paid.
 */
public class PosManager {

    private static PosManager instance;

    /**
     * Synchronized, so two threads calling first at once still end up with one instance.
     */
    public static synchronized PosManager getInstance() {
        if (instance == null) {
            instance = new PosManager();
        }
        return instance;
    }

    public void start(Activity activity) {
        Toast.makeText(activity, "暂不支持该服务", Toast.LENGTH_SHORT).show();
    }
}
