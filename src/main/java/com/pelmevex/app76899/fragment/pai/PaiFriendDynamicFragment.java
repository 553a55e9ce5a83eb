/*
 * Gives PaiCardListFragment only its request: loadCareFeed for the page in `page`, with 0; the
 * parent does the paging and draws the cards.
 */
package com.pelmevex.app76899.fragment.pai;

import com.pelmevex.app76899.callback.HttpCallback;
import com.pelmevex.app76899.entity.pai.PaiRecommendEntity;

/**
 * Pai posts of the users one follows (the second tab beside the newest posts).
 */
public class PaiFriendDynamicFragment extends PaiCardListFragment {

    @Override
    protected void requestPage(HttpCallback<PaiRecommendEntity> callback) {
        paiApi.loadCareFeed(page, 0, callback);
    }
}
