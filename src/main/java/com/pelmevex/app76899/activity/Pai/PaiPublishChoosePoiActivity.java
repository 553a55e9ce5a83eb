/*
 * Lets the user pick a nearby place: it shows a Baidu map, gets the device position, asks Baidu's
 * reverse-geocoding web API for points of interest around a coordinate, and lists them. A location
 * fix travels from locationListener to locateMyPosition, which sends message 3011 to the
 * main-thread handler. That message adds a marker and calls requestPoi, whose parsed answer comes
 * back as message 3 and is drawn by showPois. Finishing a pan of the map also calls requestPoi for
 * the new centre, gated by ignoreMapStatusChange. The listener is registered in initMap, removed
 * in onStop and registered again in onRestart.
 */
package com.pelmevex.app76899.activity.Pai;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.pelmevex.app76899.MyApplication;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.Pai.adapter.PaiChoosePoiAdapter;
import com.pelmevex.app76899.base.BaseActivity;
import com.pelmevex.app76899.base.ImageLoader;
import com.pelmevex.app76899.entity.BaiduEntity;
import com.pelmevex.app76899.entity.ResultCallback;
import com.pelmevex.app76899.entity.pai.PaiLocationPoiEntity;
import com.pelmevex.app76899.service.LocationService;
import com.pelmevex.app76899.util.PermissionUtil;
import com.pelmevex.app76899.util.MapUtil;
import com.pelmevex.app76899.wedgit.ConfirmDialog;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.TextureMapView;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

public class PaiPublishChoosePoiActivity extends BaseActivity {

    @Override
    protected void initLayout() {

    }

    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;
    @BindView(R.id.choosepoi_recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.choosepoi_title)
    TextView choose_title;
    private LinearLayoutManager layoutManager;
    private PaiChoosePoiAdapter adapter;
    private PaiPublishChoosePoiActivity activity = this;
    /**
     * Starts empty and is handed to the adapter at construction. Message 3 later reassigns this
     * field, which does not change the list object the adapter was built with; showPois updates
     * the adapter through clearPois and appendPois.
     */
    private List<PaiLocationPoiEntity.ResultEntity.PoisEntity> poiList = new ArrayList<>();

    @BindView(R.id.baidu_mapView)
    TextureMapView mBaiduMapView;
    @BindView(R.id.btn_zoom_in)
    ImageButton btn_zoom_in;
    @BindView(R.id.btn_zoom_out)
    ImageButton btn_zoom_out;
    @BindView(R.id.btn_reset_location)
    ImageButton btn_reset_location;
    private BaiduMap baiduMap;

    private LocationService locationService;
    /**
     * Last fix accepted by locationListener. It is still null when initMap first runs, so that
     * call starts the location service instead of reusing a fix.
     */
    private BDLocation currentLocation = null;
    /**
     * Marker returned by MapUtil for the current fix. locateMyPosition removes it before message
     * 3011 adds a new one, so at most one marker from this field is on the map.
     */
    private Marker marker;

    /**
     * Written only by message 2 and read again by message 1. A message 1 that arrives before any
     * message 2 dereferences null, and the catch in that case prints the exception.
     */
    private BaiduEntity baiduEntity;

    /**
     * True means the next finished map movement requests POIs for the map centre. False means the
     * next finish event is skipped once and the flag is set back to true. It starts true and is
     * set false after a location marker is placed and before each zoom.
     */
    private boolean ignoreMapStatusChange = true;


    @Override
    protected void initData(Bundle bundle) {
        setContentView(R.layout.activity_paipublish_choosepoi);

        // Binding must follow setContentView and come before the setup calls below, which all
        // dereference bound views.
        ButterKnife.bind(this);

        clearCurrentActivity();

        loadAdConfig();

        // The loading state stays up until message 3011 or showPois dismisses it.
        loadingView.showLoading(false);
        initMap();
    }


