/*
 * Loads the whole board tree once, lists the parent boards, and refills the right-hand list with a
 * parent's sub-boards when that parent is tapped. The parent adapter reports taps through the
 * handler as message 0 with the index in arg1. The sub-board adapter reports a chosen board
 * through OnForumClickListener, which leads to chooseForum. Selection lives on the shared
 * parentForums entities, so selectParent rewrites every flag before it refills both adapters.
 */
package com.pelmevex.app76899.activity.Forum;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.pelmevex.app76899.MyApplication;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.Forum.adapter.ChildForumAdapter2;
import com.pelmevex.app76899.activity.Forum.adapter.ParentForumAdapter;
import com.pelmevex.app76899.api.ThreadApi;
import com.pelmevex.app76899.base.BaseActivity;
import com.pelmevex.app76899.callback.HttpCallback;
import com.pelmevex.app76899.entity.forum.ResultAllForumEntity;
import com.pelmevex.app76899.entity.forum.ThemeTypeEntity;
import com.pelmevex.app76899.event.ForumConfig;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the board a new thread goes to: parent boards on the left, their sub-boards on the right.
 * A board with classified sorts goes on to SelectTypeActivity in change mode, which reports the
 * board and its sort; any other board is reported here as a ForumConfig. The publish screen
 * listens for both.
 */
public class ForumPublishSelectActivity extends BaseActivity {

    RecyclerView parent_forum_recyclerview;
    RecyclerView child_forum_recyclerview;

    private ParentForumAdapter parentAdapter;
    private ChildForumAdapter2 childAdapter;
    private List<ResultAllForumEntity.DataEntity.ForumsEntity> parentForums = new ArrayList<>();
    private ThreadApi<ResultAllForumEntity> forumApi = new ThreadApi<>();
    /**
     * The board the publish screen had before ("" extra).
     */
    private String currentFid;

    /**
     * Message 0 from ParentForumAdapter selects the parent at arg1.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 0) {
                selectParent(msg.arg1);
            }
            // Returning false lets the Handler also run its own handleMessage, which does nothing
            // here.
            return false;
        }
    });

    @Override
    protected void initLayout() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_forum_publish_select);
        ButterKnife.bind(this);
        setSlidrCanBack();
        // Passed on unchanged to SelectTypeActivity as bef_fid when the chosen board has sorts.
        currentFid = getIntent().getStringExtra("");

        parentAdapter = new ParentForumAdapter(context, handler);
        parent_forum_recyclerview.setLayoutManager(new LinearLayoutManager(context));
        parent_forum_recyclerview.setAdapter(parentAdapter);
        // The same handler goes to the sub-board adapter, but only message 0 is acted on here.
        childAdapter = new ChildForumAdapter2(context, handler);
        child_forum_recyclerview.setLayoutManager(new LinearLayoutManager(context));
        child_forum_recyclerview.setAdapter(childAdapter);
        childAdapter.setForumClickListener(new ChildForumAdapter2.OnForumClickListener() {
            @Override
            public void onForumClick(String fid, String fname, int is_sort, ThemeTypeEntity type) {
                chooseForum(fid, fname, is_sort, type);
            }
        });
        loadForums();
    }

    private void loadForums() {
        // On failure the loading view shows the error code, and a tap on it repeats the whole
        // request.
        forumApi.fetchById(0, 1, new HttpCallback<ResultAllForumEntity>() {
            @Override
            public void onError(Request request, Exception e, int code) {
                loadingView.showFailed(code);
                loadingView.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadForums();
                    }
                });
            }

            @Override
            public void onSuccess(ResultAllForumEntity response) {
                // A zero ret with at least one parent board is required, otherwise the server's
                // ret is shown as the failure; this also means selectParent(0) below never sees an
                // empty list.
                if (response.getRet() == 0 && response.getData() != null
                        && response.getData().getForums() != null && response.getData().getForums().size() > 0) {
                    loadingView.dismissLoadingView();
                    parentForums.clear();
                    // Replaces rather than appends, so a retried load does not duplicate the
                    // boards.
                    parentForums.addAll(response.getData().getForums());
                    // The first parent starts selected so its sub-boards show on entry.
                    selectParent(0);
                } else {
                    loadingView.showFailed(response.getRet());
                }
            }
        });
    }

    /**
     * index must lie within parentForums. Example: tapping the third parent sends arg1 2, which
     * clears every isSelected, sets it on entry 2, rebuilds the parent list so only that row shows
     * as selected, and swaps in its sub-boards.
     */
    private void selectParent(int index) {
        for (ResultAllForumEntity.DataEntity.ForumsEntity forum : parentForums) {
            forum.setIsSelected(false);
        }
        parentForums.get(index).setIsSelected(true);
        parentAdapter.clear();
        parentAdapter.addForums(parentForums);
        childAdapter.clear();
        // A parent without sub-boards leaves the right-hand list empty.
        if (parentForums.get(index).getSubforum() != null) {
            childAdapter.addSubforums(parentForums.get(index).getSubforum());
        }
    }

    private void chooseForum(String fid, String fname, int isSort, ThemeTypeEntity type) {
        // With is_sort 1 the choice passes to the sort picker; fchange "1" puts it in change mode,
        // and bef_fid carries the earlier board along.
        if (isSort == 1) {
            Intent intent = new Intent(context, SelectTypeActivity.class);
            intent.putExtra("fid", fid);
            intent.putExtra("fname", fname);
            intent.putExtra("fchange", "1");
            intent.putExtra("bef_fid", currentFid);
            startActivity(intent);
        } else {
            ForumConfig forumConfig = new ForumConfig();
            forumConfig.setFid(fid);
            forumConfig.setForumName(fname);
            forumConfig.setType(type);
            // Sent on the app bus rather than as an activity result, so any subscriber for
            // ForumConfig receives the board and its type.
            MyApplication.getBus().post(forumConfig);
        }
        // Finishes in both cases, so the sort picker returns to the screen beneath this one.
        finish();
    }

    /**
     * Closes without posting or starting anything.
     */
    public void onClick(View v) {
        if (v.getId() == R.id.rl_finish) {
            finish();
        }
    }
}
