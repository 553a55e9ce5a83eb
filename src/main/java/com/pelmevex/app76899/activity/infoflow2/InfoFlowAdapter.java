/*
 * Turns a list of feed modules into an ordered stack of sub-adapters for a vlayout
 * DelegateAdapter. setItems walks the modules in order, and addItem reads each module's numeric
 * type, parses its JSON data into the matching entity class and appends one or more sub-adapters,
 * usually followed by a divider chosen by the module's line value. When the list is complete it is
 * handed to setAdapters and the view is refreshed. Horizontally scrolling modules share the
 * RecycledViewPool given to the constructor, and a flag limits the friend-recommend header to one
 * per build.
 */
package com.pelmevex.app76899.activity.infoflow2;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelmevex.app76899.activity.infoflow.BannerAdapter;
import com.pelmevex.app76899.activity.infoflow.DividerAdapter;
import com.pelmevex.app76899.activity.infoflow.EmptyAdapter;
import com.pelmevex.app76899.activity.infoflow.FriendRecommendAdapter;
import com.pelmevex.app76899.activity.infoflow.IconEntranceAdapter2;
import com.pelmevex.app76899.activity.infoflow.InfoFlowAdPagerAdapter;
import com.pelmevex.app76899.activity.infoflow.InfoFlowListAdapter;
import com.pelmevex.app76899.activity.infoflow.InfoFlowNoImageAdapter;
import com.pelmevex.app76899.activity.infoflow.InfoFlowOneImageAdapter;
import com.pelmevex.app76899.activity.infoflow.InfoFlowPaiHotAdapter;
import com.pelmevex.app76899.activity.infoflow.InfoFlowPictureMixAdapter;
import com.pelmevex.app76899.activity.infoflow.InfoFlowPictureSlipAdapter2;
import com.pelmevex.app76899.activity.infoflow.InfoFlowRollNoticeAdapter;
import com.pelmevex.app76899.activity.infoflow.InfoFlowSectionRecommendAdapter2;
import com.pelmevex.app76899.activity.infoflow.InfoFlowSpecialFootAdapter;
import com.pelmevex.app76899.activity.infoflow.InfoFlowSpecialHeaderItem;
import com.pelmevex.app76899.activity.infoflow.InfoFlowTasksAdapter;
import com.pelmevex.app76899.activity.infoflow.InfoFlowTopicRecommendAdapter;
import com.pelmevex.app76899.activity.infoflow.InfoFlowTxtEntranceAdapter;
import com.pelmevex.app76899.activity.infoflow.InfoFlowWeatherAdapter;
import com.pelmevex.app76899.activity.infoflow.PictureSlipAdapter;
import com.pelmevex.app76899.activity.infoflow.PictureSlipAdapter2;
import com.pelmevex.app76899.activity.infoflow.PictureSlipAdapter3;
import com.pelmevex.app76899.activity.infoflow.ViewPagerAdAdapter;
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
import com.pelmevex.app76899.entity.infoflowmodule.InfoFlowTasksEntity;
import com.pelmevex.app76899.entity.infoflowmodule.InfoFlowTopicRecommendEntity;
import com.pelmevex.app76899.entity.infoflowmodule.InfoFlowTxtEntranceEntity;
import com.pelmevex.app76899.entity.infoflowmodule.InfoFlowViewPagerAdEntity;
import com.pelmevex.app76899.entity.infoflowmodule.InfoFlowWeatherEntity;
import com.pelmevex.app76899.entity.infoflowmodule.base.ModuleItemEntity;

import java.util.ArrayList;
import java.util.List;

public class InfoFlowAdapter extends DelegateAdapter {

    /**
     * Passed unchanged to every sub-adapter and divider that addItem and addDivider create.
     */
    private Context context;
    /**
     * The one list that both setItems and clearItems rebuild in place; addItem and addDivider
     * append to it in display order, so the order of entries here is the order of blocks on
     * screen.
     */
    private List<DelegateAdapter.Adapter> adapters = new ArrayList<>();
    /**
     * Shared by every nested horizontal list; addItem sets a per-view-type cap on it before
     * creating each adapter that receives it, and those caps stay on the pool across rebuilds.
     */
    private RecyclerView.RecycledViewPool recycledViewPool;

    /**
     * hasConstantCount goes straight to the vlayout superclass, and the pool and context are kept
     * for building sub-adapters later.
     */
    public InfoFlowAdapter(Context context, RecyclerView.RecycledViewPool recycledViewPool, VirtualLayoutManager layoutManager,
                           boolean hasConstantCount) {
        super(layoutManager, hasConstantCount);
        this.context = context;
        this.recycledViewPool = recycledViewPool;
    }

