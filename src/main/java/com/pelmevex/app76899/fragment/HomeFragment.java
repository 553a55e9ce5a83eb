/*
 * Builds the home tab in initData: the title, the avatar, search and weather buttons, then the
 * column pager and the channel panel. Two lists, columns (mine, in tab order) and others (to add),
 * are shared by reference with the panel adapters, so each change needs the matching notify call.
 * Kept columns from the database show at once, and loadColumns then merges in the server's list.
 * saveColumns is the one path that sorts, stores and re-shows columns; it runs when editing ends,
 * when the panel closes or when the server answers.
 */
package com.pelmevex.app76899.fragment;

import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelmevex.app76899.MainTabActivity;
import com.pelmevex.app76899.MyApplication;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.Forum.ForumSearchActivity;
import com.pelmevex.app76899.activity.weather.SearchCityActivity;
import com.pelmevex.app76899.activity.weather.WeatherDetailActivity;
import com.pelmevex.app76899.api.ForumPostApi;
import com.pelmevex.app76899.base.BaseFragment;
import com.pelmevex.app76899.callback.HttpCallback;
import com.pelmevex.app76899.db.ColumnEditDao;
import com.pelmevex.app76899.db.dao.DaoManager;
import com.pelmevex.app76899.entity.column.ColumnEditEntity;
import com.pelmevex.app76899.entity.column.ColumnEntity;
import com.pelmevex.app76899.fragment.adapter.ColumnEditAdapter;
import com.pelmevex.app76899.fragment.adapter.ColumnFragmentPagerAdapter;
import com.pelmevex.app76899.fragment.adapter.DragColumnAdapter;
import com.pelmevex.app76899.model.BusMessage;
import com.pelmevex.app76899.util.ImageLoader2;
import com.pelmevex.app76899.util.PreferenceHelper;
import com.pelmevex.app76899.util.StringUtils;
import com.pelmevex.app76899.util.UserSession;
import com.pelmevex.app76899.wedgit.DoubleTapSimpleDraweeView;
import com.pelmevex.app76899.wedgit.DoubleTapTextView;
import com.pelmevex.app76899.wedgit.NoHScrollFixedViewPager;
import com.wangjing.recyclerview_drag.DragRecyclerView;

import net.archeryc.crossanimationbutton.CrossAnimationButton;

import java.util.ArrayList;
import java.util.List;

/**
 * The home tab: a title bar (the user's avatar opens the side page, the magnifier the search, the
 * weather icon the weather) and the home columns under tabs, each built by FragmentFactory. The
 * columns come from the server; the user's choice and order of them are kept in ColumnEditDao and
 * edited in the channel panel (rl_channel) that crossButton opens.
 */
public class HomeFragment extends BaseFragment {

    /**
     * Views are not assigned in this class; they are used from initData on, so they must be bound
     * before it runs.
     */
    DoubleTapTextView tv_hometitle;
    DoubleTapSimpleDraweeView imv_title;
    SimpleDraweeView sdv_icon;
    SimpleDraweeView imv_search;
    NoHScrollFixedViewPager viewPager;
    TabLayout tabLayout;
    Toolbar tool_bar;
    RelativeLayout rlTab;
    CrossAnimationButton crossButton;
    RelativeLayout rl_channel;
    Button btn_edit;
    FrameLayout rlTabRight;
    TextView tv_recommend;
    TextView tv_msg;
    SimpleDraweeView imv_weather;

