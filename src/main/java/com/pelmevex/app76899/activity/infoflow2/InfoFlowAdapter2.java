/*
 * Turns a list of server module entries into an ordered stack of vlayout child adapters shown in
 * one RecyclerView. setItems feeds each ModuleItemEntity to addEntity. addEntity switches on the
 * module type, converts the raw data into the matching entity class with parseEntity, appends the
 * child adapter that renders it, and then may append a divider chosen by the entry's line value.
 * setAdapters and notifyDataSetChanged then publish the accumulated list. The shared
 * RecycledViewPool is handed to several children, and its per-view-type caps are raised as those
 * modules are added.
 */
package com.pelmevex.app76899.activity.infoflow2;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelmevex.app76899.activity.infoflow.InfoFlowStickTopAdapter;
import com.pelmevex.app76899.activity.infoflow.InfoFlowTasksAdapter;
import com.pelmevex.app76899.activity.infoflow.InfoFlowListAdapter;
import com.pelmevex.app76899.activity.infoflow.InfoFlowTopicRecommendAdapter;
import com.pelmevex.app76899.activity.infoflow.InfoFlowTxtEntranceAdapter;
import com.pelmevex.app76899.activity.infoflow.ViewPagerAdAdapter;
import com.pelmevex.app76899.activity.infoflow.InfoFlowAdPagerAdapter;
import com.pelmevex.app76899.activity.infoflow.InfoFlowWeatherAdapter;
import com.pelmevex.app76899.activity.infoflow.BannerAdapter;
import com.pelmevex.app76899.activity.infoflow.DividerAdapter;
import com.pelmevex.app76899.activity.infoflow.FriendRecommendAdapter;
import com.pelmevex.app76899.activity.infoflow.EmptyAdapter;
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
import com.pelmevex.app76899.activity.infoflow.InfoFlowListTopAdapter;
import com.pelmevex.app76899.activity.infoflow.InfoFlowSpecialFootAdapter;
import com.pelmevex.app76899.activity.infoflow.InfoFlowSpecialHeaderItem;
import com.pelmevex.app76899.callback.ScreenConfig;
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
import com.pelmevex.app76899.entity.infoflowmodule.InfoFlowStickTopEntity;
import com.pelmevex.app76899.entity.infoflowmodule.InfoFlowTasksEntity;
import com.pelmevex.app76899.entity.infoflowmodule.InfoFlowTopicRecommendEntity;
import com.pelmevex.app76899.entity.infoflowmodule.InfoFlowTxtEntranceEntity;
import com.pelmevex.app76899.entity.infoflowmodule.InfoFlowViewPagerAdEntity;
import com.pelmevex.app76899.entity.infoflowmodule.InfoFlowWeatherEntity;
import com.pelmevex.app76899.entity.infoflowmodule.base.ModuleItemEntity;

import java.util.ArrayList;
import java.util.List;

public class InfoFlowAdapter2 extends DelegateAdapter {

    private Context context;
    /**
     * Child adapters in on-screen order; the same list object is handed to setAdapters each time
     * it is published.
     */
    private List<DelegateAdapter.Adapter> items = new ArrayList<>();

    /**
     * Pool shared with every child adapter that takes it; addEntity raises the cap for a child's
     * view type before creating that child.
     */
    private RecyclerView.RecycledViewPool recycledPool;
    /**
     * Turns true when the first friend-recommend module (type 122) is added, so only that first
     * one is preceded by an EmptyAdapter.
     */
    private boolean hasFriendHeader; // 推荐好友组件头部

    /**
     * hasConsistItemType goes unchanged to DelegateAdapter; context and recycledPool are kept for
     * building children in addEntity.
     */
    public InfoFlowAdapter2(Context context, RecyclerView.RecycledViewPool recycledPool, VirtualLayoutManager layoutManager, boolean hasConsistItemType) {
        super(layoutManager, hasConsistItemType);
        this.context = context;
        this.recycledPool = recycledPool;
    }

