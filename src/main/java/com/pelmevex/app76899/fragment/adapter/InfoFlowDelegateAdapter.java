/*
 * Builds a vlayout DelegateAdapter feed from a list of server module entries. updateData walks the
 * head items, and addModuleItem turns each type code into one or more child delegates plus
 * optional divider delegates; the list is then installed with setAdapters. Each module's raw data
 * is re-parsed into a typed entity by parseEntity. While building, the flat position of a type-209
 * icon module and the slot of its subscript-10 item are recorded, so that updateMessageTips can
 * later find that item's MsgView badge on screen and show draft counts. updateUserModule pushes
 * new data into the user header and asset delegates kept from the last build.
 */
package com.pelmevex.app76899.fragment.adapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.infoflow.BannerAdapter;
import com.pelmevex.app76899.activity.infoflow.DividerAdapter;
import com.pelmevex.app76899.activity.infoflow.EmptyAdapter;
import com.pelmevex.app76899.activity.infoflow.FriendRecommendAdapter;
import com.pelmevex.app76899.activity.infoflow.IconEntranceAdapter;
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
import com.pelmevex.app76899.activity.infoflow.PictureSlipAdapter;
import com.pelmevex.app76899.activity.infoflow.PictureSlipAdapter2;
import com.pelmevex.app76899.activity.infoflow.PictureSlipAdapter3;
import com.pelmevex.app76899.activity.infoflow.UserAssetAdapter;
import com.pelmevex.app76899.activity.infoflow.UserEntranceAdapter;
import com.pelmevex.app76899.activity.infoflow.UserHeaderAdapter;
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
import com.pelmevex.app76899.entity.infoflowmodule.InfoFlowUserAssetEntity;
import com.pelmevex.app76899.entity.infoflowmodule.InfoFlowUserHeaderEntity;
import com.pelmevex.app76899.entity.infoflowmodule.InfoFlowUserSettingEntity;
import com.pelmevex.app76899.entity.infoflowmodule.InfoFlowViewPagerAdEntity;
import com.pelmevex.app76899.entity.infoflowmodule.base.ModuleDataEntity;
import com.pelmevex.app76899.entity.infoflowmodule.base.ModuleItemEntity;
import com.pelmevex.app76899.entity.my.MyDraftEntity;
import com.pelmevex.app76899.service.DraftService;
import com.pelmevex.app76899.util.UserSession;
import com.pelmevex.app76899.wedgit.MsgView;

import java.util.ArrayList;
import java.util.List;

public class InfoFlowDelegateAdapter extends DelegateAdapter {

    /**
     * Used to construct every child delegate and to resolve the badge colors.
     */
    private Context context;
    /**
     * Ordered child delegates, in on-screen order. Each updateData clears and refills this list,
     * then hands it to setAdapters.
     */
    private List<DelegateAdapter.Adapter> delegates = new ArrayList<>();
    /**
     * Pool shared with the delegates that host nested lists; addModuleItem raises per-view-type
     * limits on it before creating those delegates.
     */
    private RecyclerView.RecycledViewPool recycledViewPool;

    /**
     * Flat adapter position of the icon-entrance module that holds the badge target. It stays -1
     * until updateData finds a subscript-10 item, and updateMessageTips does nothing while it is
     * -1.
     */
    private int iconEntrancePosition = -1;
    /**
     * Index of the ViewPager child to search, taken as the item's index divided by the number of
     * items per page.
     */
    private int iconEntranceRow = -1;
    /**
     * Position of the item inside that child's RecyclerView, the remainder of the same division.
     */
    private int iconEntranceColumn = -1;
    /**
     * Ensures only one EmptyAdapter precedes the friend-recommend modules of a build, including
     * any nested inside a type-115 module. It is reset at the start of updateData.
     */
    private boolean friendRecommendAdded;

    /**
     * Kept so that updateUserModule can feed new data to the delegate already in the list without
     * a rebuild. These are set only when a type-132 or type-133 module is added.
     */
    private UserHeaderAdapter userHeaderDelegate;
    private UserAssetAdapter userAssetDelegate;

    public InfoFlowDelegateAdapter(Context context,
                                   RecyclerView.RecycledViewPool pool,
                                   VirtualLayoutManager layoutManager,
                                   boolean hasConsistItemType) {
        // hasConsistItemType is passed through to DelegateAdapter unchanged, and the layout
        // manager lays out all child delegates.
        super(layoutManager, hasConsistItemType);
        this.context = context;
        this.recycledViewPool = pool;
    }


    /**
     * 更新所有数据
     */