    /**
     * Rebuilds the whole feed: the old adapters are dropped and the friend flag is reset, so the
     * first friend-recommend module in this list gets its header again. A null list yields an
     * empty feed, the same as clearItems.
     */
    public void setItems(List<ModuleItemEntity> items) {
        adapters.clear();
        friendHeaderAdded = false;
        //添加子视图
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                addItem(items.get(i));
            }
        }
        // setAdapters runs only after every module has been appended, so the layout manager sees
        // the complete list at once; notifyDataSetChanged then makes the RecyclerView rebind
        // everything.
        setAdapters(adapters);
        notifyDataSetChanged();
    }

    /**
     * Empties the feed but leaves friendHeaderAdded untouched; the next setItems resets it anyway
     * before adding anything.
     */
    public void clearItems() {
        adapters.clear();
        setAdapters(adapters);
        notifyDataSetChanged();
    }

    /**
     * Dispatches on the module type. Types with no case, and 116, add nothing. In every branch, a
     * null from parseEntity drops the module along with its divider, so a malformed module never
     * leaves a stray divider in the feed.
     */
    private void addItem(ModuleItemEntity item) {
        InfoFlowListEntity listEntity;
        InfoFlowViewPagerAdEntity adEntity;
        switch (item.getType()) {
            // An ad module is used only when it parses and has at least one item. Its own type
            // then picks the adapter: 1 or 4 give ViewPagerAdAdapter, and 2 or 3 give
            // InfoFlowAdPagerAdapter. Any other ad type adds nothing, not even a divider.
            case 101: /*广告模块*/
                adEntity = parseEntity(item.getData(), InfoFlowViewPagerAdEntity.class);
                if (adEntity != null && adEntity.getItems().size() > 0) {
                    if (adEntity.getType() == 1 || adEntity.getType() == 4) {
                        adapters.add(new ViewPagerAdAdapter(context, adEntity));
                        addDivider(adapters, item.getLine());
                    } else if (adEntity.getType() == 2) {
                        // The third argument comes from the screen width: for a width of 1080,
                        // 1080 / 3.3023 ≈ 327.04, and the int cast truncates it to 327.
                        adapters.add(new InfoFlowAdPagerAdapter(context, adEntity, ((int) (ScreenConfig.screenWidth / 3.3023))));
                        addDivider(adapters, item.getLine());
                    } else if (adEntity.getType() == 3) {
                        adapters.add(new InfoFlowAdPagerAdapter(context, adEntity, ((int) (ScreenConfig.screenWidth / 3.3023))));
                        addDivider(adapters, item.getLine());
                    }
                }
                break;
            case 111: /*无图列表*/
                // Types 111, 112, 113 and 114 all parse the same InfoFlowListEntity and differ
                // only in which adapter presents it.
                listEntity = parseEntity(item.getData(), InfoFlowListEntity.class);
                if (listEntity != null) {
                    adapters.add(new InfoFlowNoImageAdapter(context, listEntity));
                    addDivider(adapters, item.getLine());
                }
                break;
            case 112: /*单图列表*/
                listEntity = parseEntity(item.getData(), InfoFlowListEntity.class);
                if (listEntity != null) {
                    adapters.add(new InfoFlowOneImageAdapter(context, listEntity));
                    addDivider(adapters, item.getLine());
                }
                break;
            case 113: /*多图列表*/
                listEntity = parseEntity(item.getData(), InfoFlowListEntity.class);
                if (listEntity != null) {
                    adapters.add(new InfoFlowListAdapter(context, listEntity));
                    addDivider(adapters, item.getLine());
                }
                break;
            case 114: /*banner*/
                listEntity = parseEntity(item.getData(), InfoFlowListEntity.class);
                if (listEntity != null) {
                    adapters.add(new BannerAdapter(context, listEntity));
                    addDivider(adapters, item.getLine());
                }
                break;
            case 115: /*专题*/
                // A special wraps other modules: a header, a fixed style-1 divider, then each
                // nested item recursively through addItem, then a footer and a fixed style-3
                // divider. The special's own line value is never read. Nested items land in the
                // same list between the header and footer, each with its own divider.
                InfoFlowSpecialEntity specialEntity = parseEntity(item.getData(), InfoFlowSpecialEntity.class);
                if (specialEntity != null) {
                    /*专题头*/
                    adapters.add(new InfoFlowSpecialHeaderItem(context, specialEntity));
                    adapters.add(new DividerAdapter(context, 1));
                    /* 专题 内容 */
                    for (ModuleItemEntity subItem : specialEntity.getItems()) {
                        // Recursion appends to the same adapters list, so a nested special would
                        // expand further in place, and a nested friend module still shares the
                        // per-build header flag.
                        addItem(subItem);
                    }
                    /* 专题尾部 */
                    adapters.add(new InfoFlowSpecialFootAdapter(context, specialEntity));
                    adapters.add(new DividerAdapter(context, 3));
                }
                break;
            case 116:
                break;
            case 201: /*icon入口（滑动）*/
                InfoFlowIconEntranceEntity iconEntranceEntity = parseEntity(item.getData(), InfoFlowIconEntranceEntity.class);
                if (iconEntranceEntity != null) {
                    // setMaxRecycledViews takes a view type and a cap. Each pooled module uses its
                    // own view type (1000, 1001, 1002, 1003, 1004, 1011, 1005, 1006), so setting
                    // one cap does not change another module's limit.
                    recycledViewPool.setMaxRecycledViews(1000, 20);
                    adapters.add(new IconEntranceAdapter2(context, iconEntranceEntity, recycledViewPool));
                    addDivider(adapters, item.getLine());
                }
                break;
            case 202:/*右滑资讯模块*/
                InfoFlowPictureSlipEntity pictureSlipEntity = parseEntity(item.getData(), InfoFlowPictureSlipEntity.class);
                if (pictureSlipEntity != null) {
                    recycledViewPool.setMaxRecycledViews(1001, 5);
                    adapters.add(new InfoFlowPictureSlipAdapter2(context, pictureSlipEntity, recycledViewPool));
                    addDivider(adapters, item.getLine());
                }
                break;
            case 203: /*大图混排*/
                InfoFlowPictureMixEntity pictureMixEntity = parseEntity(item.getData(), InfoFlowPictureMixEntity.class);
                // Fewer than three items, or a null item list, drops the whole module; for
                // example, two pictures add neither the adapter nor its divider.
                if (pictureMixEntity != null && pictureMixEntity.getItems() != null && pictureMixEntity.getItems().size() >= 3) {
                    adapters.add(new InfoFlowPictureMixAdapter(context, pictureMixEntity));
                    addDivider(adapters, item.getLine());
                }
                break;
            case 204: /*卡片（滑动）*/
                InfoFlowCardEntity cardEntity = parseEntity(item.getData(), InfoFlowCardEntity.class);
                if (cardEntity != null) {
                    recycledViewPool.setMaxRecycledViews(1002, 5);
                    adapters.add(new PictureSlipAdapter(context, cardEntity, recycledViewPool));
                    addDivider(adapters, item.getLine());
                }
                break;
            case 205: /*文字入口*/
                InfoFlowTxtEntranceEntity txtEntranceEntity = parseEntity(item.getData(), InfoFlowTxtEntranceEntity.class);
                // Same three-item minimum as type 203; an entrance list with two entries is
                // skipped entirely.
                if (txtEntranceEntity != null && txtEntranceEntity.getItems() != null && txtEntranceEntity.getItems().size() >= 3) {
                    adapters.add(new InfoFlowTxtEntranceAdapter(context, txtEntranceEntity));
                    addDivider(adapters, item.getLine());
                }
                break;
            case 206: /*滚动公告*/
                InfoFlowRollNoticeEntity rollNoticeEntity = parseEntity(item.getData(), InfoFlowRollNoticeEntity.class);
                if (rollNoticeEntity != null) {
                    adapters.add(new InfoFlowRollNoticeAdapter(context, rollNoticeEntity));
                    adapters.add(new DividerAdapter(context, 1));
                    addDivider(adapters, item.getLine());
                }
                break;
            case 207: /*天气*/
                InfoFlowWeatherEntity weatherEntity = parseEntity(item.getData(), InfoFlowWeatherEntity.class);
                if (weatherEntity != null) {
                    adapters.add(new InfoFlowWeatherAdapter(context, weatherEntity));
                    // Same fixed style-1 divider plus line divider as the roll notice case.
                    adapters.add(new DividerAdapter(context, 1));
                    addDivider(adapters, item.getLine());
                }
                break;
            case 211:/*达人推荐*/
                InfoFlowMasterEntity masterEntity = parseEntity(item.getData(), InfoFlowMasterEntity.class);
                if (masterEntity != null) {
                    recycledViewPool.setMaxRecycledViews(1003, 5);
                    adapters.add(new PictureSlipAdapter3(context, masterEntity, recycledViewPool));
                    addDivider(adapters, item.getLine());
                }
                break;
            case 212:/*话题推荐*/
                InfoFlowTopicRecommendEntity topicRecommendEntity = parseEntity(item.getData(), InfoFlowTopicRecommendEntity.class);
                if (topicRecommendEntity != null) {
                    recycledViewPool.setMaxRecycledViews(1004, 5);
                    adapters.add(new InfoFlowTopicRecommendAdapter(context, topicRecommendEntity, recycledViewPool));
                    addDivider(adapters, item.getLine());
                }
                break;
            case 213:/*热拍*/
                InfoFlowPaiHotEntity paiHotEntity = parseEntity(item.getData(), InfoFlowPaiHotEntity.class);
                if (paiHotEntity != null) {
                    // This module caps its view type at 10 rather than 5, and it uses type 1011,
                    // which breaks the otherwise running sequence of pool numbers.
                    recycledViewPool.setMaxRecycledViews(1011, 10);
                    adapters.add(new InfoFlowPaiHotAdapter(context, paiHotEntity, recycledViewPool));
                    addDivider(adapters, item.getLine());
                }
                break;
            case 214:/*板块（推荐）*/
                InfoFlowSectionRecommendEntity sectionRecommendEntity = parseEntity(item.getData(), InfoFlowSectionRecommendEntity.class);
                if (sectionRecommendEntity != null) {
                    recycledViewPool.setMaxRecycledViews(1005, 7);
                    adapters.add(new InfoFlowSectionRecommendAdapter2(context, sectionRecommendEntity, recycledViewPool));
                    addDivider(adapters, item.getLine());
                }
                break;
            case 215:/*商品模块*/
                InfoFlowGoodsEntity goodsEntity = parseEntity(item.getData(), InfoFlowGoodsEntity.class);
                if (goodsEntity != null) {
                    recycledViewPool.setMaxRecycledViews(1006, 7);
                    adapters.add(new PictureSlipAdapter2(context, goodsEntity, recycledViewPool));
                    addDivider(adapters, item.getLine());
                }
                break;
            case 216:/*任务面板*/
                InfoFlowTasksEntity tasksEntity = parseEntity(item.getData(), InfoFlowTasksEntity.class);
                if (tasksEntity != null) {
                    adapters.add(new InfoFlowTasksAdapter(context, tasksEntity));
                    addDivider(adapters, item.getLine());
                }
                break;
            case 122: /*好友推荐*/
                InfoFlowFriendRecommendEntity friendRecommendEntity = parseEntity(item.getData(), InfoFlowFriendRecommendEntity.class);
                if (friendRecommendEntity != null) {
                    // Only the first friend-recommend module of each setItems build gets the
                    // EmptyAdapter before it. setItems resets the flag; clearItems leaves it as it is.
                    if (!friendHeaderAdded) {
                        friendHeaderAdded = true;
                        adapters.add(new EmptyAdapter(context));
                    }
                    // Every friend-recommend module gets its own adapter and divider; only the
                    // EmptyAdapter before it is limited to the first one.
                    adapters.add(new FriendRecommendAdapter(context, friendRecommendEntity));
                    addDivider(adapters, item.getLine());
                }
                break;
        }
    }


    /**
     * Set by case 122 and cleared at the start of each setItems.
     */
    private boolean friendHeaderAdded;
    /**
     * 解析json
     */
    private <T> T parseEntity(Object jsonObject, Class<T> clazz) {
        // Null module data yields null, which makes the calling branch skip the module.
        if (jsonObject == null) {
            return null;
        }
        try {
            // The data is cast to JSONObject, serialized back to a JSON string and parsed into the
            // requested class. Only a failed cast is turned into null here; any other exception
            // from parsing propagates through addItem and out of setItems.
            return JSON.parseObject(((JSONObject) jsonObject).toJSONString(), clazz);
        } catch (ClassCastException e) {
            return null;
        }
    }

    /**
     * item之间分割线
     */
    private void addDivider(List<DelegateAdapter.Adapter> adapters, int line) {
        // Line values 1, 2 and 3 each add a DividerAdapter of the same style number; any other
        // value, such as 0, adds no divider. Callers always pass the adapters field, so the
        // divider follows the block that was just appended.
        switch (line) {
            case 1:
                adapters.add(new DividerAdapter(context, 1));
                break;
            case 2:
                adapters.add(new DividerAdapter(context, 2));
                break;
            case 3:
                adapters.add(new DividerAdapter(context, 3));
                break;
        }
    }

}
