/*
 * Shows a list of shipping addresses in a swipe-menu RecyclerView, with a tap on a row closing the
 * host activity and handing back the tapped address. onBindViewHolder fills each row with name,
 * phone and one joined address line, and marks the default address with a coloured prefix. What a
 * tap does depends on the mode set by setSelectParams. In select mode it posts a JsCallbackState
 * carrying the address id on the app-wide bus. Otherwise it returns the whole address entity
 * through the activity result. setAddresses, clear and removeAt edit the adapter's own list and
 * redraw every row.
 */
package com.pelmevex.app76899.activity.My.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelmevex.app76899.MyApplication;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.entity.wallet.MyShippingAddressEntity;
import com.pelmevex.app76899.jsbridge.event.JsCallbackState;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuAdapter;

import java.util.ArrayList;
import java.util.List;

public class MyShippingAddressAdapter extends SwipeMenuAdapter<RecyclerView.ViewHolder> {

    private static final String TAG = "g";
    private LayoutInflater inflater;
    List<MyShippingAddressEntity.MyShippingAddressData> addressList;
    Activity activity;
    /**
     * One span instance, parsed once from an orange hex colour, is reused for the default-address
     * prefix on every bound row.
     */
    ForegroundColorSpan highlightSpan = new ForegroundColorSpan(Color.parseColor("#ff8e33"));

    private String sourceId;
    private String sourceName;
    /**
     * Until setSelectParams is called, taps go down the activity-result path and sourceId and
     * sourceName stay null.
     */
    private boolean selectMode = false;

    public MyShippingAddressAdapter(Activity activity) {
        this.activity = activity;
        addressList = new ArrayList<>();
        this.inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getItemCount() {
        return addressList.size();
    }

    @Override
    public View onCreateContentView(ViewGroup parent, int viewType) {
        // The row is inflated without attaching it to parent, and the swipe library then passes
        // the content view to onCompatCreateViewHolder.
        return inflater.inflate(R.layout.item_my_shipping_address, parent, false);
    }

    @Override
    public RecyclerView.ViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
        return new MyShippingAddressAdapter.AddressViewHolder(realContentView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AddressViewHolder) {
            final MyShippingAddressEntity.MyShippingAddressData address = addressList.get(position);
            AddressViewHolder addressViewHolder = (AddressViewHolder) holder;
            addressViewHolder.nameView.setText(address.getName());
            addressViewHolder.phoneView.setText(address.getMobile());
            SpannableString addressStr;
            // Only an is_default value of exactly 1 gets the marked prefix; any other value shows
            // the plain joined address.
            if (address.getIs_default() == 1) {
                addressStr = new SpannableString(
                        "[默认地址]"
                                .concat(address.getProvince())
                                .concat(address.getCity())
                                .concat(address.getArea())
                                .concat(address.getDetail()));
                // The bracketed prefix is six characters long, so the range 0 to 6 colours exactly
                // the prefix and none of the province text that follows it.
                addressStr.setSpan(highlightSpan, 0, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else
                addressStr = new SpannableString(
                        address.getProvince()
                                .concat(address.getCity())
                                .concat(address.getArea())
                                .concat(address.getDetail()));
            addressViewHolder.addressView.setText(addressStr);
            addressViewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (selectMode) {
                        // The callback is built from the source id and name stored by
                        // setSelectParams, with the address id as its state.
                        JsCallbackState state = new JsCallbackState(sourceId, sourceName);
                        state.setState(address.getAid());
                        MyApplication.getBus().post(state);
                        activity.finish();
                    } else {
                        // The intent that launched this activity is reused as the result, so its
                        // existing extras go back together with the address.
                        Intent resultIntent = activity.getIntent();
                        resultIntent.putExtra("address_detail", address);
                        // The caller receives result code 107 with the entity under the key
                        // address_detail.
                        activity.setResult(107, resultIntent);
                        activity.finish();
                    }
                }
            });
        }
    }

    /**
     * The given list's items are copied into the adapter's own list, so later changes to the
     * caller's list are not shown until this is called again.
     */
    public void setAddresses(List<MyShippingAddressEntity.MyShippingAddressData> addressList) {
        this.addressList.clear();
        this.addressList.addAll(addressList);
        notifyDataSetChanged();
    }

    public void clear() {
        addressList.clear();
        notifyDataSetChanged();
    }

    /**
     * An out-of-range position throws from List.remove before any redraw happens.
     */
    public void removeAt(int position) {
        addressList.remove(position);
        notifyDataSetChanged();
    }

    public MyShippingAddressEntity.MyShippingAddressData getAddress(int position) {
        return addressList.get(position);
    }

    class AddressViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;
        TextView phoneView;
        TextView addressView;

        View rootView;

        AddressViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            phoneView = (TextView) itemView.findViewById(R.id.tv_phone);
            addressView = (TextView) itemView.findViewById(R.id.tv_address_detail);
        }
    }

    public void setSelectParams(boolean selectMode, String sourceId, String sourceName) {
        this.selectMode = selectMode;
        this.sourceId = sourceId;
        this.sourceName = sourceName;
    }
}
