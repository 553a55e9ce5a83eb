/*
 * Lets the user walk down a tree of options one level at a time and reports the leaf they end on.
 * The starting list comes from the MU_LEV_SELECT extra. Each tap either swaps the shown list for
 * the tapped item's children or, for a leaf, posts a ForumPostState on the application bus and
 * finishes. Before each swap, a copy of the current level is saved in levelCache and the pick is
 * appended to selectedNames and selectedIds, so back (through loadAdConfig) can restore the
 * previous list and drop that level's pick. currentList is shared with the adapter, so it is
 * changed in place and followed by notifyDataSetChanged.
 */
package com.pelmevex.app76899.activity.Forum;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.SparseArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelmevex.app76899.MyApplication;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.Forum.adapter.MultiLevelAdapter;
import com.pelmevex.app76899.base.BaseActivity;
import com.pelmevex.app76899.event.ForumPostState;
import com.pelmevex.app76899.entity.forum.MultiLevelEntity;
import com.pelmevex.app76899.entity.forum.SortTypeEntity;

import java.util.ArrayList;
import java.util.List;

public class MultiLevelSelectActivity extends BaseActivity {
    @BindView(R.id.publish_forum_toolbar)
    Toolbar toolbar;
    @BindView(R.id.rv_select_content)
    RecyclerView rv_select_content;
    @BindView(R.id.ll_finish)
    LinearLayout ll_finish;
    @BindView(R.id.publish_forum_title)
    TextView publish_forum_title;
    @BindView(R.id.tv_forum_commit)
    TextView tv_forum_commit;
    private MultiLevelAdapter adapter;

    /**
     * Backing list of the adapter. It is only cleared and refilled, never reassigned, so the
     * adapter keeps seeing the same list.
     */
    private List<MultiLevelEntity> currentList;

    /**
     * 当前类型
     */
    private SortTypeEntity.DataBean selectedBean;
    /**
     * Copied from the incoming bean and sent as the event's progress value.
     */
    private int kindId = -1;
    /**
     * Depth below the top list, where 0 is the top. It is raised before each level is cached and
     * lowered when going back.
     */
    private int level = 0;
    /**
     * Names and option ids are kept in parallel, in tap order, so index i of each list describes
     * the same pick.
     */
    private List<String> selectedNames = new ArrayList<>();
    private List<String> selectedIds = new ArrayList<>();
    /**
     * Maps a depth to the list that was on screen just before that depth was reached.
     */
    private SparseArray<List<MultiLevelEntity>> levelCache = new SparseArray<>();



    @Override
    protected void initLayout() {

    }

    @Override
    protected void initData(Bundle savedInstanceState){
        setContentView(R.layout.activity_type_select);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        setSlidrCanBack();
        toolbar.setContentInsetsAbsolute(0, 0);
        tv_forum_commit.setVisibility(View.GONE);
        publish_forum_title.setText(getResources().getString(R.string.publish_select));
        clearCurrentActivity();


    }

    private void clearCurrentActivity(){

        ll_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        currentList = new ArrayList<>();

        selectedBean = (SortTypeEntity.DataBean) getIntent().getSerializableExtra("MU_LEV_SELECT");

        if(selectedBean != null){
            List<MultiLevelEntity> beanList = selectedBean.getSelect();
            if(beanList != null && beanList.size() > 0){
                currentList.addAll(beanList);
            }
        }

        kindId = selectedBean.getKindid();

        LinearLayoutManager layout = new LinearLayoutManager(MultiLevelSelectActivity.this);
        rv_select_content.setLayoutManager(layout);

        adapter = new MultiLevelAdapter(MultiLevelSelectActivity.this,currentList);
        rv_select_content.setAdapter(adapter);


        adapter.setOnItemClickListener(new MultiLevelAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                MultiLevelEntity entity = currentList.get(position);
                // Each entity is rebuilt field by field into a new object, so the cached level
                // holds entities that are separate from the ones the adapter keeps showing.
                List<MultiLevelEntity> cacheData = new ArrayList<>();
                for(int i = 0;i<currentList.size();i++){
                    MultiLevelEntity levelEntity = currentList.get(i);
                    MultiLevelEntity tempEntity = new MultiLevelEntity();
                    tempEntity.setSelect(levelEntity.isSelect());
                    tempEntity.setContent(levelEntity.getContent());
                    tempEntity.setFoptionid(levelEntity.getFoptionid());
                    tempEntity.setOptionid(levelEntity.getOptionid());
                    tempEntity.setChildren(levelEntity.getChildren());
                    cacheData.add(tempEntity);
                }
                // The depth is raised before put. Going from the top (0) to its children therefore
                // stores the top list under key 1, and loadAdConfig at level 1 reads that key
                // back.
                level += 1;
                levelCache.put(level,cacheData);

                // The tapped item is recorded even when it has children, so a pick made through
                // three levels ends with three names and three ids.
                selectedIds.add(String.valueOf(entity.getOptionid()));
                selectedNames.add(entity.getContent());
                if(entity.getChildren() != null && entity.getChildren().size() > 0){

                    currentList.clear();
                    currentList.addAll(entity.getChildren());
                    adapter.notifyDataSetChanged();


                }else{
                    ForumPostState forumPostState = new ForumPostState();
                    // The summary tag lets bus listeners tell this result apart from the other
                    // ForumPostState events.
                    forumPostState.setSummary("mu_lev_select");
                    String strValue = "";
                    String strId = "";
                    // Joins all names with single spaces but keeps only the last id. For example,
                    // names [A, B, C] with ids [1, 2, 3] give the topic "A B C" and the title "3".
                    for(int i = 0;i < selectedNames.size(); i++){
                        if(i == selectedNames.size() - 1){
                            strValue += selectedNames.get(i);
                            strId = selectedIds.get(i);
                        }else
                            strValue += selectedNames.get(i)+" ";
                    }
                    forumPostState.setTopic(strValue);
                    forumPostState.setTitle(strId);
                    forumPostState.setProgress(kindId);
                    forumPostState.setSortType(selectedBean);
                    MyApplication.getBus().post(forumPostState);


                    finish();
                }
            }
        });


    }

    @Override
    public void onBackPressed(){

        loadAdConfig();

    }

    // Steps back one level, or closes the screen when already at the top level
    private void loadAdConfig(){
        // At level 0 no parent list was cached, so back closes the screen.
        if(level >= 1){
            List<MultiLevelEntity> cacheList = levelCache.get(level);
            if(cacheList != null && cacheList.size() > 0){
                // Restores the list cached under the current depth and then steps the depth down.
                // The cache entry stays in levelCache and is overwritten on the next descent to
                // that depth.
                level -= 1;
                currentList.clear();
                currentList.addAll(cacheList);
                adapter.notifyDataSetChanged();

                List<String> removeList = new ArrayList<>();
                List<String> removeIdList = new ArrayList<>();

                // Drops every picked name that matches an entry of the restored list, together
                // with the id at the same index. With picks [A, B] and a restored list containing
                // B, both B and its id go. Matching is by content text, and removeAll removes
                // every equal string.
                for(int i = 0; i<selectedNames.size(); i++){
                    String sContent = selectedNames.get(i);
                    for(int j = 0; j<cacheList.size();j++){
                        MultiLevelEntity levelEntity = cacheList.get(j);
                        if(sContent.equals(levelEntity.getContent())){
                            removeList.add(sContent);
                            removeIdList.add(selectedIds.get(i));
                        }
                    }
                }

                selectedNames.removeAll(removeList);
                selectedIds.removeAll(removeIdList);

            }
        }else
            finish();
    }

}
