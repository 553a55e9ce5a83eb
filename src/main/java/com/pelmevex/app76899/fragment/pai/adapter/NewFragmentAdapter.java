/*
 * A RecyclerView adapter that shows a fixed 30-row list inflated from the new-item layout. It
 * labels each row with its position plus "+Fragment".
 */
package com.pelmevex.app76899.fragment.pai.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelmevex.app76899.R;

public class NewFragmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private Context context;
    public NewFragmentAdapter(Context context) {
        this.context=context;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NewViewHolder(LayoutInflater.from(context).inflate(R.layout.item_pai_custom_fragment_new_adapter,parent,false));
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        NewViewHolder newViewHolder= (NewViewHolder) holder;
        // The text depends only on position, so a rebound row gets the same label, for example
        // "0+Fragment" for the first row.
        newViewHolder.text.setText(position+"+Fragment");
    }
    @Override
    public int getItemCount() {
        // The list length is fixed, so the view never grows or shrinks.
        return 30;
    }
    static class NewViewHolder extends RecyclerView.ViewHolder{
        private TextView text;
        public NewViewHolder(View itemView) {
            super(itemView);
            text= (TextView) itemView.findViewById(R.id.tv);
        }
    }
}
