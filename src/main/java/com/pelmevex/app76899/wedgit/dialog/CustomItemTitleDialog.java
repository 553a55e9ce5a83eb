/*
 * Dialog with an optional title, optional content text and up to three stacked item rows.
 * updateItems drives it. Each part is hidden when its string is empty and shown with its text
 * otherwise. An item row gets the rounded-corner background only when it is the last visible row,
 * and the dialog is then shown. Row listeners are attached through the setter methods and are
 * never touched by updateItems, so they persist across calls.
 */
package com.pelmevex.app76899.wedgit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.util.StringUtils;
import com.pelmevex.app76899.util.ResourceUtil;

/**
 * 自定义确定弹框(带标题显示）
 */
public class CustomItemTitleDialog extends Dialog {
    private TextView titleView;
    private TextView contentView;
    private TextView itemOneView;
    private TextView itemTwoView;
    private TextView itemThreeView;

    /**
     * Kept for converting the content margins from dp to pixels.
     */
    private Context context;

    public CustomItemTitleDialog(Context context) {
        this(context, R.style.DialogTheme);
    }

    public CustomItemTitleDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        initViews();
    }

    private void initViews() {
        // The layout is set on the dialog directly, so the lookups below search that content. The
        // window keeps the theme's default size and position.
        this.setContentView(R.layout.layout_custom_item_title_dialog);

        titleView = (TextView) findViewById(R.id.tv_title);
        contentView = (TextView) findViewById(R.id.tv_content);

        itemOneView = (TextView) findViewById(R.id.tv_item_one);
        itemTwoView = (TextView) findViewById(R.id.tv_item_two);
        itemThreeView = (TextView) findViewById(R.id.tv_item_three);
    }

    /**
     * Two-item shortcut that passes an empty third item. That hides row three and gives row two
     * the corner background, and the call also shows the dialog.
     */
    public void setItems(String title , String content, String itemOne, String itemTwo) {
        updateItems(title, content, itemOne, itemTwo, "");
    }

    public void setItemOneListener(View.OnClickListener listener){
        itemOneView.setOnClickListener(listener);
    }

    public void setItemTwoListener(View.OnClickListener listener){
        itemTwoView.setOnClickListener(listener);
    }

    public void setItemThreeListener(View.OnClickListener listener){
        itemThreeView.setOnClickListener(listener);
    }

    public TextView getItemOneView(){
        return itemOneView;
    }

    public void updateItems(String title, String content, String itemOne, String itemTwo,
                            String itemThree) {

        // A null or empty title hides the title row. Content margins change only in the visible
        // branch, so after a title has been shown once, later calls without a title keep the
        // 32/20/32/17 dp margins.
        if (StringUtils.isEmpty(title)){
            titleView.setVisibility(View.GONE);
        }else {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) contentView.getLayoutParams();
            // Margins are left 32, top 20, right 32 and bottom 17 dp, each converted through
            // ResourceUtil.dp2px.
            layoutParams.setMargins(ResourceUtil.dp2px(context, 32), ResourceUtil.dp2px(context, 20), ResourceUtil.dp2px(context, 32), ResourceUtil.dp2px(context, 17));

            // Setting the params back requests a layout pass so the new margins take effect.
            contentView.setLayoutParams(layoutParams);
        }

        if (StringUtils.isEmpty(content)){
            contentView.setVisibility(View.GONE);
        }else {
            contentView.setText(content);
            contentView.setVisibility(View.VISIBLE);
        }

        if (StringUtils.isEmpty(itemOne)){
            itemOneView.setVisibility(View.GONE);
        }else {
            itemOneView.setText(itemOne);
            itemOneView.setVisibility(View.VISIBLE);

            // Row one is the last row when rows two and three are both empty. For example, items
            // ("A", "", "") give A the corner selector, while ("A", "B", "") give it the plain
            // one.
            if (StringUtils.isEmpty(itemTwo) && StringUtils.isEmpty(itemThree)){
                itemOneView.setBackgroundResource(R.drawable.selector_bg_grey_transparent_corner);
            }else {
                itemOneView.setBackgroundResource(R.drawable.selector_bg_grey_transparent);
            }
        }

        if (StringUtils.isEmpty(itemTwo)){
            itemTwoView.setVisibility(View.GONE);
        }else {
            itemTwoView.setText(itemTwo);
            itemTwoView.setVisibility(View.VISIBLE);

            // Row two is the last row when row three is empty.
            if (StringUtils.isEmpty(itemThree)){
                itemTwoView.setBackgroundResource(R.drawable.selector_bg_grey_transparent_corner);
            }else {
                itemTwoView.setBackgroundResource(R.drawable.selector_bg_grey_transparent);
            }
        }

        if (StringUtils.isEmpty(itemThree)){
            itemThreeView.setVisibility(View.GONE);
        }else {
            itemThreeView.setText(itemThree);
            itemThreeView.setVisibility(View.VISIBLE);
            // Row three is always last when visible, so it always takes the corner selector.
            itemThreeView.setBackgroundResource(R.drawable.selector_bg_grey_transparent_corner);
        }

        // Every call ends by showing the dialog, so both updateItems and setItems also act as
        // show.
        show();
    }
}
