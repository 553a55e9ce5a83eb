/*
 * Wraps the all-time adapter so the active-user tabs can append a page with addData and change one
 * row's follow state with updateItem, both passing straight through to the parent's methods.
 */
package com.pelmevex.app76899.fragment.pai.adapter;

import android.content.Context;
import android.os.Handler;

import com.pelmevex.app76899.entity.pai.PaiTotalActiveEntity;

import java.util.List;

/**
 * Ranked list of the users active in the last 24 hours (request type 1), drawn like the all-time
 * list; a row opens the profile marked as entered from the 24-hour or the all-time list by type.
 */
public class Pai24hActiveAdapter extends PaiTotalActiveAdapter {

    public Pai24hActiveAdapter(Context context, Handler handler, int requestType) {
        super(context, handler);
        // Only type 1 changes enterFromExtra; any other type leaves it as PaiTotalActiveAdapter
        // left it.
        if (requestType == 1) {
            enterFromExtra = "enter_from_24_active";
        }
    }

    public void addData(List<PaiTotalActiveEntity.DataEntity> dataEntities) {
        addItems(dataEntities);
    }

    public void updateItem(int position, int followed) {
        setFollowState(position, followed);
    }
}
