/*
 * Shows a screen where the user picks a weather city. Saved cities are listed in one RecyclerView,
 * and live results from a name search appear in a second one, which becomes visible when the input
 * box gets focus. On start the screen loads the saved list and, if location permission is granted,
 * starts a location request; its callback posts a message to messageHandler, which records the
 * located city and marks it in the saved-city adapter. Typing sends a search request on each
 * change. Picking or deleting a saved city goes through the CityActionListener callbacks, which
 * index into cityList. Back and cancel first collapse the search list and only finish once it is
 * hidden.
 */
package com.pelmevex.app76899.activity.weather;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelmevex.app76899.MyApplication;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.adapter.CityListAdapter;
import com.pelmevex.app76899.activity.adapter.CitySearchAdapter;
import com.pelmevex.app76899.api.MiscApi;
import com.pelmevex.app76899.base.BaseActivity;
import com.pelmevex.app76899.callback.HttpCallback;
import com.pelmevex.app76899.db.dao.DaoManager;
import com.pelmevex.app76899.entity.BaiduEntity;
import com.pelmevex.app76899.entity.weather.CityInfoEntity;
import com.pelmevex.app76899.entity.weather.WeatherCityEntity;
import com.pelmevex.app76899.model.NamedLink;
import com.pelmevex.app76899.service.DraftService;
import com.pelmevex.app76899.util.LocationHelper;
import com.pelmevex.app76899.util.LogUtil;
import com.pelmevex.app76899.util.PermissionUtil;
import com.pelmevex.app76899.util.PreferenceHelper;
import com.pelmevex.app76899.util.StringUtils;
import com.pelmevex.app76899.wedgit.ConfirmDialog;
import com.baidu.location.LocationClient;
import com.greendao.CityInfoEntityDao;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

public class SearchCityActivity extends BaseActivity implements CityListAdapter.CityActionListener{

    @BindView(R.id.rv_content)
    RecyclerView rv_content;

    @BindView(R.id.et_input_city)
    EditText et_input_city;

    @BindView(R.id.rv_city)
    RecyclerView rv_city;

    @BindView(R.id.tv_cancel)
    TextView tv_cancel;

    private CitySearchAdapter cityAdapter;
    private CityListAdapter contentAdapter;

    /**
     * Replaced by DraftService.getCityList() in loadAdConfig. Positions from the adapter callbacks
     * index into this list.
     */
    private List<CityInfoEntity> cityList;

    private LocationClient locationClient;
    private LocationHelper locationHelper;


    /**
     * Read from the LOCATION_FAIL extra, with a default of 0. A value of -1 makes onItemClick
     * close this screen after it opens the detail page.
     */
    private int sourceType;

    @Override
    protected void initLayout() {

    }

    /**
     * Order matters here. The layout must be set and bound before clearCurrentActivity touches the
     * RecyclerViews, and that method must create the adapters and location objects before
     * loadAdConfig fills and uses them.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_search_city);
        ButterKnife.bind(this);
        setSlidrCanBack();
        sourceType = getIntent().getIntExtra("LOCATION_FAIL", 0);
        clearCurrentActivity();
        loadAdConfig();
        setupListeners();
    }

    private MiscApi<WeatherCityEntity> cityApi;

    /**
     * Creates the location helper and client, an empty cityList and both adapters. Index -1 is set
     * on the saved-city adapter before any location result arrives; the fail branch of
     * messageHandler sets the same value. The search adapter starts in footer mode 0, the same
     * mode a successful search sets.
     */
    private void clearCurrentActivity() {
        locationHelper = new LocationHelper();
        locationClient = new LocationClient(this);
        cityList = new ArrayList<>();
        if (cityApi == null) {
            cityApi = new MiscApi<>();
        }
        contentAdapter = new CityListAdapter(this);
        contentAdapter.setCurrentCityIndex(-1);
        rv_content.setLayoutManager(new LinearLayoutManager(this));
        rv_content.setAdapter(contentAdapter);

        cityAdapter = new CitySearchAdapter(this);
        rv_city.setLayoutManager(new LinearLayoutManager(this));
        rv_city.setAdapter(cityAdapter);

        cityAdapter.setFooterMode(0);
    }

