/*
 * Hosts a single native express ad in a one-row vlayout section. The first bind requests an ad
 * through AdLoader; the first view returned is rendered and cached on the GdtAdEntity, and it is
 * added to the holder's FrameLayout once rendering succeeds. Later binds reuse the cached view
 * when the container is empty, or request again when nothing is cached. Closing the ad clears the
 * cache, destroys the view and notifies the AdClosedListener.
 */
package com.pelmevex.app76899.activity.infoflow;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.LayoutHelper;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.base.adapter2.BaseDelegateAdapter;
import com.pelmevex.app76899.entity.GdtAdEntity;
import com.pelmevex.app76899.util.AdLoader;
import com.pelmevex.app76899.util.AdStatisticsUtil;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.List;

/**
 * 广告
 */
public class GdtAdAdapter extends BaseDelegateAdapter {

    private LayoutHelper layoutHelper;
    private GdtAdEntity adEntity;
    private Context context;
    /**
     * True until the first bind, so that bind always requests a fresh ad even if the entity
     * already holds a view.
     */
    private boolean firstBind;
    private String positionId;
    private AdClosedListener listener;
    /**
     * The caller-supplied ad position that is reported back through notifyAdClosed; the position
     * parameter of bindAd shadows it.
     */
    private int position;


    private LayoutInflater inflater;

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position, int offset) {
        bindAd((AdViewHolder) holder, position, offset);
    }

    @Override
    public Object getItem() {
        return getEntity();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public GdtAdAdapter(Context context, GdtAdEntity gdtAdEntity, String positionId, int position, AdClosedListener listener) {
        this.context = context;
        this.layoutHelper = new LinearLayoutHelper();
        adEntity = gdtAdEntity;
        this.positionId = positionId;
        firstBind = true;
        this.listener = listener;
        this.position = position;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public int getItemViewType(int position) {
        return 501;
    }

    public AdViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_gdt, parent, false);
        return new AdViewHolder(view);
    }

    public GdtAdEntity getEntity() {
        return adEntity;
    }

    public void bindAd(final AdViewHolder holder, int position, int subposition) {
        // Cleared before loading, so only the very first bind takes this path; every later bind
        // uses the cache logic below.
        if (firstBind) {
            firstBind = false;
            loadAd(holder);
        } else {
            // Only an empty container is refilled; one that already shows a view is left alone.
            if (holder.container.getChildCount() <= 0) {
                // Nothing cached means no ad has loaded yet or the last one was closed, so another
                // request is made.
                if (adEntity.getViewGroup() == null) {
                    loadAd(holder);
                } else if (adEntity.getViewGroup() instanceof NativeExpressADView) {
                    NativeExpressADView adView = (NativeExpressADView) adEntity.getViewGroup();
                    // A View can have only one parent, so the cached ad must be detached from its
                    // previous container before addView. removeAllViews empties that old container
                    // entirely, not just the ad.
                    if (adView.getParent() != null) {
                        ViewGroup parent = (ViewGroup) adView.getParent();
                        if (parent != null) {
                            parent.removeAllViews();
                        }
                    }
                    holder.container.addView(adView);
                }
            }
        }
    }

    private void loadAd(final AdViewHolder holder) {
        AdLoader.loadNativeExpressAd(context, adEntity, positionId, new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onNoAD(AdError adError) {
                Log.e("GDTDEBUG", "onNoAD");
            }

            @Override
            public void onADLoaded(List<NativeExpressADView> list) {
                Log.e("GDTDEBUG", "onADLoaded");
                // Only the first ad in the list is used; a null or empty list leaves the container
                // and the cache unchanged.
                if (list != null && list.size() > 0) {
                    NativeExpressADView adView = list.get(0);
                    // The view is cached here but not added; it is attached in onRenderSuccess,
                    // and the container is cleared now so that the new ad ends up as its only
                    // child.
                    adView.render();
                    Log.e("GDTDEBUG", "" + adView.getId());
                    adEntity.setViewGroup(adView);
                    if (holder.container.getChildCount() > 0) {
                        holder.container.removeAllViews();
                    }
                }
            }

            @Override
            public void onRenderFail(NativeExpressADView nativeExpressADView) {
                Log.e("GDTDEBUG", "onRenderFail");
            }

            @Override
            public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
                Log.e("GDTDEBUG", "onRenderSuccess");
                // Attaches the ad only after rendering succeeds; a failed render leaves the
                // container empty.
                holder.container.addView(nativeExpressADView);
            }

            @Override
            public void onADExposure(NativeExpressADView nativeExpressADView) {
                Log.e("GDTDEBUG", "onADExposure");
            }

            @Override
            public void onADClicked(NativeExpressADView nativeExpressADView) {
                Log.e("GDTDEBUG", "onADClicked");
                // Reports the click with the entity's ad type, this slot's position id and the ad
                // id converted to a String.
                AdStatisticsUtil.reportClick(context, adEntity.getAd_type(), positionId, String.valueOf(adEntity.getAndroid_ad_id()));
            }

            @Override
            public void onADClosed(NativeExpressADView nativeExpressADView) {
                Log.e("GDTDEBUG", "onADClosed");
                // Clearing the cache sends the next bind into loadAd instead of re-adding the
                // destroyed view.
                adEntity.setViewGroup(null);
                holder.container.removeAllViews();
                nativeExpressADView.destroy();
                if (listener != null) {
                    // getAdapterPosition returns RecyclerView.NO_POSITION (-1) when the holder is
                    // not currently bound, so the receiver may get -1 as itemPosition.
                    listener.notifyAdClosed(holder.getAdapterPosition(), position);
                }
            }

            @Override
            public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
                Log.e("GDTDEBUG", "onADLeftApplication");
            }

            @Override
            public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {
                Log.e("GDTDEBUG", "onADOpenOverlay");
            }

            @Override
            public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {
                Log.e("GDTDEBUG", "onADCloseOverlay");
            }
        });
    }

    static class AdViewHolder extends RecyclerView.ViewHolder {
        FrameLayout container;

        public AdViewHolder(View itemView) {
            super(itemView);
            container = (FrameLayout) itemView.findViewById(R.id.fl_container);
        }

        @Override
        protected void finalize() throws Throwable {
            super.finalize();
            Log.e("GDTDEBUG", "finalize");
        }
    }

    @Override
    public int getItemCount() {
        // Always one row: the ad slot.
        return 1;
    }

    /**
     * Implemented by the owner of the list to respond when the user closes the ad, given the
     * holder's adapter position and the configured ad position.
     */
    public interface AdClosedListener {
        void notifyAdClosed(int itemPosition, int adPosition);
    }
}
