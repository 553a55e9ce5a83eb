/*
 * Pages through twelve bundled background images, starting at the index PersonBgActivity passes
 * in, and shows "current/total" in the title. Tapping rl_change sends the current 1-based page
 * number to the server through ApiRequest.getById, and the button stays disabled while the request
 * is in flight. When ret is 0 it stores that number as the session user's cover, posts
 * EmptyHolderNine on the application bus and finishes. An error or a nonzero ret only enables the
 * button again.
 */
package com.pelmevex.app76899.activity.My;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelmevex.app76899.MyApplication;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.api.ApiRequest;
import com.pelmevex.app76899.base.BaseActivity;
import com.pelmevex.app76899.callback.HttpCallback;
import com.pelmevex.app76899.entity.SimpleReplyEntity;
import com.pelmevex.app76899.model.EmptyHolderNine;
import com.pelmevex.app76899.util.ImageLoader2;
import com.pelmevex.app76899.util.UserSession;
import com.facebook.drawee.view.SimpleDraweeView;
import com.squareup.okhttp.Request;

/**
 * 修改个人背景
 */
public class PersonBgChangeActivity extends BaseActivity {

    /**
     * Intent extra key that PersonBgActivity also uses when it opens this screen.
     */
    public static final String SELECT_BG_INDEX = "select_bg_index";
    @BindView(R.id.viewpager)
    ViewPager viewPager;
    private BgPagerAdapter pagerAdapter;
    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;
    @BindView(R.id.rl_change)
    RelativeLayout rl_change;
    @BindView(R.id.tv_title)
    TextView tv_title;

    /**
     * Zero-based page to open on; 0 when the extra is absent.
     */
    private int initialIndex = 0;
    /**
     * Array order defines the page order and the cover number sent to the server, which is index +
     * 1 (bg_webp_1 is cover 1).
     */
    private int bgResIds[] = new int[]{
            R.mipmap.bg_webp_1, R.mipmap.bg_webp_2, R.mipmap.bg_webp_3,
            R.mipmap.bg_webp_4, R.mipmap.bg_webp_5, R.mipmap.bg_webp_6,
            R.mipmap.bg_webp_7, R.mipmap.bg_webp_8, R.mipmap.bg_webp_9,
            R.mipmap.bg_webp_10, R.mipmap.bg_webp_11, R.mipmap.bg_webp_12};

    @BindView(R.id.tool_bar)
    Toolbar toolbar;
    private ApiRequest<SimpleReplyEntity> apiRequest;

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_person_bg_change);
        setSlidrCanBack();
        ButterKnife.bind(this);
        // The value is not range-checked here; the pager clamps it, but the initial title uses it
        // as given.
        initialIndex = getIntent().getIntExtra(SELECT_BG_INDEX, 0);
        setupViews();
    }

    private void setupViews() {
        // Set by hand because the page listener is attached after setCurrentItem and does not fire
        // for the first page. Index 0 shows "1/12".
        updateTitle(initialIndex + 1);
        apiRequest = new ApiRequest<SimpleReplyEntity>();
        setSupportActionBar(toolbar);
        toolbar.setContentInsetsAbsolute(0, 0);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        pagerAdapter = new BgPagerAdapter(this);
        viewPager.setAdapter(pagerAdapter);
        // Only takes effect after setAdapter, since the pager needs to know the page count.
        viewPager.setCurrentItem(initialIndex);
        // Keeps up to three pages on each side of the current one inflated.
        viewPager.setOffscreenPageLimit(3);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                updateTitle(position + 1);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PersonBgChangeActivity.this.finish();
            }
        });
        rl_change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeBackground();
            }
        });
    }

    private void updateTitle(int position) {
        // Builds a 1-based label against the array length; position 5 gives "5/12".
        String title = position + "/" + bgResIds.length;
        tv_title.setText(title);
    }

    private void changeBackground() {
        // Converts to the 1-based cover number; it is final so the callback can store it. Page
        // index 3 sends "4".
        final int currentPage = viewPager.getCurrentItem() + 1;
        apiRequest.getById("" + currentPage, new HttpCallback<SimpleReplyEntity>() {
            @Override
            public void onSuccess(SimpleReplyEntity simpleReplyEntity) {
                handleReply(simpleReplyEntity);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                // Blocks repeat taps while the request is in flight.
                rl_change.setEnabled(false);

            }

            @Override
            public void onAfter() {
                // Does not re-enable the button: success either finishes the activity or
                // re-enables it in handleReply.
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e, int errorCode) {
                // Lets the user try again after a failed request.
                rl_change.setEnabled(true);
            }

            public void handleReply(SimpleReplyEntity entity) {
                // Called by hand, because the onSuccess override above does not call super.
                super.onSuccess(entity);
                if (entity.getRet() == 0) {
                    // Stores the same 1-based number that was sent, so the session matches the
                    // server.
                    UserSession.getInstance().getUserData().setCover(currentPage);
                    // Posted after the session update, so bus subscribers that read the session
                    // see the new cover.
                    MyApplication.getBus().post(new EmptyHolderNine());
                    PersonBgChangeActivity.this.finish();
                } else {
                    rl_change.setEnabled(true);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
    }
    @Override
    protected void initLayout() {

    }

    /**
     * Page views are plain inflated layouts: each page object is its root View, created in
     * instantiateItem and removed in destroyItem.
     */
    private class BgPagerAdapter extends PagerAdapter {

        Context context;
        LayoutInflater inflater;

        public BgPagerAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // One page per entry in bgResIds, so the pager and the title use the same count.
            return bgResIds.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            // Inflated without attaching, then added to the container explicitly below, as
            // PagerAdapter requires.
            View rootView = inflater.inflate(R.layout.item_select_bg_detail, container, false);
            SimpleDraweeView draweeView = (SimpleDraweeView) rootView.findViewById(R.id.img_bg);
            int id = bgResIds[position];
            ImageLoader2.loadResizedImage(draweeView, "res:///" + id, 300, 300);
            container.addView(rootView, 0);
            return rootView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same View that instantiateItem returned for this position.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Matches because instantiateItem returns the page's View as its key object.
            return view == object;
        }
    }
}