    /**
     * Fills the saved-city list when DraftService returns a non-empty list. It then starts
     * location only if the permission check passes; otherwise onRequestPermissionsResult may start
     * it later. The callback does not touch views itself. It sends BAIDU_LBS_SUCCESS with the city
     * in a Bundle, or BAIDU_LBS_FAIL, to messageHandler, and on failure it also shows the settings
     * dialog.
     */
    private void loadAdConfig() {
        cityList = DraftService.getCityList();
        if (cityList != null && cityList.size() > 0) {
            contentAdapter.setCities(cityList);
        }
        if(PermissionUtil.checkLocationPermission(SearchCityActivity.this)) {
            locationHelper.startLocation(locationClient, new LocationHelper.LocationCallback() {
                @Override
                public void response(BaiduEntity localBaiDu) {
                    // 61 和 161 表示定位成功
                    if (localBaiDu.getErrorCode() == 61 || localBaiDu.getErrorCode() == 161) {
                        LogUtil.log("定位城市：" + localBaiDu.getCity());
                        Message msg = new Message();
                        Bundle data = new Bundle();
                        data.putString("LOCATION_CITY", localBaiDu.getCity());
                        msg.setData(data);
                        msg.what = SearchCityActivity.BAIDU_LBS_SUCCESS;
                        messageHandler.sendMessage(msg);
                    } else {
                        messageHandler.sendEmptyMessage(BAIDU_LBS_FAIL);
                        createGpsDialog().showWithButtons("请检查是否开启GPS或Wifi及地理位置权限", "去设置", "取消");
                    }
                }
            });
        }
    }

