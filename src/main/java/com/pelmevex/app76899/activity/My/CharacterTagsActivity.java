/*
 * Lets the user pick personal tags. The activity fetches the available tags and shows them in a
 * LabelLayout, and tags already present in the app-wide MyApplication.mTags list get their saved
 * text and background colors back. Selecting a label appends a TagsData to mTags, and deselecting
 * removes the first entry with the same name. Pressing finish or back sends the ids in mTags as
 * one comma-joined string through entityLoader.loadTags and closes the screen without waiting for
 * the reply. mTags is static state on MyApplication, so selections outlive this activity.
 */
package com.pelmevex.app76899.activity.My;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelmevex.app76899.MyApplication;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.api.ApiRequest;
import com.pelmevex.app76899.base.BaseActivity;
import com.pelmevex.app76899.callback.HttpCallback;
import com.pelmevex.app76899.entity.my.TagsData;
import com.pelmevex.app76899.entity.my.TagsEntity;
import com.pelmevex.app76899.wedgit.labelLayout.LabelLayout;
import com.pelmevex.app76899.wedgit.labelLayout.OnLabelSelectedListener;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * 个性标签
 */

public class CharacterTagsActivity extends BaseActivity {

    @BindView(R.id.lab_tags)
    LabelLayout lab_tags;
    @BindView(R.id.rl_finish)
    LinearLayout rl_finish;

    private ApiRequest<TagsEntity> entityLoader;
    private List<TagsData> tags;

    @Override
    protected void initLayout() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_character_tags);
        setSlidrCanBack();
        ButterKnife.bind(this);
        // Creates entityLoader, starts the tag fetch and registers the selection listener.
        clearCurrentActivity();
    }

    private void clearCurrentActivity() {
        entityLoader = new ApiRequest<>();

        loadAdConfig();

        lab_tags.setOnLabelSelectedStateChangedListener(new OnLabelSelectedListener() {
            @Override
            public void onLabelSelected(int id, String name, int textColor, int background) {
                TagsData data = new TagsData();
                data.setId(id);
                data.setBackground(background);
                data.setName(name);
                data.setTextColor(textColor);
                // Selections are appended in click order, and that order is the order of the ids
                // saveTags sends.
                MyApplication.mTags.add(data);
            }

            @Override
            public void onLabelDeselected(int id, String name, int textColor, int background) {
                // Entries are matched by name, not id, and the loop stops at the first match, so
                // at most one entry is collected for removal.
                List<TagsData> datas = new ArrayList<TagsData>();
                for (int i = 0; i < MyApplication.mTags.size(); i++) {
                    TagsData d = MyApplication.mTags.get(i);
                    if (d.getName().equals(name)) {
                        datas.add(d);
                        break;
                    }
                }
                MyApplication.mTags.removeAll(datas);
            }
        });
    }

    private void loadAdConfig() {
        // The full-screen loading view is shown only when loadingView exists.
        if (loadingView != null) {
            loadingView.showLoading(true);
        }
        entityLoader.loadConfig(new HttpCallback<TagsEntity>() {
            @Override
            public void onSuccess(TagsEntity o) {
                handleEntity((TagsEntity) o);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e, int code) {
                // The retry runs the whole fetch again, including showing the loading view.
                loadingView.showFailed(code);
                loadingView.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadAdConfig();
                    }
                });
            }

            public void handleEntity(TagsEntity entity) {
                super.onSuccess(entity);
                // The loading view is dismissed before ret is checked; the failure branch below
                // then shows the failed state again.
                loadingView.dismissLoadingView();
                if (entity.getRet() == 0) {
                    tags = entity.getData();
                    if (tags != null) {
                        // restore the colors of tags the user has already selected
                        for (int i = 0; i < tags.size(); i++) {
                            TagsData data = tags.get(i);
                            String name = data.getName();
                            for (int j = 0; j < MyApplication.mTags.size(); j++) {
                                TagsData d = MyApplication.mTags.get(j);
                                // Matching is by name. If several mTags entries share a name, the
                                // last one's colors are applied, because later matches overwrite
                                // earlier ones.
                                if(name.equals(d.getName())){
                                    data.setTextColor(d.getTextColor());
                                    data.setBackground(d.getBackground());
                                }
                            }
                        }
                        lab_tags.setLabels(tags, true);
                    }
                } else {
                    loadingView.showFailed(entity.getRet());
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadAdConfig();
                        }
                    });
                }
            }

        });
    }

    @OnClick({R.id.rl_finish})
    public void onClick(View v) {
        saveTags();
        // The activity closes right after starting the save request and does not wait for its
        // response.
        finish();
    }

    private void saveTags() {
        // Builds the id list. For example, mTags with ids 3, 7 and 12 gives "3,7,12", and an empty
        // mTags gives an empty string.
        StringBuilder builder = new StringBuilder();
        if(MyApplication.mTags.size()>0){
            for (int i = 0; i < MyApplication.mTags.size(); i++) {
                // The last id is appended without a trailing comma.
                if(i==MyApplication.mTags.size()-1){
                    builder.append(MyApplication.mTags.get(i).getId());
                }else{
                    builder.append(MyApplication.mTags.get(i).getId());
                    builder.append(",");
                }
            }
        }

        // The request is sent even when the string is empty.
        entityLoader.loadTags(builder.toString(), new HttpCallback<TagsEntity>(){
            @Override
            public void onSuccess(TagsEntity o) {
                handleEntity((TagsEntity) o);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            // The response goes only to the base onSuccess; this screen shows nothing for the save
            // result.
            public void handleEntity(TagsEntity entity) {
                super.onSuccess(entity);
            }
        });
    }


    @Override
    public void onBackPressed() {
        // Back saves the same way the finish button does, so leaving by either route sends the
        // current selection.
        saveTags();
        finish();
    }
}
