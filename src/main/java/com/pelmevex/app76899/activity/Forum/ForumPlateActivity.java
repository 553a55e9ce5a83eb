/*
 * Builds the board screen in initData. It resolves the board id and name from the intent, sets up
 * the header and theme lists, registers on the app bus and attaches the three tab fragments. Three
 * requests then fill it: loadForum fills the title and header, loadThemeTypes fills the theme
 * strip, and loadFirstPage fills the newest tab through a bus post. The activity talks to its tabs
 * only through the bus, posting ResultCode, ForumFilter and ModuleList and receiving IndexedLabel
 * in onEvent. It therefore stays registered until onDestroy.
 */
package com.pelmevex.app76899.activity.Forum;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelmevex.app76899.MyApplication;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.Forum.adapter.ForumDetailAdapter;
import com.pelmevex.app76899.activity.LoginActivity;
import com.pelmevex.app76899.activity.adapter.FilterThemeAdapter;
import com.pelmevex.app76899.api.ThreadApi;
import com.pelmevex.app76899.base.BaseActivity;
import com.pelmevex.app76899.callback.HttpCallback;
import com.pelmevex.app76899.entity.forum.ForumInitEntity;
import com.pelmevex.app76899.entity.forum.ForumResultEntity;
import com.pelmevex.app76899.entity.forum.TypesBean;
import com.pelmevex.app76899.entity.infoflowmodule.base.ModuleDataEntity;
import com.pelmevex.app76899.event.ForumFilter;
import com.pelmevex.app76899.event.IndexedLabel;
import com.pelmevex.app76899.event.ModuleList;
import com.pelmevex.app76899.event.ResultCode;
import com.pelmevex.app76899.fragment.forum.ForumPlateHotFragment;
import com.pelmevex.app76899.fragment.forum.ForumPlatePublishFragment;
import com.pelmevex.app76899.fragment.forum.ForumPlateReplyFragment;
import com.pelmevex.app76899.util.StringUtils;
import com.pelmevex.app76899.util.PreferenceHelper;
import com.pelmevex.app76899.util.UserSession;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * A board ("fid" extra, its name as "FNAME"): its header (ForumDetailAdapter: the board with a
 * follow button, its moderators and active users), its theme types (a tap reloads the tabs with
 * that type), a keyword filter for the shown tab, and three tabs of threads, by last reply (0),
 * newest (1) and hot (2). The newest tab's first page is fetched here
 * and handed to the tabs as a ModuleList with total 1, so that tab can also show a thread the
 * user is still sending; the other tabs load themselves. Reselecting a tab posts a ResultCode
 * with its index to scroll it to the top.
 */
public class ForumPlateActivity extends BaseActivity {

    /**
     * The order matches the pager positions that getItem uses.
     */
    private static final String[] TAB_TITLES = {"最新回复", "最新发表", "精华"};

    private RelativeLayout rl_finish;
    private TextView tv_title;
    private RecyclerView rv_forum_detail;
    private RecyclerView rv_themes;
    private EditText et_filter_keyword;
    private Button btn_filter;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ImageView imv_publish;

    private String fid;
    /**
     * Replaced by the server's board name once loadForum succeeds, and then passed on to
     * publishing.
     */
    private String fname;
    /**
     * ForumDetailAdapter holds this same list and masters. loadForum refills both in place and
     * notifies, so they must not be reassigned.
     */
    private List<ForumResultEntity.ForumThreadEntity.ActiveuserEntity> activeUsers = new ArrayList<>();
    private List<ForumResultEntity.ForumThreadEntity.MasterEntity> masters = new ArrayList<>();
    private ForumDetailAdapter detailAdapter;
    private List<TypesBean> themeTypes = new ArrayList<>();
    private FilterThemeAdapter themeAdapter;
    private ThreadApi<ForumResultEntity> forumApi = new ThreadApi<>();
    private ThreadApi<ForumInitEntity> infoApi = new ThreadApi<>();
    private ThreadApi<ModuleDataEntity> listApi = new ThreadApi<>();

