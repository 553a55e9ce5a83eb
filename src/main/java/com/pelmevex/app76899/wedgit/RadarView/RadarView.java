/*
 * Stacks two full-size layers in the FrameLayout: the RadarLoadingView is added first and the
 * RandomLinearlayout second, so the user layer draws over the rings and sweep. The loading calls
 * and the loading-state listener pass straight through to the RadarLoadingView. User data reaches
 * the upper layer only as a count.
 */
package com.pelmevex.app76899.wedgit.RadarView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.pelmevex.app76899.entity.chat.NearbyEntity;
import com.pelmevex.app76899.radar.RandomLinearlayout;

import java.util.List;

/**
 * The radar of the nearby screen: a RadarLoadingView with the users found shown on top of it as
 * dots at random places. When the hosting screen is a RandomLinearlayout.OnRippleClickListener it
 * hears the taps on the dots.
 */
public class RadarView extends FrameLayout {

    private RadarLoadingView loadingView;
    private RandomLinearlayout usersLayout;

    public RadarView(Context context) {
        this(context, null);
    }

    public RadarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadingView = new RadarLoadingView(context);
        addView(loadingView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        usersLayout = new RandomLinearlayout(context);
        addView(usersLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The listener is set only when the Context passed in implements it itself; otherwise no
        // tap listener is set here.
        if (context instanceof RandomLinearlayout.OnRippleClickListener) {
            usersLayout.setOnRippleClickListener((RandomLinearlayout.OnRippleClickListener) context);
        }
    }

    public void setOnLoadingStateChangedListener(RadarLoadingView.OnLoadingStateChangedListener listener) {
        loadingView.setOnLoadingStateChangedListener(listener);
    }

    public void startLoading() {
        loadingView.startLoading();
    }

    public void stopLoading() {
        loadingView.stopLoading();
    }

    /**
     * Only users.size() is passed on; users must not be null.
     */
    public void setUserData(List<NearbyEntity.DataEntity> users) {
        usersLayout.setCount(users.size());
    }
}
