/*
 * Shows the caller's topic list followed by one footer row, keeping the list reference it is given
 * and changing it in place through insertTopics, clearTopics, setTopicFollow and toggleFollow.
 * Footer binding follows footerState, set by setFooterState, and a tap on the footer's againView
 * sends message 2 to the owner's Handler. A follow tap passes a double-tap check and a login
 * check, shows the shared progress dialog and calls toggleFollow, whose success with ret 0 flips
 * is_follow and rebinds that row.
 */
package com.pelmevex.app76899.fragment.pai.adapter;

import android.app.ProgressDialog;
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
import com.pelmevex.app76899.activity.LoginActivity;
import com.pelmevex.app76899.activity.Pai.PaiTagActivity;
import com.pelmevex.app76899.api.CommunityApi;
import com.pelmevex.app76899.callback.HttpCallback;
import com.pelmevex.app76899.entity.SimpleReplyEntity;
import com.pelmevex.app76899.entity.pai.PaiNewTopicEntity;
import com.pelmevex.app76899.util.ResourceUtil;
import com.pelmevex.app76899.util.UserSession;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.squareup.okhttp.Request;

import java.util.List;
import java.util.Random;

public class PaiNewTopicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
	private LayoutInflater inflater;
	private Context context;
	private Handler handler;
	private List<PaiNewTopicEntity.DataEntity> topics;
	/**
	 * Footer mode read in onBindViewHolder: 1 shows the progress bar, 2 the no-more text, 3 the
	 * again text; any other value leaves the footer views as they were. Starts at 1.
	 */
	private int footerState = 1;
	private ProgressDialog progressDialog;

	/**
	 * Placeholder colors for topic icons, indexed at random on each bind.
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


	public PaiNewTopicAdapter(Context context, List<PaiNewTopicEntity.DataEntity> topics, Handler handler)
	{
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.handler = handler;
		this.topics = topics;
	}


	/**
	 * Type 1 is the footer, always the last position, so with 5 topics positions 0 to 4 are type 0
	 * and position 5 is type 1.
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
			View view = inflater.inflate(R.layout.item_pai_newtopic, parent, false);
			return new TopicViewHolder(view);
		}
		else
		{
			View view = inflater.inflate(R.layout.item_footer, parent, false);
			return new FooterViewHolder(view);
		}

	}


	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
	{
		if(holder instanceof FooterViewHolder)
		{
			FooterViewHolder footerViewHolder = (FooterViewHolder)holder;
			footerViewHolder.footerLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.white));

			switch(footerState)
			{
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

			// The listener is set again on every bind; message 2 goes to the owner's handler,
			// which decides what a tap does.
			footerViewHolder.againView.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					handler.sendEmptyMessage(2);
				}
			});
		}
		else if(holder instanceof TopicViewHolder)
		{
			// Any exception while binding a topic row is printed and swallowed, leaving that row
			// partly bound.
			try
			{
				TopicViewHolder vh = (TopicViewHolder)holder;

				final PaiNewTopicEntity.DataEntity topic = topics.get(position);
				vh.nameView.setText(topic.getName() + "");
				vh.descView.setText(topic.getNum_str() + "");

				GenericDraweeHierarchy hierarchy = vh.iconView.getHierarchy();
				// A new Random on each bind means a rebound row may get a different placeholder
				// color.
				Random rand = new Random();
				int index = rand.nextInt(7);
				hierarchy.setPlaceholderImage(tagColors[index]);

				vh.iconView.setImageURI(Uri.parse(topic.getIcon() + ""));

				// 进入话题
				vh.itemLayout.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View view)
					{
						Intent intent = new Intent(context, PaiTagActivity.class);
						intent.putExtra("tag_id", topic.getId() + "");

						intent.putExtra("pai_follow_topic",topic.getIs_follow());
						// The extras carry the topic's follow flag and the position seen at this
						// bind.
						intent.putExtra("pai_new_topic_item_position",position);
						context.startActivity(intent);
					}
				});

				// is_follow 1 uses the grey hollow style; any other value uses color_15bfff text
				// on corner_15b.
				if(topic.getIs_follow() == 1)
				{
					vh.followView.setText("已关注");
					vh.followView.setTextColor(context.getResources().getColor(R.color.color_999999_50));
					vh.followView.setBackgroundResource(R.drawable.corner_999_50_hollow);
				}
				else
				{
					vh.followView.setText("关注");
					vh.followView.setTextColor(context.getResources().getColor(R.color.color_15bfff));
					vh.followView.setBackgroundResource(R.drawable.corner_15b);
				}

				vh.followView.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View view) {
						// Repeated fast taps are dropped before any login or network step.
						if (ResourceUtil.isFastDoubleClick()) {
							return;
						}
						// Logged-out users are sent to LoginActivity and no request is made.
						if (!UserSession.getInstance().isLogin()) {
							Intent intent = new Intent(context, LoginActivity.class);
							context.startActivity(intent);
						} else {
							// One dialog is created lazily and reused for every follow request
							// from this adapter; toggleFollow's callbacks dismiss it.
							if (progressDialog == null) {
								progressDialog = new ProgressDialog(context);
							}
							progressDialog.setMessage("正在加载中");
							progressDialog.show();

							toggleFollow(topic.getId(),position);
						}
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
	 * Requests loadTopicDetail for the topic id as a string; on success the dialog is dismissed
	 * and, only when ret is 0, the entry's is_follow is flipped (1 to 0, anything else to 1) and
	 * that row rebound. On error only the dialog is dismissed, so the row keeps its old state.
	 */
	private void toggleFollow(int topicId, final int position) {
		new CommunityApi<SimpleReplyEntity>().loadTopicDetail(topicId + "", new HttpCallback<SimpleReplyEntity>() {
			@Override
			public void onSuccess(SimpleReplyEntity reply) {
				super.onSuccess(reply);
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				if (reply.getRet() == 0) {
					if (topics.get(position).getIs_follow() == 1) {
						topics.get(position).setIs_follow(0);
					} else {
						topics.get(position).setIs_follow(1);
					}
					notifyItemChanged(position);
				}
			}

			@Override
			public void onBefore(Request request) {
				super.onBefore(request);
			}

			@Override
			public void onAfter() {
				super.onAfter();
			}

			@Override
			public void onError(Request request, Exception e, int id) {
				super.onError(request, e, id);
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			}
		});
	}

	/**
	 * 在position前一位插入话题列表
	 */
	public void insertTopics(List<PaiNewTopicEntity.DataEntity> topics, int position)
	{
		// Inserts at index position - 1, which is also the adapter position of the first new row;
		// passing getItemCount() appends, e.g. with 10 topics position 11 puts the new items at
		// indices 10 onward and the footer after them.
		this.topics.addAll(position - 1, topics);
		notifyItemRangeInserted(position - 1, topics.size());
	}


	/**
	 * 清空话题列表
	 */
	public void clearTopics()
	{
		// Keeps the caller's list object but empties it, leaving only the footer row; a full
		// refresh is used since every position changes.
		topics.clear();
		notifyDataSetChanged();
	}


	/**
	 * 添加或取消关注
	 */
	public void setTopicFollow(int position, int is_follow)
	{
		// Writes the flag into the list entry and rebinds only that row, so the follow button
		// style updates.
		topics.get(position).setIs_follow(is_follow);
		notifyItemChanged(position);
	}


	/**
	 * 设置状态
	 * 1:正在加载，2：没有更多数据了，3：加载错误重试
	 */
	public void setFooterState(int state)
	{
		this.footerState = state;
		// The footer sits at getItemCount() - 1, which equals topics.size(), e.g. 10 topics gives
		// position 10.
		notifyItemChanged(getItemCount() - 1);
	}


	/**
	 * topic
	 */
	static class TopicViewHolder extends RecyclerView.ViewHolder
	{
		TextView nameView;
		TextView descView;
		TextView followView;
		SimpleDraweeView iconView;
		RelativeLayout itemLayout;


		public TopicViewHolder(View itemView)
		{
			super(itemView);

			nameView = (TextView)itemView.findViewById(R.id.tv_name);
			descView = (TextView)itemView.findViewById(R.id.tv_description);
			iconView = (SimpleDraweeView)itemView.findViewById(R.id.simpleDraweeView);
			itemLayout = (RelativeLayout)itemView.findViewById(R.id.rel_item_topic);
			followView = (TextView)itemView.findViewById(R.id.tv_follow);
		}
	}


	static class FooterViewHolder extends RecyclerView.ViewHolder
	{
		TextView noMoreView;
		TextView againView;
		ProgressBar progressBar;
		LinearLayout footerLayout;


		public FooterViewHolder(View itemView)
		{
			super(itemView);

			noMoreView = (TextView)itemView.findViewById(R.id.tv_footer_nomore);
			againView = (TextView)itemView.findViewById(R.id.tv_footer_again);
			progressBar = (ProgressBar)itemView.findViewById(R.id.pro_footer);
			footerLayout = (LinearLayout)itemView.findViewById(R.id.ll_footer);
		}
	}
}
