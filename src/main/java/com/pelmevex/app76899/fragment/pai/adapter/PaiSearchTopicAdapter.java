/*
 * Lists searched topics followed by one footer row: the last position is the footer and the rest
 * map one to one onto the caller's topic list. Tapping a topic opens PaiTagActivity with its id,
 * and tapping the footer's againView sends message 2 to the owner's handler. The footer look comes
 * from footerState, which setFooterState applies by rebinding only the footer and
 * refreshFooterState by redrawing every row.
 */
package com.pelmevex.app76899.fragment.pai.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.Pai.PaiTagActivity;
import com.pelmevex.app76899.entity.pai.PaiSearchTopicEntity;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;
import java.util.Random;

public class PaiSearchTopicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
	private LayoutInflater inflater;
	private Context context;
	private Handler handler;
	private List<PaiSearchTopicEntity.DataEntity> topics;
	/**
	 * 0 hides all three footer views, 1 shows the progress bar, 2 the no-more text, 3 the again
	 * text; other values leave them unchanged.
	 */
	private int footerState = 1;

	/**
	 * Icon placeholder colors, one picked at random per bind.
	 */
	private static final int[] tagColors = new int[]
			{
					R.color.color_1,
					R.color.color_2,
					R.color.color_3,
					R.color.color_4,
					R.color.color_5,
					R.color.color_6,
					R.color.color_7,
					R.color.color_8
			};


	public PaiSearchTopicAdapter(Context context, List<PaiSearchTopicEntity.DataEntity> topics, Handler handler)
	{
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.handler = handler;
		this.topics = topics;
	}


	/**
	 * With n topics, positions 0 to n-1 are type 0 and position n is footer type 1; an empty list
	 * yields just the footer.
	 */
	@Override
	public int getItemViewType(int position)
	{
		// 注意：加载更多这个Item(footerView)的position是最后一个
		if((position + 1) == getItemCount())
		{
			return 1;
		}

		return 0;
	}


	@Override
	public int getItemCount()
	{
		// 列表末尾多一个加载更多的footer
		return topics.size() + 1;
	}


	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		if(viewType == 0)
		{
			View view = inflater.inflate(R.layout.item_pai_search_topic, parent, false);
			return new SearchTopicViewHolder(view);
		}
		else
		{
			View view = inflater.inflate(R.layout.item_footer, parent, false);
			return new SearchFooterViewHolder(view);
		}
	}


	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
	{
		if(holder instanceof SearchFooterViewHolder)
		{
			SearchFooterViewHolder footerViewHolder = (SearchFooterViewHolder)holder;
			footerViewHolder.footerLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.white));

			switch(footerState)
			{
				// State 0 blanks the footer while its row still counts in getItemCount.
				case 0:
					footerViewHolder.progressBar.setVisibility(View.GONE);
					footerViewHolder.againView.setVisibility(View.GONE);
					footerViewHolder.noMoreView.setVisibility(View.GONE);
					break;
				case 1:
					footerViewHolder.progressBar.setVisibility(View.VISIBLE);
					footerViewHolder.againView.setVisibility(View.GONE);
					footerViewHolder.noMoreView.setVisibility(View.GONE);
					break;
				case 2:
					footerViewHolder.progressBar.setVisibility(View.GONE);
					footerViewHolder.againView.setVisibility(View.GONE);
					footerViewHolder.noMoreView.setVisibility(View.VISIBLE);
					break;
				case 3:
					footerViewHolder.progressBar.setVisibility(View.GONE);
					footerViewHolder.againView.setVisibility(View.VISIBLE);
					footerViewHolder.noMoreView.setVisibility(View.GONE);
					break;
			}

			// Message 2 goes to the handler passed in the constructor; what it triggers is decided
			// there.
			footerViewHolder.againView.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					handler.sendEmptyMessage(2);
				}
			});
		}
		else if(holder instanceof SearchTopicViewHolder)
		{
			// A failure while binding is printed and swallowed, leaving the row partly filled.
			try
			{
				final PaiSearchTopicEntity.DataEntity topic = topics.get(position);
				((SearchTopicViewHolder)holder).nameView.setText(topic.getName() + "");
				// A null count text shows a fixed fallback string; a non-null one is shown as is.
				if (topic.getNum_str()!=null) {
					((SearchTopicViewHolder)holder).descView.setText(topic.getNum_str() + "");
				}else {
					((SearchTopicViewHolder)holder).descView.setText("Happy Christmas");
				}


				GenericDraweeHierarchy hierarchy = ((SearchTopicViewHolder)holder).iconView.getHierarchy();
				// A new Random on each bind, so rebinding can change the placeholder color.
				Random rand = new Random();
				int index = rand.nextInt(7);
				hierarchy.setPlaceholderImage(tagColors[index]);

				((SearchTopicViewHolder)holder).iconView.setImageURI(Uri.parse(topic.getIcon() + ""));

				// 进入话题
				((SearchTopicViewHolder)holder).itemLayout.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View view)
					{
						// Only the tag id is sent, unlike the new-topic list, which also passes
						// follow state and position.
						Intent intent = new Intent(context, PaiTagActivity.class);
						intent.putExtra("tag_id", topic.getId() + "");
						context.startActivity(intent);
					}
				});
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}
	}


	/**
	 * 在position前一位插入话题列表
	 */
	public void insertTopics(List<PaiSearchTopicEntity.DataEntity> topics, int position)
	{
		// Insert index is position - 1; e.g. with 4 topics a caller passing getItemCount(), 5,
		// appends at index 4, before the footer.
		this.topics.addAll(position - 1, topics);
		notifyItemRangeInserted(position - 1, topics.size());
	}


	/**
	 * 清空话题列表
	 */
	public void clearTopics()
	{
		// Keeps the list object, empties it and redraws, leaving only the footer.
		topics.clear();
		notifyDataSetChanged();
	}


	/**
	 * 设置状态
	 * 1:正在加载，2：没有更多数据了，3：加载错误重试
	 */
	public void setFooterState(int state)
	{
		this.footerState = state;
		// Rebinds only the footer at topics.size(), e.g. position 3 for 3 topics.
		notifyItemChanged(getItemCount() - 1);
	}

	/**
	 * Same state change as setFooterState, followed by a full redraw of all rows instead of just
	 * the footer.
	 */
	public void refreshFooterState(int state)
	{
		this.footerState = state;
		notifyDataSetChanged();
	}


	/**
	 * topic
	 */
	static class SearchTopicViewHolder extends RecyclerView.ViewHolder
	{
		TextView nameView;
		TextView descView;
		SimpleDraweeView iconView;
		RelativeLayout itemLayout;


		/**
		 * Cached view lookups for one topic row of item_pai_search_topic.
		 */
		public SearchTopicViewHolder(View itemView)
		{
			super(itemView);

			nameView = (TextView)itemView.findViewById(R.id.tv_name);
			descView = (TextView)itemView.findViewById(R.id.tv_description);
			iconView = (SimpleDraweeView)itemView.findViewById(R.id.simpleDraweeView);
			itemLayout = (RelativeLayout)itemView.findViewById(R.id.rel_item_topic);
		}
	}


	static class SearchFooterViewHolder extends RecyclerView.ViewHolder
	{
		TextView noMoreView;
		TextView againView;
		ProgressBar progressBar;
		LinearLayout footerLayout;


		public SearchFooterViewHolder(View itemView)
		{
			super(itemView);

			noMoreView = (TextView)itemView.findViewById(R.id.tv_footer_nomore);
			againView = (TextView)itemView.findViewById(R.id.tv_footer_again);
			progressBar = (ProgressBar)itemView.findViewById(R.id.pro_footer);
			footerLayout = (LinearLayout)itemView.findViewById(R.id.ll_footer);
		}
	}
}
