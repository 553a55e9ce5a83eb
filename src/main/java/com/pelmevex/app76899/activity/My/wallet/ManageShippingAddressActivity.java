/*
 * Manages the user's shipping addresses. loadAddresses fetches the list into the adapter and
 * drives the loading view between loading, empty and failed-with-retry. Adding goes from a dialog
 * form to saveAddress, which reloads the whole list on success. Deleting goes from the swipe menu
 * to deleteAddress, which removes the row locally on success. Save and delete share one request
 * object, and the list uses its own.
 */
package com.pelmevex.app76899.activity.My.wallet;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.pelmevex.app76899.MyApplication;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.My.adapter.MyShippingAddressAdapter;
import com.pelmevex.app76899.api.ApiRequest2;
import com.pelmevex.app76899.base.BaseActivity;
import com.pelmevex.app76899.callback.HttpCallback;
import com.pelmevex.app76899.entity.BaseResultEntity;
import com.pelmevex.app76899.entity.reward.AddressCancelEvent;
import com.pelmevex.app76899.entity.wallet.MyShippingAddressEntity;
import com.pelmevex.app76899.util.ResourceUtil;
import com.yanzhenjie.recyclerview.swipe.Closeable;
import com.yanzhenjie.recyclerview.swipe.OnSwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

/**
 * 收货地址管理
 * The user's shipping addresses (ApiRequest2.fetchAddressList). "新增" adds one through a form
 * (saveAddress; the screen then returns result code 108, on which PayActivity reloads its
 * address), a swipe deletes one (deleteAddress; when none is left AddressCancelEvent tells
 * PayActivity). Tapping an address returns it to the caller (result 107, "address_detail").
 */
public class ManageShippingAddressActivity extends BaseActivity {

    private SwipeMenuRecyclerView recyclerView;
    private MyShippingAddressAdapter adapter;
    /**
     * Used only for fetching the list.
     */
    private ApiRequest2<MyShippingAddressEntity> listRequest = new ApiRequest2<>();
    /**
     * Shared by saveAddress and deleteAddress.
     */
    private ApiRequest2<BaseResultEntity> editRequest = new ApiRequest2<>();