    @Override
    protected void initLayout() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Set here, before any findViewById, since initLayout does nothing.
        setContentView(R.layout.activity_forum_plate);
        setSlidrCanBack();
        rl_finish = (RelativeLayout) findViewById(R.id.rl_finish);
        tv_title = (TextView) findViewById(R.id.tv_title);
        rv_forum_detail = (RecyclerView) findViewById(R.id.rv_forum_detail);
        rv_themes = (RecyclerView) findViewById(R.id.rv_themes);
        et_filter_keyword = (EditText) findViewById(R.id.et_filter_keyword);
        btn_filter = (Button) findViewById(R.id.btn_filter);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        imv_publish = (ImageView) findViewById(R.id.imv_publish);

        fid = getIntent().getStringExtra("fid");
        if (StringUtils.isEmpty(fid)) {
            fid = getIntent().getStringExtra("");
        }
        fname = getIntent().getStringExtra("FNAME");
        // A board link (<app_name_pinyin>://board?fid=&fname=) carries them in its query.
        if (StringUtils.isEmpty(fid) && getIntent().getData() != null) {
            fid = getIntent().getData().getQueryParameter("fid");
            fname = getIntent().getData().getQueryParameter("fname");
        }
        // An absent name shows a blank title until loadForum returns the board's name.
        tv_title.setText(StringUtils.isEmpty(fname) ? "" : fname);
        rv_forum_detail.setLayoutManager(new LinearLayoutManager(context));
        // The adapter receives the two lists themselves, so refilling them later updates it.
        detailAdapter = new ForumDetailAdapter(context, activeUsers, masters, null);
        rv_forum_detail.setAdapter(detailAdapter);
        rv_themes.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        themeAdapter = new FilterThemeAdapter(context);
        rv_themes.setAdapter(themeAdapter);
        // Registered before the pager builds its tabs, so events flow from the start; onDestroy
        // unregisters.
        MyApplication.getBus().register(this);

