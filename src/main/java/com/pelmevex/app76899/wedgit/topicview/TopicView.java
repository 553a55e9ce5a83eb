/*
 * Rebuilds its row from scratch on each setTopics call: one SingleLabelTextView per topic string,
 * in list order, inside the single horizontal LinearLayout this scroll view wraps. Each label's
 * click closure keeps its own topic and reads the listener field only at tap time, doing nothing
 * while it is null.
 */
package com.pelmevex.app76899.wedgit.topicview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.wedgit.labelLayout.SingleLabelTextView;

import java.util.List;

/**
 * Scrolling row of topics shown as "#name#" labels on the pai publish screen; a tap on one tells
 * the OnTopicClickListener its name.
 */
public class TopicView extends HorizontalScrollView {

    public interface OnTopicClickListener {
        void onTopicClick(String topic);
    }

    private LinearLayout topicsLayout;
    private OnTopicClickListener onTopicClickListener;

    public TopicView(Context context) {
        this(context, null);
    }

    public TopicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        topicsLayout = new LinearLayout(context);
        topicsLayout.setOrientation(LinearLayout.HORIZONTAL);
        // A HorizontalScrollView takes a single child, so all labels go into this one layout.
        addView(topicsLayout);
    }

    public void setTopics(List<String> topics) {
        // Old labels are removed first, so a second call replaces the row instead of appending,
        // and an empty list leaves the row empty.
        topicsLayout.removeAllViews();
        int margin = (int) (8 * getResources().getDisplayMetrics().density);
        // The 8dp gap goes to the right of every label, the last one included.
        for (final String topic : topics) {
            SingleLabelTextView label = new SingleLabelTextView(getContext());
            // The hashes are for display only; the listener gets the bare topic, so a tap on
            // "#news#" reports "news".
            label.setText("#" + topic + "#");
            label.setBackgroundResource(R.drawable.label_unselected);
            label.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onTopicClickListener != null) {
                        onTopicClickListener.onTopicClick(topic);
                    }
                }
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.rightMargin = margin;
            topicsLayout.addView(label, params);
        }
    }
}
