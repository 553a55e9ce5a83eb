/*
 * Shows the home-page top ads as ViewPager pages, one inflated view per ad with its image and an
 * ad badge. Each page view is used directly as the pager's key. Because getItemPosition always
 * answers POSITION_NONE, every notifyDataSetChanged rebuilds all pages. setAds appends to the
 * list, which the first call creates, and clearAds empties it. A tap goes through AdClickListener,
 * which opens the ad's target and then reports the click.
 */
package com.pelmevex.app76899.fragment.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.entity.home.HomeMainEntity;
import com.pelmevex.app76899.util.AdStatisticsUtil;
import com.pelmevex.app76899.util.LogUtil;
import com.pelmevex.app76899.util.ResourceUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页广告adapter
 *
 */
public class HomeAdPagerAdapter extends PagerAdapter {

    private LayoutInflater inflater;
    /**
     * Set from the container on each instantiateItem call and used later by the click listener.
     */
    private Context context;

    private List<HomeMainEntity.HomeDataEntity.TopAdEntity> ads;

    @Override
    public int getCount() {
        return ads.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        context = container.getContext();
        inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.item_home_viewpager_adapter, null);
        SimpleDraweeView head = (SimpleDraweeView) view.findViewById(R.id
                .image_ad);
        ImageView imv_ad = (ImageView) view.findViewById(R.id.imv_ad);
        HomeMainEntity.HomeDataEntity.TopAdEntity ad = ads.get(position);
        // An is_ad of 1 shows the ad badge; any other value hides it without keeping its space.
        if (ad.getIs_ad() == 1) {
            imv_ad.setVisibility(View.VISIBLE);
        } else {
            imv_ad.setVisibility(View.GONE);
        }
        // String concatenation turns a null image address into the text "null" before parsing.
        head.setImageURI(Uri.parse("" + ad.getImg()));//根据url去加载图片
        view.setOnClickListener(new AdClickListener(position));
        container.addView(view);//添加到ViewPager中
        return view;//返回该View
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);//移除view
    }

    public HomeAdPagerAdapter() {

    }

    //清除广告的方法
    public void clearAds() {
        if (ads != null) {
            ads.clear();
            notifyDataSetChanged();
        }
    }

    //将数据设置到ads 中
    public void setAds(List<HomeMainEntity.HomeDataEntity.TopAdEntity> ads) {
        // Items are appended, not replaced, so getting a fresh set takes a clearAds call first.
        if (this.ads == null) {
            this.ads = new ArrayList<>();
        }
        this.ads.addAll(ads);
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    private class AdClickListener implements View.OnClickListener {

        private int position = -1;
        private HomeMainEntity.HomeDataEntity.TopAdEntity ad;

        public AdClickListener(int position) {
            // The ad is captured when the page is built, so later list changes do not alter what
            // this listener opens.
            this.ad = ads.get(position);
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            int type = ad.getTo_type(); //跳转类型
            LogUtil.d("homeadpagerAdapter", "onClick===type ===>" + type); //日志
            // to_id must parse as a decimal integer; otherwise parseInt throws and the click
            // report below is not sent.
            ResourceUtil.jumpByType(context, type, Integer.parseInt(ad.getTo_id()), ad
                    .getName(), ad.getUrl(), position, ad.getIs_skip(), ad
                    .getDirect_url()); //首页广告跳转工具类
            //广告点击统计
            AdStatisticsUtil.report(context, 0, "4_1", String.valueOf(ad.getId()));

        }

    }
}
