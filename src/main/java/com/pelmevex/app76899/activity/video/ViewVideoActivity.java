/*
 * Shows a full-screen pager of videos built from the intent, with a position counter and an
 * optional rejection reason at the bottom. initData does all of the setup. It copies the list,
 * fills or hides the reason bar, and installs a PagerAdapter that creates one TextureVideoView per
 * page and stops it when the page is dropped. It also keeps the counter in step with the selected
 * page. The close button only finishes, while Commit reports RESULT_OK to the caller first.
 */
package com.pelmevex.app76899.activity.video;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.base.BaseActivity;
import com.pelmevex.app76899.util.StringUtils;
import com.pelmevex.app76899.wedgit.FixedViewPager;
import com.pelmevex.app76899.wedgit.listVideo.widget.TextureVideoView;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays videos one per page: the "video_list" extra (paths or links), opening on "position". A
 * "reason" extra (why a video was not approved) shows at the bottom. "Commit" closes with
 * RESULT_OK.
 */
public class ViewVideoActivity extends BaseActivity {

    RelativeLayout rlFinish;
    TextView tvPosition;
    Button btnCommit;
    Toolbar toolbar;
    FixedViewPager viewPager;
    TextView tvEdit;
    RelativeLayout rlBottom;
    TextView tvReasonTitle;
    TextView tvReasonDetail;
    TextView tvEditRight;

    /**
     * Filled once from the intent and read by both the adapter and the counter. An empty list
     * gives an empty pager with a blank counter.
     */
    private List<String> videos = new ArrayList<>();

    @Override
    protected void initLayout() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_view_video);
        ButterKnife.bind(this);
        setSlidrCanBack();
        // Nothing is fetched here, so the base class's loading view is dismissed at once.
        loadingView.dismissLoadingView();
        List<String> list = getIntent().getStringArrayListExtra("video_list");
        if (list != null) {
            videos.addAll(list);
        }
        String reason = getIntent().getStringExtra("reason");
        // A missing or empty reason hides the whole bottom bar rather than showing a title with no
        // text.
        if (StringUtils.isEmpty(reason)) {
            rlBottom.setVisibility(View.GONE);
        } else {
            tvReasonTitle.setText("未通过原因");
            tvReasonDetail.setText(reason);
        }
        // Both edit actions are hidden, so this screen only views.
        tvEdit.setVisibility(View.GONE);
        tvEditRight.setVisibility(View.GONE);

        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return videos.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key object is the video view itself, which is what instantiateItem
                // returns.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                TextureVideoView videoView = new TextureVideoView(context);
                // The path or link is set when the page is created. ViewPager creates only the
                // selected page and its near neighbours, not every page at once.
                videoView.setVideoPath(videos.get(position));
                container.addView(videoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return videoView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                ((TextureVideoView) object).stopPlayback();
                container.removeView((View) object);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPosition(position);
            }
        });
        int position = getIntent().getIntExtra("position", 0);
        // showPosition is also called directly. For position 0 the item does not change, so
        // ViewPager fires no onPageSelected and the counter would stay empty.
        viewPager.setCurrentItem(position);
        showPosition(position);

        rlFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    private void showPosition(int position) {
        // The counter is 1-based: position 2 of five videos shows "3/5".
        tvPosition.setText(videos.isEmpty() ? "" : (position + 1) + "/" + videos.size());
    }
}
