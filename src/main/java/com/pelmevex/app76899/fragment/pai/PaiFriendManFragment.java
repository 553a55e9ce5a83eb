/*
 * Only the request differs from the recommended page: loadUsers for the page in `page`, with 1, 0,
 * 0 as the other arguments.
 */
package com.pelmevex.app76899.fragment.pai;

import com.pelmevex.app76899.callback.HttpCallback;
import com.pelmevex.app76899.entity.pai.PaiFriendRecommendEntity;

/**
 * Make-friends page of the men users (gender 1), drawn like the recommended page.
 */
public class PaiFriendManFragment extends PaiFriendRecommendFragment {

    @Override
    protected void requestPage(HttpCallback<PaiFriendRecommendEntity> callback) {
        userApi.loadUsers(page, 1, 0, 0, callback);
    }
}
