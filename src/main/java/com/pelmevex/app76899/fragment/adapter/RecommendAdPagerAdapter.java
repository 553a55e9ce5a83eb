/*
 * Pages through recommended ad images in a ViewPager. Each page inflates an image layout and uses
 * a randomly chosen StaticUtil placeholder as both the placeholder and the failure image. It then
 * loads the ad image, shows the ad badge when is_ad is 1, and on a tap navigates through
 * ResourceUtil and reports the tap through AdStatisticsUtil. setData replaces the list and
 * notifies the pager.
 */
package com.pelmevex.app76899.fragment.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.entity.pai.PaiFriendRecommendAdEntity;
import com.pelmevex.app76899.util.AdStatisticsUtil;
import com.pelmevex.app76899.util.ResourceUtil;
import com.pelmevex.app76899.util.StaticUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class RecommendAdPagerAdapter extends PagerAdapter {
    private Context context;
    private Random random;
    private LayoutInflater inflater;
    private List<PaiFriendRecommendAdEntity.DataBean> adList;//推荐广告的数据

    public RecommendAdPagerAdapter(Context context) {
        this.context = context;
        random = new Random();
        inflater = LayoutInflater.from(context);
        adList = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return adList.size();
    }

    /**
     * Each page's key object is its own view, which instantiateItem returns.
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = inflater.inflate(R.layout.item_pai_recommend_ad_img, container, false);

        SimpleDraweeView sdv = (SimpleDraweeView) view.findViewById(R.id.ad_image);
        ImageView imvAd= (ImageView) view.findViewById(R.id.imv_ad);

        final PaiFriendRecommendAdEntity.DataBean ad = adList.get(position);

        // This recreates the generator if the field is null, so nextInt below always has an
        // instance.
        if (random == null) {
            random = new Random();
        }

        com.facebook.drawee.generic.GenericDraweeHierarchy hierarchy = sdv.getHierarchy();
        // nextInt(7) yields 0 to 6, so placeholderDrawables must hold at least 7 entries.
        Drawable drawable = StaticUtil.placeholderDrawables[random.nextInt(7)];//随机获取一个bg资源
        hierarchy.setPlaceholderImage(drawable);
        hierarchy.setFailureImage(drawable);

        // Concatenating with "" always yields a String; a null image value becomes the text
        // "null".
        sdv.setImageURI(Uri.parse("" + ad.getImg()));

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ResourceUtil.navigate(context, ad.getTo_type(), "" + ad.getTo_id(), "", ad.getUrl(), 0, "");
                // The ad id is sent as a string, e.g. 15 becomes "15", together with 0 and "6_1".
                AdStatisticsUtil.report(context,  0, "6_1", String.valueOf(ad.getId()));
            }
        });

        //是否显示广告标识
        if (ad.getIs_ad() == 1) {
            imvAd.setVisibility(View.VISIBLE);
        } else {
            imvAd.setVisibility(View.GONE);
        }

        // The view added here is the same object that destroyItem later removes.
        container.addView(view, 0);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * 设置数据
     * @param list: 数据
     */
    public void setData(List<PaiFriendRecommendAdEntity.DataBean> list) {
        // The list must not be null, because addAll would throw a NullPointerException; the old
        // ads are cleared first.
        adList.clear();
        adList .addAll(list);
        notifyDataSetChanged();
    }
}
