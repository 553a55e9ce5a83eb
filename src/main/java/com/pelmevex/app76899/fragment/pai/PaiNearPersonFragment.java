/*
 * Turns off paging and swaps the request: each load starts a new location lookup and calls
 * loadNearbyUsers, which takes no page, from the callback.
 */
package com.pelmevex.app76899.fragment.pai;

import com.baidu.location.LocationClient;
import com.pelmevex.app76899.callback.HttpCallback;
import com.pelmevex.app76899.entity.BaiduEntity;
import com.pelmevex.app76899.entity.pai.PaiFriendRecommendEntity;
import com.pelmevex.app76899.util.LocationHelper;

/**
 * Users near the current location, drawn like the make-friends cards, in one list. The location is
 * taken once per load; without a fix the server gets empty coordinates.
 */
public class PaiNearPersonFragment extends PaiFriendRecommendFragment {

    @Override
    protected boolean isPaged() {
        // With paging off, the first non-empty answer ends the list and scrolling loads no more.
        return false;
    }

    @Override
    protected void requestPage(final HttpCallback<PaiFriendRecommendEntity> callback) {
        new LocationHelper().startLocation(new LocationClient(context.getApplicationContext()), new LocationHelper.LocationCallback() {
            @Override
            public void response(BaiduEntity entity) {
                boolean located = entity.getLongitude() != null && entity.getLongitude() != Double.MIN_VALUE;
                // Unlike the nearby posts request, longitude comes first here; a null or
                // Double.MIN_VALUE longitude sends both coordinates empty.
                userApi.loadNearbyUsers(located ? entity.getLongitude().toString() : "",
                        located ? entity.getLatitude().toString() : "", callback);
            }
        });
    }
}
