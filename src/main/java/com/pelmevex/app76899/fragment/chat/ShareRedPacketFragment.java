/*
 * Screen for a lucky packet: the user enters a total and a count, and both fields share one
 * watcher that reparses them into money and num on every edit. updateState checks the count
 * against maxNum and the total against maxMoney times num, shows one message at most and enables
 * send only for a positive total and count with no message. The minimum per packet is checked on
 * tap. The limits come from the settings, picked by the packet's target type, and send passes num
 * and the two-decimal total to RedPacketUtil.sendRedPacket.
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
 * 发拼手气红包
 * A lucky red packet for a group, pai or post: a total amount split at random into a number of
 * packets. "普通红包" switches to AverageRedPacketFragment, where every packet holds the same amount.
 */
public class ShareRedPacketFragment extends BaseFragment {

    private EditText moneyEdit;
    private EditText numEdit;
    private EditText wishEdit;
    private TextView allMoneyText;
    private TextView reasonText;
    private Button sendButton;
    private SendPacketEntity packet;
    /**
     * money is the total here, split into num packets.
     */
    private float money;
    private int num;
    /**
     * Defaults, kept unless both the settings and a packet are present and give non-zero values.
     */
    private int maxNum = 100;
    private float maxMoney = 200;
    private float minMoney = 0.01f;
    private DecimalFormat decimalFormat = new DecimalFormat("0.00");

    /**
     * args carry the SendPacketEntity under "red_packet_entity".
     */
    public static ShareRedPacketFragment newInstance(Bundle args) {
        ShareRedPacketFragment fragment = new ShareRedPacketFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_share_red_packet;
    }

    @Override
    protected void initData() {
        moneyEdit = (EditText) getContentView().findViewById(R.id.et_money);
        numEdit = (EditText) getContentView().findViewById(R.id.et_num);
        wishEdit = (EditText) getContentView().findViewById(R.id.et_wish);
        allMoneyText = (TextView) getContentView().findViewById(R.id.tv_all_money);
        reasonText = (TextView) getContentView().findViewById(R.id.tv_reason);
        sendButton = (Button) getContentView().findViewById(R.id.btn_send);
        if (getArguments() != null) {
            packet = (SendPacketEntity) getArguments().getSerializable("red_packet_entity");
        }
        BaseSettingDataEntity settings = AppConfig.getInstance().getBaseSettingData();
        // Group packets use the chat limits, pai and post packets the share limits; a 0 keeps the
        // default.
        if (settings != null && packet != null) {
            boolean group = packet.getTargetType() == SendPacketEntity.RedPacketTargetType.RED_PACKET_TARGET_TYPE_GROUP;
            int settingNum = group ? settings.getPackage_chat_num() : settings.getPackage_share_num();
            float settingMax = group ? settings.getPackage_chat_max() : settings.getPackage_share_max();
            float settingMin = group ? settings.getPackage_chat_min() : settings.getPackage_share_min();
            if (settingNum != 0) {
                maxNum = settingNum;
            }
            if (settingMax != 0) {
                maxMoney = settingMax;
            }
            if (settingMin != 0) {
                minMoney = settingMin;
            }
        }
        wishEdit.setHint(R.string.red_packet_default_wish);
        TextWatcher watcher = new TextWatcher() {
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
        };
        // One watcher serves both fields, since the checks depend on num and money together.
        moneyEdit.addTextChangedListener(watcher);
        numEdit.addTextChangedListener(watcher);
        getContentView().findViewById(R.id.tv_change_type).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the same arguments, so the average screen gets the same packet.
                start2(AverageRedPacketFragment.newInstance(getArguments()));
            }
        });
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The total must cover the minimum for every packet: with minMoney 0.01 and 10
                // packets, a total under 0.10 gets the toast.
                if (money < minMoney * num) {
                    Toast.makeText(context, "单个红包金额不可低于" + minMoney + "元，请重新填写金额", Toast.LENGTH_SHORT).show();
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
                // Sends num packets and the total as two-decimal text: 5 packets for 12.5 send
                // "12.50".
                RedPacketUtil.sendRedPacket(getActivity(), 1, num, decimalFormat.format(money), packet);
            }
        });
        updateState();
    }

    private void updateState() {
        String errorInfo = "";
        try {
            // An empty count, one that does not parse, or one beyond int range counts as 0.
            num = TextUtils.isEmpty(numEdit.getText()) ? 0 : Integer.parseInt(numEdit.getText().toString());
        } catch (NumberFormatException e) {
            num = 0;
        }
        try {
            // An empty or unparsable total counts as 0.
            money = TextUtils.isEmpty(moneyEdit.getText()) ? 0 : Float.parseFloat(moneyEdit.getText().toString());
        } catch (NumberFormatException e) {
            money = 0;
        }
        // The count limit is tested first, so at most one message shows.
        if (num > maxNum) {
            errorInfo = "红包个数不能大于" + maxNum;
        } else if (num > 0 && money > maxMoney * num) {
            errorInfo = "单个红包金额不可超过" + decimalFormat.format(maxMoney) + "元";
        }
        allMoneyText.setText("¥ " + decimalFormat.format(money));
        reasonText.setText(errorInfo);
        reasonText.setVisibility(TextUtils.isEmpty(errorInfo) ? View.GONE : View.VISIBLE);
        // Needs both a positive total and a positive count; the minimum is checked only on tap.
        sendButton.setEnabled(money > 0 && num > 0 && TextUtils.isEmpty(errorInfo));
    }
}