    @Override
    protected void initLayout() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_manage_shipping_address);
        setSlidrCanBack();
        setupToolbar((Toolbar) findViewById(R.id.tool_bar), "收货地址");
        recyclerView = (SwipeMenuRecyclerView) findViewById(R.id.recyclerView);
        adapter = new MyShippingAddressAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setSwipeMenuCreator(swipeMenuCreator);
        recyclerView.setSwipeMenuItemClickListener(swipeMenuItemClickListener);
        recyclerView.setAdapter(adapter);
        // The toolbar's right-hand title acts as the "add" button.
        findViewById(R.id.tv_right_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddForm();
            }
        });
        loadingView.showLoading();
        loadAddresses();
    }

    private void loadAddresses() {
        listRequest.fetchAddressList(new HttpCallback<MyShippingAddressEntity>() {
            @Override
            public void onSuccess(MyShippingAddressEntity entity) {
                super.onSuccess(entity);
                // A non-zero ret gets the same failed view and retry as a network error.
                if (entity.getRet() != 0) {
                    showFailed(entity.getRet());
                    return;
                }
                loadingView.dismissLoadingView();
                // An empty answer clears the adapter as well, so rows from an earlier load do not
                // stay behind the empty view.
                if (entity.getData() != null && entity.getData().size() > 0) {
                    adapter.setAddresses(entity.getData());
                } else {
                    adapter.clear();
                    loadingView.showEmpty(R.mipmap.icon_empty, "还没有收货地址");
                }
            }

            @Override
            public void onError(com.squareup.okhttp.Request request, Exception e, int code) {
                super.onError(request, e, code);
                showFailed(code);
            }
        });
    }

    /**
     * The retry shows the loading view again and fetches the whole list.
     */
    private void showFailed(int code) {
        loadingView.showFailed(code);
        loadingView.setOnFailedClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingView.showLoading();
                loadAddresses();
            }
        });
    }

    private void showAddForm() {
        // The form is inflated without a parent because the dialog hosts it.
        final View form = View.inflate(this, R.layout.dialog_edit_address, null);
        new AlertDialog.Builder(this)
                .setTitle("新增收货地址")
                .setView(form)
                .setNegativeButton("取消", null)
                .setPositiveButton("保存", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog closes when 保存 is tapped, whatever saveAddress then decides
                        // about the input.
                        saveAddress(form);
                    }
                })
                .show();
    }

    private void saveAddress(View form) {
        String name = ((EditText) form.findViewById(R.id.et_name)).getText().toString().trim();
        String mobile = ((EditText) form.findViewById(R.id.et_mobile)).getText().toString().trim();
        String province = ((EditText) form.findViewById(R.id.et_province)).getText().toString().trim();
        String city = ((EditText) form.findViewById(R.id.et_city)).getText().toString().trim();
        String area = ((EditText) form.findViewById(R.id.et_area)).getText().toString().trim();
        String detail = ((EditText) form.findViewById(R.id.et_detail)).getText().toString().trim();
        // The default flag is sent as 1 for checked and 0 otherwise.
        int isDefault = ((CheckBox) form.findViewById(R.id.cb_default)).isChecked() ? 1 : 0;
        // Only name, mobile and detail are required. Province, city and area may be sent empty.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(mobile) || TextUtils.isEmpty(detail)) {
            Toast.makeText(context, "请填写收货人、手机号和详细地址", Toast.LENGTH_SHORT).show();
            return;
        }
        // The argument order is name, mobile, province, then the default flag, then city, area and
        // detail.
        editRequest.saveAddress(name, mobile, province, isDefault, city, area, detail, new HttpCallback<BaseResultEntity>() {
            @Override
            public void onSuccess(BaseResultEntity entity) {
                super.onSuccess(entity);
                if (entity.getRet() == 0) {
                    // Result 108 is set before reloading, so the caller learns of the change even
                    // if the user leaves before the list comes back.
                    setResult(108);
                    loadAddresses();
                } else {
                    Toast.makeText(context, entity.getText(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void deleteAddress(final int position) {
        // The address is looked up by position when the request is sent, and the same position is
        // removed when the answer arrives.
        editRequest.deleteAddress(adapter.getAddress(position).getAid(), new HttpCallback<BaseResultEntity>() {
            @Override
            public void onSuccess(BaseResultEntity entity) {
                super.onSuccess(entity);
                if (entity.getRet() == 0) {
                    adapter.removeAt(position);
                    // Deleting the last address posts AddressCancelEvent(true) on the app bus and
                    // shows the empty view.
                    if (adapter.getItemCount() == 0) {
                        MyApplication.getBus().post(new AddressCancelEvent(true));
                        loadingView.showEmpty(R.mipmap.icon_empty, "还没有收货地址");
                    }
                } else {
                    Toast.makeText(context, entity.getText(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Each row gets one red "删除" item, 70dp wide, on the right.
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
            rightMenu.addMenuItem(new SwipeMenuItem(context)
                    .setBackgroundDrawable(new ColorDrawable(Color.rgb(0xf9, 0x3f, 0x25)))
                    .setText("删除")
                    .setTextColor(Color.WHITE)
                    .setTextSize(16)
                    .setWidth(ResourceUtil.dp2px(context, 70.0F))
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT));
        }
    };

    private OnSwipeMenuItemClickListener swipeMenuItemClickListener = new OnSwipeMenuItemClickListener() {
        @Override
        public void onItemClick(Closeable closeable, int adapterPosition, int menuPosition, int direction) {
            // The menu is closed before the delete request, so the row does not stay open while
            // waiting.
            closeable.smoothCloseMenu();
            deleteAddress(adapterPosition);
        }
    };

    @Override
    public void onBackPressed() {
        finish();
    }
}
