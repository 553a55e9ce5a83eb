/*
 * Shows one Pai card entity in a vlayout linear section and gives its holder a listener for the
 * card's dialog actions. The data source owns up to three lists of section adapters: main, second
 * and third. On a blacklist or a delete, the listener scans each list and removes every matching
 * InfoFlowPaiAdapter together with the adapter directly before it. It then calls
 * dataSource.refresh once so the screen follows the edited lists. The second and third lists are
 * skipped when null. The main list is used without a null check. checkedStates is made once per
 * adapter and is passed on every bind.
 */
package com.pelmevex.app76899.activity.infoflow;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.LayoutHelper;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.infoflow.data.InfoFlowDataSource;
import com.pelmevex.app76899.activity.infoflow3.PaiCardHolder;
import com.pelmevex.app76899.base.adapter2.BaseDelegateAdapter;
import com.pelmevex.app76899.entity.infoflowmodule.InfoFlowPaiEntity;
import com.pelmevex.app76899.wedgit.dialog.PaiItemDialog;

import java.util.List;

public class InfoFlowPaiAdapter extends BaseDelegateAdapter<InfoFlowPaiEntity, PaiCardHolder> {

    private Context context;
    private InfoFlowPaiEntity entity;
    private FragmentManager fragmentManager;
    private InfoFlowDataSource dataSource;
    private LayoutInflater inflater;
    /**
     * Created in the constructor and handed to the holder on each bind, so whatever the holder
     * stores in it outlasts any single bind of this card.
     */
    private SparseBooleanArray checkedStates;

    public InfoFlowPaiAdapter(Context context, InfoFlowPaiEntity entity,
            FragmentManager fragmentManager, InfoFlowDataSource dataSource) {
        this.context = context;
        this.entity = entity;
        this.fragmentManager = fragmentManager;
        this.dataSource = dataSource;
        // Cached once so onCreateViewHolder does not look the inflater up again for every holder.
        inflater = LayoutInflater.from(context);
        checkedStates = new SparseBooleanArray();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new com.alibaba.android.vlayout.layout.LinearLayoutHelper();
    }

    @Override
    public PaiCardHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PaiCardHolder(
                inflater.inflate(R.layout.item_info_flow_pai, parent, false));
    }

    @Override
    public InfoFlowPaiEntity getItem() {
        return entity;
    }

    @Override
    public void bindItem(PaiCardHolder holder, int position,int index) {
        // Passes index, not position, to the holder. position is not used in this method.
        holder.bind(context, entity, index, fragmentManager, dataSource,
                new PaiItemDialog.PaiActionListener() {
                    @Override
                    public void onBlacklisted(int userId) {
                        // These lists belong to the data source and are edited in place. Nothing
                        // changes on screen until refresh runs below.
                        List<BaseDelegateAdapter> mainList = dataSource.getMainItems();
                        List<BaseDelegateAdapter> secondList = dataSource.getSecondItems();
                        List<BaseDelegateAdapter> thirdList = dataSource.getThirdItems();

                        // Walks backward so that removals never shift entries still waiting to be
                        // checked. A match removes the card adapter at i, and then the entry that
                        // was just before it, which is still at i - 1. The extra decrement plus
                        // the loop's own decrement moves on to i - 2, the first entry not yet
                        // looked at. Example: in [X, A, P], P matches at i = 2. The loop removes
                        // P, then A, leaving [X], and resumes at i = 0.
                        for (int i = mainList.size() - 1; i >= 0; i --) {
                            if ((mainList.get(i) instanceof InfoFlowPaiAdapter) &&
                                    (((InfoFlowPaiAdapter) mainList.get(i)).getPaiEntity().getUser_id() == userId)) {
                                mainList.remove(i);
                                mainList.remove(i - 1);
                                i--;
                            }
                        }
                        // Null second and third lists are left alone. Only the main list is
                        // required.
                        if (secondList != null) {
                            for (int i = secondList.size() - 1; i >= 0; i--) {
                                if ((secondList.get(i) instanceof InfoFlowPaiAdapter) &&
                                        (((InfoFlowPaiAdapter) secondList.get(i)).getPaiEntity().getUser_id() == userId)) {
                                    secondList.remove(i);
                                    secondList.remove(i - 1);
                                    i--;
                                }
                            }
                        }

                        if (thirdList != null) {
                            for (int i = thirdList.size() - 1; i >= 0; i--) {
                                if ((thirdList.get(i) instanceof InfoFlowPaiAdapter) &&
                                        (((InfoFlowPaiAdapter) thirdList.get(i)).getPaiEntity().getUser_id() == userId)) {
                                    thirdList.remove(i);
                                    thirdList.remove(i - 1);
                                    i--;
                                }
                            }
                        }

                        // One refresh after all three lists are edited, rather than one per
                        // removal.
                        dataSource.refresh();
                    }

                    @Override public void onDeleted(int paiId) {
                        List<BaseDelegateAdapter> mainList = dataSource.getMainItems();
                        List<BaseDelegateAdapter> secondList = dataSource.getSecondItems();
                        List<BaseDelegateAdapter> thirdList = dataSource.getThirdItems();
                        // Matches on the card's own id instead of the user id, and removes the
                        // same pair: the card adapter and the entry before it.
                        for (int i = 0; i < mainList.size(); i++) {
                            if ((mainList.get(i) instanceof InfoFlowPaiAdapter) &&
                                    (((InfoFlowPaiAdapter) mainList.get(i)).getPaiEntity().getId() == paiId)) {

                                mainList.remove(i);
                                mainList.remove(i - 1);
                            }
                        }
                        if (secondList != null) {
                            for (int i = 0; i < secondList.size(); i++) {
                                if ((secondList.get(i) instanceof InfoFlowPaiAdapter) &&
                                        (((InfoFlowPaiAdapter) secondList.get(i)).getPaiEntity().getId() == paiId)) {

                                    secondList.remove(i);
                                    secondList.remove(i - 1);
                                }
                            }
                        }

                        if (thirdList != null) {
                            for (int i = 0; i < thirdList.size(); i++) {
                                if ((thirdList.get(i) instanceof InfoFlowPaiAdapter) &&
                                        (((InfoFlowPaiAdapter) thirdList.get(i)).getPaiEntity().getId() == paiId)) {

                                    thirdList.remove(i);
                                    thirdList.remove(i - 1);
                                }
                            }
                        }
                        // Refresh runs even if no list held a match.
                        dataSource.refresh();
                    }
                },
        checkedStates);
    }

    /**
     * Exposes the entity under its concrete type. The scans above call it on other instances in
     * the lists to read their user id and card id.
     */
    public InfoFlowPaiEntity getPaiEntity() {
        return entity;
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Constant view type shared by all Pai card adapters.
        return 121;
    }
}
