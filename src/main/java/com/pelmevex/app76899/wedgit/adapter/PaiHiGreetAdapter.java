/*
 * Shows greeting phrases, each on a coloured background, and turns a tap into a GreetEvent posted
 * on the application bus. The caller supplies the backing list and a source tag at construction.
 * replaceData later swaps in new greetings together with a type value, and both type and source
 * travel with every posted event. The adapter works on the very list it was given, so replaceData
 * clears and refills that same list object.
 */
package com.pelmevex.app76899.wedgit.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelmevex.app76899.MyApplication;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.holder.GreetEvent;
import com.pelmevex.app76899.entity.pai.PaiHiEntity;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class PaiHiGreetAdapter extends RecyclerView.Adapter {

    private List<PaiHiEntity.PaiHiData> greets;
    private Context context;
    /**
     * Sent in each GreetEvent; it stays 0 until replaceData sets it.
     */
    private int type;

    private String source;
    /**
     * Four backgrounds cycled by position: rows 0 to 3 take them in order, and row 4 starts again
     * at the first because 4 % 4 = 0.
     */
    private int[] bgResIds = new int[]{R.mipmap.icon_blue, R.mipmap.icon_green,R.mipmap.icon_orange,R.mipmap.icon_purple};

    public PaiHiGreetAdapter(Context context, List<PaiHiEntity.PaiHiData> greets,String source) {
        this.context = context;
        this.greets = greets;
        this.source=source;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_pai_greet, parent, false);

        return new GreetViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        GreetViewHolder greetViewHolder = (GreetViewHolder) holder;
        greetViewHolder.heartText.setText(greets.get(position).getText() + "");
        greetViewHolder.bgImage.setImageURI(Uri.parse("res://mipmap/" + bgResIds[position % 4]));
        // The listener reads the greeting at the position captured during binding and posts the
        // current type, that greeting's id and the source on the bus.
        greetViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyApplication.getBus().post(new GreetEvent(type, greets.get(position).getId(), source));
            }
        });
    }

    @Override
    public int getItemCount() {
        return greets.size();
    }

    class GreetViewHolder extends RecyclerView.ViewHolder {
        TextView heartText;
        SimpleDraweeView bgImage;
        View itemView;

        public GreetViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            heartText = (TextView) itemView.findViewById(R.id.tv_interspersed_heart);
            bgImage = (SimpleDraweeView) itemView.findViewById(R.id.sdw_greet_bg);
        }
    }

    /**
     * Clears and refills the list passed to the constructor, so any other holder of that list sees
     * the change too; a null data argument throws from addAll after the list has already been
     * cleared.
     */
    public void replaceData(int type, List<PaiHiEntity.PaiHiData> data) {
        this.type = type;
        greets.clear();
        greets.addAll(data);
        notifyDataSetChanged();
    }
}
