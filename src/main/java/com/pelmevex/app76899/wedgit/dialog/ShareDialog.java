/*
 * Builds a bottom share sheet with two horizontal lists, a cancel button and an optional ad slot,
 * and turns list item clicks into ShareListener callbacks. The nested Builder collects on/off
 * flags, and build chooses by style which integer codes go into its options list. That list is
 * handed to the ShareMenuAdapter of the forum list, while the ShareAdapter gets its data in
 * showShare. Both adapters share one Handler, whose message codes decide which callback runs and
 * whether the sheet closes first. setPinned, setLayerFlags and setKeepOpen rewrite the builder's
 * options after construction.
 */
package com.pelmevex.app76899.wedgit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.entity.webview.LocalShareEntity;
import com.pelmevex.app76899.entity.webview.ShareEntity;
import com.pelmevex.app76899.util.AdLoader;
import com.pelmevex.app76899.util.AppConfig;
import com.pelmevex.app76899.util.ResourceUtil;
import com.pelmevex.app76899.wedgit.share.ShareListener;
import com.pelmevex.app76899.wedgit.share.sharemenu.ShareAdapter;
import com.pelmevex.app76899.wedgit.sharemenu.ShareMenuAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ShareDialog extends Dialog {

    private Context context;
    
    /**
     * Kept so the setters at the end can change the builder's flags and rebuild its options list
     * after the dialog exists.
     */
    private Builder builder;

    /**
     * keepOpen and compress are read only in showShare, where they go to the share adapter, so
     * they must be set before that call to have any effect.
     */
    private boolean keepOpen;

    private boolean compress;

    private ShareListener shareListener;

    private RecyclerView shareRecyclerView;

    private ShareAdapter shareAdapter;

    private RecyclerView forumRecyclerView;

    private ShareMenuAdapter forumAdapter;

    private Button cancelButton;

    private FrameLayout adContainer;

    /**
     * The handler field is already assigned when this body runs, because field initializers
     * execute right after the super call, so both adapters receive a non-null handler; random is
     * assigned only at the end of this constructor.
     */
    private ShareDialog(Builder builder) {
        super(builder.context, R.style.DialogTheme);
        this.builder = builder;
        this.context = builder.context;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_forum_share, null);
        setContentView(view);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.AnimBottom);
            window.setLayout(ResourceUtil.getScreenWidth(context), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        setCanceledOnTouchOutside(true);

        shareRecyclerView = (RecyclerView) view.findViewById(R.id.share_recyclerView);
        forumRecyclerView = (RecyclerView) view.findViewById(R.id.forum_recyclerView);
        cancelButton = (Button) view.findViewById(R.id.btn_cancel);
        adContainer = (FrameLayout) view.findViewById(R.id.fl_container);

        // Both adapters post item clicks to the same handler; the forum adapter also receives the
        // builder's list of option codes.
        shareAdapter = new ShareAdapter(context, handler);
        shareRecyclerView.setAdapter(shareAdapter);
        shareRecyclerView.setLayoutManager(new LinearLayoutManager(context,
                LinearLayoutManager.HORIZONTAL, false));
        shareRecyclerView.setItemAnimator(new DefaultItemAnimator());

        forumAdapter = new ShareMenuAdapter(context, handler, builder.options);
        forumRecyclerView.setAdapter(forumAdapter);
        forumRecyclerView.setLayoutManager(new LinearLayoutManager(context,
                LinearLayoutManager.HORIZONTAL, false));
        forumRecyclerView.setItemAnimator(new DefaultItemAnimator());

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The first configured top ad is bound right away; each showShare call rebinds the slot
        // with a randomly picked one.
        if (AppConfig.getInstance().getConfig() != null
                && AppConfig.getInstance().getConfig().getShare_layer_top_ad() != null
                && AppConfig.getInstance().getConfig().getShare_layer_top_ad().size() > 0) {
            AdLoader.bindQfAd(context, adContainer, "3",
                    AppConfig.getInstance().getConfig().getShare_layer_top_ad().get(0), false);
        }

        random = new Random();
    }

    public void setShareListener(ShareListener listener) {
        this.shareListener = listener;
    }

    /**
     * Wraps the entity's webview URL in a LocalShareEntity for the forum list, then shows the
     * sheet as showShare does.
     */
    public void showDefaultShare(ShareEntity shareEntity, Bitmap poster) {
        showShare(shareEntity, new LocalShareEntity(shareEntity.getWebviewUrl()), poster);
    }

    /**
     * The ad index is drawn from [0, size), e.g. 0, 1 or 2 for three ads. The current compress and
     * keepOpen values then go to the share adapter, the forum list is refreshed, and only then is
     * the dialog shown.
     */
    public void showShare(ShareEntity shareEntity, LocalShareEntity shareLocalEntity, Bitmap poster) {
        if (AppConfig.getInstance().getConfig() != null
                && AppConfig.getInstance().getConfig().getShare_layer_top_ad() != null
                && AppConfig.getInstance().getConfig().getShare_layer_top_ad().size() > 0) {
            // 随机展示一条分享层顶部广告
            int index = random.nextInt(AppConfig.getInstance().getConfig().getShare_layer_top_ad().size());
            AdLoader.bindQfAd(context, this.adContainer, "3",
                    AppConfig.getInstance().getConfig().getShare_layer_top_ad().get(index), false);
        }

        shareAdapter.setShareData(shareEntity, poster, compress, keepOpen);
        forumAdapter.setShareEntity(shareLocalEntity);
        forumAdapter.notifyDataSetChanged();

        this.show();
    }

    // 处理两个列表中条目点击发来的消息
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Codes 1, 4, 7, 10 and 11 close the sheet before calling the listener, while 12, 13
            // and 14 call the listener first and close afterwards; 999 only closes. Codes 7, 12
            // and 13 forward msg.arg1. Any other code does nothing and leaves the sheet open, and
            // a null listener still lets the sheet close.
            switch (msg.what) {
                case 1:
                    dismiss();
                    if (shareListener != null) {
                        shareListener.onOthersClick();
                    }
                    break;
                case 4:
                    dismiss();
                    if (shareListener != null) {
                        shareListener.onMomentsClick();
                    }
                    break;
                case 7:
                    dismiss();
                    if (shareListener != null) {
                        shareListener.onCopyLinkClick(msg.arg1);
                    }
                    break;
                case 12: {
                    if (shareListener != null) {
                        shareListener.onForumOptionClick(msg.arg1);
                    }
                    dismiss();
                }
                    break;
                case 14: {
                    if (shareListener != null) {
                        shareListener.onForumItemClick();
                    }
                    dismiss();
                }
                    break;
                case 10:
                    dismiss();
                    if (shareListener != null) {
                        shareListener.onReportClick();
                    }
                    break;
                case 999:
                    dismiss();
                    break;
                case 13:
                    if (shareListener != null) {
                        shareListener.onForumActionClick(msg.arg1);
                    }
                    dismiss();
                    break;
                case 11:
                    dismiss();
                    if (shareListener != null) {
                        shareListener.onShareAction();
                    }
                    break;
            }
            // Returning false lets the Handler also run its own handleMessage, which this plain
            // Handler does not override.
            return false;
        }
    });

    /**
     * Both branches leave topShare false, so resetOptions rebuilds the list from topOthers alone:
     * [1] when topOthers is set, otherwise an empty list.
     */
    public void setKeepOpen(boolean keepOpen) {
        this.keepOpen = keepOpen;
        if (keepOpen){
            builder.topShare = false;
        }else {
            builder.topShare = false;
        }
        builder.resetOptions();
    }

    /**
     * Flags are set through chainable setters. build then picks a list layout by style: 3 uses
     * createSimple, 0 uses createForumOptions, and any other value uses create.
     */
    public static class Builder {
        private Context context;
        private List<Integer> options;
        private int style;
        private boolean wechat, moments, qq, qzone, sina, copyLink, save, report, topShare, topOthers, bottomOthers, extra;

        public Builder(Context context, int style) {
            this.context = context;
            options = new ArrayList<>();
            this.style = style;
        }

        public Builder setWechat(boolean wechat) {
            this.wechat = wechat;
            return this;
        }

        public Builder setMoments(boolean moments) {
            this.moments = moments;
            return this;
        }

        public Builder setQq(boolean qq) {
            this.qq = qq;
            return this;
        }

        public Builder setQzone(boolean qzone) {
            this.qzone = qzone;
            return this;
        }

        public Builder setSina(boolean sina) {
            this.sina = sina;
            return this;
        }

        public Builder setCopyLink(boolean copyLink) {
            this.copyLink = copyLink;
            return this;
        }

        public Builder setSave(boolean save) {
            this.save = save;
            return this;
        }

        public Builder setReport(boolean report) {
            this.report = report;
            return this;
        }

        public Builder setTopShare(boolean topShare) {
            this.topShare = topShare;
            return this;
        }

        public Builder setTopOthers(boolean topOthers) {
            this.topOthers = topOthers;
            return this;
        }

        public Builder setBottomOthers(boolean bottomOthers) {
            this.bottomOthers = bottomOthers;
            return this;
        }

        public Builder setExtra(boolean extra) {
            this.extra = extra;
            return this;
        }

        private ShareDialog create() {
            fillStandardOptions();
            ShareDialog dialog = new ShareDialog(this);
            return dialog;
        }

        /**
         * Clears and refills options in a fixed order, and code 2 is always added, so with every
         * flag off the list is [2]. For example, wechat, copyLink and report set give [3, 7, 2,
         * 10].
         */
        private void fillStandardOptions() {
            options.clear();

            if (wechat)
                options.add(3);
            if (moments)
                options.add(4);
            if (qzone)
                options.add(5);
            if (sina)
                options.add(6);
            if (copyLink)
                options.add(7);
            if (extra)
                options.add(16);
            if (save)
                options.add(8);
            if (bottomOthers)
                options.add(9);
            options.add(2);
            if (topOthers)
                options.add(1);
            if (report)
                options.add(10);
        }

        /**
         * After the optional platform codes it always adds 7, 12, 14, 9, 13, 2 and 1 in that
         * order, so on a fresh builder with only qq set the list is [15, 7, 12, 14, 9, 13, 2, 1].
         * This path reads qq and ignores copyLink, save, report, extra and both others flags.
         */
        private ShareDialog createForumOptions() {
            if (wechat)
                options.add(3);
            if (moments)
                options.add(4);
            if (qq)
                options.add(15);
            if (qzone)
                options.add(5);
            if (sina)
                options.add(6);

            options.add(7);
            options.add(12);
            options.add(14);
            options.add(9);
            options.add(13);
            options.add(2);
            options.add(1);

            ShareDialog dialog = new ShareDialog(this);

            return dialog;
        }

        private ShareDialog createSimple() {
            resetOptions();

            ShareDialog dialog = new ShareDialog(this);
            return dialog;
        }

        /**
         * Leaves at most the two codes 2 and 1, in that order, taken from topShare and topOthers.
         */
        public void resetOptions() {
            options.clear();
            if (topShare)
                options.add(2);
            if (topOthers)
                options.add(1);
            
        }

        public ShareDialog build() {
            if(style==3)
                return createSimple();
            if (style == 0)
                return createForumOptions();
            return create();
        }
    }

    public void setCompress(boolean compress) {
        this.compress = compress;
    }
    /**
     * @param save 保存是否在rv中显示
     */
    public void setPinned(boolean save) {
        // Rebuilds through fillStandardOptions whatever style built the dialog, so a simple or
        // forum code set is replaced by the standard one.
        builder.save = save;
        builder.fillStandardOptions();
    }

    /**
     * Codes 5 and 6 appear or drop out with these flags, while every other flag keeps the value it
     * had before the rebuild.
     */
    public void setLayerFlags(boolean isShowQZone, boolean isShowSina) {
        builder.qzone = isShowQZone;
        builder.sina = isShowSina;
        builder.fillStandardOptions();
    }


    /**
     * Assigned at the end of the constructor and used by showShare to pick the ad shown each time
     * the sheet opens.
     */
    Random random;

}
