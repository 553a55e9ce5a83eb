/*
 * Lets the user set up an even-split red packet (an amount per packet, a count and a wish message)
 * and passes the total to RedPacketUtil.sendRedPacket. initData binds the views, reads the
 * SendPacketEntity argument and the server limits, then attaches listeners. Each keystroke in the
 * amount or count field runs updateState. It parses both fields into the shared money and num
 * fields, shows the first limit message and enables or greys the send button. The click handler
 * runs the same limit checks again, adds the minimum-amount check and then sends. getMoneyNum and
 * setMoneyNum let a host save and restore the entered values.
 */
package com.pelmevex.app76899.fragment.chat;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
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
import com.pelmevex.app76899.entity.packet.RedPacketMoneyNumEntity;
import com.pelmevex.app76899.entity.packet.SendPacketEntity;
import com.pelmevex.app76899.util.AppConfig;
import com.pelmevex.app76899.util.RedPacketUtil;
import com.pelmevex.app76899.util.ResourceUtil;
import com.pelmevex.app76899.wedgit.ConfirmDialog;
import com.pelmevex.app76899.wedgit.EditText.DecimalInputFilter;

import java.text.DecimalFormat;

/**
 * 发红包
 * AverageRedPacket
 */
public class AverageRedPacketFragment extends BaseFragment {
    private EditText moneyEdit;
    private EditText wishEdit;
    private EditText numEdit;
    private Button sendButton;
    /**
     * Read from the "red_packet_entity" argument key. Its target type picks the share or chat
     * limits, and it receives the wish text just before sending.
     */
    private SendPacketEntity packet;
    /**
     * Per-packet amount and packet count as parsed by updateState. Each falls back to 0 on an
     * empty or unparsable field, and the amount sent is money * num.
     */
    private float money;
    private int num;
    private TextView moneyHint;
    private TextView numHint;
    private TextView allMoneyText;
    private TextView bottomTip;
    private TextView reasonText;
    private BaseSettingDataEntity settings;
    /**
     * Limits set in initData2. They stay 0 when there are no settings or no packet argument. Every
     * check that uses them is skipped when settings is null.
     */
    private  int maxNum;
    private float maxMoney;
    private float minMoney;
    private ConfirmDialog dialog;
    private DecimalFormat decimalFormat;

