/*
 * Shows a paged list of nearby users. Each load first gets a location fix, then sends the
 * coordinates, the gender, age and distance filters and the page number to SocialApi, and
 * handleResult fills the adapter. Pull-to-refresh, the filter dialog and reaching the end of the
 * list all go through requestLocation, so every page costs a new fix. The fields page, firstLoad
 * and loading carry state between requests, and firstLoad chooses between the full-screen
 * loadingView and the list footer for progress and errors. A Handler swaps in a fresh
 * LocationClient after each fix, and onDestroy clears its queue and stops the client.
 */
package com.pelmevex.app76899.activity.Chat;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.Chat.adapter.ChatNearbyAdapter;
import com.pelmevex.app76899.api.SocialApi;
import com.pelmevex.app76899.base.BaseActivity;
import com.pelmevex.app76899.callback.HttpCallback;
import com.pelmevex.app76899.entity.BaiduEntity;
import com.pelmevex.app76899.entity.chat.NearbyEntity;
import com.pelmevex.app76899.util.LogUtil;
import com.pelmevex.app76899.util.PermissionUtil;
import com.pelmevex.app76899.util.ResourceUtil;
import com.pelmevex.app76899.util.StringUtils;
import com.pelmevex.app76899.util.UserSession;
import com.pelmevex.app76899.util.LocationHelper;
import com.pelmevex.app76899.wedgit.ConfirmDialog;
import com.pelmevex.app76899.wedgit.dialog.NearbyDialog;
import com.baidu.location.LocationClient;
import com.squareup.okhttp.Request;

/**
 * 附近的人
 */

public class NearbyActivity extends BaseActivity {
    @BindView(R.id.tool_bar)
    Toolbar tool_bar;
    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;
    @BindView(R.id.rl_select)
    RelativeLayout rl_select;
    @BindView(R.id.nearby_recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swiperefreshlayout_nearby)
    SwipeRefreshLayout swiperefreshlayout;

    /**
     * While true, progress, failure and empty results use the full-screen loadingView; once a page
     * is shown it turns false and errors go to the list footer instead.
     */
    private boolean firstLoad = true;
    /**
     * Next page to request, starting at 1; handleResult advances it only after a successful
     * response, so a failed request retries the same page.
     */
    private int page = 1;
    private boolean autoLoad = true;
    /**
     * Filter values from NearbyDialog, sent with every request; they stay 0 until the user
     * confirms the dialog.
     */
    private int filterGender = 0;
    private int filterAge = 0;
    private int filterDistance = 0;
    /**
     * Guards the end-of-list trigger. It starts true so scrolling can't start a second request
     * before the first answer, and each success or error sets it back to false.
     */
    private boolean loading = true;

    private SocialApi<NearbyEntity> dataLoader;

    private LinearLayoutManager layoutManager;
    private ChatNearbyAdapter adapter;

    /**
     * Message codes read by handler. RESET_LOACTIONCLIENT is posted after each usable fix.
     * FootView_GET_DATA_AGAIN is not sent in this file, but the handler is given to the adapter
     * and re-runs the location request when that code arrives.
     */
    public final static int FootView_GET_DATA_AGAIN = 1204;
    public final static int RESET_LOACTIONCLIENT = 1205;

    private LocationClient locationClient;
    private LocationHelper locationHelper;
    private String longitude;
    private String latitude;
    private String className;

    private NearbyDialog filterDialog;

    @Override
    protected void initLayout() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The layout must be set before ButterKnife.bind, which looks up the toolbar, list and
        // refresh views by id.
        setContentView(R.layout.activity_nearby);
        ButterKnife.bind(this);

        setSlidrCanBack();

        //toolbar左右边缘空白处理
        tool_bar.setContentInsetsAbsolute(0, 0);

        //获取当前Activity名字用于打印log
        className = getClass().getName();

        // Without a login the activity closes before any setup, so the adapter, dialog and
        // location client are never created.
        if (!UserSession.getInstance().isLogin()) {
            finish();
            return;
        }
        // Views, adapter and listeners are set up before requestLocation, so the response
        // callbacks find an adapter to fill.
        clearCurrentActivity();

