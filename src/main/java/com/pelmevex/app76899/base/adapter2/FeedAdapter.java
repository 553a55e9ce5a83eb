/*
 * Builds a scrolling feed from server module data by turning each module item into its own
 * delegate adapter and stacking those delegates in a vlayout DelegateAdapter, with a load-state
 * footer row after them. addData walks the head and then the feed items through buildItems, which
 * parses each item's JSON payload with parseEntity, picks an adapter by the item's numeric type,
 * and appends dividers according to the item's line value. The private items list is the single
 * ordered source of the delegates: every change to it must be followed by updateDelegates and
 * notifyDataSetChanged, as refreshItems, clearItems and removeItemAt do. Footer rendering is
 * driven by footerState, and user taps on the footer or long presses on rows are reported through
 * optional listeners. Subclasses supply appendItems, which runs after every non-null module item
 * is built.
 */
package com.pelmevex.app76899.base.adapter2;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.infoflow.ViewPagerAdAdapter;
import com.pelmevex.app76899.activity.infoflow.InfoFlowAdPagerAdapter;
import com.pelmevex.app76899.activity.infoflow.InfoFlowTasksAdapter;
import com.pelmevex.app76899.activity.infoflow.InfoFlowListAdapter;
import com.pelmevex.app76899.activity.infoflow.InfoFlowTopicRecommendAdapter;
import com.pelmevex.app76899.activity.infoflow.InfoFlowTxtEntranceAdapter;
import com.pelmevex.app76899.activity.infoflow.InfoFlowWeatherAdapter;
import com.pelmevex.app76899.activity.infoflow.BannerAdapter;
import com.pelmevex.app76899.activity.infoflow.PictureSlipAdapter;
import com.pelmevex.app76899.activity.infoflow.DividerAdapter;
import com.pelmevex.app76899.activity.infoflow.FriendRecommendAdapter;
import com.pelmevex.app76899.activity.infoflow.EmptyAdapter;
import com.pelmevex.app76899.activity.infoflow.GdtAdAdapter;
import com.pelmevex.app76899.activity.infoflow.PictureSlipAdapter2;
import com.pelmevex.app76899.activity.infoflow.IconEntranceAdapter2;
import com.pelmevex.app76899.activity.infoflow.PictureSlipAdapter3;
import com.pelmevex.app76899.activity.infoflow.InfoFlowNoImageAdapter;
import com.pelmevex.app76899.activity.infoflow.InfoFlowOneImageAdapter;
import com.pelmevex.app76899.activity.infoflow.InfoFlowPaiHotAdapter;
import com.pelmevex.app76899.activity.infoflow.InfoFlowPictureMixAdapter;
import com.pelmevex.app76899.activity.infoflow.InfoFlowPictureSlipAdapter2;
import com.pelmevex.app76899.activity.infoflow.InfoFlowRollNoticeAdapter;
import com.pelmevex.app76899.activity.infoflow.InfoFlowSectionRecommendAdapter2;
import com.pelmevex.app76899.activity.infoflow.InfoFlowSpecialFootAdapter;
import com.pelmevex.app76899.activity.infoflow.InfoFlowSpecialHeaderItem;
import com.pelmevex.app76899.callback.ScreenConfig;
import com.pelmevex.app76899.entity.GdtAdEntity;
import com.pelmevex.app76899.entity.infoflowmodule.InfoFlowCardEntity;
import com.pelmevex.app76899.entity.infoflowmodule.InfoFlowFriendRecommendEntity;
import com.pelmevex.app76899.entity.infoflowmodule.InfoFlowGoodsEntity;
import com.pelmevex.app76899.entity.infoflowmodule.InfoFlowIconEntranceEntity;
import com.pelmevex.app76899.entity.infoflowmodule.InfoFlowListEntity;
import com.pelmevex.app76899.entity.infoflowmodule.InfoFlowMasterEntity;
import com.pelmevex.app76899.entity.infoflowmodule.InfoFlowPaiHotEntity;
import com.pelmevex.app76899.entity.infoflowmodule.InfoFlowPictureMixEntity;
import com.pelmevex.app76899.entity.infoflowmodule.InfoFlowPictureSlipEntity;
import com.pelmevex.app76899.entity.infoflowmodule.InfoFlowRollNoticeEntity;
import com.pelmevex.app76899.entity.infoflowmodule.InfoFlowSectionRecommendEntity;
import com.pelmevex.app76899.entity.infoflowmodule.InfoFlowSpecialEntity;
import com.pelmevex.app76899.entity.infoflowmodule.InfoFlowTasksEntity;
import com.pelmevex.app76899.entity.infoflowmodule.InfoFlowTopicRecommendEntity;
import com.pelmevex.app76899.entity.infoflowmodule.InfoFlowTxtEntranceEntity;
import com.pelmevex.app76899.entity.infoflowmodule.InfoFlowViewPagerAdEntity;
import com.pelmevex.app76899.entity.infoflowmodule.InfoFlowWeatherEntity;
import com.pelmevex.app76899.entity.infoflowmodule.base.ModuleDataEntity;
import com.pelmevex.app76899.entity.infoflowmodule.base.ModuleItemEntity;
import com.pelmevex.app76899.entity.weather.HomeWeatherEntity;
import com.pelmevex.app76899.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 信息流Adapter
 */

