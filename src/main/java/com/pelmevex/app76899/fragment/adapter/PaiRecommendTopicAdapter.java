/*
 * Shows recommended topics in a RecyclerView from a list that setTopics fully replaces. Each row
 * loads a banner with a randomly picked placeholder, and tapping it opens the topic's tag screen
 * with the topic id as a string. A hideNum flag switches rows between showing the overlay, the
 * "#name#" title and the short count, or hiding the overlay and blanking both texts.
 */
package com.pelmevex.app76899.fragment.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.Pai.PaiTagActivity;
import com.pelmevex.app76899.entity.pai.PaiRecommendEntity;
import com.pelmevex.app76899.util.StaticUtil;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class PaiRecommendTopicAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<PaiRecommendEntity.DataEntity.TopicsEntity> topics;
    private Random random;
    /**
     * Read at bind time only; changing it through setHideNum does not redraw rows already on
     * screen.
     */
    private boolean hideNum = false;

    public PaiRecommendTopicAdapter(Context context) {
        this.context = context;
        random = new Random();
        topics = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(context).inflate(R.layout.item_pai_recommend_topic, parent, false);
        return new TopicViewHolder(root);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TopicViewHolder topicHolder = (TopicViewHolder) holder;
        final PaiRecommendEntity.DataEntity.TopicsEntity topic = topics.get(position);
        // Blanking the texts on every bind keeps recycled rows from showing a previous topic's
        // name or count while hidden.
        if (hideNum) {
            topicHolder.cover.setVisibility(View.GONE);
            topicHolder.topicName.setText("");
            topicHolder.numText.setText("");
        } else {
            topicHolder.cover.setVisibility(View.VISIBLE);
            // The topic name is wrapped in hash marks, e.g. name "travel" shows as "#travel#".
            topicHolder.topicName.setText("#" + topic.getName() + "#");
            topicHolder.numText.setText(topic.getNum_str_short());
        }
        loadBanner(topicHolder.banner, topic.getBanner());
        topicHolder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PaiTagActivity.class);
                // The tag id extra is sent as a string, e.g. 42 becomes "42".
                intent.putExtra("tag_id", topic.getId() + "");
                context.startActivity(intent);
            }
        });
    }

    /**
     * 设置数据
     *
     * @param topics
     */
    public void setTopics(List<PaiRecommendEntity.DataEntity.TopicsEntity> topics) {
        // Copies the given entries into the adapter's own list and redraws every row.
        this.topics.clear();
        this.topics.addAll(topics);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (topics != null) {
            return topics.size();
        } else {
            return 0;
        }
    }

    /**
     * 设置是否要隐藏下方的文案
     *
     * @param hide
     */
    public void setHideNum(boolean hide) {
        // Takes effect on the next bind; call setTopics or a notify method afterwards to apply it
        // to visible rows.
        this.hideNum = hide;
    }

    class TopicViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView banner;
        TextView topicName;
        TextView numText;
        View cover;
        RelativeLayout root;

        public TopicViewHolder(View itemView) {
            super(itemView);
            root = (RelativeLayout) itemView.findViewById(R.id.rl_root);
            banner = (SimpleDraweeView) itemView.findViewById(R.id.simpleDraweeView);
            topicName = (TextView) itemView.findViewById(R.id.tv_topic_name);
            numText = (TextView) itemView.findViewById(R.id.tv_num);
            cover = itemView.findViewById(R.id.cover);
        }
    }

    /**
     * 加载图片
     *
     * @param simpleDraweeView
     * @param path
     */
    private void loadBanner(SimpleDraweeView simpleDraweeView, String path) {
        // Placeholder and failure image share one random pick from index 0 to 6 of
        // StaticUtil.placeholderDrawables, then the banner path is parsed and loaded.
        GenericDraweeHierarchy hierarchy = simpleDraweeView.getHierarchy();
        int rotation = random.nextInt(7);
        hierarchy.setPlaceholderImage(StaticUtil.placeholderDrawables[rotation]);
        hierarchy.setFailureImage(StaticUtil.placeholderDrawables[rotation]);
        simpleDraweeView.setImageURI(Uri.parse(path + ""));
    }
}
