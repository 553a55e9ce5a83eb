/*
 * Only the request differs from PaiCardListFragment, which pages and draws the result. With a
 * side_id the page is asked for at once. Otherwise each request makes a new LocationHelper and
 * LocationClient and sends the request from the location callback, passing callback through
 * unchanged.
 */
package com.pelmevex.app76899.fragment.pai;

import com.baidu.location.LocationClient;
import com.pelmevex.app76899.callback.HttpCallback;
import com.pelmevex.app76899.entity.BaiduEntity;
import com.pelmevex.app76899.entity.pai.PaiRecommendEntity;
import com.pelmevex.app76899.util.LocationHelper;

/**
 * Pai posts near a place: near the pai given as the "side_id" argument, or, without one, near the
 * current location (taken once per load; without a fix the server gets empty coordinates).
 */
public class PaiNearDynamicFragment extends PaiCardListFragment {

    @Override
    protected void requestPage(final HttpCallback<PaiRecommendEntity> callback) {
        final int sideId = getArguments() == null ? 0 : getArguments().getInt("side_id", 0);
        if (sideId != 0) {
            paiApi.loadNearby(sideId, page, "", "", callback);
            return;
        }
        new LocationHelper().startLocation(new LocationClient(context.getApplicationContext()), new LocationHelper.LocationCallback() {
            @Override
            public void response(BaiduEntity entity) {
                // A null longitude or Double.MIN_VALUE counts as no fix and sends both coordinates
                // empty; loadNearby takes latitude before longitude.
                boolean located = entity.getLongitude() != null && entity.getLongitude() != Double.MIN_VALUE;
                paiApi.loadNearby(0, page, located ? entity.getLatitude().toString() : "",
                        located ? entity.getLongitude().toString() : "", callback);
            }
        });
    }
}