        loadingView.showLoading(true);
        dataLoader = new SocialApi<>();
        locationHelper = new LocationHelper();
        locationClient = new LocationClient(this);
        requestLocation();

    }

    /**
     * 初始化一些东西
     */
    private void clearCurrentActivity() {
        swiperefreshlayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        // The scroll listener reads this manager's last visible position to detect the end of the
        // list.
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setSmoothScrollbarEnabled(true);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(layoutManager);

        // The adapter receives the activity's handler, which is how FootView_GET_DATA_AGAIN can
        // reach handleMessage.
        adapter = new ChatNearbyAdapter(this, handler);
        recyclerView.setAdapter(adapter);

        filterDialog = new NearbyDialog(this);

        loadAdConfig();


    }

    /**
     * 初始化一些监听等
     */
    private void loadAdConfig() {

        // Refresh restarts at page 1 but keeps the current rows until handleResult clears them on
        // a non-empty page 1.
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                adapter.setFooterState(5);
                page = 1;
                requestLocation();
            }
        });

        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Fires only when scrolling comes to rest with the adapter's last item visible and
                // no request outstanding. For example, with 21 items, position 20 visible and
                // loading false, the next page is requested.
                if (layoutManager.findLastVisibleItemPosition() + 1 == adapter.getItemCount()) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        if (!loading) {
                            adapter.setFooterState(5);
                            loading = true;
                            requestLocation();
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        rl_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The filter dialog is not opened while a refresh is running.
                if (swiperefreshlayout.isRefreshing()) {

                } else {
                    filterDialog.show();
                }


            }
        });

        filterDialog.setListener(new NearbyDialog.NearbyFilterListener() {
            @Override
            public void onConfirm(int gender, int ageArea, int distanceArea) {
                // Stores the new filters and reloads from page 1, clearing the list first so old
                // results don't mix with the filtered ones.
                filterGender = gender;
                filterAge = ageArea;
                filterDistance = distanceArea;

                page = 1;
                swiperefreshlayout.setRefreshing(true);
                adapter.clear();
                requestLocation();
            }
        });

    }

    /**
     * 提示没有定位权限的对话框
     */
    private void showLocationPermissionDialog() {
        // Offers the system app-details screen for this app, identified by the package name from
        // resources, where location permission can be granted.
        final ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // 下面的代码可以弹出定位权限的设置界面
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setData(Uri.parse("package:" + ResourceUtil.getString(R.string.package_name)));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
        dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.showWithButtons("请检查是否打开定位权限", "去设置", "取消");

    }

    private void requestLocation() {
        // When the check fails this method does nothing further; onRequestPermissionsResult
        // handles a grant for request code 124 with the same steps.
        if (PermissionUtil.checkLocationPermission(this)) {
            locationHelper.startLocation(locationClient, new LocationHelper.LocationCallback() {
                @Override
                public void response(BaiduEntity baiduEntity) {
                    // A usable fix sends the coordinates to requestNearby and queues a client
                    // reset. Otherwise the GPS/Wi-Fi dialog is shown when neither is on, and the
                    // permission dialog in every other case.
                    if (baiduEntity.getLongitude() != Double.MIN_VALUE
                            && baiduEntity.getLongitude() != null) {
                        longitude = baiduEntity.getLongitude().toString();
                        latitude = baiduEntity.getLatitude().toString();

                        if (StringUtils.isEmpty(longitude)) {
                            longitude = "";
                        }

                        if (StringUtils.isEmpty(latitude)) {
                            latitude = "";
                        }

                        requestNearby(longitude, latitude);
                        // Queued through the handler, so the LocationClient is stopped and
                        // replaced in handleMessage rather than inside this callback.
                        handler.sendEmptyMessage(RESET_LOACTIONCLIENT);
                    } else if (!isGpsEnabled() && !isWifiConnected(NearbyActivity.this)) {
                        showGpsDialog();
                    } else {
                        showLocationPermissionDialog();
                    }
                }
            });
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, final String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 124 is handled. A grant starts a fix with the same handling as
        // requestLocation, and a denial closes the screen with a toast.
        if (requestCode == 124) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                locationHelper.startLocation(locationClient, new LocationHelper.LocationCallback() {
                    @Override
                    public void response(BaiduEntity baiduEntity) {
                        if (baiduEntity.getLongitude() != Double.MIN_VALUE
                                && baiduEntity.getLongitude() != null) {
                            longitude = baiduEntity.getLongitude().toString();
                            latitude = baiduEntity.getLatitude().toString();
                            if (StringUtils.isEmpty(longitude)) {
                                longitude = "";
                            }

                            if (StringUtils.isEmpty(latitude)) {
                                latitude = "";
                            }

                            requestNearby(longitude, latitude);
                            handler.sendEmptyMessage(RESET_LOACTIONCLIENT);
                        } else if (!isGpsEnabled() && !isWifiConnected(NearbyActivity.this)) {
                            showGpsDialog();
                        } else {
                            showLocationPermissionDialog();
                        }
                    }
                });
            } else {
                finish();
                Toast.makeText(this, "没有权限无法进行操作哦", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void showGpsDialog() {
        // The dialog's OK button opens the general system settings screen.
        ConfirmDialog dialog = buildGpsDialog();
        dialog.showWithButtons("请检查是否开启GPS或Wifi", "去设置", "取消");

    }

    /**
     * 请求周边的人
     */
    private void requestNearby(final String longitude, final String latitude) {
        // The loader is recreated if it is null, which is how onDestroy leaves it.
        if (dataLoader == null) {
            dataLoader = new SocialApi<>();
        }

        dataLoader.findNearbyUsers(longitude, latitude, filterGender, filterAge, filterDistance, page, new HttpCallback<NearbyEntity>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                // Logs the exact request parameters. The full-screen loader is shown only for
                // first loads, because later pages show progress in the footer.
                LogUtil.log(className, longitude + "," + latitude + "," + filterGender + "," + filterAge + "," + filterDistance + "," + page);
                if (firstLoad) {
                    loadingView.showLoading(true);
                }
            }

            @Override
            public void onSuccess(NearbyEntity nearbyEntity) {
                super.onSuccess(nearbyEntity);
                // Clearing loading here and in onError re-enables the end-of-list trigger whatever
                // the outcome.
                loading = false;
                handleResult(nearbyEntity);
            }

            @Override
            public void onError(Request request, Exception e, int errorCode) {
                loading = false;
                // A first-load failure shows a full-screen error whose tap re-runs the whole
                // location and fetch. Later failures only set footer state 8 and keep the list.
                if (firstLoad) {
                    loadingView.showFailed(true, errorCode);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            requestLocation();
                        }
                    });
                } else {
                    adapter.setFooterState(8);
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Runs after both success and error, so a pull-to-refresh or filter spinner always
                // stops.
                if (swiperefreshlayout != null && swiperefreshlayout.isRefreshing()) {
                    swiperefreshlayout.setRefreshing(false);
                }
            }

        });
    }

    /**
     * 处理返回的数据
     */
    private void handleResult(final NearbyEntity nearbyEntity) {
        // A non-zero ret is handled like a network error; page is left unchanged, so a retry asks
        // for the same page.
        if (nearbyEntity.getRet() != 0) {
            if (firstLoad) {
                loadingView.showFailed(true, nearbyEntity.getRet());
                loadingView.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestLocation();
                    }
                });
            } else {
                adapter.setFooterState(8);
            }
            return;
        }

        // The first successful response removes the full-screen loader and switches later progress
        // and errors to the footer.
        if (firstLoad) {
            loadingView.dismissLoadingView();
            firstLoad = false;
        }

        // On an empty page 1 the empty view is shown and firstLoad is set again, so the next
        // attempt uses the full-screen views. The page-- and the page++ below cancel out: page 1
        // goes to 0 and back to 1, so a retry asks for page 1 again. An empty later page sets
        // footer state 7 and still advances page.
        if (nearbyEntity.getData().size() == 0) {
            if (page == 1) {
                firstLoad = true;
                loadingView.showEmpty(R.mipmap.icon_empty, "附近咋一个人都没有呢");
                page--;
                loadingView.setOnEmptyClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadingView.showLoading(true);
                        requestLocation();
                    }
                });
            } else {
                adapter.setFooterState(7);
            }
            page++;
        } else {
            // Page 1 replaces the list, since refresh keeps the old rows until now, and later
            // pages append. Either way page moves on, so after page 3 arrives the next request
            // asks for page 4.
            if (page == 1) {
                adapter.clear();
                adapter.addData(nearbyEntity.getData());
                page++;
            } else {
                adapter.addData(nearbyEntity.getData());
                page++;
            }
            adapter.setFooterState(6);
        }


    }

    @Override
    public void onBackPressed() {
        // 页面结束的时候推出
        this.finish();
    }

    /**
     * 弹出打开gps对话框
     */
    private ConfirmDialog buildGpsDialog() {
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

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Drops queued messages so no location request or client reset runs after destruction; the
        // client is stopped before its reference is cleared.
        handler.removeMessages(FootView_GET_DATA_AGAIN);
        handler.removeMessages(RESET_LOACTIONCLIENT);
        layoutManager = null;
        dataLoader = null;
        if (locationClient != null) {
            locationClient.stop();
        }
        locationClient = null;
        locationHelper = null;
        filterDialog = null;
    }

    private Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Re-runs the location and fetch for the current page and sets footer state 5, the
                // same state set before other loads.
                case FootView_GET_DATA_AGAIN:
                    requestLocation();
                    adapter.setFooterState(5);
                    break;
                case RESET_LOACTIONCLIENT:
                    // Stops the client that delivered the fix and creates a new one for the next
                    // requestLocation; this is skipped after onDestroy has set it to null.
                    if (locationClient != null) {
                        locationClient.stop();
                        locationClient = new LocationClient(NearbyActivity.this);
                    }

                    break;
            }

        }

    };

    private static boolean isWifiConnected(Context context) {
        ConnectivityManager connManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mWifi = connManager
                .getActiveNetworkInfo();

        // True only when the active network is Wi-Fi; no active network or a mobile connection
        // gives false.
        if (mWifi != null && mWifi.getType() == ConnectivityManager.TYPE_WIFI) {
            return true;
        }
        return false;
    }

    private boolean isGpsEnabled() {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Reports only whether the GPS provider is enabled, not whether a fix is available.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }
}
