/*
 * Lazy-loading fragment base for screens whose feeds contain ad rows: subclasses supply loadAds
 * and the visibility hooks, and the instance is kept across activity recreation. destroyAds walks
 * a FeedAdapter's items and releases the native express ad view held by each GdtAdAdapter item.
 */
package com.pelmevex.app76899.base;

import android.os.Bundle;
import android.util.Log;

import com.pelmevex.app76899.activity.infoflow.GdtAdAdapter;
import com.pelmevex.app76899.base.adapter2.FeedAdapter;
import com.qq.e.ads.nativ.NativeExpressADView;

public abstract class AdFragment extends LazyFragment {

    public abstract void loadAds();

    @Override
    public abstract void onVisible();

    @Override
    public abstract void onInvisible();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Set after super, so the same fragment object and its fields are kept when the activity
        // is recreated for a configuration change.
        setRetainInstance(true);
    }


    /**
     * 主动调用销毁
     */
    protected void destroyAds(FeedAdapter adapter) {
        if (adapter != null) {
            if (adapter.getItems() != null) {
                // An item is touched only if it is a GdtAdAdapter whose entity holds a
                // NativeExpressADView; any other item is skipped.
                for (int i = 0; i < adapter.getItems().size(); i++) {
                    if (adapter.getItems().get(i) instanceof GdtAdAdapter) {
                        GdtAdAdapter ad = (GdtAdAdapter) adapter.getItems().get(i);
                        if (ad != null) {
                            if (ad.getEntity() != null) {
                                if (ad.getEntity().getViewGroup() != null) {
                                    if (ad.getEntity().getViewGroup() instanceof NativeExpressADView) {
                                        NativeExpressADView expressADView = (NativeExpressADView) ad.getEntity().getViewGroup();
                                        if (expressADView != null) {
                                            Log.e("GDTDEBUG2", expressADView.getId() + "");
                                            expressADView.destroy();
                                            // Clearing the reference after destroy means a later
                                            // call finds no view group for this item and does not
                                            // destroy it twice.
                                            ad.getEntity().setViewGroup(null);
                                        }


                                    }

                                }

                            }

                        }
                    }
                }
            }
        }
    }

}
