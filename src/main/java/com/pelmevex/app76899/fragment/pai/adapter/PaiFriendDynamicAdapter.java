/*
 * Fills a RecyclerView with a fixed set of rows inflated from item_pai_friend_dynamic, each
 * showing "item " plus its position; no data list backs it.
 */
package com.pelmevex.app76899.fragment.pai.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelmevex.app76899.R;

public class PaiFriendDynamicAdapter extends RecyclerView.Adapter
{
	private Context context;


	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		View view = inflater.inflate(R.layout.item_pai_friend_dynamic, parent, false);

		return new FriendDynamicViewHolder(view);
	}


	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
	{
		((FriendDynamicViewHolder)holder).textView.setText("item " + position);
	}


	@Override
	public int getItemCount()
	{
		// Fixed count, so positions run 0 to 39 and the last row reads "item 39".
		return 40;
	}


	class FriendDynamicViewHolder extends RecyclerView.ViewHolder
	{
		TextView textView;


		public FriendDynamicViewHolder(View itemView)
		{
			super(itemView);
			// Looked up once per holder so that binding only sets text.
			textView = (TextView)itemView.findViewById(R.id.tv_item);
		}
	}

}
