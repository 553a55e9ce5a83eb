/*
 * Shows a single sticky row holding a CommonTabLayout built from forum tabs; the
 * StickyLayoutHelper keeps the row pinned while the list scrolls past it. All setup happens when
 * the holder is created: each ForumTabEntity becomes a TabItem titled with its tab info, and the
 * supplied ForumTabCallback receives tab selections. onBindViewHolder then has nothing to do.
 */
package com.pelmevex.app76899.activity.infoflow;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.entity.forum.ForumTabEntity;
import com.pelmevex.app76899.wedgit.CommonTabLayout;
import com.pelmevex.app76899.wedgit.tab.ForumTabCallback;
import com.pelmevex.app76899.wedgit.tab.TabEntry;

import java.util.ArrayList;
import java.util.List;

public class TabAdapter extends com.alibaba.android.vlayout.DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private ForumTabCallback tabListener;
    private LayoutInflater inflater;
    /**
     * Read only inside TabViewHolder's constructor, so the tabs must be in place before the row's
     * holder is created.
     */
    private List<ForumTabEntity> tabs;

    public TabAdapter(Context context, ForumTabCallback tabListener, List<ForumTabEntity> tabs) {
        this.context = context;
        this.tabListener = tabListener;
        inflater = LayoutInflater.from(context);
        this.tabs = tabs;
    }

    @Override
    public com.alibaba.android.vlayout.LayoutHelper onCreateLayoutHelper() {
        com.alibaba.android.vlayout.layout.StickyLayoutHelper helper = new com.alibaba.android.vlayout.layout.StickyLayoutHelper();
        return helper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TabViewHolder(inflater.inflate(R.layout.item_info_flow_forum_tab, parent, false));
    }

    /**
     * Left empty because the tab data and listener are fixed when the holder is built; rebinding
     * does not refresh the titles.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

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
        CommonTabLayout tabLayout;

        public TabViewHolder(View itemView) {
            super(itemView);
            tabLayout = itemView.findViewById(R.id.tabLayout);
            // A null list leaves the tab layout without titles and without the selection listener.
            if (tabs != null) {
                ArrayList<TabEntry> titles = new ArrayList<>();
                for (ForumTabEntity entity : tabs) {
                    // Both icon values are passed as 0 for every tab.
                    titles.add(new TabItem(entity.getTab_info(), 0, 0));
                }
                tabLayout.setTabData(titles);
                tabLayout.setOnTabSelectListener(tabListener);
            }
        }
    }

    /**
     * Inner (non-static) class, so each instance holds a reference to the enclosing TabAdapter.
     */
    class TabItem implements TabEntry {
        public String title;
        public int selectedIcon;
        public int unselectedIcon;

        public TabItem(String title, int selectedIcon, int unselectedIcon) {
            this.title = title;
            this.selectedIcon = selectedIcon;
            this.unselectedIcon = unselectedIcon;
        }

        @Override
        public String getTitle() {
            return title;
        }

        @Override
        public int getSelectedIcon() {
            return selectedIcon;
        }

        @Override
        public int getUnselectedIcon() {
            return unselectedIcon;
        }
    }
}
