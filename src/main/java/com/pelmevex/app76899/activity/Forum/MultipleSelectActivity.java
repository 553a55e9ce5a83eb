/*
 * Multi-choice list of options for a forum post category. The options come from the MU_SELECT
 * extra, and any names in the SELECTED extra are pre-ticked by matching content text. The publish
 * text starts dimmed and becomes active when there are earlier picks, or when a mu_select event
 * finds a ticked item. Pressing publish collects each ticked item's text and option id, posts them
 * in a mu_commite ForumPostState on the application bus, and finishes. The activity registers with
 * the bus in initData and unregisters in onDestroy.
 */
package com.pelmevex.app76899.activity.Forum;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelmevex.app76899.MyApplication;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.Forum.adapter.MultiSelectAdapter;
import com.pelmevex.app76899.base.BaseActivity;
import com.pelmevex.app76899.event.ForumPostState;
import com.pelmevex.app76899.entity.forum.MultiLevelEntity;
import com.pelmevex.app76899.entity.forum.SortTypeEntity;

import java.util.ArrayList;
import java.util.List;

public class MultipleSelectActivity extends BaseActivity {

    @BindView(R.id.publish_forum_toolbar)
    Toolbar toolbar;
    @BindView(R.id.rv_content)
    RecyclerView rv_content;
    @BindView(R.id.tv_forum_publish)
    TextView tv_forum_publish;

    private List<MultiLevelEntity> items;

    /**
     * 当前类型
     */
    private SortTypeEntity.DataBean selectBean;

    /**
     * Names chosen on an earlier visit, handed in by the caller. May be null.
     */
    private ArrayList<String> selectedNames;

    private MultiSelectAdapter adapter;
    private int kindId = -1;

    @Override
    protected void initLayout() {

    }

    @Override
    protected void initData(Bundle savedInstanceState){
        setContentView(R.layout.activity_multiple_select);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        setSlidrCanBack();
        toolbar.setContentInsetsAbsolute(0, 0);
        MyApplication.getBus().register(this);

        // Alpha 120 of 255 dims the publish text at start. The block below replaces the colour
        // when earlier picks exist.
        tv_forum_publish.setTextColor(tv_forum_publish.getTextColors().withAlpha(120));

        items = new ArrayList<>();
        Intent intent = getIntent();
        selectBean = (SortTypeEntity.DataBean) intent.getSerializableExtra("MU_SELECT");
        selectedNames = intent.getStringArrayListExtra("SELECTED");

        if(selectBean!= null){
            List<MultiLevelEntity> dataList = selectBean.getSelect();
            if(dataList != null && dataList.size() > 0){
                if(selectedNames != null && selectedNames.size() > 0){
                    tv_forum_publish.setEnabled(true);
                    tv_forum_publish.setTextColor(getResources().getColor(R.color.color_two_tab));
                    // Pre-ticks by content text, so one saved name ticks every option that has the
                    // same text.
                    for(int i = 0;i<selectedNames.size();i++){
                        String selectName = selectedNames.get(i);
                        for(int j = 0; j<dataList.size(); j++){
                            MultiLevelEntity entity = dataList.get(j);
                            if(selectName.equals(entity.getContent())){
                                entity.setSelect(true);
                            }
                        }
                    }
                }
                // items holds the bean's own entity objects, so the setSelect calls above are what
                // the adapter shows.
                items.addAll(dataList);
            }
        }


        kindId = selectBean.getKindid();
        adapter = new MultiSelectAdapter(MultipleSelectActivity.this,items);
        LinearLayoutManager layout = new LinearLayoutManager(MultipleSelectActivity.this, LinearLayoutManager.VERTICAL,false);
        rv_content.setLayoutManager(layout);
        rv_content.setAdapter(adapter);

    }

    /**
     * Handles only events whose summary is mu_select. The scan stops at the first ticked item and
     * enables the button. Each unticked item before it sets the button according to whether
     * selectedNames had entries. So with no ticked item the result depends on selectedNames alone,
     * and with an empty list nothing changes.
     */
    public void onEvent(ForumPostState event) {
        if("mu_select".equals(event.getSummary())){
            for(int i = 0;i<items.size();i++){
                if(items.get(i).isSelect()){
                    tv_forum_publish.setEnabled(true);
                    tv_forum_publish.setTextColor(getResources().getColor(R.color.color_two_tab));
                    return;
                }else{
                    if(selectedNames != null && selectedNames.size() > 0){
                        tv_forum_publish.setEnabled(true);
                        tv_forum_publish.setTextColor(getResources().getColor(R.color.color_two_tab));
                    }else{
                        // In the disabled state the text keeps the same colour but at alpha 120.
                        tv_forum_publish.setEnabled(false);
                        tv_forum_publish.setTextColor(getResources().getColor(R.color.color_two_tab));
                        tv_forum_publish.setTextColor(tv_forum_publish.getTextColors().withAlpha(120));
                    }

                }
            }
        }
    }

    @OnClick({R.id.rl_finish,R.id.tv_forum_publish})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_finish:
                finish();
                break;
            case R.id.tv_forum_publish:
                clearCurrentActivity();
                break;
        }
    }


    /**
     * Builds two parallel lists from the ticked items, in list order: texts go into imagePaths and
     * option ids into tags. For example, ticked items (Red, "7") and (Blue, "9") give [Red, Blue]
     * and ["7", "9"]. With nothing ticked, both lists are empty and the event is still posted.
     */
    private void clearCurrentActivity(){
        List<String> selectedString = new ArrayList<>();
        List<String> selected = new ArrayList<>();
        for(int i = 0;i<items.size();i++){
            MultiLevelEntity entity = items.get(i);
            if(entity.isSelect()){
                selectedString.add(entity.getContent());
                selected.add(entity.getOptionid());
            }

        }

        ForumPostState state = new ForumPostState();
        state.setSummary("mu_commite");
        state.setImagePaths(selectedString);
        state.setTags(selected);
        state.setProgress(kindId);
        state.setSortType(selectBean);
        MyApplication.getBus().post(state);
        finish();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initData, so the bus stops delivering events to a
        // destroyed screen.
        MyApplication.getBus().unregister(this);
    }

    @Override
    public void onBackPressed(){
        // Back closes without posting, so no selection is reported to bus listeners.
        finish();
    }


}
