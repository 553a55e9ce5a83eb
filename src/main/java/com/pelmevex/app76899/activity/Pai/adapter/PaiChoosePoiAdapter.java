/*
 * Backs a location picker list in which row 0 is a fixed "don't show location" header and each
 * later row shows one poi from the supplied list, so adapter position p maps to pois index p - 1.
 * Tapping a row returns the choice by setting an OK result on the hosting activity and finishing
 * it, with the extras poi_name, latitude and lontitude. Latitude and longitude do not come from
 * each poi: they are the last values passed to appendPois, shared by every row, so poi rows carry
 * coordinates only after appendPois has run.
 */
package com.pelmevex.app76899.activity.Pai.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.Pai.PaiPublishChoosePoiActivity;
import com.pelmevex.app76899.entity.pai.PaiLocationPoiEntity;

import java.util.List;

/**
 * @Description: 派遇 选择位置 适配器
 */
public class PaiChoosePoiAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Backing list, held as the caller passed it; appendPois and clearPois change it in place.
     */
    private List<PaiLocationPoiEntity.ResultEntity.PoisEntity> pois;
    private LayoutInflater inflater;
    private Context context;
    private Handler handler;
    /**
     * Stays an empty string until appendPois sets it, and is sent as-is with any poi row's
     * selection.
     */
    private String latitude = "";
    private String longitude = "";
    private PaiPublishChoosePoiActivity activity;

    public PaiChoosePoiAdapter(List<PaiLocationPoiEntity.ResultEntity.PoisEntity> pois, Context context, Handler handler, PaiPublishChoosePoiActivity activity) {
        inflater = LayoutInflater.from(context);
        this.pois = pois;
        this.context = context;
        this.handler = handler;
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 1 comes only from position 0 (see getItemViewType); every other type inflates a poi
        // row.
        if (viewType == 1) {
            View inflate = inflater.inflate(R.layout.item_choosepoi_head, parent, false);
            return new HeadViewHolder(inflate);
        } else {
            View inflate = inflater.inflate(R.layout.item_choosepoi, parent, false);
            return new PoiViewHolder(inflate);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PoiViewHolder) {
            // Minus one because position 0 is the header, e.g. position 3 shows pois.get(2).
            final PaiLocationPoiEntity.ResultEntity.PoisEntity poi = pois.get(position - 1);
            PoiViewHolder poiHolder = (PoiViewHolder) holder;
            String address;
            // An address longer than 18 characters keeps its first 17 plus "...", so a
            // 25-character address shows as 20 characters; name and address must be non-null here.
            if (poi.getAddr().length() <= 18) {
                address = poi.getAddr();
            } else {
                address = poi.getAddr().substring(0, 17) + "...";
            }
            poiHolder.locationText.setText(address);
            String addrName;
            // Names are cut the same way at 12: a 15-character name becomes its first 11
            // characters plus "...".
            if (poi.getName().length() <= 12) {
                addrName = poi.getName();
            } else {
                addrName = poi.getName().substring(0, 11) + "...";
            }
            poiHolder.nameText.setText(addrName);
            poiHolder.poiLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Coordinates come from the adapter fields, not from the poi, so every row
                    // returns the same pair; the longitude extra is keyed "lontitude", and readers
                    // of the result must use that exact key.
                    Intent data = new Intent();
                    data.putExtra("poi_name", poi.getName());
                    data.putExtra("latitude", latitude + "");
                    data.putExtra("lontitude", longitude + "");
                    activity.setResult(Activity.RESULT_OK, data);
                    activity.finish();
                }
            });

        } else if (holder instanceof HeadViewHolder) {
            HeadViewHolder headHolder = (HeadViewHolder) holder;
            // The header is restyled on every bind: blue title, no divider, check icon shown.
            headHolder.titleText.setText("不显示位置");
            headHolder.titleText.setTextColor(activity.getResources().getColor(R.color.blue_53BCF5));
            headHolder.divider.setVisibility(View.GONE);
            headHolder.chooseIcon.setVisibility(View.VISIBLE);
            headHolder.poiLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The header choice always returns empty coordinate strings, whatever the
                    // stored fields hold.
                    Intent data = new Intent();
                    data.putExtra("poi_name", "显示位置");
                    data.putExtra("latitude", "");
                    data.putExtra("lontitude", "");
                    activity.setResult(Activity.RESULT_OK, data);
                    activity.finish();
                }
            });
        }
    }

    /**
     * Appends to the list passed to the constructor, so the caller's list changes too. The added
     * pois are announced as inserted from offset on.
     */
    public void appendPois(List<PaiLocationPoiEntity.ResultEntity.PoisEntity> pois, int offset, String latitude, String longitude) {
        // The new coordinates replace earlier ones and apply to every row, including pois added
        // before.
        this.latitude = latitude;
        this.longitude = longitude;

        this.pois.addAll(pois);
        // The caller supplies offset; with the header at position 0, the first appended poi sits
        // at adapter position old size + 1.
        notifyItemRangeInserted(offset, pois.size());

    }

    public void clearPois() {
        // The header row survives a clear, because getItemCount always adds one.
        pois.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Plus one for the header, so an empty list still shows one row.
        return pois.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 1;
        } else {
            return 0;
        }
    }


    static class PoiViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        RelativeLayout poiLayout;
        TextView locationText;
        ImageView chooseIcon;

        public PoiViewHolder(View view) {
            super(view);
            nameText = (TextView) view.findViewById(R.id.poi_info);
            poiLayout = (RelativeLayout) view.findViewById(R.id.poi_ll);
            locationText = (TextView) view.findViewById(R.id.poi_location);
            chooseIcon = (ImageView) view.findViewById(R.id.ic_choose);
        }
    }

    /**
     * Header row views; it uses the same poi_info and poi_ll ids as the poi row and adds the
     * divider line.
     */
    static class HeadViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        RelativeLayout poiLayout;
        View divider;
        ImageView chooseIcon;

        public HeadViewHolder(View view) {
            super(view);
            titleText = (TextView) view.findViewById(R.id.poi_info);
            poiLayout = (RelativeLayout) view.findViewById(R.id.poi_ll);
            divider = view.findViewById(R.id.line);
            chooseIcon = (ImageView) view.findViewById(R.id.ic_choose);
        }
    }

}
