package com.pelmevex.app76899.activity.infoflow.adapter;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.pelmevex.app76899.activity.infoflow.InfoFlowPaiAdapter;
import com.pelmevex.app76899.activity.infoflow.InfoFlowTabAdapter;
import com.pelmevex.app76899.activity.infoflow.data.InfoFlowDataSource;
import com.pelmevex.app76899.base.adapter2.BaseDelegateAdapter;
import com.pelmevex.app76899.entity.infoflowmodule.InfoFlowPaiEntity;
import com.pelmevex.app76899.entity.infoflowmodule.base.ModuleDataEntity;
import com.pelmevex.app76899.entity.infoflowmodule.base.ModuleItemEntity;
import com.pelmevex.app76899.entity.pai.ViewState;
import com.pelmevex.app76899.entity.pai.newpai.PaiReplyEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The custom pai feed: header modules from the first page, a tab bar, then the feed of the chosen
 * tab (type 1 or 2). Each tab keeps its own modules, cursor and scroll place, so switching back
 * shows it where it was. Pai cards are module type 125.
 */
public class InfoflowAdapter extends InfoFlowDataSource {

    private Context context;
    private FragmentManager fragmentManager;

    private List<BaseDelegateAdapter> mainItems = new ArrayList<>();
    private List<BaseDelegateAdapter> secondItems = new ArrayList<>();
    private List<BaseDelegateAdapter> thirdItems = new ArrayList<>();
    private ViewState secondState = newState();
    private ViewState thirdState = newState();

    private int tabType = 1;
    private int channelId;
    private TabLayout.OnTabSelectedListener tabListener;
    private FooterClickListener footerListener;
    private View.OnClickListener errorListener;

    public InfoflowAdapter(Context context, RecyclerView.RecycledViewPool recycledViewPool,
                           VirtualLayoutManager layoutManager, FragmentManager fragmentManager) {
        super(context, recycledViewPool, layoutManager);
        this.context = context;
        this.fragmentManager = fragmentManager;
        // The retry footer calls the listener given with the error, otherwise the caller's.
        super.setFooterClickListener(new FooterClickListener() {
            @Override
            public void onFooterAction(int action) {
                if (action == 1106 && errorListener != null) {
                    errorListener.onClick(null);
                } else if (footerListener != null) {
                    footerListener.onFooterAction(action);
                }
            }
        });
    }

    @Override
    protected void appendItems(List<BaseDelegateAdapter> items, ModuleItemEntity model) {
        if (model.getType() == 125) {
            InfoFlowPaiEntity pai = parseEntity(model.getData(), InfoFlowPaiEntity.class);
            if (pai != null) {
                // The divider goes before the card: a card removes itself with the entry before it.
                addDivider(items, model.getLine());
                items.add(new InfoFlowPaiAdapter(context, pai, fragmentManager, this));
            }
        }
    }

    /**
     * Header modules are taken from the first answer only; feed modules go to the current tab. An
     * answer for another channel than the one shown is dropped.
     */
    public void setData(ModuleDataEntity.DataEntity data, int channelId) {
        if (channelId != this.channelId) {
            return;
        }
        if (mainItems.isEmpty()) {
            addModules(mainItems, data.getTop());
            addModules(mainItems, data.getHead());
            if (tabListener != null) {
                mainItems.add(new InfoFlowTabAdapter(context, tabListener));
            }
        }
        addModules(currentItems(), data.getFeed());
        refresh();
    }

    private void addModules(List<BaseDelegateAdapter> items, List<ModuleItemEntity> modules) {
        if (modules != null) {
            for (ModuleItemEntity module : modules) {
                buildItems(items, module);
            }
        }
    }

    private List<BaseDelegateAdapter> currentItems() {
        return tabType == 1 ? secondItems : thirdItems;
    }

    private ViewState currentState() {
        return tabType == 1 ? secondState : thirdState;
    }

    @Override
    public List<BaseDelegateAdapter> getMainItems() {
        return mainItems;
    }

    @Override
    public List<BaseDelegateAdapter> getSecondItems() {
        return secondItems;
    }

    @Override
    public List<BaseDelegateAdapter> getThirdItems() {
        return thirdItems;
    }

    @Override
    public void refresh() {
        getItems().clear();
        getItems().addAll(mainItems);
        getItems().addAll(currentItems());
        refreshItems();
    }

    /**
     * Remembers where the current tab was and shows the other one. Returns true when the tab has
     * nothing yet and must be loaded.
     */
    public boolean tryScrollToTab(int type, int firstPosition, int offset) {
        if (type == tabType) {
            return false;
        }
        ViewState state = currentState();
        state.setPosition(firstPosition);
        state.setOffset(offset);
        // A page still loading (1103) is dropped when it comes (PaiCustomFragment), so the tab is
        // kept ready to load it again.
        state.setFootState(getFooterState() == 1103 ? 1104 : getFooterState());
        tabType = type;
        refresh();
        if (currentItems().isEmpty()) {
            return true;
        }
        setFooterState(currentState().getFootState());
        return false;
    }

    public ViewState getViewState() {
        return currentState();
    }

