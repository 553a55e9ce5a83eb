/*
 * Shows a level-up dialog with the level, nickname and rank text. The left button closes it. The
 * right button, once setRightLink is called, opens a link through CameraLauncher and closes.
 * Setters return this so they can chain on the factory result, and each one writes directly into a
 * bound view.
 */
package com.pelmevex.app76899.wedgit.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.base.BaseDialog;
import com.pelmevex.app76899.util.CameraLauncher;

public class LevelUpDialog extends BaseDialog {

    @BindView(R.id.tv_level)
    TextView tvLevel;
    @BindView(R.id.tv_level_nickname)
    TextView tvLevelNickname;
    @BindView(R.id.tv_rank)
    TextView tvRank;
    @BindView(R.id.btn_left)
    Button btnLeft;
    @BindView(R.id.btn_right)
    Button btnRight;
    /**
     * Set in initViews and used as the launch context for the right button.
     */
    Context mContext;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_level_up;
    }

    @Override
    protected void initViews() {
        mContext = getContext();
    }

    @Override
    protected void initData() {
    }



    public LevelUpDialog setLevel(int level) {
        // The level is appended to "LV."; level 5 shows "LV.5".
        tvLevel.setText("LV." + level);
        return this;
    }
    public LevelUpDialog setNickname(String nickname) {
        tvLevelNickname.setText("" + nickname);
        return this;
    }

    public LevelUpDialog setRank(int rank) {
        // The rank number is placed between the fixed prefix and suffix text; rank 3 puts "3"
        // between them.
        tvRank.setText("当前排名: 第 " + rank+" 位");
        return this;
    }

    public LevelUpDialog setRightLink(final String link) {
        // Each call replaces the previous listener, so the latest link wins.
        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CameraLauncher.launch(mContext, link, null);
                dismiss();
            }
        });
        return this;
    }

    @Override
    protected void initListeners() {
        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public LevelUpDialog(Context context) {
        super(context);
    }

    public static class LevelUpDialogFactory {
        public static LevelUpDialog create(Context context) {
            return new LevelUpDialog(context);
        }
    }
}
