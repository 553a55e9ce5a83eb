/*
 * Reads the reward data from the intent to fill the face image and the text. On a button press it
 * checks the typed amount and sends it through RewardApi.rewardUser, with the shown content as the
 * description. The button is off while the request runs. A ret of 0 builds and posts the event
 * carrying the data and the amount; any other ret shows the server's text and keeps the screen
 * open.
 */
package com.pelmevex.app76899.activity.Pai;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelmevex.app76899.MyApplication;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.api.RewardApi;
import com.pelmevex.app76899.base.BaseActivity;
import com.pelmevex.app76899.callback.HttpCallback;
import com.pelmevex.app76899.entity.SimpleReplyEntity;
import com.pelmevex.app76899.entity.reward.RewardDataEntity;
import com.pelmevex.app76899.event.reward.RewardEvent;
import com.pelmevex.app76899.util.ImageLoader2;
import com.pelmevex.app76899.util.StringUtils;

/**
 * Gives gold to the author of what the ranking belongs to. The "data" extra (RewardDataEntity)
 * gives the picture and the text shown; the server decides whether the reward goes through. A
 * reward that went through is posted as a RewardEvent and the screen closes.
 */
public class RewardActivity extends BaseActivity {

    private RelativeLayout rl_finish;
    private SimpleDraweeView sdv_face;
    private TextView tv_content;
    private EditText et_gold;
    private Button btn_reward;

    /**
     * Null when the "data" extra is absent; then the face and text stay as laid out, and the
     * reward goes out with an empty description.
     */
    private RewardDataEntity rewardData;
    private RewardApi<SimpleReplyEntity> rewardApi = new RewardApi<>();

    @Override
    protected void initLayout() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_reward);
        setSlidrCanBack();
        rl_finish = (RelativeLayout) findViewById(R.id.rl_finish);
        sdv_face = (SimpleDraweeView) findViewById(R.id.sdv_face);
        tv_content = (TextView) findViewById(R.id.tv_content);
        et_gold = (EditText) findViewById(R.id.et_gold);
        btn_reward = (Button) findViewById(R.id.btn_reward);
        loadingView.dismissLoadingView();

        rewardData = (RewardDataEntity) getIntent().getSerializableExtra("data");
        if (rewardData != null) {
            ImageLoader2.loadImage(sdv_face, rewardData.getFaceUrl() + "");
            tv_content.setText(rewardData.getContent());
        }
        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_reward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendReward();
            }
        });
    }

    private void sendReward() {
        String input = et_gold.getText().toString().trim();
        if (StringUtils.isEmpty(input)) {
            Toast.makeText(context, "请输入打赏金额", Toast.LENGTH_SHORT).show();
            return;
        }
        // Parsed as a float, so "5" and "2.5" both pass; text that is not a number, such as "abc",
        // gets the same prompt as an empty field and sends nothing.
        final float gold;
        try {
            gold = Float.parseFloat(input);
        } catch (NumberFormatException e) {
            Toast.makeText(context, "请输入打赏金额", Toast.LENGTH_SHORT).show();
            return;
        }
        final String desc = rewardData == null ? "" : rewardData.getContent();
        // Disabled before the call so repeated taps cannot send the reward twice; onAfter turns it
        // back on.
        btn_reward.setEnabled(false);
        rewardApi.rewardUser(2, 0, 0, "", 0, 0, gold, desc, new HttpCallback<SimpleReplyEntity>() {
            @Override
            public void onAfter() {
                btn_reward.setEnabled(true);
            }

            @Override
            public void onError(com.squareup.okhttp.Request request, Exception e, int code) {
                // On a network or HTTP failure only a generic toast is shown, and the screen stays
                // open for another try.
                Toast.makeText(context, getString(R.string.http_request_failed), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(SimpleReplyEntity response) {
                // Only a ret of 0 counts as given; gold is the final value parsed for this tap, so
                // the event reports the amount that was sent.
                if (response.getRet() == 0) {
                    RewardEvent event = new RewardEvent();
                    event.setStatus(1);
                    event.setJustViewCount(1);
                    event.setCallbackCount(4);
                    event.setReward(rewardData);
                    event.setGold(gold);
                    // Posted on the shared application bus so other screens can pick up the new
                    // reward; the screen closes only on this success path.
                    MyApplication.getBus().post(event);
                    finish();
                } else {
                    Toast.makeText(context, response.getText(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
