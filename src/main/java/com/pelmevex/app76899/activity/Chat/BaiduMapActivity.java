/*
 * Chooses its mode from the latitude extra. In pick mode it runs a one-shot location request and
 * returns the fix; in view mode it centres the map on the given point and adds a marker. latitude,
 * longitude and address serve both paths: they are filled from the extras, and in pick mode the
 * fix overwrites them. The map view follows the activity's resume, pause and destroy, and the
 * location client is stopped on destroy.
 */
package com.pelmevex.app76899.activity.Chat;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.base.BaseActivity;
import com.pelmevex.app76899.util.PermissionUtil;

/**
 * 位置
 * With latitude 0 (ChatActivity's "send location") it locates the user and "发送" returns
 * latitude, longitude and address; with a position (a location message) it shows that place.
 */
public class BaiduMapActivity extends BaseActivity {

    private Toolbar toolbar;
    private TextureMapView mapView;
    private TextView addressText;
    private TextView sendText;
    private LocationClient locationClient;
    /**
     * Zero also serves as the "no position given" flag, so a passed latitude of exactly 0.0
     * selects pick mode.
     */
    private double latitude;
    private double longitude;
    private String address;

    @Override
    protected void initLayout() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_baidu_map);
        setSlidrCanBack();
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        mapView = (TextureMapView) findViewById(R.id.mapView);
        addressText = (TextView) findViewById(R.id.tv_address);
        sendText = (TextView) findViewById(R.id.tv_right_title);
        setupToolbar(toolbar, "位置信息");
        latitude = getIntent().getDoubleExtra("latitude", 0);
        longitude = getIntent().getDoubleExtra("longitude", 0);
        address = getIntent().getStringExtra("address");
        if (latitude == 0) {
            sendText.setVisibility(View.VISIBLE);
            // Stays disabled until a usable fix arrives, so the caller never receives the 0,0
            // defaults.
            sendText.setEnabled(false);
            sendText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reuses the starting intent as the result, so its original extras travel back
                    // with the new values.
                    Intent intent = getIntent();
                    intent.putExtra("latitude", latitude);
                    intent.putExtra("longitude", longitude);
                    intent.putExtra("address", address);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
            startLocation();
        } else {
            sendText.setVisibility(View.GONE);
            showPosition();
        }
    }

    private void startLocation() {
        // If the check fails, nothing starts here. onRequestPermissionsResult calls this method
        // again once every requested permission is granted.
        if (!PermissionUtil.checkLocationPermission(this)) {
            return;
        }
        addressText.setText("正在定位...");
        locationClient = new LocationClient(this);
        LocationClientOption option = new LocationClientOption();
        // bd09ll asks for coordinates in the same system the map uses, so the fix can be shown
        // without conversion.
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        locationClient.setLocOption(option);
        locationClient.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // The first callback unregisters and stops the client, so later fixes cannot move
                // the marker or change the returned values.
                locationClient.unRegisterLocationListener(this);
                locationClient.stop();
                // Only GPS and network fixes count. Any other type code, including failures,
                // clears the address and shows the error toast.
                if (location.getLocType() == BDLocation.TypeGpsLocation
                        || location.getLocType() == BDLocation.TypeNetWorkLocation) {
                    latitude = location.getLatitude();
                    longitude = location.getLongitude();
                    address = location.getAddrStr();
                    sendText.setEnabled(true);
                    showPosition();
                } else {
                    addressText.setText("");
                    Toast.makeText(context, getResources().getString(R.string.unable_to_get_loaction), Toast.LENGTH_SHORT).show();
                }
            }
        });
        locationClient.start();
    }

    private void showPosition() {
        LatLng position = new LatLng(latitude, longitude);
        // The map is centred first and then the marker is added. Each call to this method adds
        // another overlay.
        mapView.getMap().setMapStatus(MapStatusUpdateFactory.newLatLng(position));
        mapView.getMap().addOverlay(new MarkerOptions().position(position)
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_address_choose)));
        addressText.setText(address);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Returns early in view mode, when location has already started, or when the request was
        // cancelled and came back with no results.
        if (latitude != 0 || locationClient != null || grantResults.length == 0) {
            return;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        startLocation();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        // locationClient is null in view mode or when the permission check stopped startLocation.
        if (locationClient != null) {
            locationClient.stop();
        }
        // The map view is destroyed before super so that it is released while the activity still
        // exists.
        mapView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
