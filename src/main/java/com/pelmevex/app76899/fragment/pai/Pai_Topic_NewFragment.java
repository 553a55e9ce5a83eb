/*
 * Shows a vertical list of InfoFlowPaiEntity posts inside PaiTagActivity, which does the actual
 * loading when asked by NewListLoadMore and NewListTryAgain. initData reads the publish flag,
 * registers on the application bus, builds the RecyclerView and adapter, then caches the host
 * activity. A scroll listener reports large vertical deltas to an optional ScrollListener. When
 * scrolling stops on the last item while the footer is in state 4 and isLoading is false, it sets
 * isLoading, sets the footer to 1 and requests more. isLoading starts true and this class never
 * sets it false, so load-more waits until other code clears the public flag.
 */
package com.pelmevex.app76899.fragment.pai;

import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.pelmevex.app76899.MyApplication;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.Pai.PaiTagActivity;
import com.pelmevex.app76899.entity.infoflowmodule.InfoFlowPaiEntity;
import com.pelmevex.app76899.entity.pai.PaiFloatEntity;
import com.pelmevex.app76899.holder.ReplyHolder;
import com.pelmevex.app76899.fragment.adapter.InfoFlowPaiAdapter;
import com.pelmevex.app76899.fragment.pai.base.BaseTabFragment;
import com.pelmevex.app76899.util.LogUtil;
import com.pelmevex.app76899.util.PreferenceHelper;
import com.pelmevex.app76899.util.StaticUtil;

import java.util.ArrayList;
import java.util.List;

public class Pai_Topic_NewFragment extends BaseTabFragment {

    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;

    /**
     * Filled from R.dimen.fab_scroll_threshold in setupRecyclerView; scroll deltas whose size is
     * at or below it are ignored.
     */
    public int scrollThreshold = 0;
    public boolean isLoading = true;

    private PaiTagActivity tagActivity;
    private List<InfoFlowPaiEntity> entities = new ArrayList<>();
    public InfoFlowPaiAdapter adapter;
    private ScrollListener scrollListener;
    private boolean canPublish = true;

    private LinearLayoutManager layoutManager;

    @Override
    protected void initData() {
        canPublish = PreferenceHelper.getInstance().isCanPublish();
        // Registration lets onEvent(ReplyHolder) receive replies; onDestroy undoes it.
        MyApplication.getBus().register(this);
        setupRecyclerView();
        // tagActivity is set only after the list exists; the scroll listener and the handler read
        // it only when events arrive, and the handler checks it for null.
        bindActivity();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pai_tag_new;
    }

    /**
     * Sets no arguments; the fragment needs none.
     */
    public static Pai_Topic_NewFragment newInstance() {
        Pai_Topic_NewFragment fragment = new Pai_Topic_NewFragment();
        return fragment;
    }

    /**
     * 设置RecyclerView
     */
    private void setupRecyclerView() {
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(false);

        scrollThreshold = getResources().getDimensionPixelOffset(R.dimen.fab_scroll_threshold);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastVisiblePosition;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Saved on every scroll so onScrollStateChanged can test it once scrolling goes
                // idle.
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                boolean isSignificantDelta = Math.abs(dy) > scrollThreshold;
                if (isSignificantDelta) {
                    PaiFloatEntity mPaiFloatEntity = new PaiFloatEntity();
                    if (dy > 0) {
                        mPaiFloatEntity.setIsScrollUp(false);
                    } else {
                        mPaiFloatEntity.setIsScrollUp(true);
                    }
                    // These checks sit inside the threshold test, so dy must beat both the
                    // threshold and 5. With a threshold of 10, dy 8 does nothing, dy 12 calls hide
                    // and dy -12 calls show.
                    if (dy > 5) {
                        if (scrollListener != null) {
                            scrollListener.hide();
                        }
                    } else if (dy < -5) {
                        if (scrollListener != null) {
                            scrollListener.show();
                        }
                    }
                }
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // More is requested only while the adapter footer is in state 4; the request
                    // then switches it to state 1.
                    if (adapter.getFooterState() == 4) {
                        // The last visible index plus one equals the item count only when the
                        // final item is on screen. For example, with 21 items the last visible
                        // index is 20.
                        if (lastVisiblePosition + 1 == adapter.getItemCount() && !isLoading) {
                            // isLoading is set before the request, so later idle events cannot
                            // start a second load until it is cleared.
                            isLoading = true;
                            adapter.setFooterState(1);
                            tagActivity.NewListLoadMore();
                            LogUtil.d("onScrollStateChanged==》", "到底啦");
                        }
                    }
                }
            }
        });
        // The adapter gets the handler, so it can post message 1 back to this fragment.
        adapter = new InfoFlowPaiAdapter(getActivity(), entities, handler, getFragmentManager());
        recyclerView.setAdapter(adapter);
    }

    /**
     * 绑定Activity
     */
    private void bindActivity() {
        tagActivity = (PaiTagActivity) getActivity();
    }

    @Override
    public String getPageName() {
        return StaticUtil.PAI_RECOMMEND_PAGE.NAME;
    }

    @Override
    public boolean canScroll(int direction) {
        // Reports false for both directions while the view is not bound.
        if (recyclerView != null) {
            return recyclerView.canScrollVertically(direction);
        }
        return false;
    }

    @Override
    public void scrollToTop() {
        if (recyclerView != null) {
            // Far down the list, jumping to position 20 first keeps the smooth scroll short. From
            // position 150 it jumps to 20, then animates to 0.
            if (layoutManager.findFirstVisibleItemPosition() > 20) {
                recyclerView.scrollToPosition(20);
            }
            recyclerView.smoothScrollToPosition(0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Both the adapter's and this fragment's bus registrations are dropped before the
        // superclass teardown.
        adapter.unregisterBus();
        MyApplication.getBus().unregister(this);
        super.onDestroy();
    }

    public void onEvent(ReplyHolder viewHolder) {
        // Puts the reply carried by the bus event into the adapter at the holder's reply index.
        adapter.addReply(viewHolder.getReplyIndex(), viewHolder.getReply());
    }

    /**
     * 收到 what 为 1 的消息时让 Activity 重新加载列表
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Other message codes are ignored.
            switch (msg.what) {
                case 1:
                    if (tagActivity != null) {
                        tagActivity.NewListTryAgain();
                    }
                    break;
            }
        }
    };

    /**
     * Set through setScrollListener; hide follows a large downward scroll and show follows a large
     * upward one.
     */
    public interface ScrollListener {
        void show();

        void hide();
    }

    /**
     * May be left unset or set to null; the scroll code skips the calls when it is null.
     */
    public void setScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }
}