        // With three pages and a limit of 2, all tabs stay alive, so none is rebuilt and each
        // keeps receiving bus events.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(new PlatePagerAdapter(getSupportFragmentManager()));
        // The tab titles come from getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Only reselection posts; the index, 0 to 2, tells which list should scroll up.
                MyApplication.getBus().post(new ResultCode(tab.getPosition()));
            }
        });
        // The screen opens on the newest tab, index 1.
        viewPager.setCurrentItem(1);

        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shown tab reloads with the keyword; mode 0 is every classified sort, as the
                // boards' answers name no sorts to pick.
                ForumFilter filter = new ForumFilter();
                filter.setKey("fliter_confirm");
                // The current page index says which tab applies the filter.
                filter.setType(viewPager.getCurrentItem());
                filter.setValue(0);
                // Trimmed; an empty keyword is still posted.
                filter.setKeyword(et_filter_keyword.getText().toString().trim());
                MyApplication.getBus().post(filter);
            }
        });
        imv_publish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPublish();
            }
        });
        // Stores the draft id before the first page is requested, so the tabs can find the row
        // being sent when the page arrives.
        showPublishing(getIntent());
        loadForum();
        loadThemeTypes();
        // The tabs take the first page from the bus: ask for it once the pager has made them.
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                loadFirstPage();
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls see the new extras.
        setIntent(intent);
        // Only a return from publishing reloads the first page; any other new intent changes
        // nothing.
        if (showPublishing(intent)) {
            loadFirstPage();
        }
    }

    /**
     * Back from publishing a thread here: the newest tab shows, with the stored row of the thread
     * being sent (post_in_db_id) on top, which the tabs look up by the draft id.
     */
    private boolean showPublishing(Intent intent) {
        if (!intent.getBooleanExtra("enter_after_publish_forum", false)) {
            return false;
        }
        // A missing id stores 0.
        PreferenceHelper.getInstance().setDraftId(intent.getLongExtra("post_in_db_id", 0));
        viewPager.setCurrentItem(1);
        return true;
    }

    private void loadForum() {
        forumApi.fetchForum(fid, new HttpCallback<ForumResultEntity>() {
            @Override
            public void onSuccess(ForumResultEntity response) {
                // An answer with ret 0 but no forum changes nothing; a ret other than 0 shows the
                // server's text.
                if (response.getRet() == 0 && response.getData() != null && response.getData().getForum() != null) {
                    fname = response.getData().getForum().getName();
                    tv_title.setText(fname);
                    // Cleared before refilling so a repeated load doesn't append duplicates.
                    masters.clear();
                    activeUsers.clear();
                    if (response.getData().getMaster() != null) {
                        masters.addAll(response.getData().getMaster());
                    }
                    if (response.getData().getActiveuser() != null) {
                        activeUsers.addAll(response.getData().getActiveuser());
                    }
                    detailAdapter.setForum(response.getData().getForum());
                    // The adapter reads the shared lists, so one notify redraws the header,
                    // moderators and active users.
                    detailAdapter.notifyDataSetChanged();
                } else if (response.getRet() != 0) {
                    Toast.makeText(context, response.getText(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * The board's theme types, as the publish screen gets them, after an "all" entry (-1 sends no
     * typeid).
     */
    private void loadThemeTypes() {
        infoApi.fetchForumInfo(fid, new HttpCallback<ForumInitEntity>() {
            @Override
            public void onSuccess(ForumInitEntity response) {
                // With no types nothing happens, and the strip is never made visible here.
                if (response.getRet() == 0 && response.getData() != null && response.getData().getType() != null
                        && response.getData().getType().getTypes() != null && !response.getData().getType().getTypes().isEmpty()) {
                    TypesBean all = new TypesBean();
                    all.setTypeid(-1);
                    all.setTypename("全部");
                    // The all entry starts marked, since the tabs begin with typeid -1.
                    all.setSelect(true);
                    // Rebuilt from scratch each time so the all entry appears only once.
                    themeTypes.clear();
                    themeTypes.add(all);
                    themeTypes.addAll(response.getData().getType().getTypes());
                    themeAdapter.setData(themeTypes);
                    rv_themes.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * A theme type was tapped (the tabs reload with it): only that type stays marked.
     */
    public void onEvent(IndexedLabel label) {
        // Other labels on the bus are ignored.
        if ("THEME_CHANGE".equals(label.getLabel())) {
            for (TypesBean type : themeTypes) {
                // Marks by typeid, so index -1 marks the all entry; an index matching no type
                // leaves nothing marked.
                type.setSelect(type.getTypeid() == label.getIndex());
            }
            // The same list is handed back so the adapter redraws the marks.
            themeAdapter.setData(themeTypes);
        }
    }

    @Override
    protected void onDestroy() {
        MyApplication.getBus().unregister(this);
        super.onDestroy();
    }

    /**
     * The newest tab's first page, handed to the tabs without a request of their own.
     */
    private void loadFirstPage() {
        listApi.fetchThreadListByTab(1, -1, fid, 2, 0, null, new HttpCallback<ModuleDataEntity>() {
            @Override
            public void onAfter() {
                loadingView.dismissLoadingView();
            }

            @Override
            public void onError(Request request, Exception e, int code) {
                Toast.makeText(context, getString(R.string.http_request_failed), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(ModuleDataEntity response) {
                // Only the feed items are passed on; an answer with ret other than 0 posts
                // nothing, and the tabs keep what they had.
                if (response.getRet() == 0 && response.getData() != null) {
                    ModuleList modules = new ModuleList();
                    modules.setTotal(1);
                    modules.setModules(response.getData().getFeed());
                    MyApplication.getBus().post(modules);
                }
            }
        });
    }

    private void openPublish() {
        // A logged-out user is sent to login instead, and the method stops there.
        if (!UserSession.getInstance().isLogin()) {
            startActivity(new Intent(context, LoginActivity.class));
            return;
        }
        Intent intent = new Intent(context, SelectTypeActivity.class);
        // fid and fname go to SelectTypeActivity; fname is the server's name once loadForum has
        // succeeded.
        intent.putExtra("fid", fid);
        intent.putExtra("fname", fname);
        startActivity(intent);
    }

    /**
     * The three thread tabs, each given the board id and no theme filter.
     */
    private class PlatePagerAdapter extends FragmentPagerAdapter {

        PlatePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment;
            // Any position above 1 gets the hot tab; getCount limits positions to 0 to 2.
            if (position == 0) {
                fragment = new ForumPlateReplyFragment();
            } else if (position == 1) {
                fragment = new ForumPlatePublishFragment();
            } else {
                fragment = new ForumPlateHotFragment();
            }
            Bundle args = new Bundle();
            args.putString("fid", fid);
            // -1 is the all entry's typeid, so every tab starts unfiltered.
            args.putInt("typeid", -1);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public int getCount() {
            return TAB_TITLES.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TAB_TITLES[position];
        }
    }
}
