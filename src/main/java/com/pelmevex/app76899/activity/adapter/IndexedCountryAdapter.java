/*
 * setData flattens the letter groups into rows, inserting one letter row before each group's
 * countries. It also records each letter and the ListView position of its row. Those two lists
 * back the SectionIndexer methods, which the index bar uses to jump between letters. Every
 * ListView position is one more than its rows index, because the search row has no entry in rows.
 */
package com.pelmevex.app76899.activity.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.entity.login.AllCountryEntity;
import com.pelmevex.app76899.entity.login.CountryDetailEntity;
import com.pelmevex.app76899.entity.login.SelectCountryEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The countries of SelectCountryActivity by initial letter, for an IndexableListView: a search row
 * on top (its tap goes to OnSearchClickListener), then a letter row and the country rows of each
 * letter (a country row has no letter). A country row reports its CountryDetailEntity.
 */
public class IndexedCountryAdapter extends BaseAdapter implements SectionIndexer {

    private static final int TYPE_SEARCH = 0;
    private static final int TYPE_LETTER = 1;
    private static final int TYPE_COUNTRY = 2;

    private LayoutInflater inflater;
    /**
     * Letter rows carry only a letter and country rows carry only a CountryDetailEntity; an empty
     * letter is what marks a country row.
     */
    private List<AllCountryEntity> rows = new ArrayList<>();
    /**
     * letters and letterPositions run in parallel: entry i of each belongs to the same group.
     */
    private List<String> letters = new ArrayList<>();
    private List<Integer> letterPositions = new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    private OnSearchClickListener onSearchClickListener;

    public interface OnItemClickListener {
        void onItemClick(CountryDetailEntity item);
    }

    public interface OnSearchClickListener {
        void OnClick();
    }

    public IndexedCountryAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnSearchClickListener(OnSearchClickListener onSearchClickListener) {
        this.onSearchClickListener = onSearchClickListener;
    }

    public void setData(List<SelectCountryEntity.DataEntity> data) {
        rows.clear();
        letters.clear();
        letterPositions.clear();
        for (SelectCountryEntity.DataEntity group : data) {
            letters.add(group.getLetter());
            // Taken before the letter row is added and shifted by one for the search row. Example:
            // groups A with two countries and B with one give rows A, c, c, B, c and positions 1
            // and 4.
            letterPositions.add(rows.size() + 1);
            AllCountryEntity letterRow = new AllCountryEntity();
            letterRow.setLetter(group.getLetter());
            rows.add(letterRow);
            // A group with a null list still gets its letter row, just with no countries under it.
            if (group.getList() != null) {
                for (CountryDetailEntity country : group.getList()) {
                    AllCountryEntity row = new AllCountryEntity();
                    row.setCountryEntity(country);
                    rows.add(row);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * The letter and country rows, without the search row.
     */
    public List<AllCountryEntity> getData() {
        return rows;
    }

    @Override
    public int getCount() {
        // Plus the search row, so an empty data set still shows it.
        return rows.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // The search row has no data object, so position 0 returns null.
        return position == 0 ? null : rows.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // There are three recycled layouts. getItemViewType keeps a converted view within its own
        // type, so each branch of getView may reuse convertView without checking its layout.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_SEARCH;
        }
        return TextUtils.isEmpty(rows.get(position - 1).getLetter()) ? TYPE_COUNTRY : TYPE_LETTER;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        if (type == TYPE_SEARCH) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_contacts_search, parent, false);
            }
            // The click listener is set again on every call, so a recycled view always calls the
            // current listener.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onSearchClickListener != null) {
                        onSearchClickListener.OnClick();
                    }
                }
            });
            return convertView;
        }
        final AllCountryEntity row = rows.get(position - 1);
        if (type == TYPE_LETTER) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_contacts_letter, parent, false);
            }
            ((TextView) convertView.findViewById(R.id.tv_letter)).setText(row.getLetter());
            return convertView;
        }
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_country, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_country)).setText(row.getCountryEntity().getCountry());
        ((TextView) convertView.findViewById(R.id.tv_prefix)).setText(row.getCountryEntity().getMobile_prefix());
        // row is final and captured per call, so the listener reports the country this view shows
        // now.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(row.getCountryEntity());
                }
            }
        });
        return convertView;
    }

    @Override
    public Object[] getSections() {
        return letters.toArray();
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // sectionIndex must be below the number of letters, or List.get throws
        // IndexOutOfBoundsException.
        return letterPositions.get(sectionIndex);
    }

    @Override
    public int getSectionForPosition(int position) {
        // Picks the last letter whose row is at or before position, scanning all letters. With
        // positions 1 and 4: positions 0, 1 and 3 give section 0, and position 5 gives section 1.
        int section = 0;
        for (int i = 0; i < letterPositions.size(); i++) {
            if (letterPositions.get(i) <= position) {
                section = i;
            }
        }
        return section;
    }
}
