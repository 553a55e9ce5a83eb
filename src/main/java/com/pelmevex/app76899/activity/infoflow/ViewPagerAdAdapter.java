/*
 * Renders one feed row holding an auto-scrolling ad carousel built from an
 * InfoFlowViewPagerAdEntity's items. Each bind creates an AutoPagerAdapter. Its callbacks load
 * each image, make taps navigate and report an ad statistic, and toggle the ad tag. A page
 * listener keeps the title text matched to the shown item. currentPosition is updated by the
 * pager's restart callback and fed back through setStartPosition on the next bind.
 */
package com.pelmevex.app76899.activity.infoflow;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.base.adapter.BaseViewHolder;
import com.pelmevex.app76899.base.adapter2.BaseDelegateAdapter;
import com.pelmevex.app76899.callback.ScreenConfig;
import com.pelmevex.app76899.entity.infoflowmodule.InfoFlowViewPagerAdEntity;
import com.pelmevex.app76899.util.AdStatisticsUtil;
import com.pelmevex.app76899.util.ImageLoader2;
import com.pelmevex.app76899.util.ResourceUtil;
import com.pelmevex.app76899.wedgit.autoviewpager.AutoCircleIndicator;
import com.pelmevex.app76899.wedgit.autoviewpager.AutoPagerAdapter;
import com.pelmevex.app76899.wedgit.autoviewpager.AutoViewPager;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class ViewPagerAdAdapter extends BaseDelegateAdapter {

    /**
     * Shared across binds: written by the restart listener and read when the next bind sets the
     * start position.
     */
    private int currentPosition = 0;

    private Context context;

    private List<InfoFlowViewPagerAdEntity.Item> items;

    private int itemHeight;

    public ViewPagerAdAdapter(Context context, InfoFlowViewPagerAdEntity entity) {
        this.context = context;
        this.items = entity.getItems();
        // The height follows the screen width. A 1080 px wide screen gives 1080 / 2.38095 ≈ 453.6,
        // which the int cast turns into 453.
        this.itemHeight = (int) (ScreenConfig.screenWidth / 2.38095);
        currentPosition = 0;
    }


    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createAdHolder(parent, viewType);
    }

    public BaseViewHolder createAdHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_info_flow_viewpager_ad_main,
                parent, false);
        return new BaseViewHolder(view);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, final int position, int id) {
        bindAdHolder((BaseViewHolder) holder, position, id);
    }

    public void bindAdHolder(BaseViewHolder holder, final int position, int id) {
        RelativeLayout rlAd = holder.getView(R.id.rl_ad);
        AutoViewPager viewPager = holder.getView(R.id.viewpager);
        AutoCircleIndicator circleIndicator = holder.getView(R.id.circleIndicator);
        final TextView titleView = holder.getView(R.id.tv_ad_title);
        // On every bind the ad area is fixed to full width and itemHeight pixels.
        rlAd.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
        final AutoPagerAdapter<InfoFlowViewPagerAdEntity.Item> autoPagerAdapter = new AutoPagerAdapter<InfoFlowViewPagerAdEntity.Item>(context, items) {

            @Override
            public void bindImage(SimpleDraweeView imageView, final int index, final InfoFlowViewPagerAdEntity.Item item) {
                String url = "" + item.getImage();
                // Each ad image is loaded resized to 600 × 600 through ImageLoader2.
                ImageLoader2.loadResized(imageView, ImageLoader2.parseUrl(url), 600, 600);

                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //跳转
                        ResourceUtil.jumpByDirect(ViewPagerAdAdapter.this.context, item.getDirect(), item.getNeed_login());
                        //跳转广告页面统计
                        AdStatisticsUtil.report(ViewPagerAdAdapter.this.context, 0, "4_1", String.valueOf(item.getId()));
                    }
                });
            }

            @Override
            public void bindAdTag(ImageView imageView, InfoFlowViewPagerAdEntity.Item item) {
                // The ad tag shows for any positive advert_show.
                if (item.getAdvert_show() > 0) {
                    imageView.setVisibility(View.VISIBLE);
                } else {
                    imageView.setVisibility(View.GONE);
                }
            }
        };

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The modulo maps a pager position onto an item index. Position 7 with 3 items
                // gives item 1.
                int pos = position % items.size();
                titleView.setText(items.get(pos).getTitle());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The adapter is attached to the pager before the start position is set and before the
        // indicator is bound to the pager.
        autoPagerAdapter.attach(viewPager, autoPagerAdapter);
        autoPagerAdapter.setStartPosition(currentPosition);
        circleIndicator.setViewPager(viewPager);
        // With one real item or none, the indicator is hidden.
        if (autoPagerAdapter.getRealCount() <= 1) {
            //只有一个,隐藏指示器
            circleIndicator.setVisibility(View.GONE);
        } else {
            circleIndicator.setVisibility(View.VISIBLE);
        }
        viewPager.setOnRestartListener(new AutoViewPager.OnRestartListener() {
            @Override
            public void onRestart(int pos) {
                // Stores the position reported on restart, so the next bind starts the carousel
                // from there.
                currentPosition = pos;
            }
        });
    }

    @Override
    public Object getItem() {
        // Returns the whole item list, not a single item.
        return getItems();
    }

    public List<InfoFlowViewPagerAdEntity.Item> getItems() {
        return items;
    }

    @Override
    public int getItemCount() {
        // The whole carousel is one row.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 1009;
    }

}
