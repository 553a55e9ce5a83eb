/*
 * Lists trending bar entries horizontally in a RecyclerView from a list that setBars fully
 * replaces. Each row loads a cover image with a randomly picked placeholder that also serves as
 * the failure image, shows the nickname, and opens the entry's detail through
 * PaiDetailClickListener built with the entry's id as a string.
 */
package com.pelmevex.app76899.fragment.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.entity.pai.PaiRecommendEntity;
import com.pelmevex.app76899.fragment.pai.listener.PaiDetailClickListener;
import com.pelmevex.app76899.util.StaticUtil;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class PaiRecommendBarAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Owned by the adapter; setBars copies into it rather than keeping the caller's list.
     */
    private List<PaiRecommendEntity.DataEntity.BarEntity> bars;
    private Random random;

    public PaiRecommendBarAdapter(Context context) {
        this.context = context;
        bars = new ArrayList<>();
        random = new Random();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(context).inflate(R.layout.item_pai_recommend_today_hot, parent, false);
        return new BarViewHolder(root);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BarViewHolder barHolder = (BarViewHolder) holder;
        final PaiRecommendEntity.DataEntity.BarEntity bar = bars.get(position);
        loadCover(barHolder.cover, bar.getCover());
        barHolder.nicknameText.setText(bar.getNickname());
        // The listener receives the entry id as a string, e.g. 123 becomes "123", and is replaced
        // on every bind so a recycled row opens the right entry.
        barHolder.holderLayout.setOnClickListener(new PaiDetailClickListener(context, bar.getId() + ""));
    }

    @Override
    public int getItemCount() {
        // The list is created in the constructor, so the null branch only matters if the field
        // were cleared elsewhere; it then reports zero rows.
        if (bars != null) {
            return bars.size();
        } else {
            return 0;
        }
    }


    class BarViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView cover;
        TextView nicknameText;
        ImageView likeIcon;
        RelativeLayout holderLayout;

        public BarViewHolder(View itemView) {
            super(itemView);
            cover = (SimpleDraweeView) itemView.findViewById(R.id.simpleDraweeView);
            nicknameText = (TextView) itemView.findViewById(R.id.tv_name);
            likeIcon = (ImageView) itemView.findViewById(R.id.imv_like);
            holderLayout = (RelativeLayout) itemView.findViewById(R.id.rl_holder);
        }
    }

    public void setBars(List<PaiRecommendEntity.DataEntity.BarEntity> bars) {
        // Clear then addAll copies the new entries, so the caller may change its list afterwards
        // without affecting the rows.
        this.bars.clear();
        this.bars.addAll(bars);
        notifyDataSetChanged();
    }

    /**
     * Picks index 0 to 6 from StaticUtil.placeholderDrawables for both placeholder and failure
     * image, then loads the path; appending "" turns a null path into the text "null" before
     * parsing.
     */
    private void loadCover(SimpleDraweeView simpleDraweeView, String path) {
        GenericDraweeHierarchy hierarchy = simpleDraweeView.getHierarchy();
        int rotation = random.nextInt(7);
        hierarchy.setPlaceholderImage(StaticUtil.placeholderDrawables[rotation]);
        hierarchy.setFailureImage(StaticUtil.placeholderDrawables[rotation]);
        simpleDraweeView.setImageURI(Uri.parse(path + ""));
    }
}
