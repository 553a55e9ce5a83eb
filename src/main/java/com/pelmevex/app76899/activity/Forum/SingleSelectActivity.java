/*
 * Shows the options of one single-select form field, passed in as the SINGLE_SELECT extra, and
 * reports which option was tapped. The option list and kind id both come from that extra. A tap
 * posts a ForumPostState of type single_select on the app bus, carrying the option's content and
 * id, the kind id and the original field data, and then closes the screen. Back and the close
 * button finish without posting anything.
 */
package com.pelmevex.app76899.activity.Forum;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelmevex.app76899.MyApplication;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.Forum.adapter.SingleSelectAdapter;
import com.pelmevex.app76899.base.BaseActivity;
import com.pelmevex.app76899.entity.forum.MultiLevelEntity;
import com.pelmevex.app76899.entity.forum.SortTypeEntity;
import com.pelmevex.app76899.event.ForumPostState;

import java.util.ArrayList;
import java.util.List;

public class SingleSelectActivity extends BaseActivity {

    @BindView(R.id.publish_forum_toolbar)
    Toolbar toolbar;
    @BindView(R.id.rv_select_content)
    RecyclerView rv_select_content;
    @BindView(R.id.ll_finish)
    LinearLayout ll_finish;
    private SingleSelectAdapter adapter;
    private List<MultiLevelEntity> items;
    private SortTypeEntity.DataBean selected;
    @BindView(R.id.publish_forum_title)
    TextView publish_forum_title;
    @BindView(R.id.tv_forum_commit)
    TextView tv_forum_commit;
    /**
     * Stays -1 when no SINGLE_SELECT extra was passed.
     */
    private int kindId = -1;
    @Override
    protected void initLayout() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_type_select);
        ButterKnife.bind(this);
        setSlidrCanBack();
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setContentInsetsAbsolute(0, 0);
        tv_forum_commit.setVisibility(View.GONE);
        publish_forum_title.setText(getResources().getString(R.string.publish_single_select));
        items = new ArrayList<>();
        // A missing extra leaves the item list empty, so the screen shows no options.
        selected = (SortTypeEntity.DataBean) getIntent().getSerializableExtra("SINGLE_SELECT");
        if (selected != null) {
            List<MultiLevelEntity> select = selected.getSelect();
            if (select != null && select.size() > 0) {
                items.addAll(select);
            }
            kindId = selected.getKindid();
        }
        adapter = new SingleSelectAdapter(this, items);
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rv_select_content.setLayoutManager(manager);
        rv_select_content.setAdapter(adapter);
        // position indexes items, the same list the adapter displays, so it always matches the
        // tapped row.
        adapter.setOnItemClickListener(new SingleSelectAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                ForumPostState forumPostState = new ForumPostState();
                forumPostState.setType("single_select"); //区分类型
                forumPostState.setContent(items.get(position).getContent());
                forumPostState.setOptionId(items.get(position).getOptionid());
                forumPostState.setKindId(kindId);
                forumPostState.setData(selected);
                MyApplication.getBus().post(forumPostState);
                finish();
            }
        });
        ll_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Closes directly, with no bus event, so leaving keeps the previous choice.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
