/*
 * Lists selectable profile backgrounds in a three-column vertical staggered grid backed by
 * BgAdapter. ButterKnife fills the RecyclerView and Toolbar fields and routes taps on rl_finish to
 * onClick. Tapping a grid item opens PersonBgChangeActivity at that position and closes this list.
 */
package com.pelmevex.app76899.activity.My;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.adapter.BgAdapter;
import com.pelmevex.app76899.base.BaseActivity;

/**
 * 个人背景封面列表
 */
public class PersonBgActivity extends BaseActivity {

    BgAdapter bgAdapter;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tool_bar)
    Toolbar toolbar;

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_person_bg);
        // Must run before setSupportActionBar and setupViews, which use the bound toolbar and
        // recyclerView fields.
        ButterKnife.bind(this);
        setSlidrCanBack();
        setSupportActionBar(toolbar);
        setupViews();
    }

    private void setupViews() {
        // Valid only because initData has already installed the toolbar as the action bar; before
        // that getSupportActionBar returns null.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setContentInsetsAbsolute(0, 0);
        bgAdapter = new BgAdapter(this);
        recyclerView.setAdapter(bgAdapter);
        // Three columns, scrolling vertically.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(3,
                StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(false);
        bgAdapter.setOnItemClickListener(new BgAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(context, PersonBgChangeActivity.class);
                // The tapped position becomes the first page that PersonBgChangeActivity shows.
                intent.putExtra(PersonBgChangeActivity.SELECT_BG_INDEX, position);
                // The list finishes before the next screen starts, so going back from the change
                // screen does not return here.
                PersonBgActivity.this.finish();
                context.startActivity(intent);
            }
        });
    }

    /**
     * The binding class sets this up through a debounced click listener; only rl_finish is routed
     * here.
     */
    @OnClick({
            R.id.rl_finish
    })
    public void onClick(View v) {
        if (v.getId() == R.id.rl_finish) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }
    @Override
    protected void initLayout() {

    }

}
