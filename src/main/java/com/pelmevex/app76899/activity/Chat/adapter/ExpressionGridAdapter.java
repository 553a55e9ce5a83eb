/*
 * Renders each string of one page through a reused item_expression cell. At bind time the string
 * is resolved to a drawable in the app's own package. The cell switches between its image view and
 * its text view depending on whether that lookup finds anything, so one layout serves both
 * pictures and plain names.
 */
package com.pelmevex.app76899.activity.Chat.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmevex.app76899.R;

import java.util.List;

/**
 * One page of the chat emoji panel: each cell shows the picture named like the item ("ee_1", ...,
 * "delete_expression"), or the name itself when the app has no such picture.
 */
public class ExpressionGridAdapter extends ArrayAdapter<String> {

    public ExpressionGridAdapter(Context context, int textViewResourceId, List<String> objects) {
        super(context, textViewResourceId, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused; only a fresh one is inflated, and it gets no parent.
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.item_expression, null);
        }
        ImageView imageView = (ImageView) convertView.findViewById(R.id.iv_expression);
        TextView nameText = (TextView) convertView.findViewById(R.id.tv_expression);
        String filename = getItem(position);
        // getIdentifier returns 0 when no drawable has that name, which sends the cell to the text
        // branch.
        int resId = getContext().getResources().getIdentifier(filename, "drawable", getContext().getPackageName());
        // Both views' visibility is set each time so a recycled cell never keeps the other mode.
        if (resId != 0) {
            imageView.setImageResource(resId);
            imageView.setVisibility(View.VISIBLE);
            nameText.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.GONE);
            nameText.setVisibility(View.VISIBLE);
            nameText.setText(filename);
        }
        return convertView;
    }
}
