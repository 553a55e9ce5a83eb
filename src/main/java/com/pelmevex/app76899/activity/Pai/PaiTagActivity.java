/*
 * Drives the list of a Pai_Topic_NewFragment from outside. This screen owns the page counter and
 * the requests, while the fragment's adapter receives the rows and footer states and its isLoading
 * flag is cleared after each reply. Rows are requested by tag id with loadTopicPosts and appended
 * at the end of the adapter, and page 1 wipes what was there first.
 */
package com.pelmevex.app76899.activity.Pai;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.api.CommunityApi;
import com.pelmevex.app76899.base.BaseActivity;
import com.pelmevex.app76899.callback.HttpCallback;
import com.pelmevex.app76899.entity.infoflowmodule.InfoFlowPaiEntity;
import com.pelmevex.app76899.entity.pai.PaiRecommendEntity;
import com.pelmevex.app76899.fragment.pai.Pai_Topic_NewFragment;
import com.squareup.okhttp.Request;

import java.util.List;

/**
 * Posts of one pai topic ("tag_id", "tag_name" extras), shown by a Pai_Topic_NewFragment whose
 * list this screen fills page by page. The fragment asks for the next page and for a retry
 * through NewListLoadMore and NewListTryAgain.
 */
public class PaiTagActivity extends BaseActivity {

    private RelativeLayout rl_finish;
    private TextView tv_title;

    private String tagId;
    private int page = 1;
    private Pai_Topic_NewFragment topicFragment;
    private CommunityApi<PaiRecommendEntity> communityApi = new CommunityApi<>();

    @Override
    protected void initLayout() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pai_tag);
        setSlidrCanBack();
        rl_finish = (RelativeLayout) findViewById(R.id.rl_finish);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tagId = getIntent().getStringExtra("tag_id");
        // Extras win: the link is read only when no tag_id extra came, and then both values come
        // from the link.
        String tagName = getIntent().getStringExtra("tag_name");
        // A tag link (<app_name_pinyin>://tag?tag_id=&tag_name=) carries them in its query.
        if (tagId == null && getIntent().getData() != null) {
            tagId = getIntent().getData().getQueryParameter("tag_id");
            tagName = getIntent().getData().getQueryParameter("tag_name");
        }
        // A name abc shows as #abc#; with no name the title stays empty.
        tv_title.setText(tagName == null ? "" : "#" + tagName + "#");
        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        topicFragment = Pai_Topic_NewFragment.newInstance();
        // The fragment is created before loadPage because the reply writes straight into
        // topicFragment.adapter.
        loadRootFragment(R.id.fl_container, topicFragment);
        loadPage();
    }

    /**
     * Called by the fragment when its last row shows and more pages may follow.
     */
    public void NewListLoadMore() {
        // page moves on before the request, and a failure does not move it back, so
        // NewListTryAgain asks again for this same number.
        page++;
        loadPage();
    }

    /**
     * Called by the fragment's retry footer: asks for the same page again.
     */
    public void NewListTryAgain() {
        // Footer state 1 is set before the request goes out.
        topicFragment.adapter.setFooterState(1);
        loadPage();
    }

    private void loadPage() {
        communityApi.loadTopicPosts(page, tagId, 1, new HttpCallback<PaiRecommendEntity>() {
            @Override
            public void onAfter() {
                // isLoading is cleared after success and failure alike, so the fragment may ask
                // for another page.
                topicFragment.isLoading = false;
                loadingView.dismissLoadingView();
            }

            @Override
            public void onError(Request request, Exception e, int code) {
                topicFragment.adapter.setFooterState(3);
            }

            @Override
            public void onSuccess(PaiRecommendEntity response) {
                if (response.getRet() != 0 || response.getData() == null) {
                    topicFragment.adapter.setFooterState(3);
                    return;
                }
                List<InfoFlowPaiEntity> list = response.getData().getList();
                if (page == 1) {
                    topicFragment.adapter.clearItems();
                }
                // An empty or missing list sets footer state 2 and adds nothing, on top of the
                // clearing that page 1 has already done.
                if (list != null && list.size() > 0) {
                    topicFragment.adapter.insertItems(list, topicFragment.adapter.getItemCount());
                    topicFragment.adapter.setFooterState(4);
                } else {
                    topicFragment.adapter.setFooterState(2);
                }
            }
        });
    }
}