public abstract class FeedAdapter extends DelegateAdapter {
    /**
     * Ordered delegate list that is copied into DelegateAdapter by updateDelegates; mutating it
     * alone does not change what is shown until that copy is redone.
     */
    private List<BaseDelegateAdapter> items = new ArrayList<>();
    /**
     * Starts at 1107, the hidden state in onBindViewHolder, so no footer widget is visible until
     * setFooterState is called.
     */
    private int footerState = 1107;
    private FooterClickListener footerListener;
    private ItemLongClickListener itemLongClickListener;
    /**
     * Shared by every GdtAdAdapter built in buildItems, so any closed ad removes itself from this
     * adapter's own items list.
     */
    private GdtAdAdapter.AdClosedListener removeListener;

    private Context context;
    private RecyclerView.RecycledViewPool recycledViewPool;

    public FeedAdapter(Context context,
                       RecyclerView.RecycledViewPool recycledViewPool,
                       VirtualLayoutManager layoutManager) {
        // The true flag is DelegateAdapter's consistent-item-type setting, so the view types
        // reported by the delegates are used as they are, which fits the shared recycled view pool
        // handed to several delegates below.
        super(layoutManager, true);
        this.context = context;
        this.recycledViewPool = recycledViewPool;

        // 广告关闭时移除广告及其后的分割线
        removeListener = new GdtAdAdapter.AdClosedListener() {
            @Override
            public void notifyAdClosed(int adPosition, int items) {
                if (items > 0) {
                    FeedAdapter.this.items.remove(adPosition + 1);
                }
                FeedAdapter.this.items.remove(adPosition);
                refreshItems();
            }
        };
    }

