/*
 * Screen for one packet in a single chat. Every edit of the amount reparses it into money, checks
 * it against maxMoney, shows it with two decimals and enables send only for a positive amount
 * within that limit. The minimum is checked only when send is tapped, with a toast. On send the
 * wish falls back to the hint text, is stored in the SendPacketEntity from the arguments, and
 * RedPacketUtil.sendRedPacket gets a count of 1 and the amount as two-decimal text.
 */
package com.pelmevex.app76899.fragment.chat;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.base.BaseFragment;
import com.pelmevex.app76899.entity.home.BaseSettingDataEntity;
import com.pelmevex.app76899.entity.packet.SendPacketEntity;
import com.pelmevex.app76899.util.AppConfig;
import com.pelmevex.app76899.util.RedPacketUtil;
import com.pelmevex.app76899.util.ResourceUtil;

import java.text.DecimalFormat;

/**
 * 发红包（单聊）
 * One red packet for a single chat: an amount and a wish. Sending goes through
 * RedPacketUtil.sendRedPacket, which leads to PayActivity.
 */
public class ChatRedPacketFragment extends BaseFragment {

    private EditText moneyEdit;
    private EditText wishEdit;
    private TextView allMoneyText;
    private TextView reasonText;
    private Button sendButton;
    private SendPacketEntity packet;
    private float money;
    /**
     * Defaults, replaced in initData by any non-zero limits from the settings.
     */
    private float maxMoney = 200;
    private float minMoney = 0.01f;
    /**
     * Always two decimals: 5 shows as 5.00 and 1.256 as 1.26.
     */
    private DecimalFormat decimalFormat = new DecimalFormat("0.00");

    /**
     * args carry the SendPacketEntity under "red_packet_entity".
     */
    public static ChatRedPacketFragment newInstance(Bundle args) {
        ChatRedPacketFragment fragment = new ChatRedPacketFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_chat_red_packet;
    }

    @Override
    protected void initData() {
        moneyEdit = (EditText) getContentView().findViewById(R.id.et_money);
        wishEdit = (EditText) getContentView().findViewById(R.id.et_wish);
        allMoneyText = (TextView) getContentView().findViewById(R.id.tv_all_money);
        reasonText = (TextView) getContentView().findViewById(R.id.tv_reason);
        sendButton = (Button) getContentView().findViewById(R.id.btn_send);
        if (getArguments() != null) {
            packet = (SendPacketEntity) getArguments().getSerializable("red_packet_entity");
        }
        // A 0 from the settings means unset, as in AverageRedPacketFragment.
        BaseSettingDataEntity settings = AppConfig.getInstance().getBaseSettingData();
        if (settings != null) {
            if (settings.getPackage_chat_max() != 0) {
                maxMoney = settings.getPackage_chat_max();
            }
            if (settings.getPackage_chat_min() != 0) {
                minMoney = settings.getPackage_chat_min();
            }
        }
        wishEdit.setHint(R.string.red_packet_chat_default_wish);
        moneyEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateState();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked before the fast-click guard, so a too-small amount always shows the
                // toast; with minMoney 0.01, 0.001 enables send but is refused here.
                if (money < minMoney) {
                    Toast.makeText(context, "单个红包金额不可低于" + minMoney + "元", Toast.LENGTH_SHORT).show();
                    return;
                }
                // With no packet in the arguments, send does nothing.
                if (ResourceUtil.isFastClick() || packet == null) {
                    return;
                }
                String wish = wishEdit.getText().toString().trim();
                if (TextUtils.isEmpty(wish)) {
                    wish = wishEdit.getHint().toString();
                }
                packet.setPacketMsg(wish);
                // The amount is sent as two-decimal text: 3.5 typed becomes "3.50".
                RedPacketUtil.sendRedPacket(getActivity(), 0, 1, decimalFormat.format(money), packet);
            }
        });
        // Sets the starting state: with an empty field money is 0 and send starts disabled.
        updateState();
    }

    private void updateState() {
        String errorInfo = "";
        try {
            // Empty input, or text that does not parse such as a lone ".", counts as 0, which
            // disables send.
            money = TextUtils.isEmpty(moneyEdit.getText()) ? 0 : Float.parseFloat(moneyEdit.getText().toString());
        } catch (NumberFormatException e) {
            money = 0;
        }
        // Only the upper bound shows inline: 250 with maxMoney 200 shows the message and disables
        // send.
        if (money > maxMoney) {
            errorInfo = "单个红包金额不可超过" + decimalFormat.format(maxMoney) + "元";
        }
        allMoneyText.setText("¥ " + decimalFormat.format(money));
        reasonText.setText(errorInfo);
        reasonText.setVisibility(TextUtils.isEmpty(errorInfo) ? View.GONE : View.VISIBLE);
        sendButton.setEnabled(money > 0 && TextUtils.isEmpty(errorInfo));
    }
}