    public static AverageRedPacketFragment newInstance(Bundle args){
        AverageRedPacketFragment fragment = new AverageRedPacketFragment();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public int getLayoutId() {
        return R.layout.fragment_average_red_packet;
    }

    @Override
    protected void initData() {
        // Order matters here: initData2 sets hints and filters on the views bound first, then
        // calls updateState, which reads all of them.
        bindViews();
        initData2();
        initListeners();
    }

    private void bindViews() {
        sendButton = (Button) getContentView().findViewById(R.id.btn_send);
        moneyEdit = (EditText) getContentView().findViewById(R.id.et_money);
        numEdit = (EditText) getContentView().findViewById(R.id.et_num);
        wishEdit = (EditText) getContentView().findViewById(R.id.et_wish);
        moneyHint = (TextView) getContentView().findViewById(R.id.tv_money_hint);
        numHint = (TextView) getContentView().findViewById(R.id.tv_num_hint);
        allMoneyText = (TextView) getContentView().findViewById(R.id.tv_all_money);
        bottomTip = (TextView) getContentView().findViewById(R.id.tv_bottom);
        reasonText=(TextView)getContentView().findViewById(R.id.tv_reason);


    }

    private void initData2() {
        decimalFormat=new DecimalFormat("0.00");
        if (getArguments() != null){
            packet= (SendPacketEntity) getArguments().getSerializable("red_packet_entity");
        }
        settings= AppConfig.getInstance().getBaseSettingData();

        //赋值
        if (packet != null) {
            if (packet.getTargetType() == SendPacketEntity.RedPacketTargetType.RED_PACKET_TARGET_TYPE_PAI
                    || packet.getTargetType() == SendPacketEntity.RedPacketTargetType.RED_PACKET_TARGET_TYPE_POST) {
                // Share and post packets use the share limits exactly as settings gives them. The
                // tip shows the share expiry value, or 15 when base settings are missing.
                wishEdit.setHint(R.string.red_packet_default_wish);
                if (AppConfig.getInstance().getBaseSettingData()!=null){
                    bottomTip.setText(getResources().getString(R.string.red_packet_tips,AppConfig.getInstance().getBaseSettingData().getPackage_share_expire()));
                }else{
                    bottomTip.setText(getResources().getString(R.string.red_packet_tips,15));
                }
                if (settings!=null){
                    maxNum= settings.getPackage_share_num();
                    maxMoney= settings.getPackage_share_max();
                    minMoney= settings.getPackage_share_min();
                }
            } else {//聊天
                wishEdit.setHint(R.string.red_packet_chat_default_wish);
                bottomTip.setText(R.string.red_packet_tips_chat);
                if (settings!=null){
                    // For chat packets, a 0 from settings counts as unset and is replaced by
                    // defaults: 100 packets, 200 per packet and a 0.01 minimum.
                    maxNum=settings.getPackage_chat_num()==0?100:settings.getPackage_chat_num();
                    maxMoney=settings.getPackage_chat_max()==0?new Float(200):settings.getPackage_chat_max();
                     minMoney=settings.getPackage_chat_min()==0?new Float("0.01"):settings.getPackage_chat_min();
                }
            }
        }
        if (settings!=null){
            // Input length caps come from the printed width of each limit, never below 3. With
            // maxMoney 200 the text is "200.00", so DecimalInputFilter gets 6. With maxNum 100 the
            // count field is capped at 3 characters, and a maxNum of 5 still allows 3.
            String s1 = decimalFormat.format(maxMoney);
            String string = String.valueOf(maxNum);
            InputFilter[] filters2 = new InputFilter[]{
                    new DecimalInputFilter(s1.length() > 3 ? s1.length() : 3)
                  };
            moneyEdit.setFilters(filters2);
            InputFilter[] filters = new InputFilter[]{
                    new InputFilter.LengthFilter(string.length() > 3 ? string.length() : 3)
            };
            numEdit.setFilters(filters);
        }
        // Sets the initial total text and button state before any input arrives.
        updateState();

    }

    private void initListeners() {
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // Taps are silently ignored while either field is empty.
                    if (TextUtils.isEmpty(moneyEdit.getText())||TextUtils.isEmpty(numEdit.getText())){
                        return;
                    }
                if (settings!=null){
                    // These checks repeat updateState's in this order: count zero, count above
                    // maxNum, amount below minMoney, total above maxMoney * maxNum, amount above
                    // maxMoney. Only the minimum check, which updateState lacks, uses a dialog
                    // instead of a toast.
                    if (num==0){
                        Toast.makeText(context,"请选择红包个数",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (num>maxNum){
                        Toast.makeText(context,"红包个数不能大于"+maxNum,Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (money<minMoney){
                        // The dialog is created once and reused. Its OK listener is set again on
                        // each show and only dismisses the dialog.
                        if (dialog==null){
                            dialog=new ConfirmDialog(context);
                        }

                        dialog .showWithOneButton("单个红包金额不可低于" + minMoney + "元，请重新填写金额", "确定");
                        dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        return;
                    }
                    // The total cap is maxMoney * maxNum, e.g. 200 * 100 = 20000 with the chat
                    // defaults. A count above maxNum was already rejected, so an overlarge total
                    // comes from an amount above maxMoney, and this total message shows instead of
                    // the per-packet one.
                    if (money*num >maxMoney*maxNum){
                        Toast.makeText(context,"红包总额不可超过"+maxMoney*maxNum+"元",Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (money>maxMoney){
                        Toast.makeText(context,"单个红包金额不可超过"+maxMoney+"元",Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                // The fast-click guard runs after validation, so rejected taps still show their
                // messages.
                if (ResourceUtil.isFastClick()) {
                    return;
                }
                String wish=wishEdit.getText().toString().trim();
                // A blank wish falls back to the hint set in initData2, so the default wish text
                // is sent.
                if (TextUtils.isEmpty(wish)){
                  wish=wishEdit.getHint().toString();
                }
                packet.setPacketMsg(wish);
                // The amount sent is the total as two-decimal text. For example, 1.5 per packet
                // times 4 packets sends "6.00".
                RedPacketUtil.sendRedPacket(getActivity(),0,num,decimalFormat.format(money*num),packet);

            }
        });
        moneyEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any change in either field re-runs the full parse and validation of both fields.
                updateState();
                // The placeholder label shows only while the field is empty.
                if (TextUtils.isEmpty(s)) {
                    moneyHint.setVisibility(View.VISIBLE);
                } else {
                    moneyHint.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        numEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateState();
                if (TextUtils.isEmpty(s)) {
                    numHint.setVisibility(View.VISIBLE);
                } else {
                    numHint.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void updateState() {
        // Holds a single message. The count check runs first and shows its message at once; an
        // amount message is shown only when the count produced none.
        String errorInfo="";
        try {
            if (!TextUtils.isEmpty(numEdit.getText())) {
                // An entered 0 sets the "choose a count" message. Text that fails to parse resets
                // num to 0 with no message.
                num = Integer.parseInt(numEdit.getText().toString());
                if (num!=0){
                    if (settings!=null&&num>maxNum){
                        errorInfo="红包个数不能大于"+maxNum;
                    }
                }else{
                    errorInfo="请选择红包个数";
                }
            } else {
                num = 0;
            }
        } catch (NumberFormatException e) {
            num = 0;
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(errorInfo)){
            reasonText.setText(errorInfo);
            reasonText.setVisibility(View.VISIBLE);
        }else{
            reasonText.setVisibility(View.GONE);
        }
        try {
            String moneyStr = moneyEdit.getText().toString();
            if (!TextUtils.isEmpty(moneyEdit.getText())) {
                money = Float.parseFloat(moneyStr);
                // The preview total treats a missing count as 1. Amount 2.5 with an empty count
                // shows "¥ 2.50"; with count 3 it shows "¥ 7.50".
                allMoneyText.setText("¥ " + decimalFormat.format(money * (num == 0 ? 1 : num)));//设置总共多少钱
                // The per-packet cap is checked before the total cap, and the total cap only when
                // the count field has text. Either message may overwrite a count message in
                // errorInfo, which still disables the button.
                if (settings!=null&&money>this.maxMoney){
                    errorInfo="单个红包金额不可超过"+decimalFormat.format(this.maxMoney)+"元";
                }else{
                    if (!TextUtils.isEmpty(numEdit.getText())){
                        if (settings!=null&&money*num >this.maxMoney*maxNum){
                            errorInfo="红包总额不可超过"+decimalFormat.format(this.maxMoney*maxNum)+"元";
                        }
                    }

                }

            } else {
                money = 0;
                allMoneyText.setText("¥ " + "0.00");
            }
        } catch (NumberFormatException e) {
            money = 0;
            allMoneyText.setText("¥ " + "0.00");
            e.printStackTrace();
        }
        // reasonText is filled only when the count check left it hidden, so a count message wins
        // over an amount message.
        if (reasonText.getVisibility()==View.GONE){
            if (!TextUtils.isEmpty(errorInfo)){
                reasonText.setText(errorInfo);
                reasonText.setVisibility(View.VISIBLE);
            }else{
                reasonText.setVisibility(View.GONE);
            }
        }

        // The button is enabled only when both fields are filled, the amount and count are
        // positive and there is no message. The minimum amount is checked only on click, not here.
        if (TextUtils.isEmpty(moneyEdit.getText()) || TextUtils.isEmpty(numEdit.getText()) || !(money > 0) || num <= 0||!TextUtils.isEmpty(errorInfo)) {
            sendButton.setEnabled(false);
            sendButton.setBackgroundColor(getResources().getColor(R.color.color_cf3a3f_40));
        } else {
            sendButton.setEnabled(true);
            sendButton.setBackgroundColor(getResources().getColor(R.color.color_cf3a3f));
        }
    }
    /**
     * Snapshots the amount and count from the last updateState run, plus the raw wish text.
     */
    public RedPacketMoneyNumEntity getMoneyNum(){
        String s="";
        if (wishEdit!=null){
            s=wishEdit.getText().toString();
        }
        return new RedPacketMoneyNumEntity(money,num,s);
    }
    /**
     * Restores a snapshot, and a 0 amount or count clears its field instead of showing 0. Setting
     * the text fires the watchers, which re-run updateState. initData must have run so that
     * decimalFormat exists, and entity must be non-null.
     */
    public void setMoneyNum(RedPacketMoneyNumEntity entity){
        if(moneyEdit!=null){
            if (entity.getMoney()!=0){
                moneyEdit.setText(decimalFormat.format(entity.getMoney()));
            }else{
                moneyEdit.setText("");
            }
        }
        if (numEdit!=null){
            if (entity.getNum()!=0){
                numEdit.setText(String.valueOf(entity.getNum()));
            }else{
                numEdit.setText("");
            }
        }
        if (wishEdit!=null){
            wishEdit.setText(entity.getMsg());
        }
    }
}
