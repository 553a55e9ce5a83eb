package com.pelmevex.app76899.wedgit.infoflow;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.entity.home.InfoFlowEntity;

/**
 * Row of an info flow entry, for every show mode: the entry's title, greyed once the entry was
 * opened, and a divider unless the next entry starts a subject. The whole row takes the tap.
 */
public class InfoFlowItemViewHolder extends RecyclerView.ViewHolder {

    private TextView titleText;
    private View divider;

    public InfoFlowItemViewHolder(View itemView) {
        super(itemView);
        titleText = (TextView) itemView.findViewById(R.id.tv_title);
        divider = itemView.findViewById(R.id.divider);
    }

    public View getClickView() {
        return itemView;
    }

    public void bind(Context context, int type, boolean isClick, InfoFlowEntity entity, int position,
                     boolean showSeparation) {
        titleText.setText(entity.getTitle());
        titleText.setTextColor(ContextCompat.getColor(context, isClick ? R.color.color_999999 : R.color.color_222222));
        divider.setVisibility(showSeparation ? View.VISIBLE : View.GONE);
    }
}
