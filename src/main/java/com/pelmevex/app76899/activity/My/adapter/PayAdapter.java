/*
 * Shows a one-row order form built from the pay info given by setPayInfo; until then the list has
 * no rows. The adapter holds the chosen address and the remark text: setAddress, clearAddress and
 * refreshAddress replace the address and redraw, while getRemark and getMoney let the caller read
 * the form when paying. Picking another address goes through startActivityForResult, so its result
 * reaches the host activity's onActivityResult rather than this adapter. The pay buttons pay
 * nothing themselves; each only posts a message code.
 */
package com.pelmevex.app76899.activity.My.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.My.wallet.ManageShippingAddressActivity;
import com.pelmevex.app76899.api.ApiRequest2;
import com.pelmevex.app76899.callback.HttpCallback;
import com.pelmevex.app76899.entity.wallet.MyShippingAddressEntity;
import com.pelmevex.app76899.entity.wallet.PayInfoEntity;

/**
 * The order form of PayActivity, one row: the shipping address (when the order carries addresses;
 * a tap picks another in ManageShippingAddressActivity), the amount, a remark and the ways to pay.
 * The pay buttons only post to PayActivity's handler: 0 Alipay, 1 WeChat, 2 balance.
 */
public class PayAdapter extends RecyclerView.Adapter<PayAdapter.PayViewHolder> {

    private Activity activity;
    private LayoutInflater inflater;
    private Handler handler;
    /**
     * Null until setPayInfo; getItemCount and getMoney check it, and onBindViewHolder relies on it
     * because rows exist only once it is set.
     */
    private PayInfoEntity.DataEntity payInfo;
    /**
     * The address shown on the form; when null the form asks the user to add one.
     */
    private MyShippingAddressEntity.MyShippingAddressData address;
    /**
     * Kept up to date by the remark field's watcher on every edit, so getRemark returns what is
     * typed without reading the view.
     */
    private String remark = "";

    public PayAdapter(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
        inflater = LayoutInflater.from(activity);
    }

    public void setPayInfo(PayInfoEntity.DataEntity payInfo) {
        this.payInfo = payInfo;
        // The first address in the pay info is taken as the initial choice; with a null or empty
        // list the current address is kept.
        if (payInfo.getAddress() != null && payInfo.getAddress().size() > 0) {
            address = payInfo.getAddress().get(0);
        }
        notifyDataSetChanged();
    }

    public void setAddress(MyShippingAddressEntity.MyShippingAddressData address) {
        this.address = address;
        notifyDataSetChanged();
    }

    public void clearAddress() {
        address = null;
        notifyDataSetChanged();
    }

    /**
     * Loads the addresses again (one was added) and shows the first, the default one.
     */
    public void refreshAddress() {
        new ApiRequest2<MyShippingAddressEntity>().fetchAddressList(new HttpCallback<MyShippingAddressEntity>() {
            @Override
            public void onSuccess(MyShippingAddressEntity entity) {
                super.onSuccess(entity);
                // Only a successful reply (ret 0) with at least one address changes the form; a
                // failure or an empty list leaves the current address.
                if (entity.getRet() == 0 && entity.getData() != null && entity.getData().size() > 0) {
                    setAddress(entity.getData().get(0));
                }
            }
        });
    }

    public String getRemark() {
        return remark;
    }

    public String getMoney() {
        return payInfo == null ? "" : payInfo.getMoney();
    }

    @Override
    public int getItemCount() {
        // Exactly one row once pay info is set, none before.
        return payInfo == null ? 0 : 1;
    }

    @Override
    public PayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PayViewHolder(inflater.inflate(R.layout.item_pay, parent, false));
    }

    @Override
    public void onBindViewHolder(PayViewHolder holder, int position) {
        // The address block shows whenever the pay info carries an address list, even an empty
        // one, so the user can still add an address from it.
        holder.addressLayout.setVisibility(payInfo.getAddress() != null ? View.VISIBLE : View.GONE);
        if (address != null) {
            holder.addressNameText.setText(address.getName() + "  " + address.getMobile());
            holder.addressDetailText.setText(address.getProvince() + address.getCity() + address.getArea() + address.getDetail());
        } else {
            // With no address the name line becomes a prompt to add a shipping address and the
            // detail line is emptied, so a recycled row shows no old address.
            holder.addressNameText.setText("请添加收货地址");
            holder.addressDetailText.setText("");
        }
        holder.addressLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 107 identifies this pick in the host activity's onActivityResult.
                activity.startActivityForResult(new Intent(activity, ManageShippingAddressActivity.class), 107);
            }
        });
        // The amount is shown after a yen sign and a space, e.g. "¥ 12.00" for a money value of
        // "12.00".
        holder.moneyText.setText("¥ " + getMoney());
        holder.alipayButton.setOnClickListener(payClick(0));
        holder.wxpayButton.setOnClickListener(payClick(1));
        holder.balanceButton.setOnClickListener(payClick(2));
    }

    /**
     * Each button gets its own listener carrying a fixed message code; the parameter is final so
     * the anonymous listener can capture it.
     */
    private View.OnClickListener payClick(final int what) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.sendEmptyMessage(what);
            }
        };
    }

    /**
     * Not static, so the watcher below can write the adapter's remark field.
     */
    class PayViewHolder extends RecyclerView.ViewHolder {
        View addressLayout;
        TextView addressNameText;
        TextView addressDetailText;
        TextView moneyText;
        View alipayButton;
        View wxpayButton;
        View balanceButton;

        PayViewHolder(View itemView) {
            super(itemView);
            addressLayout = itemView.findViewById(R.id.ll_address);
            addressNameText = (TextView) itemView.findViewById(R.id.tv_address_name);
            addressDetailText = (TextView) itemView.findViewById(R.id.tv_address_detail);
            moneyText = (TextView) itemView.findViewById(R.id.tv_money);
            alipayButton = itemView.findViewById(R.id.btn_alipay);
            wxpayButton = itemView.findViewById(R.id.btn_wxpay);
            balanceButton = itemView.findViewById(R.id.btn_balance);
            EditText remarkEdit = (EditText) itemView.findViewById(R.id.et_remark);
            // Added once when the holder is made, not on each bind, so one watcher serves each
            // field; only the final text matters, so the other two callbacks stay empty.
            remarkEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    remark = s.toString();
                }
            });
        }
    }
}