    /**
     * Rows before the current tab's feed: the header modules and the tab bar.
     */
    public int getHeaderCount() {
        int count = 0;
        for (BaseDelegateAdapter item : mainItems) {
            count += item.getItemCount();
        }
        return count;
    }

    public void setTabListener(TabLayout.OnTabSelectedListener tabListener) {
        this.tabListener = tabListener;
    }

    @Override
    public void setFooterClickListener(FooterClickListener footerListener) {
        this.footerListener = footerListener;
    }

    public boolean canLoadMore() {
        return isLoadMore();
    }

    public void showLoadingFooter() {
        errorListener = null;
        setFooterState(1103);
    }

    public void showErrorFooter(int code, View.OnClickListener retryListener) {
        errorListener = retryListener;
        setFooterState(1106);
    }

    public int getChannelId() {
        return channelId;
    }

    public void setPageType(int channelId) {
        this.channelId = channelId;
    }

    public int getTabType() {
        return tabType;
    }

    /**
     * A tab's state; its page holds the server's cursor, 0 before the first answer.
     */
    private static ViewState newState() {
        ViewState state = new ViewState();
        state.setPage(0);
        return state;
    }

    /**
     * The cursor the current tab's next page starts from.
     */
    public int getPage() {
        return currentState().getPage();
    }

    public void setCursor(int cursor, int channelId) {
        if (channelId == this.channelId) {
            currentState().setPage(cursor);
        }
    }

    /**
     * Forgets both tabs and the header, back to tab 1.
     */
    public void reset() {
        mainItems.clear();
        secondItems.clear();
        thirdItems.clear();
        secondState = newState();
        thirdState = newState();
        tabType = 1;
        errorListener = null;
        refresh();
    }

    /**
     * A pai was liked or unliked elsewhere.
     */
    public void updateState(int paiId, boolean liked) {
        for (InfoFlowPaiAdapter card : paiCards()) {
            InfoFlowPaiEntity pai = card.getPaiEntity();
            if (pai.getId() == paiId && (pai.getIs_liked() == 1) != liked) {
                pai.setIs_liked(liked ? 1 : 0);
                pai.setLike_num(pai.getLike_num() + (liked ? 1 : -1));
                card.notifyDataSetChanged();
            }
        }
    }

    /**
     * A reply was added to a pai elsewhere.
     */
    public void updateReply(int paiId, PaiReplyEntity paiReply) {
        for (InfoFlowPaiAdapter card : paiCards()) {
            InfoFlowPaiEntity pai = card.getPaiEntity();
            if (pai.getId() == paiId) {
                InfoFlowPaiEntity.Reply reply = new InfoFlowPaiEntity.Reply();
                reply.setId(paiReply.getId());
                reply.setContent(paiReply.getContent());
                reply.setNickname(paiReply.getUser().getUsername());
                reply.setReply_user_id(paiReply.getUser().getUid());
                if (paiReply.getTo_user() != null) {
                    reply.setReply_nickname(paiReply.getTo_user().getUsername());
                }
                reply.setReward_type(paiReply.getType());
                pai.getReplies().add(0, reply);
                pai.setReply_num(pai.getReply_num() + 1);
                card.notifyDataSetChanged();
            }
        }
    }

    /**
     * A reply of a pai was deleted elsewhere.
     */
    public void setSlot(int paiId, int replyId) {
        for (InfoFlowPaiAdapter card : paiCards()) {
            InfoFlowPaiEntity pai = card.getPaiEntity();
            if (pai.getId() == paiId && pai.getReplies() != null) {
                for (int i = pai.getReplies().size() - 1; i >= 0; i--) {
                    if (pai.getReplies().get(i).getId() == replyId) {
                        pai.getReplies().remove(i);
                        pai.setReply_num(pai.getReply_num() - 1);
                    }
                }
                card.notifyDataSetChanged();
            }
        }
    }

    /**
     * A pai was deleted: its card and the divider before it leave every list.
     */
    public void removeAt(int paiId) {
        removePai(mainItems, paiId);
        removePai(secondItems, paiId);
        removePai(thirdItems, paiId);
        refresh();
    }

    private void removePai(List<BaseDelegateAdapter> items, int paiId) {
        for (int i = items.size() - 1; i >= 0; i--) {
            BaseDelegateAdapter item = items.get(i);
            if (item instanceof InfoFlowPaiAdapter && ((InfoFlowPaiAdapter) item).getPaiEntity().getId() == paiId) {
                items.remove(i);
                if (i > 0 && !(items.get(i - 1) instanceof InfoFlowPaiAdapter)) {
                    items.remove(i - 1);
                    i--;
                }
            }
        }
    }

    private List<InfoFlowPaiAdapter> paiCards() {
        List<InfoFlowPaiAdapter> cards = new ArrayList<>();
        for (List<BaseDelegateAdapter> list : new List[]{mainItems, secondItems, thirdItems}) {
            for (Object item : list) {
                if (item instanceof InfoFlowPaiAdapter) {
                    cards.add((InfoFlowPaiAdapter) item);
                }
            }
        }
        return cards;
    }
}
