/*
 * Shows a single-row block in the vlayout list: an auto-paging image carousel of ad items with a
 * circle indicator. The constructor keeps the entity's item list and a pixel height. Each bind
 * sizes the pager, builds a fresh AutoPagerAdapter over the same items and restores the saved
 * page. The pager's restart callback writes the page back into currentPosition, so a later rebind
 * resumes from that page instead of the first one. Tapping an image opens its direct target, then
 * reports an ad click whose source code depends on the current activity.
 */
package com.pelmevex.app76899.activity.infoflow;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.pelmevex.app76899.MyApplication;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.Forum.ForumPlateActivity;
import com.pelmevex.app76899.base.adapter.BaseViewHolder;
import com.pelmevex.app76899.base.adapter2.BaseDelegateAdapter;
import com.pelmevex.app76899.entity.infoflowmodule.InfoFlowViewPagerAdEntity;
import com.pelmevex.app76899.util.AdStatisticsUtil;
import com.pelmevex.app76899.util.ImageLoader2;
import com.pelmevex.app76899.util.ResourceUtil;
import com.pelmevex.app76899.wedgit.autoviewpager.AutoCircleIndicator;
import com.pelmevex.app76899.wedgit.autoviewpager.AutoPagerAdapter;
import com.pelmevex.app76899.wedgit.autoviewpager.AutoViewPager;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class InfoFlowAdPagerAdapter extends BaseDelegateAdapter {

    private Context context;
    /**
     * Height in pixels, applied to the pager on every bind; the width always matches the parent.
     */
    private int pagerHeight;
    private List<InfoFlowViewPagerAdEntity.Item> items;
    /**
     * Page index carried across rebinds. Only the restart listener in bindHolder writes it, and
     * only bindHolder reads it.
     */
    private int currentPosition = 0;

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position, int offsetTotal) {
        bindHolder((BaseViewHolder) holder, position, offsetTotal);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * data must be non-null, because getItems is called on it at once. The returned list is stored
     * by reference, so the adapter shows whatever that list holds at bind time.
     */
    public InfoFlowAdPagerAdapter(Context context, InfoFlowViewPagerAdEntity data, int pagerHeight) {
        this.context = context;
        this.items = data.getItems();
        this.pagerHeight = pagerHeight;
        this.currentPosition = 0;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_info_flow_viewpager_ad_pai, parent, false);
        return new BaseViewHolder(view);
    }

    public void bindHolder(BaseViewHolder holder, int position, int offsetTotal) {
        AutoViewPager viewPager = (AutoViewPager) holder.getView(R.id.viewpager);
        AutoCircleIndicator circleIndicator = (AutoCircleIndicator) holder.getView(R.id.circleIndicator);
        // New RelativeLayout params are set on every bind, so a recycled holder always ends up at
        // pagerHeight whatever size it had before.
        viewPager.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, pagerHeight));
        // A new pager adapter is created on every bind. Its two callbacks supply the per-item
        // image, click handling and ad tag.
        AutoPagerAdapter<InfoFlowViewPagerAdEntity.Item> adapter = new AutoPagerAdapter<InfoFlowViewPagerAdEntity.Item>(context, items) {
            @Override
            public void bindImage(SimpleDraweeView imageView, int i, final InfoFlowViewPagerAdEntity.Item item) {
                // Requests a 600x600 resize with GIF format applied. Appending "" turns a null
                // image into the text "null" rather than passing null.
                ImageLoader2.loadResizedImage(imageView, ImageLoader2.withGifFormat(item.getImage() + ""), 600, 600);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ResourceUtil.openDirect(InfoFlowAdPagerAdapter.this.context, item.getDirect(), item.getNeed_login());
                        // The source code is "8_1" only when a current activity exists and is a
                        // ForumPlateActivity. In every other case, including a null current
                        // activity, it is "5_1".
                        String from = MyApplication.getInstance().getCurrentActivity() != null
                                && MyApplication.getInstance().getCurrentActivity() instanceof ForumPlateActivity ? "8_1" : "5_1";
                        // 统计
                        AdStatisticsUtil.reportAdClick(InfoFlowAdPagerAdapter.this.context, 0, from, item.getId() + "");
                    }
                });
            }

            @Override
            public void bindAdTag(ImageView adTagView, InfoFlowViewPagerAdEntity.Item item) {
                // Any positive advert_show shows the tag. Zero or negative values use GONE, so the
                // tag takes no space.
                if (item.getAdvert_show() > 0) {
                    adTagView.setVisibility(View.VISIBLE);
                } else {
                    adTagView.setVisibility(View.GONE);
                }
            }
        };
        // The saved page is applied only after setup has attached the adapter to the pager.
        adapter.setup(viewPager, adapter);
        adapter.setCurrentPosition(currentPosition);
        circleIndicator.setViewPager(viewPager);

        // With zero or one item there is nothing to page between, so the indicator is removed from
        // layout.
        if (adapter.getRealCount() <= 1) {
            circleIndicator.setVisibility(View.GONE);
        } else {
            circleIndicator.setVisibility(View.VISIBLE);
        }

        // Each bind installs a new listener. Its stored position is what the next bind passes to
        // setCurrentPosition.
        viewPager.setOnRestartListener(new AutoViewPager.OnRestartListener() {
            @Override
            public void onRestart(int position) {
                currentPosition = position;
            }
        });
    }

    public List<InfoFlowViewPagerAdEntity.Item> getItems() {
        return items;
    }

    @Override
    public Object getItem() {
        return getItems();
    }

    @Override
    public int getItemCount() {
        // The whole carousel counts as one row of the outer list, however many ad items it pages
        // through.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 1010;
    }
}