    /**
     * Bound to the main looper, so messages sent to it run on the UI thread. Each case catches and
     * prints its own exceptions, so a malformed payload leaves the screen as it was.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    try {
                        baiduEntity = (BaiduEntity) msg.obj;
                        requestPoi(baiduEntity.getLatitude(), baiduEntity.getLongitude());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 1:
                    try {
                        requestPoi(baiduEntity.getLatitude(), baiduEntity.getLongitude());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 3:
                    try {
                        PaiLocationPoiEntity data = (PaiLocationPoiEntity) msg.obj;
                        // Throws inside the try if the response has no result or no pois; the
                        // catch then leaves the list unchanged.
                        poiList = data.getResult().getPois();
                        // Coordinates come back as strings from the message bundle, defaulting to
                        // empty when a key is absent.
                        showPois(poiList, msg.getData().getString("latitude",""), msg.getData().getString("longitude",""));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 3011:
                    try {
                        BDLocation bdLocation = msg.getData().getParcelable("my_location");
                        // getInt yields 0 when the bundle from createLocationBundle holds no
                        // iscalculate entry; the value is passed straight to addLocationMarker.
                        int isCalculate = msg.getData().getInt("iscalculate");
                        if (bdLocation != null) {
                            marker = MapUtil.getInstance().addLocationMarker(bdLocation, baiduMap, isCalculate);
                            if (loadingView.isShowing()) {
                                loadingView.dismissLoadingView();
                            }
                            requestPoi(bdLocation.getLatitude(), bdLocation.getLongitude());
                            // Skips the one map-finish event that follows placing the marker, so
                            // only the requestPoi call just above fetches POIs for this fix.
                            ignoreMapStatusChange = false;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };


    /**
     * Sets the title, then builds the POI list: a vertical LinearLayoutManager, a fixed-size
     * RecyclerView with nested scrolling off, and an adapter given poiList, this activity and the
     * handler.
     */
    private void clearCurrentActivity() {
        choose_title.setText("所在位置");

        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setRecycleChildrenOnDetach(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        adapter = new PaiChoosePoiAdapter(poiList, activity, handler, this);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Only attaches the close action: tapping rl_finish ends the activity.
     */
    private void loadAdConfig() {
        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    /**
     * Sets zoom level 15 and normal tiles and turns off the SDK's own location layer, because the
     * position is drawn as a marker in message 3011. It then takes the shared LocationService from
     * the Application and registers the listener before any start, so the first fix cannot be
     * missed.
     */
    private void initMap() {
        baiduMap = mBaiduMapView.getMap();

        baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(15f));//地图缩放倍数

        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);//设置地图是为普通地图
        baiduMap.setMyLocationEnabled(false);

        MapUtil.initMapView(mBaiduMapView, true, true);

        locationService = ((MyApplication) getApplication()).locationService;
        locationService.registerListener(locationListener);
        locationService.setLocationOption(locationService.getDefaultLocationClientOption());
        // Without location permission nothing starts here; only onRequestPermissionsResult with
        // code 124 starts the service later.
        if (PermissionUtil.checkLocationPermission(this)) {
            if (currentLocation == null) {
                if (locationService != null) {
                    locationService.start();
                }
            } else {
                locateMyPosition(currentLocation);
            }
        }

        btn_zoom_in.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Setting the flag false makes the finish event caused by this zoom skip its POI
                // request.
                ignoreMapStatusChange = false;
                MapUtil.zoomIn(mBaiduMapView);
            }
        });
        btn_zoom_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ignoreMapStatusChange = false;
                MapUtil.zoomOut(mBaiduMapView);
            }
        });
        btn_reset_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A restart yields a fresh fix through locationListener, which leads to a new
                // marker and a new POI request.
                if (locationService != null) {
                    locationService.start();
                }
            }
        });

        baiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                // Requests POIs for the centre of the map. When the flag is false, this one event
                // is skipped and the flag is reset, so later pans fetch again.
                if (ignoreMapStatusChange) {
                    requestPoi(mapStatus.target.latitude, mapStatus.target.longitude);
                } else {
                    ignoreMapStatusChange = true;
                }

            }
        });
    }

    /**
     * Turns a fix into message 3011. A null fix returns at once. Otherwise any previous marker is
     * removed even when the location type is rejected below.
     */
    private void locateMyPosition(BDLocation bdLocation) {
        if (bdLocation == null) {
            return;
        }
        if (marker != null) {
            marker.remove();
        }

        // Only GPS, network and offline location types are posted. Any other type ends here with no
        // marker and no POI request.
        if (bdLocation != null && (bdLocation.getLocType() == BDLocation.TypeGpsLocation || bdLocation.getLocType() == BDLocation.TypeNetWorkLocation || bdLocation.getLocType() == BDLocation.TypeOffLineLocation)) {
            Message msg = handler.obtainMessage(3011);
            Log.e("locateMyPosition", "longitude===>" + bdLocation.getLongitude() + "\n" + "latitude===>" + bdLocation.getLatitude() + "\n" + "addrStr===>" + bdLocation.getAddrStr());
            // The bundle comes from MapUtil and gains the raw location under my_location. If
            // createLocationBundle returns null, the obtained message is never sent.
            Bundle extras = MapUtil.getInstance().createLocationBundle(bdLocation);
            if (extras != null) {
                extras.putParcelable("my_location", bdLocation);
                msg.setData(extras);
                handler.sendMessage(msg);
            }
        }
    }

    /**
     * Queries Baidu's reverse-geocoding endpoint with pois=1 for one coordinate, latitude first.
     * For example, 39.9 and 116.4 concatenate to location=39.9,116.4. On success the JSON text
     * becomes a PaiLocationPoiEntity and is delivered as message 3. On error the failure view
     * shows the request code, and tapping it retries the same coordinate.
     */
    private void requestPoi(final double latitude, final double longitude) {
        final String location = latitude + "," + longitude;


        ImageLoader.get("http://api.map.baidu.com/geocoder/v2/?ak=" + getResources().getString(R.string.location_baidu_appkey) + "&output=json&pois=1&location=" + location, new ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                // ImageLoader.get hands over the answer's text.
                handleResult(JSON.parseObject((String) response, PaiLocationPoiEntity.class));

            }

            @Override
            public void onError(Request request, Exception e, final int requestCode) {
                try {
                    loadingView.showFailed(false, requestCode);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            loadingView.showLoading(false);
                            requestPoi(latitude, longitude);
                        }
                    });
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            public void handleResult(PaiLocationPoiEntity paiLocationPoiEntity) {
                Message msg = handler.obtainMessage(3, paiLocationPoiEntity);
                Bundle bundle = new Bundle();
                // Both coordinates travel as strings because showPois hands them to appendPois in
                // that form.
                bundle.putString("latitude","" + latitude);
                bundle.putString("longitude", ""+longitude);
                msg.setData(bundle);
                // handleMessage is called directly rather than through sendMessage. Message 3
                // therefore runs immediately on whatever thread invoked onSuccess instead of being
                // queued on the main looper.
                handler.handleMessage(msg);
            }
        });

    }


    /**
     * Replaces the shown POIs: it clears the adapter, then shows the empty state for zero results,
     * or appends all results after adapter.getItemCount(). A null list throws on size, and the
     * catch shows the failure state with code 888.
     */
    private void showPois(List<PaiLocationPoiEntity.ResultEntity.PoisEntity> poiList, String latitude, String longitude) {
        adapter.clearPois();
        loadingView.dismissLoadingView();
        try {
            int pageSize = poiList.size();
            if (pageSize == 0) {
                loadingView.showEmpty(false);
            }
            if (pageSize > 0) {
                adapter.appendPois(poiList, adapter.getItemCount(), latitude, longitude);
                loadingView.dismissLoadingView();
            }

        } catch (Exception e) {
            e.printStackTrace();
            loadingView.showFailed(false, 888);
        }
    }


    /**
     * Back only finishes this screen; super.onBackPressed is not called.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 124 is the location permission result. A grant at index 0 starts the service. A
        // denial or an empty result shows the failure state and a dialog whose two buttons both
        // close the screen.
        if (requestCode == 124) {
            if ((grantResults.length > 0) &&
                    grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (locationService != null) {
                    locationService.start();
                }
            } else {
                loadingView.showFailed(false, 6666);
                showLocationFailedDialog();
            }
        }
    }

    @Override
    public void onStop() {
        // The listener is removed before the service stops, so no fix is delivered while the
        // screen is hidden.
        if (locationService != null) {
            locationService.unregisterListener(locationListener);
            locationService.stop();
        }
        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (locationService != null) {
            // Only re-registers the listener; the service is not started again, so no new fix
            // arrives until something calls start, such as the reset button.
            locationService.registerListener(locationListener);
        }
    }

    /**
     * The TextureMapView follows the activity lifecycle: it resumes after super, and pauses and is
     * destroyed before super.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mBaiduMapView.onResume();
    }

    @Override
    protected void onPause() {
        mBaiduMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mBaiduMapView.onDestroy();
        super.onDestroy();
    }

    /**
     * Either button dismisses the dialog and finishes the activity, so a location failure always
     * leaves this screen.
     */
    private void showLocationFailedDialog() {
        final ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
        dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
        dialog.showWithButtons("定位失败，请检查是否打开定位权限", "确定", "取消");
    }

    /**
     * Ignores nothing silently: a null fix or a server error shows the failure dialog. Any other
     * fix stops the service first, so one start produces one handled fix.
     */
    private BDAbstractLocationListener locationListener = new BDAbstractLocationListener() {
        /**
         * 定位请求回调函数
         * @param location 定位结果
         */
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location != null && location.getLocType() != BDLocation.TypeServerError) {
                if (locationService != null) {
                    locationService.stop();
                }
                // The fix is used unless it is a criteria exception or its longitude equals
                // Double.MIN_VALUE. Otherwise, with neither GPS nor Wi-Fi available, the settings
                // dialog is offered; with either one available, a plain failure dialog is shown.
                if (location.getLocType() != BDLocation.TypeCriteriaException && location.getLongitude() != Double.MIN_VALUE
                        && location.getLongitude() != Double.MIN_VALUE) {
                    currentLocation = location;
                    locateMyPosition(currentLocation);
                } else if (!isGpsEnabled() && !isWifiConnected()) {
                    showOpenGpsDialog();
                } else {
                    showLocationFailedDialog();
                }
            } else {
                showLocationFailedDialog();
            }
        }
    };

    /**
     * 监测Gps是否打开
     */
    private boolean isGpsEnabled() {
        LocationManager lm = ((LocationManager) getSystemService(Context.LOCATION_SERVICE));
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * 监测是否连接到wifi
     */
    private boolean isWifiConnected() {
        // Looks only at the active network: it returns true when one exists and its type is Wi-Fi,
        // and false when there is no active network.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiNetworkInfo = cm.getActiveNetworkInfo();
        return (wifiNetworkInfo != null && wifiNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI);
    }

    /**
     * 显示打开GPS对话框
     */
    private void showOpenGpsDialog() {
        ConfirmDialog dialog = createGpsDialog();
        dialog.showWithButtons("请检查是否开启GPS或Wifi", "去设置", "取消");
    }

    /**
     * 创建GPS对话框
     */
    private ConfirmDialog createGpsDialog() {
        // Cancel only dismisses the dialog and leaves this screen open. OK dismisses it and opens
        // the general system settings screen, ACTION_SETTINGS, not a location-specific page.
        final ConfirmDialog dialog = new ConfirmDialog(this, R.style.DialogTheme);
        dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                startActivity(intent);
            }
        });
        return dialog;
    }
}
