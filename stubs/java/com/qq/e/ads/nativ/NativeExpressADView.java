// Stand-in for the GDT ads SDK (com.qq.e): the view of a native express ad. The stand-in never
// hands one out (every load reports no ad), so it is an empty view.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * View of one native express ad.
 */
public class NativeExpressADView extends FrameLayout {

    public NativeExpressADView(Context context) {
        super(context);
    }

    public void render() {
    }

    public void destroy() {
    }
}