    private ColumnFragmentPagerAdapter pagerAdapter;
    /**
     * Index of the page shown; used to pause the old page and to stay on the same column after a
     * rebuild.
     */
    private int currentPage = 0;
    /** My columns, in tab order; the panel edits this list. */
    private List<ColumnEditEntity> columns = new ArrayList<>();
    /** The server's columns that are not mine. */
    private List<ColumnEditEntity> others = new ArrayList<>();
    /**
     * dragAdapter shows columns and otherAdapter shows others, on the very list objects of this
     * fragment, so both lists are only ever changed in place, never replaced.
     */
    private DragColumnAdapter dragAdapter;
    private ColumnEditAdapter otherAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initData() {
        // Dismissed at once; nothing here shows it again while the server list loads.
        loadingView.dismissLoadingView();
        String tabName = getArguments() == null ? null : getArguments().getString("top_tab_name");
        tv_hometitle.setText(StringUtils.isEmpty(tabName) ? getString(R.string.app_name) : tabName);
        imv_title.setVisibility(View.GONE);
        rl_channel.setVisibility(View.GONE);
        imv_weather.setImageURI(Uri.parse("res://" + context.getPackageName() + "/" + R.mipmap.ic_weather_02));
        imv_weather.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWeather();
            }
        });
        showAvatar();
        // The click casts the host to MainTabActivity, so this fragment must be hosted there.
        sdv_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainTabActivity) getActivity()).showshawdon();
            }
        });
        imv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, ForumSearchActivity.class));
            }
        });

        pagerAdapter = new ColumnFragmentPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // currentPage still holds the old index here, so moving from 0 to 2 pauses 0 and
                // then resumes 2.
                pagerAdapter.pauseFragmentAt(currentPage);
                pagerAdapter.resumeFragmentAt(position);
                currentPage = position;
            }
        });
        // Set up before loadColumns, whose answer uses otherAdapter and, through saveColumns,
        // dragAdapter.
        initChannelPanel();
        // The kept columns show at once; the server's list then updates them.
        columns.addAll(DaoManager.getColumnEditDao().loadAll());
        showColumns();
        loadColumns();
        // Registered last; DragColumnAdapter's messages reach onEvent from here until
        // onDestroyView.
        MyApplication.getBus().register(this);
    }

    /** As the weather strip: the weather of the picked city, or the city search when none is picked. */
    private void openWeather() {
        String city = PreferenceHelper.getInstance().getCityName();
        Intent intent;
        if (StringUtils.isEmpty(city)) {
            intent = new Intent(context, SearchCityActivity.class);
            intent.putExtra("LOCATION_FAIL", -1);
        } else {
            intent = new Intent(context, WeatherDetailActivity.class);
            intent.putExtra("city_name", city);
        }
        startActivity(intent);
    }

    private void initChannelPanel() {
        tv_recommend.setText("点击进入频道");
        tv_msg.setText("点击添加频道");
        crossButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles: an open panel closes and saves, and a closed one opens with the pager's
                // column highlighted.
                if (rl_channel.getVisibility() == View.VISIBLE) {
                    closeChannelPanel();
                } else {
                    dragAdapter.setSelectedPosition(viewPager.getCurrentItem());
                    dragAdapter.notifyDataSetChanged();
                    rl_channel.setVisibility(View.VISIBLE);
                }
            }
        });
        DragRecyclerView myList = (DragRecyclerView) rl_channel.findViewById(R.id.rv_my_column);
        myList.setLayoutManager(new GridLayoutManager(context, 4));
        dragAdapter = new DragColumnAdapter(context, columns, myList);
        myList.setAdapter(dragAdapter);
        // A dragged row only moves on screen; the list follows it here.
        dragAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                // Moves the same element in the list: remove at from, insert at to; [A, B, C]
                // moved from 0 to 2 gives [B, C, A].
                columns.add(toPosition, columns.remove(fromPosition));
            }
        });
        dragAdapter.setOnItemClickListener(new DragColumnAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Closing saves and rebuilds the pager before the clicked position is selected.
                closeChannelPanel();
                viewPager.setCurrentItem(position);
            }
        });
        dragAdapter.setOnDeleteListener(new DragColumnAdapter.OnDeleteListener() {
            @Override
            public void onDelete(int position) {
                // The column is read into others before removeItem runs, while it is still at that
                // position.
                others.add(columns.get(position));
                dragAdapter.removeItem(position);
                otherAdapter.notifyDataSetChanged();
            }
        });
        RecyclerView otherList = (RecyclerView) rl_channel.findViewById(R.id.rv_more_column);
        otherList.setLayoutManager(new GridLayoutManager(context, 4));
        otherAdapter = new ColumnEditAdapter(context, others);
        otherList.setAdapter(otherAdapter);
        otherAdapter.setOnItemClickListener(new ColumnEditAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // others.remove returns the taken column, so it leaves the add list and is handed
                // to dragAdapter in one step.
                dragAdapter.addItem(others.remove(position));
                otherAdapter.notifyDataSetChanged();
            }
        });
        btn_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips edit mode; leaving it saves, entering it does not.
                dragAdapter.setEditing(!dragAdapter.isEditing());
                dragAdapter.notifyDataSetChanged();
                showEditing(dragAdapter.isEditing());
                if (!dragAdapter.isEditing()) {
                    saveColumns();
                }
            }
        });
    }

    /** DragColumnAdapter posts LONG/FINISH when a long press starts editing. */
    public void onEvent(BusMessage message) {
        // Only LONG is handled; FINISH and any other type are ignored here.
        if ("LONG".equals(message.getType())) {
            showEditing(true);
        }
    }

    private void showEditing(boolean editing) {
        btn_edit.setText(editing ? "完成" : "编辑");
        tv_recommend.setText(editing ? "拖动排序，点击删除" : "点击进入频道");
    }

    private void closeChannelPanel() {
        // Edit mode is left first, so the panel reopens in browse mode with matching labels.
        if (dragAdapter.isEditing()) {
            dragAdapter.setEditing(false);
            dragAdapter.notifyDataSetChanged();
            showEditing(false);
        }
        rl_channel.setVisibility(View.GONE);
        // Saves on every close, even when nothing changed.
        saveColumns();
    }

    /** Keeps my columns (is_top ones first) in the database and lets the pager follow them. */
    private void saveColumns() {
        // Stable two-pass sort: is_top columns first, then the rest, each keeping its order; [A,
        // B(top), C, D(top)] becomes [B, D, A, C].
        List<ColumnEditEntity> sorted = new ArrayList<>();
        for (int top = 1; top >= 0; top--) {
            for (ColumnEditEntity column : columns) {
                // A column joins the first pass when is_top is 1 and the second for any other
                // value, so each is added once.
                if ((column.getIs_top() == 1) == (top == 1)) {
                    sorted.add(column);
                }
            }
        }
        // Refilled in place so both adapters keep the same list object.
        columns.clear();
        columns.addAll(sorted);
        dragAdapter.notifyDataSetChanged();
        ColumnEditDao dao = DaoManager.getColumnEditDao();
        // The table is rewritten whole, so its row order is the tab order that the next initData
        // loads.
        dao.deleteAll();
        for (ColumnEditEntity column : columns) {
            // The id is cleared before each insert, so rows are stored afresh rather than under
            // their old ids.
            column.setId(null);
            dao.insert(column);
        }
        showColumns();
    }

    /** Shows my columns as tabs, staying on the column shown before when it is still there. */
    private void showColumns() {
        // Read before setData replaces the pages; -1 when currentPage is past the end, as on the
        // first call. The adapter's item id must be the column id, since it is compared with
        // col_id.
        int shownId = pagerAdapter.getCount() > currentPage ? (int) pagerAdapter.getItemId(currentPage) : -1;
        // A copy is passed, so panel edits reach the pager only at the next save.
        pagerAdapter.setData(null, new ArrayList<>(columns));
        int position = 0;
        for (int i = 0; i < columns.size(); i++) {
            // Last match wins, and no match leaves 0; a shown id now at index 3 gives position 3.
            position = columns.get(i).getCol_id() == shownId ? i : position;
        }
        currentPage = position;
        viewPager.setCurrentItem(position, false);
    }

    /**
     * The server's columns: the kept ones stay mine in my order (as the server now names them), the
     * others go to the panel's "add" list; with none kept yet, all are mine.
     */
    private void loadColumns() {
        new ForumPostApi<ColumnEntity>().fetchDefault(new HttpCallback<ColumnEntity>() {
            @Override
            public void onSuccess(ColumnEntity response) {
                // A nonzero ret, a missing data list or an unbound panel view leaves both lists as
                // they were.
                if (response.getRet() != 0 || response.getData() == null || rl_channel == null) {
                    return;
                }
                // Keeps my order but takes the server's objects, so names and flags come from the
                // server and kept columns it no longer lists drop out.
                List<ColumnEditEntity> mine = new ArrayList<>();
                others.clear();
                for (ColumnEditEntity kept : columns) {
                    for (ColumnEditEntity column : response.getData()) {
                        // Matched by col_id; a column listed twice by the server would be added
                        // twice.
                        if (column.getCol_id() == kept.getCol_id()) {
                            mine.add(column);
                        }
                    }
                }
                // With nothing kept, as on a first start, every column becomes mine; otherwise
                // unmatched ones go to others, and the choice is the same for all.
                for (ColumnEditEntity column : response.getData()) {
                    // contains uses equals, which finds the matched columns because mine holds the
                    // server's own objects.
                    if (!mine.contains(column)) {
                        (columns.isEmpty() ? mine : others).add(column);
                    }
                }
                columns.clear();
                columns.addAll(mine);
                otherAdapter.notifyDataSetChanged();
                // saveColumns sorts, stores and shows the merged list and refreshes dragAdapter.
                saveColumns();
            }
        });
    }

    private void showAvatar() {
        if (UserSession.getInstance().isLogin()) {
            // The empty-string prefix turns a null face url into the text null rather than a null
            // argument.
            ImageLoader2.loadImage(sdv_icon, "" + UserSession.getInstance().getFaceUrl());
        } else {
            sdv_icon.setImageURI(Uri.parse("res://" + context.getPackageName() + "/" + R.mipmap.user_default));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skipped until the views are bound; afterwards each resume redraws the avatar for the
        // current login state.
        if (sdv_icon != null) {
            showAvatar();
        }
    }

    @Override
    public void onDestroyView() {
        MyApplication.getBus().unregister(this);
        super.onDestroyView();
    }

    /**
     * Back is never taken by the home tab; MainTabActivity handles it.
     */
    public boolean shouldInterceptBack() {
        return false;
    }
}
