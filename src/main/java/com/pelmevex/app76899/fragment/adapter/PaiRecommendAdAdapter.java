/*
 * Pages a ViewPager through top ad banners held in the adapter's own list, which setAds replaces
 * wholesale. Each page inflates a view with a remote image whose placeholder and failure image are
 * the same randomly chosen drawable, shows an ad badge when is_ad is 1, and on tap jumps to the
 * ad's target and reports the click with the ad's tag id. The root view returned from
 * instantiateItem is the page key, which is why isViewFromObject compares by identity and
 * destroyItem removes it directly.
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
import com.pelmevex.app76899.entity.pai.PaiRecommendEntity;
import com.pelmevex.app76899.util.AdStatisticsUtil;
import com.pelmevex.app76899.util.ResourceUtil;
import com.pelmevex.app76899.util.StaticUtil;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class PaiRecommendAdAdapter extends PagerAdapter {
    private Context context;
    private List<PaiRecommendEntity.DataEntity.TopAdEntity> ads;
    private Random random;
    private LayoutInflater inflater;

    public PaiRecommendAdAdapter(Context context) {
        this.context = context;
        random = new Random();
        inflater = LayoutInflater.from(context);
        ads = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return ads.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the inflated root itself, so a page's view and its key are the
        // same object.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View root = inflater.inflate(R.layout.item_pai_recommend_ad_img, container, false);
        SimpleDraweeView simpleDraweeView = (SimpleDraweeView) root.findViewById(R.id.ad_image);
        final ImageView icon = (ImageView) root.findViewById(R.id.imv_ad);
        final PaiRecommendEntity.DataEntity.TopAdEntity ad = ads.get(position);
        // Recreates the generator if it is missing so the placeholder pick below always has one.
        if (random == null) {
            random = new Random();
        }
        GenericDraweeHierarchy hierarchy = simpleDraweeView.getHierarchy();
        // nextInt(7) yields 0 to 6, so StaticUtil.placeholderDrawables needs at least seven
        // entries; placeholder and failure share the pick.
        int rotation = random.nextInt(7);
        hierarchy.setPlaceholderImage(StaticUtil.placeholderDrawables[rotation]);
        hierarchy.setFailureImage(StaticUtil.placeholderDrawables[rotation]);
        simpleDraweeView.setImageURI(Uri.parse(ad.getTag_img() + ""));
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The jump uses the ad type, thread id as a string and URL; the report call tags
                // the click with the ad's tag id as a string.
                ResourceUtil.jump(context, ad.getAd_type(), ad.getBbs_tid() + "", "", ad.getUrl(), 0, "");
                AdStatisticsUtil.report(context, 0, "5_1", String.valueOf(ad.getTag_id()));
            }
        });
        if (ad.getIs_ad() == 1) {
            icon.setVisibility(View.VISIBLE);
        } else {
            icon.setVisibility(View.GONE);
        }
        // Adding at index 0 places the page behind existing children of the container.
        container.addView(root, 0);
        return root;
    }

    public void setAds(List<PaiRecommendEntity.DataEntity.TopAdEntity> ads) {
        // The given list is copied into the adapter's own list, so later changes to the caller's
        // list do not reach the pager.
        this.ads.clear();
        this.ads.addAll(ads);
        notifyDataSetChanged();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