    public void updateData(ModuleDataEntity.DataEntity data) {
        // Rebuilds from scratch, so repeated calls do not append duplicate delegates.
        delegates.clear();
        friendRecommendAdded = false;
        // Only the head list is read. A null or empty list still installs an empty delegate list
        // and notifies.
        List<ModuleItemEntity> items = data.getHead();
        if (items != null && !items.isEmpty()) {
            int i;
            for (i = 0; i < items.size(); i++) {
                ModuleItemEntity entity = items.get(i);
                // Size before this module is added, so the loop below counts only delegates of
                // earlier modules.
                int delegateStart = delegates.size();
                addModuleItem(entity);
                // Only the badge lookup is inside this try. An exception here is printed and the
                // loop moves on to the next module, but exceptions thrown by addModuleItem are not
                // caught.
                try {
                    if (entity.getType() == 209) {
                        InfoFlowIconEntranceEntity iconEntranceEntity = parseEntity(entity.getData(), InfoFlowIconEntranceEntity.class);
                        if (iconEntranceEntity != null && iconEntranceEntity.getItems() != null && iconEntranceEntity.getItems().size() > 0) {
                            for (int ii = 0; ii < iconEntranceEntity.getItems().size(); ii++) {
                                InfoFlowIconEntranceEntity.Item item = iconEntranceEntity.getItems().get(ii);
                                // The first item whose subscript equals 10 is the one whose badge
                                // later shows draft counts, and the break keeps later matches from
                                // overriding it.
                                if (item.getSubscript() == 10) {
                                    iconEntrancePosition = 0;
                                    // Summing the item counts of earlier delegates gives this
                                    // module's first flat position. For example, earlier delegates
                                    // holding 1, 3 and 1 items put it at 5.
                                    for (int d = 0; d < delegateStart; d++) {
                                        iconEntrancePosition += delegates.get(d).getItemCount();
                                    }
                                    if (iconEntranceEntity.getRow_num() != 0) {
                                        // For example, row_num 2 and item_per_row 4 give 8 items
                                        // per page, so ii 10 maps to child 1, position 2. A zero
                                        // item_per_row with a non-zero row_num divides by zero,
                                        // and the catch below prints it.
                                        iconEntranceRow = ii / (iconEntranceEntity.getRow_num() * iconEntranceEntity.getItem_per_row());
                                        iconEntranceColumn = ii % (iconEntranceEntity.getRow_num() * iconEntranceEntity.getItem_per_row());
                                    } else {
                                        // With row_num 0, all items are treated as one page and
                                        // the column is the item index itself.
                                        iconEntranceRow = 0;
                                        iconEntranceColumn = ii;
                                    }
                                    break;
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // setAdapters installs the new list, and notifyDataSetChanged makes the RecyclerView
        // rebind every position.
        setAdapters(delegates);
        notifyDataSetChanged();

    }

    /**
     * 更新草稿及消息状态  iconEntrance
     */
    public void updateMessageTips(VirtualLayoutManager layoutManager) {
        // When logged out, returns without touching the badge, which keeps whatever state it
        // already had.
        if (!UserSession.getInstance().isLogin()) {
            return;
        }
        int my_drafts = 0;
        // Own drafts and other drafts are counted separately; a null or empty list counts as 0.
        List<MyDraftEntity> draftEntities = DraftService.getDrafts();
        if (draftEntities != null && draftEntities.size() != 0) {
            my_drafts += draftEntities.size();
        }

        int other_drafts = 0;
        draftEntities = DraftService.getOtherDrafts();
        if (draftEntities != null && draftEntities.size() != 0) {
            other_drafts += draftEntities.size();
        }

        try {
            // The chain of lookups below stops silently at the first null. Views are found only
            // while the layout managers have them laid out, so a call made before layout, or while
            // the module is scrolled off, leaves the badge unchanged.
            if (iconEntrancePosition > -1) {
                View view = layoutManager.findViewByPosition(iconEntrancePosition);
                if (view != null) {
                    ViewPager vp = view.findViewById(R.id.viewpager);
                    if (vp != null && iconEntranceRow > -1) {
                        // Each ViewPager child is cast to RecyclerView; a child of another type
                        // throws ClassCastException, which the catch below prints.
                        RecyclerView childAt = (RecyclerView) vp.getChildAt(iconEntranceRow);
                        if (childAt != null && childAt.getLayoutManager() != null) {
                            View child = childAt.getLayoutManager().findViewByPosition(iconEntranceColumn);
                            if (child != null) {
                                MsgView tip = child.findViewById(R.id.msg_tip);
                                if (tip != null) {
                                    // Own drafts take precedence. For example, 2 own and 5 other
                                    // drafts show a red-backed 2, and 0 own with 5 other show a
                                    // gray-backed 5. With none, the badge is hidden but keeps its
                                    // layout space.
                                    if (my_drafts > 0) {
                                        tip.setVisibility(View.VISIBLE);
                                        tip.setBackgroundColor(context.getResources().getColor(R.color.color_ff0000));
                                        tip.setCount(my_drafts);
                                    } else if (other_drafts > 0) {
                                        tip.setVisibility(View.VISIBLE);
                                        tip.setBackgroundColor(context.getResources().getColor(R.color.color_999999));
                                        tip.setCount(other_drafts);
                                    } else {
                                        tip.setVisibility(View.INVISIBLE);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新个人中心板块
     */

    public void updateUserModule(ModuleItemEntity item) {
        // Only types 132 and 133 are handled, and only when a delegate of that type exists from a
        // build; other types and missing delegates are ignored. The entity is parsed as in
        // addModuleItem and may be null.
        switch (item.getType()) {
            case 132:
                if (userHeaderDelegate != null) {
                    InfoFlowUserHeaderEntity entity = parseEntity(item.getData(), InfoFlowUserHeaderEntity.class);
                    userHeaderDelegate.setEntity(entity);
                }
                break;
            case 133:
                if (userAssetDelegate != null) {
                    InfoFlowUserAssetEntity entity = parseEntity(item.getData(), InfoFlowUserAssetEntity.class);
                    userAssetDelegate.setEntity(entity);
                }
                break;
        }

    }


    /**
     * 新增板块请在此处增加case
     *
     * @param item 板块实体类
     */
    private void addModuleItem(ModuleItemEntity item) {
        // Each recognised type code adds its delegate, followed by an optional divider chosen by
        // item.getLine(). Unknown codes, and entities that parse to null, add nothing, so the
        // module is simply absent from the feed.
        if (item == null) return;
        switch (item.getType()) {
            case 101: { // 广告轮播
                InfoFlowViewPagerAdEntity vpAd = parseEntity(item.getData(), InfoFlowViewPagerAdEntity.class);
                if (vpAd != null && vpAd.getItems().size() > 0) {
                    // Only style types 1, 2 and 3 add a delegate; any other type adds nothing, not
                    // even a divider.
                    if (vpAd.getType() == 1) {  // style 1
                        delegates.add(new ViewPagerAdAdapter(context, vpAd));
                        addLineDivider(item.getLine());
                    } else if (vpAd.getType() == 2) {  // style 2
                        // Styles 2 and 3 use the same adapter and height: screen width divided by
                        // 3.3023. For example, 1080 px gives 327.04, truncated to 327.
                        delegates.add(new InfoFlowAdPagerAdapter(context, vpAd,
                                (int) ((double) ScreenConfig.screenWidth / 3.3023)));
                        addLineDivider(item.getLine());
                    } else if (vpAd.getType() == 3) {  // style 3
                        delegates.add(new InfoFlowAdPagerAdapter(context, vpAd,
                                (int) ((double) ScreenConfig.screenWidth / 3.3023)));
                        addLineDivider(item.getLine());
                    }
                }
            }
            break;
            case 111: { // 无图文章
                InfoFlowListEntity list = parseEntity(item.getData(), InfoFlowListEntity.class);
                if (list != null) {
                    delegates.add(new InfoFlowNoImageAdapter(context, list));
                    addLineDivider(item.getLine());
                }
            }
            break;
            case 112: { // 单图文章
                InfoFlowListEntity list = parseEntity(item.getData(), InfoFlowListEntity.class);
                if (list != null) {
                    delegates.add(new InfoFlowOneImageAdapter(context, list));
                    addLineDivider(item.getLine());
                }
            }
            break;
            case 113: { // 单横图文章
                InfoFlowListEntity list = parseEntity(item.getData(), InfoFlowListEntity.class);
                if (list != null) {
                    delegates.add(new InfoFlowListAdapter(context, list));
                    addLineDivider(item.getLine());
                }
            }
            break;
            case 114: { //  广告位
                InfoFlowListEntity list = parseEntity(item.getData(), InfoFlowListEntity.class);
                if (list != null) {
                    delegates.add(new BannerAdapter(context, list));
                    addLineDivider(item.getLine());
                }
            }
            break;
            case 115: { // 专题
                InfoFlowSpecialEntity special = parseEntity(item.getData(), InfoFlowSpecialEntity.class);
                if (special != null) {
                    // The nested modules of a special block sit between its header, followed by a
                    // style-1 divider, and its footer, followed by a style-3 divider. Because of
                    // the recursion, nested items follow the same rules, including the shared
                    // friendRecommendAdded flag.
                    delegates.add(new InfoFlowSpecialHeaderItem(context, special));
                    delegates.add(new DividerAdapter(context, 1));
                    for (ModuleItemEntity entity : special.getItems()) {
                        addModuleItem(entity);
                    }
                    delegates.add(new InfoFlowSpecialFootAdapter(context, special));
                    delegates.add(new DividerAdapter(context, 3));
                }
            }
            break;
            case 122: // 推荐好友
                InfoFlowFriendRecommendEntity friend = parseEntity(item.getData(), InfoFlowFriendRecommendEntity.class);
                if (friend != null) {
                    // Inserts the EmptyAdapter once, before the first friend-recommend module of
                    // each build.
                    if (!friendRecommendAdded) {
                        friendRecommendAdded = true;
                        delegates.add(new EmptyAdapter(context));
                    }
                    delegates.add(new FriendRecommendAdapter(context, friend));
                    addLineDivider(item.getLine());
                }
                break;
            case 132: // 个人中心板块
                InfoFlowUserHeaderEntity userHeader = parseEntity(item.getData(), InfoFlowUserHeaderEntity.class);
                if (userHeader != null) {
                    // The reference is replaced each time, so when several type-132 modules are
                    // present, updateUserModule reaches only the last one.
                    userHeaderDelegate = new UserHeaderAdapter(context, userHeader);
                    delegates.add(userHeaderDelegate);
                    addLineDivider(item.getLine());
                }
                break;
            case 133: // 资产板块
                InfoFlowUserAssetEntity userAsset = parseEntity(item.getData(), InfoFlowUserAssetEntity.class);
                if (userAsset != null) {
                    userAssetDelegate = new UserAssetAdapter(context, userAsset);
                    delegates.add(userAssetDelegate);
                    addLineDivider(item.getLine());
                }
                break;
            case 201: // 滚动入口
                InfoFlowIconEntranceEntity iconEntrance2 = parseEntity(item.getData(), InfoFlowIconEntranceEntity.class);
                if (iconEntrance2 != null) {
                    // The pool limit is set before the delegate is created: up to 30 recycled
                    // views of view type 1000. Types 201 and 209 both set this same view type.
                    recycledViewPool.setMaxRecycledViews(1000, 30);
                    delegates.add(new IconEntranceAdapter2(context, iconEntrance2, recycledViewPool));
                    addLineDivider(item.getLine());
                }
                break;
            case 202: // 多图文章社区
                InfoFlowPictureSlipEntity pictureSlip2 = parseEntity(item.getData(), InfoFlowPictureSlipEntity.class);
                if (pictureSlip2 != null) {
                    recycledViewPool.setMaxRecycledViews(1001, 5);
                    delegates.add(new InfoFlowPictureSlipAdapter2(context, pictureSlip2, recycledViewPool));
                    addLineDivider(item.getLine());
                }
                break;
            case 203: // 社区混合模块
                InfoFlowPictureMixEntity pictureMix = parseEntity(item.getData(), InfoFlowPictureMixEntity.class);
                // Modules 203, 205 and 214 each need at least three items; with fewer, the module
                // is dropped entirely.
                if (pictureMix != null && pictureMix.getItems() != null && pictureMix.getItems().size() >= 3) {
                    delegates.add(new InfoFlowPictureMixAdapter(context, pictureMix));
                    addLineDivider(item.getLine());
                }
                break;
            case 204: // 多图文章
                InfoFlowCardEntity card = parseEntity(item.getData(), InfoFlowCardEntity.class);
                if (card != null) {
                    recycledViewPool.setMaxRecycledViews(1002, 5);
                    delegates.add(new PictureSlipAdapter(context, card, recycledViewPool));
                    addLineDivider(item.getLine());
                }
                break;
            case 205: // 文字社区
                InfoFlowTxtEntranceEntity textEntrance = parseEntity(item.getData(), InfoFlowTxtEntranceEntity.class);
                if (textEntrance != null && textEntrance.getItems() != null && textEntrance.getItems().size() >= 3) {
                    delegates.add(new InfoFlowTxtEntranceAdapter(context, textEntrance));
                    addLineDivider(item.getLine());
                }
                break;
            case 206: // 滚动公告
                InfoFlowRollNoticeEntity rollNotice = parseEntity(item.getData(), InfoFlowRollNoticeEntity.class);
                if (rollNotice != null) {
                    delegates.add(new InfoFlowRollNoticeAdapter(context, rollNotice));
                    addLineDivider(item.getLine());
                }
                break;
            case 208: // 个人中心设置板块
                InfoFlowUserSettingEntity userSetting = parseEntity(item.getData(), InfoFlowUserSettingEntity.class);
                if (userSetting != null) {
                    // The settings delegate receives the shared pool, but no limit is set for it
                    // here.
                    delegates.add(new UserEntranceAdapter(context, userSetting, recycledViewPool));
                    addLineDivider(item.getLine());
                }
                break;
            case 209: // icon入口
                InfoFlowIconEntranceEntity iconEntrance = parseEntity(item.getData(), InfoFlowIconEntranceEntity.class);
                if (iconEntrance != null) {
                    recycledViewPool.setMaxRecycledViews(1000, 30);
                    delegates.add(new IconEntranceAdapter(context, iconEntrance, recycledViewPool));
                    addLineDivider(item.getLine());
                }
                break;
            case 211: // 楼层主图板块
                InfoFlowMasterEntity master = parseEntity(item.getData(), InfoFlowMasterEntity.class);
                if (master != null) {
                    recycledViewPool.setMaxRecycledViews(1003, 5);
                    delegates.add(new PictureSlipAdapter3(context, master, recycledViewPool));
                    addLineDivider(item.getLine());
                }
                break;
            case 212: // 话题推荐板块
                InfoFlowTopicRecommendEntity topicRecommend = parseEntity(item.getData(), InfoFlowTopicRecommendEntity.class);
                if (topicRecommend != null) {
                    recycledViewPool.setMaxRecycledViews(1004, 5);
                    delegates.add(new InfoFlowTopicRecommendAdapter(context, topicRecommend, recycledViewPool));
                    addLineDivider(item.getLine());
                }
                break;
            case 213: // 话题模块（派热点）
                InfoFlowPaiHotEntity paiHot = parseEntity(item.getData(), InfoFlowPaiHotEntity.class);
                if (paiHot != null) {
                    recycledViewPool.setMaxRecycledViews(1011, 10);
                    delegates.add(new InfoFlowPaiHotAdapter(context, paiHot, recycledViewPool));
                    addLineDivider(item.getLine());
                }
                break;
            case 214: // 频道推荐模块
                InfoFlowSectionRecommendEntity sectionRecommend = parseEntity(item.getData(), InfoFlowSectionRecommendEntity.class);
                if (sectionRecommend != null && sectionRecommend.getItems() != null && sectionRecommend.getItems().size() >= 3) {
                    recycledViewPool.setMaxRecycledViews(1005, 7);
                    delegates.add(new InfoFlowSectionRecommendAdapter2(context, sectionRecommend, recycledViewPool));
                    addLineDivider(item.getLine());
                }
                break;
            case 215: // 商品模块
                InfoFlowGoodsEntity goods = parseEntity(item.getData(), InfoFlowGoodsEntity.class);
                if (goods != null) {
                    recycledViewPool.setMaxRecycledViews(1006, 7);
                    delegates.add(new PictureSlipAdapter2(context, goods, recycledViewPool));
                    addLineDivider(item.getLine());
                }
                break;
            case 216: // 任务
                InfoFlowTasksEntity tasks = parseEntity(item.getData(), InfoFlowTasksEntity.class);
                if (tasks != null) {
                    delegates.add(new InfoFlowTasksAdapter(context, tasks));
                    addLineDivider(item.getLine());
                }
                break;
        }
    }

    /**
     * Round-trips the raw module data through a JSON string into cls. The data must be a fastjson
     * JSONObject: anything else causes a ClassCastException and yields null, and null data also
     * yields null. Other failures of parseObject are not caught here.
     */
    @SuppressWarnings("unchecked")
    private <T> T parseEntity(Object entityJson, Class cls) {
        if (entityJson == null) {
            return null;
        }
        T entity;
        try {
            entity = (T) JSON.parseObject(((JSONObject) entityJson).toJSONString(), cls);
        } catch (ClassCastException e) {
            return null;
        }
        return entity;
    }

    private void addLineDivider(int lineStyle) {
        // Styles 1 to 3 add a DividerAdapter of that same style; 0 or any other value adds no
        // divider.
        switch (lineStyle) {
            case 1:
                delegates.add(new DividerAdapter(context, 1));
                break;
            case 2:
                delegates.add(new DividerAdapter(context, 2));
                break;
            case 3:
                delegates.add(new DividerAdapter(context, 3));
                break;
        }
    }
}
