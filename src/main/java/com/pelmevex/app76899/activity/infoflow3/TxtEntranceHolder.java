/*
 * Binds a text-entrance module of three sites: an optional title bar, then each site's title,
 * description, badge and click listener. For each site, setSiteLayout first moves the badges next
 * to the title or to the right edge, based on title length. updateBadges then picks which badge is
 * visible from the read state and subscript. SiteClickListener runs the access check, clears an
 * unread "new" mark and refreshes the adapter passed in. The item list must hold at least three
 * entries with non-null titles, since indices 0 to 2 are read directly.
 */
package com.pelmevex.app76899.activity.infoflow3;

import android.content.Context;
import android.os.Build;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.infoflow.InfoFlowTxtEntranceAdapter;
import com.pelmevex.app76899.base.adapter.BaseViewHolder;
import com.pelmevex.app76899.entity.infoflowmodule.InfoFlowTxtEntranceEntity;
import com.pelmevex.app76899.util.ReadRecordManager;
import com.pelmevex.app76899.util.ResourceUtil;

/**
 * 文字入口模块
 */

public class TxtEntranceHolder extends BaseViewHolder {
    public TxtEntranceHolder(View itemView) {
        super(itemView);
    }

    /**
     * The three sites are bound by fixed index, so items beyond the third are never shown.
     */
    public void bind(Context context, InfoFlowTxtEntranceEntity txtEntrance, InfoFlowTxtEntranceAdapter adapter) {
        ConstraintLayout topLayout = (ConstraintLayout) getView(R.id.top);
        TextView tvTitle = (TextView) getView(R.id.tv_title);

        RelativeLayout rlSiteFirst = (RelativeLayout) getView(R.id.rl_site_first);
        TextView tvFirstSiteTitle = (TextView) getView(R.id.tv_first_site_title);
        TextView tvFirstSiteContent = (TextView) getView(R.id.tv_first_site_content);
        ImageView imvHotFirst = (ImageView) getView(R.id.imv_hot_first);
        ImageView imvNewFirst = (ImageView) getView(R.id.imv_new_first);

        RelativeLayout rlSiteSecond = (RelativeLayout) getView(R.id.rl_site_second);
        TextView tvSecondSiteTitle = (TextView) getView(R.id.tv_second_site_title);
        TextView tvSecondSiteContent = (TextView) getView(R.id.tv_second_site_content);
        ImageView imvHotSecond = (ImageView) getView(R.id.imv_hot_second);
        ImageView imvNewSecond = (ImageView) getView(R.id.imv_new_second);

        RelativeLayout rlSiteThird = (RelativeLayout) getView(R.id.rl_site_third);
        TextView tvThirdSiteTitle = (TextView) getView(R.id.tv_third_site_title);
        TextView tvThirdSiteContent = (TextView) getView(R.id.tv_third_site_content);
        ImageView imvHotThird = (ImageView) getView(R.id.imv_hot_third);
        ImageView imvNewThird = (ImageView) getView(R.id.imv_new_third);

        if (txtEntrance.getShow_title() == 1) {
            topLayout.setVisibility(View.VISIBLE);
            tvTitle.setText(txtEntrance.getTitle());
        } else {
            topLayout.setVisibility(View.GONE);
        }

        // Start as null, but the switch assigns both for each of indices 0 to 2, so
        // setSiteLayout's null check does not return early here.
        ImageView badgeImag = null;
        ImageView badgeImagHot = null;

        for (int i = 0; i < 3; i++) {
            switch (i) {
                case 0:
                    badgeImag = imvNewFirst;
                    badgeImagHot = imvHotFirst;
                    break;
                case 1:
                    badgeImag = imvNewSecond;
                    badgeImagHot = imvHotSecond;
                    break;
                case 2:
                    badgeImag = imvNewThird;
                    badgeImagHot = imvHotThird;
                    break;
            }
            // Only the title length is passed. A null title would fail here before any text is
            // set.
            setSiteLayout(i, txtEntrance.getItems().get(i).getTitle().length(), badgeImag, badgeImagHot);
        }

        //第一个标题
        tvFirstSiteTitle.setText(txtEntrance.getItems().get(0).getTitle());
        tvFirstSiteContent.setText(txtEntrance.getItems().get(0).getDesc());
        updateBadges(txtEntrance.getItems().get(0).getId(), imvNewFirst, imvHotFirst, txtEntrance.getItems().get(0).getSubscript());
        rlSiteFirst.setOnClickListener(new SiteClickListener(context, txtEntrance.getItems().get(0), adapter));
        //第二个标题
        tvSecondSiteTitle.setText(txtEntrance.getItems().get(1).getTitle());
        tvSecondSiteContent.setText(txtEntrance.getItems().get(1).getDesc());
        updateBadges(txtEntrance.getItems().get(1).getId(), imvNewSecond, imvHotSecond, txtEntrance.getItems().get(1).getSubscript());
        rlSiteSecond.setOnClickListener(new SiteClickListener(context, txtEntrance.getItems().get(1), adapter));
        //第三个标题
        tvThirdSiteTitle.setText(txtEntrance.getItems().get(2).getTitle());
        tvThirdSiteContent.setText(txtEntrance.getItems().get(2).getDesc());
        updateBadges(txtEntrance.getItems().get(2).getId(), imvNewThird, imvHotThird, txtEntrance.getItems().get(2).getSubscript());
        rlSiteThird.setOnClickListener(new SiteClickListener(context, txtEntrance.getItems().get(2), adapter));
    }