    /**
     * 给输入框定义监听事件
     */
    private void setupListeners() {
        //输入框，过滤空格和换行
        InputFilter inputFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence charSequence, int i, int i1, Spanned spanned, int i2, int i3) {
                // The inserted chunk is compared as a whole. Typing a single space or Enter is
                // dropped, but pasted text such as "a b" does not equal " " and passes unchanged.
                // Returning null keeps the input as typed.
                if (charSequence.equals(" ") || charSequence.toString().contentEquals("\n")) {
                    return "";
                }
                return null;
            }
        };
        et_input_city.setFilters(new InputFilter[]{inputFilter});
        et_input_city.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, so each keystroke that leaves non-blank text sends its
                // own search. Because of the trim, input made only of spaces counts as empty and
                // clears the result list instead.
                String cityName = s.toString().trim();
                if (!StringUtils.isEmpty(cityName)) {
                    //请求数据，显示加载布局
                    cityAdapter.setFooterMode(1);
                    searchCity(cityName);
                } else {
                    cityAdapter.clearAndHideFooter();
                }
            }
        });
        et_input_city.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Only showing is handled here. Hiding happens through the cancel button or the
                // back key.
                if (hasFocus) {
                    rv_city.setVisibility(View.VISIBLE);
                }
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel mirrors onBackPressed. While the search list is visible, it collapses the
                // list, hides the keyboard, drops focus and clears the text; only a later press,
                // with the list hidden, finishes the screen. Clearing the text also fires
                // afterTextChanged with empty input.
                if (rv_city.getVisibility() == View.VISIBLE) {
                    rv_city.setVisibility(View.GONE);
                    hideKeyboard10();
                    et_input_city.clearFocus();
                    et_input_city.setText("");
                    cityAdapter.clearAndHideFooter();
                } else {
                    finish();
                }
            }
        });
    }

    /**
     * Sends a name query through cityApi. On success with ret 0, the adapter gets the result list,
     * or the empty-state footer when the list is null or empty. Any other ret value leaves the
     * adapter as it was.
     */
    private void searchCity(String cityName) {
        //查询城市名称
        cityApi.searchByName(cityName, new HttpCallback<WeatherCityEntity>() {
            @Override
            public void onSuccess(WeatherCityEntity data) {
                super.onSuccess(data);
                if (data.getRet() == 0) {
                    if (data.getData() != null && data.getData().size() > 0) {
                        cityAdapter.setCities(data.getData());
                        cityAdapter.setFooterMode(0);//请求成功
                    } else {
                        cityAdapter.setFooterMode(2);//暂无数据
                    }
                }
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e, int errorCode) {
                // The retry listener reads the input box only when clicked. It therefore searches
                // for whatever text is there at that time, not the name that failed.
                Toast.makeText(context, "网络请求失败", Toast.LENGTH_SHORT).show();
                loadingView.showFailed(true, errorCode);
                loadingView.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String city = "" + et_input_city.getText().toString();
                        searchCity(city);
                    }
                });
            }
        });
    }

    /**
     * 重写物理返回按键，收起城市搜索列表
     */
    @Override
    public void onBackPressed() {
        // Same steps as the cancel button: the first back press collapses the search list and
        // resets the input, and the next one finishes the screen.
        if (rv_city.getVisibility() == View.VISIBLE) {
            rv_city.setVisibility(View.GONE);
            hideKeyboard10();
            cityAdapter.clearAndHideFooter();
            et_input_city.clearFocus();
            et_input_city.setText("");
        } else {
            finish();
        }
    }

    //隐藏软键盘
    private void hideKeyboard10() {
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(et_input_city.getWindowToken(), 0);
    }

    @Override
    public void onItemClick(View view, int position) {
        // A position of -1 is ignored. The detail screen gets the city name and change_city set to
        // true. The name is saved as the chosen city only when it differs from locatedCity, which
        // stays empty until a location success, so before then every pick is saved. Any exception,
        // such as a position outside cityList, is caught and printed.
        if (position != -1) {
            try {
                Intent intent = new Intent(this, WeatherDetailActivity.class);
                intent.putExtra("city_name", cityList.get(position).getCity_name());
                intent.putExtra("change_city",true);
                startActivity(intent);

                if(!locatedCity.equals(cityList.get(position).getCity_name())) {
                    PreferenceHelper.getInstance().saveCityName(cityList.get(position).getCity_name());
                }

                if (sourceType == -1) {
                    finish();
                }

                // Posts a refresh_data event carrying the city name on the application bus, after
                // the detail screen has been started.
                MyApplication.getBus().post(new NamedLink("refresh_data",cityList.get(position).getCity_name()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDeleteBtnCilck(View view, int position) {
        // Deletes every stored row whose city id matches the entry. It then removes the same
        // position from the adapter and from cityList so both keep the same indexes. If the delete
        // throws, neither list is changed.
        try {
            DaoManager.getInstance().getCityQueryBuilder().where(CityInfoEntityDao.Properties.City_id.eq(cityList.get(position).getCity_id())).buildDelete().executeDeleteWithoutDetachingEntities();
            contentAdapter.removeCity(position);
            cityList.remove(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds the name from the last successful location. It stays empty until messageHandler
     * receives BAIDU_LBS_SUCCESS.
     */
    private String locatedCity = "";

    @Override
    protected void onDestroy() {
        // Stops whichever client is current; after a location success, that is the replacement
        // created in messageHandler. Removing all callbacks and messages stops a late location
        // result from updating the adapter after destroy.
        if (locationClient != null) {
            locationClient.stop();
        }
        messageHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }


    /**
     * Builds a new dialog on each call. OK dismisses it and opens the system settings screen,
     * while cancel only dismisses it.
     */
    private ConfirmDialog createGpsDialog(){
        final ConfirmDialog confirmDialog = new ConfirmDialog(this, R.style.DialogTheme);
        confirmDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmDialog.dismiss();
            }
        });
        confirmDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmDialog.dismiss();
                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                startActivity(intent);
            }
        });
        return confirmDialog;
    }

    public static final int BAIDU_LBS_FAIL = 1;
    public static final int BAIDU_LBS_SUCCESS = 2;

    /**
     * Created during construction on the main thread, so messages from the location callback are
     * handled on that thread's looper. The super call runs the default handling before the switch.
     */
    private Handler messageHandler = new Handler() {
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                case BAIDU_LBS_SUCCESS:
                    // The client is stopped and swapped for a fresh one, so any later
                    // startLocation uses a new client. The located city is then shown as current,
                    // with index 1.
                    String city_name_lbs = msg.getData().getString("LOCATION_CITY");
                    locatedCity = city_name_lbs;
                    locationClient.stop();
                    locationClient = new LocationClient(SearchCityActivity.this);
                    contentAdapter.setCurrentCity(city_name_lbs);
                    contentAdapter.setCurrentCityIndex(1);
                    contentAdapter.notifyDataSetChanged();
                    break;
                case BAIDU_LBS_FAIL:
                    // Resets the current-city index to -1, the value set at startup.
                    contentAdapter.setCurrentCityIndex(-1);
                    contentAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Handles only request code 124; other codes go to the superclass. A grant starts the same
        // location flow as loadAdConfig, with the same callback. A denial or an empty result sends
        // BAIDU_LBS_FAIL.
        if (requestCode == 124) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                locationHelper.startLocation(locationClient, new LocationHelper.LocationCallback() {
                    @Override
                    public void response(BaiduEntity localBaiDu) {
                        if (localBaiDu.getErrorCode() == 61 || localBaiDu.getErrorCode() == 161) {
                            LogUtil.log("定位城市：" + localBaiDu.getCity());
                            Message msg = new Message();
                            Bundle data = new Bundle();
                            data.putString("LOCATION_CITY", localBaiDu.getCity());
                            msg.setData(data);
                            msg.what = SearchCityActivity.BAIDU_LBS_SUCCESS;
                            messageHandler.sendMessage(msg);
                        } else {
                            messageHandler.sendEmptyMessage(BAIDU_LBS_FAIL);
                            createGpsDialog().showWithButtons("请检查是否开启GPS或Wifi及地理位置权限", "去设置", "取消");
                        }
                    }
                });
            } else {
                messageHandler.sendEmptyMessage(BAIDU_LBS_FAIL);
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