    /**
     * The four overrides only forward to DelegateAdapter, which maps each global position to the
     * child adapter that owns it.
     */
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    /**
     * Appends after whatever items already holds, so two calls without clearItems in between show
     * both sets; a null list adds nothing but still republishes the current items.
     */
    public void setItems(List<ModuleItemEntity> list) {
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                addEntity(list.get(i));
            }
        }

        setAdapters(items);
        notifyDataSetChanged();
    }

    /**
     * Empties the child list and publishes the empty list, so the RecyclerView shows no rows until
     * setItems is called again.
     */
    public void clearItems() {
        items.clear();
        setAdapters(items);
        notifyDataSetChanged();
    }

    /**
     * Appends zero or more children for one module; unknown types and data that parseEntity cannot
     * convert add nothing. line is read once because most branches end with addLineDivider, which
     * adds a style 1, 2 or 3 divider or none for any other value.
     */
    private void addEntity(ModuleItemEntity moduleEntity) {
        int line = moduleEntity.getLine();
        Object object;
        switch (moduleEntity.getType()) {
            case 110:   // 带头信息列表
                // Types 110 to 114 all parse the same InfoFlowListEntity and differ only in which
                // child adapter renders it.
                object = parseEntity(moduleEntity.getData(), InfoFlowListEntity.class);
                if (object != null) {
                    items.add(new InfoFlowListTopAdapter(context, (InfoFlowListEntity) object));
                    addLineDivider(items, line);
                }
                break;
            case 111:   // 图文信息列表(无图)
                object = parseEntity(moduleEntity.getData(), InfoFlowListEntity.class);
                if (object != null) {
                    items.add(new InfoFlowNoImageAdapter(context, (InfoFlowListEntity) object));
                    addLineDivider(items, line);
                }
                break;
            case 112:   // 图文信息列表(有一张图)
                object = parseEntity(moduleEntity.getData(), InfoFlowListEntity.class);
                if (object != null) {
                    items.add(new InfoFlowOneImageAdapter(context, (InfoFlowListEntity) object));
                    addLineDivider(items, line);
                }
                break;
            case 113:   // 图文信息列表
                object = parseEntity(moduleEntity.getData(), InfoFlowListEntity.class);
                if (object != null) {
                    items.add(new InfoFlowListAdapter(context, (InfoFlowListEntity) object));
                    addLineDivider(items, line);
                }
                break;
            case 114:   // 轮播图
                object = parseEntity(moduleEntity.getData(), InfoFlowListEntity.class);
                if (object != null) {
                    items.add(new BannerAdapter(context, (InfoFlowListEntity) object));
                    addLineDivider(items, line);
                }
                break;
            case 115:   // 专题
                // A special expands in place: header, style-1 divider, each nested entry run back
                // through addEntity (so nested entries get their own line dividers and can
                // themselves be specials), then footer and a style-3 divider; the special's own
                // line value is not used.
                object = parseEntity(moduleEntity.getData(), InfoFlowSpecialEntity.class);
                if (object != null) {
                    InfoFlowSpecialEntity special = ((InfoFlowSpecialEntity) object);
                    items.add(new InfoFlowSpecialHeaderItem(context, special));
                    items.add(new DividerAdapter(context, 1));
                    for (ModuleItemEntity itemEntity : special.getItems()) {
                        addEntity(itemEntity);
                    }
                    items.add(new InfoFlowSpecialFootAdapter(context, special));
                    items.add(new DividerAdapter(context, 3));
                }
                break;
            case 116:   // 置顶区
                object = parseEntity(moduleEntity.getData(), InfoFlowStickTopEntity.class);
                if (object != null) {
                    InfoFlowStickTopEntity stickTop = ((InfoFlowStickTopEntity) object);
                    // A show of zero or less drops the whole module, divider included; a positive
                    // count is passed on to the child adapter.
                    int show = stickTop.getShow();
                    if (show > 0) {
                        // Lets the pool hold up to 10 detached views of view type 1017, more than
                        // RecyclerView's default of 5.
                        recycledPool.setMaxRecycledViews(1017, 10);
                        items.add(new InfoFlowStickTopAdapter(context, stickTop, recycledPool, show, 0));
                        addLineDivider(items, line);
                    }
                }
                break;
            case 201:   // 图标入口
                object = parseEntity(moduleEntity.getData(), InfoFlowIconEntranceEntity.class);
                if (object != null) {
                    // Each pooled module follows this order: raise the cap for the child's view
                    // type, then build the child with the shared pool; a second module of the same
                    // type just sets the same cap again.
                    recycledPool.setMaxRecycledViews(1000, 20);
                    items.add(new IconEntranceAdapter2(context, (InfoFlowIconEntranceEntity) object, recycledPool));
                    addLineDivider(items, line);
                }
                break;
            case 202:   // 图片单聚合
                object = parseEntity(moduleEntity.getData(), InfoFlowPictureSlipEntity.class);
                if (object != null) {
                    recycledPool.setMaxRecycledViews(1001, 5);
                    items.add(new InfoFlowPictureSlipAdapter2(context, (InfoFlowPictureSlipEntity) object, recycledPool));
                    addLineDivider(items, line);
                }
                break;
            case 203:   // 图片混合聚合
                object = parseEntity(moduleEntity.getData(), InfoFlowPictureMixEntity.class);
                // The size check breaks out of the whole case, so a mix with null items or with 0
                // to 2 items adds neither adapter nor divider; e.g. 2 items are dropped, 3 are
                // shown.
                if ((object != null) && ((InfoFlowPictureMixEntity) object).getItems() != null) {
                    if (((InfoFlowPictureMixEntity) object).getItems().size() < 3) // 如果子项目小于3个，则放弃整个组件的显示
                        break;
                    items.add(new InfoFlowPictureMixAdapter(context, (InfoFlowPictureMixEntity) object));
                    addLineDivider(items, line);
                }
                break;
            case 204:   // 卡片聚合
                object = parseEntity(moduleEntity.getData(), InfoFlowCardEntity.class);
                if (object != null) {
                    recycledPool.setMaxRecycledViews(1002, 5);
                    items.add(new com.pelmevex.app76899.activity.infoflow.PictureSlipAdapter(context, (InfoFlowCardEntity) object, recycledPool));
                    addLineDivider(items, line);
                }
                break;
            case 205:   // 文字入口
                object = parseEntity(moduleEntity.getData(), InfoFlowTxtEntranceEntity.class);
                // Same rule as the picture mix: fewer than 3 entrances, or a null item list, shows
                // nothing for this module.
                if ((object != null) && ((InfoFlowTxtEntranceEntity) object).getItems() != null) {
                    if (((InfoFlowTxtEntranceEntity) object).getItems().size() < 3) // 如果子项目小于3个，则放弃整个组件的显示
                        break;
                    items.add(new InfoFlowTxtEntranceAdapter(context, (InfoFlowTxtEntranceEntity) object));
                    addLineDivider(items, line);
                }
                break;
            case 206:   // 消息轮播条
                object = parseEntity(moduleEntity.getData(), InfoFlowRollNoticeEntity.class);
                if (object != null) {
                    items.add(new InfoFlowRollNoticeAdapter(context, (InfoFlowRollNoticeEntity) object));
                    // Roll notice and weather always get a style-1 divider right after them, then
                    // the line divider as well, so a line value of 1 yields two style-1 dividers
                    // in a row.
                    items.add(new DividerAdapter(context, 1));
                    addLineDivider(items, line);
                }
                break;
            case 207:   // 天气条
                object = parseEntity(moduleEntity.getData(), InfoFlowWeatherEntity.class);
                if (object != null) {
                    items.add(new InfoFlowWeatherAdapter(context, (InfoFlowWeatherEntity) object));
                    items.add(new DividerAdapter(context, 1));
                    addLineDivider(items, line);
                }
                break;
            case 211:
                object = parseEntity(moduleEntity.getData(), InfoFlowMasterEntity.class);
                if (object != null) {
                    recycledPool.setMaxRecycledViews(1003, 5);
                    items.add(new PictureSlipAdapter3(context, (InfoFlowMasterEntity) object, recycledPool));
                    addLineDivider(items, line);
                }
                break;
            case 212:   // 主题推荐聚合
                object = parseEntity(moduleEntity.getData(), InfoFlowTopicRecommendEntity.class);
                if (object != null) {
                    recycledPool.setMaxRecycledViews(1004, 5);
                    items.add(new InfoFlowTopicRecommendAdapter(context, (InfoFlowTopicRecommendEntity) object, recycledPool));
                    addLineDivider(items, line);
                }
                break;
            case 213:   // 当下热拍
                object = parseEntity(moduleEntity.getData(), InfoFlowPaiHotEntity.class);
                if (object != null) {
                    recycledPool.setMaxRecycledViews(1011, 10);
                    items.add(new InfoFlowPaiHotAdapter(context, (InfoFlowPaiHotEntity) object, recycledPool));
                    addLineDivider(items, line);
                }
                break;
            case 214:   // 专区推荐
                object = parseEntity(moduleEntity.getData(), InfoFlowSectionRecommendEntity.class);
                if (object != null) {
                    recycledPool.setMaxRecycledViews(1005, 7);
                    items.add(new InfoFlowSectionRecommendAdapter2(context, (InfoFlowSectionRecommendEntity) object, recycledPool));
                    addLineDivider(items, line);
                }
                break;
            case 215:   // 商品图片聚合
                object = parseEntity(moduleEntity.getData(), InfoFlowGoodsEntity.class);
                if (object != null) {
                    recycledPool.setMaxRecycledViews(1006, 7);
                    items.add(new PictureSlipAdapter2(context, (InfoFlowGoodsEntity) object, recycledPool));
                    addLineDivider(items, line);
                }
                break;
            case 216:   // 任务
                object = parseEntity(moduleEntity.getData(), InfoFlowTasksEntity.class);
                if (object != null) {
                    items.add(new InfoFlowTasksAdapter(context, (InfoFlowTasksEntity) object));
                    addLineDivider(items, line);
                }
                break;
            case 122:   // 推荐好友
                object = parseEntity(moduleEntity.getData(), InfoFlowFriendRecommendEntity.class);
                if (object != null) {
                    if (!hasFriendHeader) { // 如果是第一个推荐好友组件，先添加一个空布局
                        hasFriendHeader = true;
                        items.add(new EmptyAdapter(context));
                    }

                    // Every friend-recommend module gets its own adapter; only the EmptyAdapter
                    // before the first one is added once.
                    items.add(new FriendRecommendAdapter(context, (InfoFlowFriendRecommendEntity) object));
                    addLineDivider(items, line);
                }
                break;
            case 101:   // 广告条
                object = parseEntity(moduleEntity.getData(), InfoFlowViewPagerAdEntity.class);
                // Needs a non-empty ad list; the entity's own type then picks the renderer, and
                // any type outside 1 to 4 adds nothing, not even a divider.
                if (object != null && (((InfoFlowViewPagerAdEntity) object).getItems().size() > 0)) {
                    if ((((InfoFlowViewPagerAdEntity) object).getType() == 1) || (((InfoFlowViewPagerAdEntity) object).getType() == 4)) {
                        items.add(new ViewPagerAdAdapter(context, (InfoFlowViewPagerAdEntity) object));
                        addLineDivider(items, line);
                    } else if (((InfoFlowViewPagerAdEntity) object).getType() == 2) {
                        // Types 2 and 3 build the same pager, whose third argument is the screen
                        // width divided by 3.3023 and truncated to int, e.g. 1080 / 3.3023 ≈
                        // 327.04 gives 327.
                        items.add(new InfoFlowAdPagerAdapter(context, (InfoFlowViewPagerAdEntity) object, (int) (ScreenConfig.screenWidth / 3.3023)));
                        addLineDivider(items, line);
                    } else if (((InfoFlowViewPagerAdEntity) object).getType() == 3) {
                        items.add(new InfoFlowAdPagerAdapter(context, (InfoFlowViewPagerAdEntity) object, (int) (ScreenConfig.screenWidth / 3.3023)));
                        addLineDivider(items, line);
                    }

                }
                break;
            // Unrecognised module types are skipped without any child or divider.
            default:
                break;
        }
    }

    /**
     * Serialises the module data as a fastjson JSONObject and reparses that text into type. Null
     * data returns null; data that is not a JSONObject also returns null through the caught
     * ClassCastException. Exceptions thrown by the reparse itself are not caught and reach the
     * caller. The result is an unchecked cast, so each caller casts it to the class it requested.
     */
    private <T> T parseEntity(Object object, Class type) {
        if (object == null) {
            return null;
        }
        try {
            return (T) JSON.parseObject(((JSONObject) object).toJSONString(), type);
        } catch (ClassCastException e) {
            return null;
        }
    }

    /**
     * @param list 所需添加的组件集合
     * @param type 组件后的对应线条
     */
    private void addLineDivider(List<DelegateAdapter.Adapter> list, int type) {
        // Line values 1, 2 and 3 add the divider style of the same number; every other value adds
        // no divider.
        switch (type) {
            case 1:
                list.add(new DividerAdapter(context, 1));
                break;
            case 2:
                list.add(new DividerAdapter(context, 2));
                break;
            case 3:
                list.add(new DividerAdapter(context, 3));
                break;
        }
    }

}
