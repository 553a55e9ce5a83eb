/*
 * Holds one ad slot as four plain values and a view group. The values are set one by one after the
 * no-argument constructor. The view group sits next to them so that an already loaded ad view can
 * be shown again without loading it anew. Nothing checks or links the fields.
 */
package com.pelmevex.app76899.entity;

import android.view.ViewGroup;

/**
 * A Tencent (GDT) ad slot from the feed: its ids and the loaded ad view kept for reuse.
 */
public class GdtAdEntity {

    /**
     * An int, so it reads 0 until it is set.
     */
    private int ad_type;

    private String android_media_id;

    private String android_ad_id;

    /**
     * Reads 0 until set; no unit or bound is enforced here.
     */
    private int refresh_interval;

    /**
     * Null until a view is stored. The entity keeps a plain reference, so the view stays reachable
     * for as long as this object does.
     */
    private ViewGroup viewGroup;

    public GdtAdEntity() {
    }

    public int getAd_type() {
        return ad_type;
    }

    public void setAd_type(int ad_type) {
        this.ad_type = ad_type;
    }

    public String getAndroid_media_id() {
        return android_media_id;
    }

    public void setAndroid_media_id(String android_media_id) {
        this.android_media_id = android_media_id;
    }

    public String getAndroid_ad_id() {
        return android_ad_id;
    }

    public void setAndroid_ad_id(String android_ad_id) {
        this.android_ad_id = android_ad_id;
    }

    public int getRefresh_interval() {
        return refresh_interval;
    }

    public void setRefresh_interval(int refresh_interval) {
        this.refresh_interval = refresh_interval;
    }

    public ViewGroup getViewGroup() {
        return viewGroup;
    }

    public void setViewGroup(ViewGroup viewGroup) {
        this.viewGroup = viewGroup;
    }
}
