/*
 * Provides one sticky row holding a two-tab TabLayout titled 最新动态 and 好友动态, and passes tab
 * selections to the listener given to the constructor. The tabs and the listener are installed in
 * the holder constructor, and bindItem is empty, so rebinding a holder never adds duplicate tabs.
 * The title list built in the constructor is what getItem returns.
 */
package com.pelmevex.app76899.activity.infoflow;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.StickyLayoutHelper;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.base.adapter2.BaseDelegateAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态Tab适配器
 */

public class InfoFlowTabAdapter extends BaseDelegateAdapter {

    private LayoutInflater inflater;
    private TabLayout.OnTabSelectedListener tabListener;
    private Context context;
    /**
     * Must hold at least two titles before any holder is created, because the holder reads indexes
     * 0 and 1.
     */
    private List<String> titles = new ArrayList<>();


    public InfoFlowTabAdapter(Context context, TabLayout.OnTabSelectedListener tabListener) {
        this.context = context;
        this.tabListener = tabListener;
        inflater = LayoutInflater.from(context);
        titles.add("最新动态");
        titles.add("好友动态");
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // Keeps the tab row pinned at the start edge while the rest of the list scrolls.
        return new StickyLayoutHelper();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_info_flow_pai_tab, parent, false);
        TabViewHolder holder = new TabViewHolder(itemView);
        return holder;
    }


    /**
     * Does nothing. All tab setup happens once per holder in TabViewHolder, so rebinding cannot
     * duplicate tabs.
     */
    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position, int offsetTotal) {

    }

    @Override
    public Object getItem() {
        return getTitles();
    }

    public List<String> getTitles() {
        return titles;
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 1013;
    }

    class TabViewHolder extends RecyclerView.ViewHolder {

        TabLayout tabLayout;

        public TabViewHolder(View itemView) {
            super(itemView);

            tabLayout = (TabLayout) itemView.findViewById(R.id.tabLayout);
            tabLayout.addTab(tabLayout.newTab().setText(titles.get(0)));
            tabLayout.addTab(tabLayout.newTab().setText(titles.get(1)));
            // Each new holder registers the same listener on its own TabLayout.
            tabLayout.addOnTabSelectedListener(tabListener);
        }
    }
}