    @Override
    public int getItemViewType(int position) {
        // 最后一项为底部加载视图
        if (position == getItemCount() - 1) {
            return 9999;
        } else {
            return super.getItemViewType(position);
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        if (holder instanceof FooterViewHolder)
            return;
        super.onViewDetachedFromWindow(holder);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        if (holder instanceof FooterViewHolder)
            return;
        super.onViewAttachedToWindow(holder);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        if (holder instanceof FooterViewHolder)
            return;
        super.onViewRecycled(holder);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 9999) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_footer, parent, false);
            return new FooterViewHolder(view);
        } else {
            return super.onCreateViewHolder(parent, viewType);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position, List<Object> payloads) {
        if (holder instanceof FooterViewHolder) {
            FooterViewHolder footerHolder = (FooterViewHolder) holder;
            // Each state shows at most one of the six footer widgets and hides the rest; a state
            // value outside 1103 to 1109 matches no case and leaves the visibility from the
            // previous bind unchanged.
            switch (getFooterState()) {
                case 1103:  //正在请求
                    footerHolder.progressBar.setVisibility(View.VISIBLE);
                    footerHolder.againView.setVisibility(View.GONE);
                    footerHolder.noMoreView.setVisibility(View.GONE);
                    footerHolder.loadMoreView.setVisibility(View.GONE);
                    footerHolder.emptyView.setVisibility(View.GONE);
                    footerHolder.loadAllView.setVisibility(View.GONE);
                    break;
                case 1104://显示完成
                    footerHolder.progressBar.setVisibility(View.GONE);
                    footerHolder.againView.setVisibility(View.GONE);
                    footerHolder.noMoreView.setVisibility(View.GONE);
                    footerHolder.loadMoreView.setVisibility(View.VISIBLE);
                    footerHolder.emptyView.setVisibility(View.GONE);
                    footerHolder.loadAllView.setVisibility(View.GONE);
                    break;
                case 1105://数据全部加载完毕
                    footerHolder.progressBar.setVisibility(View.GONE);
                    footerHolder.againView.setVisibility(View.GONE);
                    footerHolder.noMoreView.setVisibility(View.VISIBLE);
                    footerHolder.loadMoreView.setVisibility(View.GONE);
                    footerHolder.emptyView.setVisibility(View.GONE);
                    footerHolder.loadAllView.setVisibility(View.GONE);
                    break;
                case 1106://显示错误
                    footerHolder.progressBar.setVisibility(View.GONE);
                    footerHolder.againView.setVisibility(View.VISIBLE);
                    footerHolder.noMoreView.setVisibility(View.GONE);
                    footerHolder.loadMoreView.setVisibility(View.GONE);
                    footerHolder.emptyView.setVisibility(View.GONE);
                    footerHolder.loadAllView.setVisibility(View.GONE);
                    break;
                case 1107://隐藏
                    footerHolder.progressBar.setVisibility(View.GONE);
                    footerHolder.againView.setVisibility(View.GONE);
                    footerHolder.noMoreView.setVisibility(View.GONE);
                    footerHolder.loadMoreView.setVisibility(View.GONE);
                    footerHolder.loadAllView.setVisibility(View.GONE);
                    footerHolder.emptyView.setVisibility(View.GONE);
                    break;
                case 1108:  //显示空视图
                    footerHolder.emptyView.setVisibility(View.VISIBLE);
                    footerHolder.progressBar.setVisibility(View.GONE);
                    footerHolder.againView.setVisibility(View.GONE);
                    footerHolder.noMoreView.setVisibility(View.GONE);
                    footerHolder.loadMoreView.setVisibility(View.GONE);
                    footerHolder.loadAllView.setVisibility(View.GONE);
                    break;
                case 1109://加载全部
                    footerHolder.loadAllView.setVisibility(View.VISIBLE);
                    footerHolder.emptyView.setVisibility(View.GONE);
                    footerHolder.progressBar.setVisibility(View.GONE);
                    footerHolder.againView.setVisibility(View.GONE);
                    footerHolder.noMoreView.setVisibility(View.GONE);
                    footerHolder.loadMoreView.setVisibility(View.GONE);
                    break;
            }
            // The click handlers are reattached on every footer bind and report the state code of
            // the widget tapped: 1106 for retry, 1109 for load all, 1108 for the empty view.
            // Nothing is reported when no footer listener is set.
            footerHolder.againView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (footerListener != null) {
                        footerListener.onFooterAction(1106);
                    }
                }
            });
            footerHolder.loadAllView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (footerListener != null) {
                        footerListener.onFooterAction(1109);
                    }
                }
            });
            footerHolder.emptyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (footerListener != null) {
                        footerListener.onFooterAction(1108);
                    }
                }
            });
        } else {
            // Only the two-argument bind is forwarded, so payloads passed here do not reach the
            // delegates.
            super.onBindViewHolder(holder, position);
            if (itemLongClickListener != null) {
                // The handler consumes the long press by returning true and hands over the entry
                // of items at the bound position together with that position.
                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        itemLongClickListener.onItemLongClick(items.get(position), position);
                        return true;
                    }
                });

            }
        }
    }

    @Override
    public int getItemCount() {
        return super.getItemCount() + 1;
    }

    /**
     * 添加一个数据模块
     */
    @SuppressWarnings("unchecked")
    public void addData(ModuleDataEntity.DataEntity infoFlowDataModel) {
        List<ModuleItemEntity> topItems = infoFlowDataModel.getTop();
        List<ModuleItemEntity> headItems = infoFlowDataModel.getHead();
        List<ModuleItemEntity> feedItems = infoFlowDataModel.getFeed();
        if (null != topItems && topItems.size() > 0) {
            ModuleItemEntity infoFlowModel = topItems.get(0);
        }

        if (headItems != null) {
            for (int m = 0; m < headItems.size(); m++) {
                addItem(headItems.get(m));
            }
        }

        if (feedItems != null) {
            for (int i = 0; i < feedItems.size(); i++) {
                addItem(feedItems.get(i));
            }
        }

        updateDelegates(items);
        notifyDataSetChanged();
    }

    /**
     * Called after the items list has been changed directly, for example by the ad-closed
     * listener, to copy it into DelegateAdapter and redraw.
     */
    public void refreshItems() {
        updateDelegates(items);
        notifyDataSetChanged();
    }

    /**
     * Builds into getItems(), the adapter's own list, whatever list the current buildItems call
     * was given.
     */
    protected void addItem(ModuleItemEntity itemEntity) {
        buildItems(getItems(), itemEntity);
    }

    /**
     * Parses the payload with the class matching the item type, adds the adapter for it and then a
     * divider chosen by getLine. A null payload or a payload that is not a JSON object parses to
     * null and adds nothing. Type values not listed add nothing here, but appendItems is still
     * called for every non-null item, known type or not.
     */
    protected void buildItems(List<BaseDelegateAdapter> items, ModuleItemEntity itemEntity) {
        if (null == itemEntity) return;
        switch (itemEntity.getType()) {
            case 101:
                InfoFlowViewPagerAdEntity data = parseEntity(itemEntity.getData(), InfoFlowViewPagerAdEntity.class);
                // Only payloads with at least one pager item are shown; a type other than 1, 2 or
                // 3 adds neither adapter nor divider.
                if (data != null && data.getItems().size() > 0) {
                    if (data.getType() == 1) {
                        items.add(new ViewPagerAdAdapter(context, data));
                        addDivider(items, itemEntity.getLine());
                    } else if (data.getType() == 2) {
                        // Types 2 and 3 build the same pager with a height derived from the screen
                        // width, e.g. 1080 / 3.3023 ≈ 327.04, cast down to 327 pixels.
                        items.add(new InfoFlowAdPagerAdapter(context, data, (int) ((double) ScreenConfig.screenWidth / 3.3023)));
                        addDivider(items, itemEntity.getLine());
                    } else if (data.getType() == 3) {
                        items.add(new InfoFlowAdPagerAdapter(context, data, (int) ((double) ScreenConfig.screenWidth / 3.3023)));
                        addDivider(items, itemEntity.getLine());
                    }
                }

                break;
            case 122:
                InfoFlowFriendRecommendEntity infoFlowMasterRecommendEntity = parseEntity(itemEntity.getData(), InfoFlowFriendRecommendEntity.class);
                if (infoFlowMasterRecommendEntity != null) {
                    // At most one EmptyAdapter is kept in the list: it is added before the first
                    // friend recommendation and not again for later ones, since filterByType
                    // matches the exact EmptyAdapter class.
                    if (filterByType(items, EmptyAdapter.class).isEmpty()) {
                        items.add(new EmptyAdapter(context));
                    }
                    items.add(new FriendRecommendAdapter(context, infoFlowMasterRecommendEntity));
                    addDivider(items, itemEntity.getLine());
                }

                break;
            case 501:
                GdtAdEntity gdtAdEntity = parseEntity(itemEntity.getData(), GdtAdEntity.class);
                if (gdtAdEntity != null) {
                    // The ad adapter receives the line value and the shared removeListener so
                    // that, when closed, it can tell the listener whether a divider follows it.
                    items.add(new GdtAdAdapter(context, gdtAdEntity, "5_5", itemEntity.getLine(), removeListener));
                    addDivider(items, itemEntity.getLine());
                }
                break;
            case 111:
                InfoFlowListEntity infoFlowListEntity = parseEntity(itemEntity.getData(), InfoFlowListEntity.class);
                if (null != infoFlowListEntity) {
                    items.add(new InfoFlowNoImageAdapter(context, infoFlowListEntity));
                    addDivider(items, itemEntity.getLine());
                }
                break;
            case 112:
                infoFlowListEntity = parseEntity(itemEntity.getData(), InfoFlowListEntity.class);
                if (null != infoFlowListEntity) {
                    items.add(new InfoFlowOneImageAdapter(context, infoFlowListEntity));
                    addDivider(items, itemEntity.getLine());
                }
                break;
            case 113:
                infoFlowListEntity = parseEntity(itemEntity.getData(), InfoFlowListEntity.class);
                if (null != infoFlowListEntity) {
                    items.add(new InfoFlowListAdapter(context, infoFlowListEntity));
                    addDivider(items, itemEntity.getLine());
                }
                break;
            case 114:
                infoFlowListEntity = parseEntity(itemEntity.getData(), InfoFlowListEntity.class);
                if (null != infoFlowListEntity) {
                    items.add(new BannerAdapter(context, infoFlowListEntity));
                    addDivider(items, itemEntity.getLine());
                }
                break;
            case 201:
                InfoFlowIconEntranceEntity iconEntranceEntity = parseEntity(itemEntity.getData(), InfoFlowIconEntranceEntity.class);
                if (null != iconEntranceEntity) {
                    // Before a delegate that draws its own rows from the shared pool is added, the
                    // pool's cap for that delegate's view type is raised, here to 30 views of type
                    // 1000; the later cases do the same with their own type and count.
                    recycledViewPool.setMaxRecycledViews(1000, 30);
                    items.add(new IconEntranceAdapter2(context, iconEntranceEntity, recycledViewPool));
                    addDivider(items, itemEntity.getLine());
                }
                break;
            case 202:
                InfoFlowPictureSlipEntity infoFlowPictureSlipEntity = parseEntity(itemEntity.getData(), InfoFlowPictureSlipEntity.class);
                if (null != infoFlowPictureSlipEntity) {
                    recycledViewPool.setMaxRecycledViews(1001, 5);
                    items.add(new InfoFlowPictureSlipAdapter2(context, infoFlowPictureSlipEntity, recycledViewPool));
                    addDivider(items, itemEntity.getLine());
                }
                break;
            case 203:
                InfoFlowPictureMixEntity pictureMixEntity = parseEntity(itemEntity.getData(), InfoFlowPictureMixEntity.class);
                // Mixed-picture modules need at least three items to be shown; fewer, or a null
                // list, drops the module and its divider.
                if (null != pictureMixEntity && pictureMixEntity.getItems() != null && pictureMixEntity.getItems().size() >= 3) {
                    items.add(new InfoFlowPictureMixAdapter(context, pictureMixEntity));
                    addDivider(items, itemEntity.getLine());
                }
                break;
            case 204:
                InfoFlowCardEntity infoFlowCardEntity = parseEntity(itemEntity.getData(), InfoFlowCardEntity.class);
                if (null != infoFlowCardEntity) {
                    recycledViewPool.setMaxRecycledViews(1002, 5);
                    items.add(new PictureSlipAdapter(context, infoFlowCardEntity, recycledViewPool));
                    addDivider(items, itemEntity.getLine());
                }
                break;
            case 205:
                InfoFlowTxtEntranceEntity infoFlowTxtEntranceEntity = parseEntity(itemEntity.getData(), InfoFlowTxtEntranceEntity.class);
                if (null != infoFlowTxtEntranceEntity && infoFlowTxtEntranceEntity.getItems() != null && infoFlowTxtEntranceEntity.getItems().size() >= 3) {
                    items.add(new InfoFlowTxtEntranceAdapter(context, infoFlowTxtEntranceEntity));
                    addDivider(items, itemEntity.getLine());
                }
                break;
            case 206:
                InfoFlowRollNoticeEntity rollNoticeEntity = parseEntity(itemEntity.getData(), InfoFlowRollNoticeEntity.class);
                if (null != rollNoticeEntity) {
                    items.add(new InfoFlowRollNoticeAdapter(context, rollNoticeEntity));
                    addDivider(items, itemEntity.getLine());
                }
                break;
            case 207:
                InfoFlowWeatherEntity weatherEntity = parseEntity(itemEntity.getData(), InfoFlowWeatherEntity.class);
                if (null != weatherEntity) {
                    items.add(new InfoFlowWeatherAdapter(context, weatherEntity));
                    addDivider(items, itemEntity.getLine());
                }
                break;
            case 211:
                InfoFlowMasterEntity infoFlowMasterEntity = parseEntity(itemEntity.getData(), InfoFlowMasterEntity.class);
                if (null != infoFlowMasterEntity) {
                    recycledViewPool.setMaxRecycledViews(1003, 5);
                    items.add(new PictureSlipAdapter3(context, infoFlowMasterEntity, recycledViewPool));
                    addDivider(items, itemEntity.getLine());
                }
                break;
            case 212:
                InfoFlowTopicRecommendEntity topicRecommendEntity = parseEntity(itemEntity.getData(), InfoFlowTopicRecommendEntity.class);
                if (null != topicRecommendEntity) {
                    recycledViewPool.setMaxRecycledViews(1004, 5);
                    items.add(new InfoFlowTopicRecommendAdapter(context, topicRecommendEntity, recycledViewPool));
                    addDivider(items, itemEntity.getLine());
                }
                break;
            case 213:
                InfoFlowPaiHotEntity paiHotEntity = parseEntity(itemEntity.getData(), InfoFlowPaiHotEntity.class);
                if (null != paiHotEntity) {
                    recycledViewPool.setMaxRecycledViews(1011, 10);
                    items.add(new InfoFlowPaiHotAdapter(context, paiHotEntity, recycledViewPool));
                    addDivider(items, itemEntity.getLine());
                }
                break;
            case 214:
                InfoFlowSectionRecommendEntity infoFlowSectionRecommendEntity = parseEntity(itemEntity.getData(), InfoFlowSectionRecommendEntity.class);
                // Section recommendations are shown only with three or more items, and the pool
                // cap is set only when the module is kept.
                if (null != infoFlowSectionRecommendEntity && infoFlowSectionRecommendEntity.getItems() != null && infoFlowSectionRecommendEntity.getItems().size() >= 3) {
                    recycledViewPool.setMaxRecycledViews(1005, 7);
                    items.add(new InfoFlowSectionRecommendAdapter2(context, infoFlowSectionRecommendEntity, recycledViewPool));
                    addDivider(items, itemEntity.getLine());
                }
                break;
            case 215:
                InfoFlowGoodsEntity infoFlowGoodsEntity = parseEntity(itemEntity.getData(), InfoFlowGoodsEntity.class);
                if (null != infoFlowGoodsEntity) {
                    recycledViewPool.setMaxRecycledViews(1006, 7);
                    items.add(new PictureSlipAdapter2(context, infoFlowGoodsEntity, recycledViewPool));
                    addDivider(items, itemEntity.getLine());
                }
                break;
            case 216:
                InfoFlowTasksEntity infoFlowTasksEntity = parseEntity(itemEntity.getData(), InfoFlowTasksEntity.class);
                if (null != infoFlowTasksEntity) {
                    items.add(new InfoFlowTasksAdapter(context, infoFlowTasksEntity));
                    addDivider(items, itemEntity.getLine());
                }
                break;
            case 115:
                InfoFlowSpecialEntity infoFlowSpecialEntity = parseEntity(itemEntity.getData(), InfoFlowSpecialEntity.class);
                // A special module becomes a header, a type 1 divider, its nested items, a footer
                // and a type 3 divider, with no getLine divider of its own. Nested items are built
                // recursively through addItem, so each nested item also gets its own dividers and
                // its own appendItems call.
                if (null != infoFlowSpecialEntity) {
                    items.add(new InfoFlowSpecialHeaderItem(context, infoFlowSpecialEntity));
                    items.add(new DividerAdapter(context, 1));
                    for (ModuleItemEntity item :
                            infoFlowSpecialEntity.getItems()) {
                        addItem(item);
                    }
                    items.add(new InfoFlowSpecialFootAdapter(context, infoFlowSpecialEntity));
                    items.add(new DividerAdapter(context, 3));
                }
                break;
        }
        appendItems(items, itemEntity);
    }

    /**
     * Hook called after each non-null item has been built, letting subclasses add more delegates
     * to the list right after that item's own adapters.
     */
    protected abstract void appendItems(List<BaseDelegateAdapter> items, ModuleItemEntity model);

    /**
     * Updates the first weather module in place: the tips change only when the new weather text is
     * non-empty, while city, weather type and icon are always overwritten, even with null. The row
     * is redrawn through notifyItemChanged at the adapter's index in items; nothing happens when
     * no weather module exists.
     */
    public void updateWeather(HomeWeatherEntity homeWeatherEntity) {
        List<InfoFlowWeatherAdapter> weatherAdapterList = getItemsOfType(InfoFlowWeatherAdapter.class);
        if (weatherAdapterList != null && !weatherAdapterList.isEmpty()) {
            InfoFlowWeatherAdapter infoFlowWeatherAdapter = weatherAdapterList.get(0);
            InfoFlowWeatherEntity weatherEntity = infoFlowWeatherAdapter.getWeatherEntity();
            if (homeWeatherEntity != null && weatherEntity != null) {
                if (!StringUtils.isEmpty(homeWeatherEntity.getWeather())) {
                    weatherEntity.setTips(homeWeatherEntity.getWeather());
                }
                weatherEntity.setCity(homeWeatherEntity.getCity_name());
                weatherEntity.setWeather_type(homeWeatherEntity.getWeather_type()); //天气状态码
                weatherEntity.setIcon(homeWeatherEntity.getWeather_pic()); //天气图标
            }
            notifyItemChanged(items.indexOf(infoFlowWeatherAdapter));
        }
    }

    /**
     * Empties the list and rebuilds the delegates, leaving only the footer row.
     */
    public void clearItems() {
        items.clear();
        updateDelegates(items);
        notifyDataSetChanged();
    }

    /**
     * Removes every delegate from DelegateAdapter and adds the current list again; the copy into a
     * list of the supertype is needed because addAdapters takes DelegateAdapter.Adapter elements
     * and a list of the subtype cannot be passed directly.
     */
    protected void updateDelegates(List<BaseDelegateAdapter> items) {
        clear();
        List<DelegateAdapter.Adapter> delegates = new ArrayList<>();
        delegates.addAll(items);
        addAdapters(delegates);
    }

    /**
     * Removes the entry at position and then the one before it, in that order so the earlier index
     * is unaffected by the first removal; e.g. position 4 removes index 4, then index 3. At
     * position 0 only that entry goes. The view is rebuilt in full afterwards.
     */
    public void removeItemAt(int position) {
        getItems().remove(position);
        if (position - 1 >= 0) {
            getItems().remove(position - 1);
        }
        updateDelegates(getItems());
        notifyDataSetChanged();
    }

    /**
     * Appends rather than inserts, since -1 makes addDividerAt take its append branch.
     */
    protected void addDivider(List<BaseDelegateAdapter> items, int space) {
        addDividerAt(items, -1, space);
    }

    /**
     * Only spaces 1, 2 and 3 produce a divider of that size; 0 or any other value adds nothing. A
     * non-negative index inserts at that position, a negative one appends.
     */
    protected void addDividerAt(List<BaseDelegateAdapter> items, int index, int space) {
        switch (space) {
            case 1:
                if (index >= 0) {
                    items.add(index, new DividerAdapter(context, 1));
                } else {
                    items.add(new DividerAdapter(context, 1));
                }
                break;
            case 2:
                if (index >= 0) {
                    items.add(index, new DividerAdapter(context, 2));
                } else {
                    items.add(new DividerAdapter(context, 2));
                }
                break;
            case 3:
                if (index >= 0) {
                    items.add(index, new DividerAdapter(context, 3));
                } else {
                    items.add(new DividerAdapter(context, 3));
                }
                break;
        }
    }

    /**
     * Stores the new state and asks the last delegate in items to refresh; with an empty list
     * nothing is notified and the new state appears only on the next footer bind.
     */
    public void setFooterState(int state) {
        this.footerState = state;
        if (items.size() > 0) {
            items.get(items.size() - 1).notifyDataSetChanged();
        }
    }

    public int getFooterState() {
        return footerState;
    }

    /**
     * True only in state 1104, where the footer shows the load-more text.
     */
    public boolean isLoadMore() {
        return footerState == 1104;
    }

    public void setFooterClickListener(FooterClickListener footerListener) {
        this.footerListener = footerListener;
    }

    public void setItemLongClickListener(ItemLongClickListener itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
    }

    public interface FooterClickListener {
        /**
         * Receives the same numeric codes used for footer states: 1106 for retry, 1108 for the
         * empty view and 1109 for load all.
         */
        void onFooterAction(int action);
    }

    public interface ItemLongClickListener {
        void onItemLongClick(BaseDelegateAdapter adapter, int position);
    }

    /**
     * Returns the adapters in items whose class is exactly the given one, in list order.
     */
    public <E extends BaseDelegateAdapter> List<E> getItemsOfType(Class<E> itemAdapterClazz) {
        return filterByType(getItems(), itemAdapterClazz);
    }

    /**
     * Matches by exact class equality, so subclasses of adapterClass are not included; the
     * unchecked cast holds because each added element's class equals adapterClass. An empty input
     * gives an empty list.
     */
    public <E extends BaseDelegateAdapter> List<E> filterByType(List<BaseDelegateAdapter> adapters, Class<E> adapterClass) {
        List<E> filteredList = new ArrayList<>();
        for (BaseDelegateAdapter adapter : adapters) {
            if (adapter.getClass().equals(adapterClass)) {
                filteredList.add((E) adapter);
            }
        }
        return filteredList;
    }

    /**
     * Returns the first index whose class equals clazz, or 0 when no entry matches, which cannot
     * be told apart from a match at index 0.
     */
    protected int indexOfType(Class clazz) {
        for (int i = 0; i < getItems().size(); i++) {
            if (getItems().get(i).getClass().equals(clazz)) {
                return i;
            }
        }
        return 0;
    }

    public List<BaseDelegateAdapter> getItems() {
        return items;
    }

    public Context getContext() {
        return context;
    }

    public RecyclerView.RecycledViewPool getRecycledViewPool() {
        return recycledViewPool;
    }

    /**
     * Looks up all footer widgets once when the holder is created; onBindViewHolder then only
     * toggles their visibility and reattaches click handlers.
     */
    static class FooterViewHolder extends RecyclerView.ViewHolder {
        TextView noMoreView;
        TextView againView;
        TextView loadMoreView;
        TextView loadAllView;
        ProgressBar progressBar;
        LinearLayout footerLayout;
        RelativeLayout emptyView;

        public FooterViewHolder(View itemView) {
            super(itemView);
            noMoreView = (TextView) itemView.findViewById(R.id.tv_footer_nomore);
            againView = (TextView) itemView.findViewById(R.id.tv_footer_again);
            loadMoreView = (TextView) itemView.findViewById(R.id.tv_footer_loadmore);
            loadAllView = (TextView) itemView.findViewById(R.id.tv_footer_load_all);
            progressBar = (ProgressBar) itemView.findViewById(R.id.pro_footer);
            footerLayout = (LinearLayout) itemView.findViewById(R.id.ll_footer);
            emptyView = (RelativeLayout) itemView.findViewById(R.id.rl_pai_reply_empty);
        }
    }

    /**
     * Expects the payload to be a fastjson JSONObject: it is written back to a JSON string and
     * parsed into dataClass, so the result is a new object, not the map itself. A null payload
     * gives null, and a payload of another type fails the cast and also gives null.
     */
    public <T> T parseEntity(Object data, Class dataClass) {
        if (data == null) {
            return null;
        }
        try {
            JSONObject jsonObject = (JSONObject) data;
            String arrayString = jsonObject.toJSONString();
            return (T) JSON.parseObject(arrayString, dataClass);
        } catch (ClassCastException e) {
        }
        return null;
    }
}
