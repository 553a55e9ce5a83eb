/*
 * Hosts an ad slot as a single row in a vlayout list. The row is an empty FrameLayout inflated
 * from item_gdt_banner, and bindBanner passes that container, the module items and the position id
 * to AdLoader.loadModuleAd along with the application's current activity. firstBind and
 * loadedContainer together decide whether a bind starts a new load, so repeated binds of the same
 * holder keep the ad already placed in its container.
 */
package com.pelmevex.app76899.activity.infoflow;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.android.vlayout.LayoutHelper;
import com.pelmevex.app76899.MyApplication;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.base.adapter2.BaseDelegateAdapter;
import com.pelmevex.app76899.entity.infoflowmodule.base.ModuleItemEntity;
import com.pelmevex.app76899.util.AdLoader;

import java.util.List;

/**
 * Delegate adapter for one container that AdLoader fills with a module ad. onCreateLayoutHelper() returns the same
 * layoutHelper instance on every call.
 */
public class GdtBannerAdapter extends BaseDelegateAdapter {

    private Context container;
    private LayoutHelper layoutHelper;
    private List<ModuleItemEntity> items;
    private String positionId;
    private boolean firstBind;
    /**
     * Container that received the latest load; each bound holder's container is compared against
     * it by identity.
     */
    private FrameLayout loadedContainer;
    private LayoutInflater inflater;

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup,i);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder viewHolder, int position, int offset) {
        bindBanner((GdtBannerViewHolder)viewHolder,position,offset);
    }

    @Override
    public Object getItem() {
        return getItems();
    }

    public GdtBannerAdapter(Context parent, List<ModuleItemEntity> items, String positionId) {
        this.container = parent;
        layoutHelper =new com.alibaba.android.vlayout.layout.LinearLayoutHelper();
        this.items = items;
        this.positionId = positionId;
        firstBind=true;
        inflater = LayoutInflater.from(container);
    }

    public GdtBannerViewHolder createHolder(ViewGroup parent, int viewType) {
        return new GdtBannerViewHolder(inflater.inflate(R.layout.item_gdt_banner,parent,false));
    }

    static class GdtBannerViewHolder extends RecyclerView.ViewHolder {

        /**
         * Empty frame that AdLoader places the ad view into, found by R.id.fl_container.
         */
        FrameLayout container;

        public GdtBannerViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.fl_container);
        }

        @Override
        protected void finalize() throws Throwable {
            super.finalize();
        }
    }


    public List<ModuleItemEntity> getItems() {
        return items;
    }

    public void bindBanner(final GdtBannerViewHolder holder, int position, final int offset) {
        // the ad is loaded on the first bind and whenever a different container is bound
        if(firstBind || holder.container != loadedContainer){
            // Example: binding holder A loads into A, and binding A again skips the load. Binding
            // a recycled holder B loads into B and makes B the remembered container, so binding A
            // after that loads again.
            firstBind = false;
            loadedContainer = holder.container;
            // The current activity, not the adapter's context, is passed to the loader, so the
            // load uses whatever activity MyApplication tracks at bind time.
            AdLoader.loadModuleAd(MyApplication.getInstance().getCurrentActivity(), items, holder.container, positionId);
        }

    }

    @Override
    public int getItemViewType(int position) {
        return 5021;
    }


    @Override
    public int getItemCount() {
        return 1;
    }
}
