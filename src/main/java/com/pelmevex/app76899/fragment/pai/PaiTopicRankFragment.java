/*
 * Reuses the newest-topics list and its drawing unchanged; only the page request differs, going to
 * loadRecommend with the same page and callback.
 */
package com.pelmevex.app76899.fragment.pai;

import com.pelmevex.app76899.callback.HttpCallback;
import com.pelmevex.app76899.entity.pai.PaiNewTopicEntity;

/**
 * The topic ranking: the recommended topics, most followed first, drawn like the newest topics.
 */
public class PaiTopicRankFragment extends PaiNewTopicFragment {

    @Override
    protected void requestPage(HttpCallback<PaiNewTopicEntity> callback) {
        topicApi.loadRecommend(page, callback);
    }
}