    /**
     * 根据字符串的长度设置布局相对关系
     */
    private void setSiteLayout(int relatedImgId, int stringLength, ImageView newImgView, ImageView hotImgView) {
        // The index parameter is reused: it is mapped to the matching title view id that the
        // badges are placed beside.
        if (newImgView == null || hotImgView == null) {
            return;
        }
        switch (relatedImgId) {
            case 0:
                relatedImgId = R.id.tv_first_site_title;
                break;
            case 1:
                relatedImgId = R.id.tv_second_site_title;
                break;
            case 2:
                relatedImgId = R.id.tv_third_site_title;
                break;
            default:
                relatedImgId = 0;
                break;
        }

        RelativeLayout.LayoutParams param1 = (RelativeLayout.LayoutParams) newImgView.getLayoutParams();
        RelativeLayout.LayoutParams param2 = (RelativeLayout.LayoutParams) hotImgView.getLayoutParams();

        // Titles of 5 or more characters push both badges to the parent's right edge, and passing
        // 0 clears the beside-title rules. Shorter titles place the badges right after the title
        // and clear the right-edge rule. For example, a 5-letter title goes right and a 4-letter
        // one stays beside. Each branch clears the other's rules, so a recycled view never keeps
        // both.
        if (stringLength >= 5) {
            param1.addRule(RelativeLayout.RIGHT_OF, 0);
            // END_OF exists only from API 17, so it is set there in addition to RIGHT_OF.
            if (Build.VERSION.SDK_INT >= 17) {
                param1.addRule(RelativeLayout.END_OF, 0);
            }
            param1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            param2.addRule(RelativeLayout.RIGHT_OF, 0);
            if (Build.VERSION.SDK_INT >= 17) {
                param2.addRule(RelativeLayout.END_OF, 0);
            }
            param2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        } else {
            param1.addRule(RelativeLayout.RIGHT_OF, relatedImgId);
            if (Build.VERSION.SDK_INT >= 17) {
                param1.addRule(RelativeLayout.END_OF, relatedImgId);
            }
            param1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            param2.addRule(RelativeLayout.RIGHT_OF, relatedImgId);
            if (Build.VERSION.SDK_INT >= 17) {
                param2.addRule(RelativeLayout.END_OF, relatedImgId);
            }
            param2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
        }
    }

    /**
     * 更新Badges
     */
    private void updateBadges(int id, ImageView newImg, ImageView hotImg, int subscript) {
        // A recorded read forces subscript 0, so once read, neither "new" nor "hot" shows for this
        // site.
        if (ResourceUtil.isItemRead(id) == true) {
            subscript = 0;
        }
        // Unknown subscript values hide both badges, the same as 0.
        switch (subscript) {
            case 0:
                newImg.setVisibility(View.GONE);
                hotImg.setVisibility(View.GONE);
                break;
            case 1:
                newImg.setVisibility(View.VISIBLE);
                hotImg.setVisibility(View.GONE);
                break;
            case 2:
                newImg.setVisibility(View.GONE);
                hotImg.setVisibility(View.VISIBLE);
                break;
            default:
                newImg.setVisibility(View.GONE);
                hotImg.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Captures one site's item and the adapter that must refresh after that site's unread mark is
     * cleared.
     */
    class SiteClickListener implements View.OnClickListener {

        private Context context;
        private InfoFlowTxtEntranceEntity.Item item;
        private InfoFlowTxtEntranceAdapter adapter;

        public SiteClickListener(Context context, InfoFlowTxtEntranceEntity.Item item, InfoFlowTxtEntranceAdapter adapter) {
            this.adapter = adapter;
            this.context = context;
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            int result = ResourceUtil.checkAccess(context, item.getDirect(), item.getNeed_login());
            if (result == 0) {
                // Only when checkAccess returns 0 and the item is still "new" is it marked read,
                // its subscript reset and the whole adapter refreshed, so the badge disappears on
                // rebind.
                if (item.getSubscript() == 1) {
                    ResourceUtil.markItemRead(item.getId());
                    item.setSubscript(0);
                    adapter.notifyDataSetChanged();
                }
            }
            // Runs on every click, whatever the access result.
            ReadRecordManager.getInstance().markRead(item.getId());
        }
    }

}
