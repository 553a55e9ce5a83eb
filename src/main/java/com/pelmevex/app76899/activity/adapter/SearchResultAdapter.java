/*
 * Lists countries by name and mobile prefix, and reports the tapped one through a listener.
 * setData replaces the whole list and clear empties it; both redraw every row. Each bind attaches
 * a click handler that holds that row's country. The listener field is read at click time, so it
 * can be set after the rows are bound.
 */
package com.pelmevex.app76899.activity.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.entity.login.CountryDetailEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The countries matching SelectCountryActivity's search; a tap reports the country.
 */
public class SearchResultAdapter extends RecyclerView.Adapter<SearchResultAdapter.CountryViewHolder> {

    private LayoutInflater inflater;
    /**
     * The adapter's own list: setData copies into it, so later changes to the caller's list don't
     * show until setData runs again.
     */
    private List<CountryDetailEntity> countries = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(CountryDetailEntity item);
    }

    public SearchResultAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setData(List<CountryDetailEntity> list) {
        // Clearing first makes this a replace rather than an append.
        countries.clear();
        countries.addAll(list);
        notifyDataSetChanged();
    }

    public void clear() {
        countries.clear();
        notifyDataSetChanged();
    }

    @Override
    public CountryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CountryViewHolder(inflater.inflate(R.layout.item_country, parent, false));
    }

    @Override
    public void onBindViewHolder(CountryViewHolder holder, int position) {
        // Final so the anonymous listener keeps this row's country. A recycled holder gets a new
        // listener on its next bind.
        final CountryDetailEntity country = countries.get(position);
        holder.countryText.setText(country.getCountry());
        holder.prefixText.setText(country.getMobile_prefix());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps do nothing until a listener is set.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(country);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return countries.size();
    }

    static class CountryViewHolder extends RecyclerView.ViewHolder {
        TextView countryText;
        TextView prefixText;

        CountryViewHolder(View itemView) {
            super(itemView);
            countryText = (TextView) itemView.findViewById(R.id.tv_country);
            prefixText = (TextView) itemView.findViewById(R.id.tv_prefix);
        }
    }
}
