/*
 * Shows a radar screen of nearby users. After a login check, it builds its clients and dialogs,
 * starts the radar animation and asks the location helper for a position. A usable longitude
 * leads, through a notice shown once, to a paged nearby-users request. The results feed both the
 * radar view and radarEntities, which tapped dots index into. A missing position leads to a
 * settings dialog chosen by GPS and Wi‑Fi state. The radar's loading callbacks hide and reveal the
 * bottom action bar, whose buttons fetch again, open other screens, or clear the user's location
 * and leave.
 */
package com.pelmevex.app76899.activity.Chat;

import android.app.ProgressDialog;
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
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelmevex.app76899.MyApplication;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.LoginActivity;
import com.pelmevex.app76899.activity.My.PersonHomeActivity;
import com.pelmevex.app76899.activity.Pai.PaiNearActivity;
import com.pelmevex.app76899.api.SocialApi;
import com.pelmevex.app76899.base.BaseActivity;
import com.pelmevex.app76899.callback.HttpCallback;
import com.pelmevex.app76899.entity.BaiduEntity;
import com.pelmevex.app76899.entity.chat.NearbyEntity;
import com.pelmevex.app76899.entity.chat.RadarEntity;
import com.pelmevex.app76899.model.EmptyHolderTwelve;
import com.pelmevex.app76899.radar.RandomLinearlayout;
import com.pelmevex.app76899.util.LocationHelper;
import com.pelmevex.app76899.util.PermissionUtil;
import com.pelmevex.app76899.util.PreferenceHelper;
import com.pelmevex.app76899.util.ResourceUtil;
import com.pelmevex.app76899.util.UserSession;
import com.pelmevex.app76899.wedgit.ConfirmDialog;
import com.pelmevex.app76899.wedgit.RadarView.RadarLoadingView;
import com.pelmevex.app76899.wedgit.RadarView.RadarView;
import com.pelmevex.app76899.wedgit.TitleDialog;
import com.pelmevex.app76899.wedgit.dialog.OneButtonDialog;
import com.baidu.location.LocationClient;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class RadarActivity extends BaseActivity implements View.OnClickListener, RandomLinearlayout.OnRippleClickListener, RadarLoadingView.OnLoadingStateChangedListener {
    @BindView(R.id.radarView)
    RadarView radarView;
    @BindView(R.id.rl_delete_location)
    RelativeLayout rlDeleteLoacation;
    @BindView(R.id.tv_view_all)
    TextView tvViewAll;
    @BindView(R.id.tv_view_next)
    TextView tvViewNext;
    @BindView(R.id.tv_view_dynamic)
    TextView tvViewDynamic;
    @BindView(R.id.btn_finish)
    RelativeLayout btnFinish;
    @BindView(R.id.rl_bottom)
    RelativeLayout rlBottom;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    private LocationClient locationClient;
    private LocationHelper locationHelper;
    private SocialApi<NearbyEntity> nearbyClient;
    private List<NearbyEntity.DataEntity> nearbyList;

    private ProgressDialog progressDialog;

    /**
     * Next page to ask findNearbyFriends for. It starts at 1, goes up after each non-empty page
     * and drops back to 1 when a later page comes back empty, so browsing wraps around.
     */
    private int page = 1;
    /**
     * Rebuilt from each non-empty page, one entry per user in the page's order, so
     * onRippleViewClicked can turn a tapped position into a uid.
     */
    private Vector<RadarEntity> radarEntities = new Vector<>();
    private TitleDialog messageDialog;
    private OneButtonDialog noticeDialog;

    /**
     * Set to true only when the activity was launched with ACTION_VIEW as the root of its task;
     * onBackPressed reads it to choose between backToMainTab and finish.
     */
    private boolean openedAsTaskRoot = false;
    /**
     * The only message code resetHandler acts on.
     */
    public static final int RESET_LOACTIONCLIENT = 1205;

    @Override
    protected void initLayout() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_radar);
        ButterKnife.bind(this);
        // Paired with the unregister in onDestroy; while registered, onEventMainThread receives
        // EmptyHolderTwelve events.
        MyApplication.getBus().register(this);

        setSlidrCanBack();
        // Without a logged-in session the login screen opens and this activity closes. The early
        // return keeps clearCurrentActivity from building clients or starting location.
        if (null != loadingView && !UserSession.getInstance().isLogin()) {
            startActivity(new Intent(context, LoginActivity.class));
            finish();
            return;
        }

        if (getIntent() != null) {
            // Only an ACTION_VIEW launch touches the flag, so any other launch keeps the default
            // false.
            if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
                if (isTaskRoot()) {
                    openedAsTaskRoot = true;
                } else {
                    openedAsTaskRoot = false;
                }
            }
        }

        clearCurrentActivity();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Coming back to this screen with a session now present hides the loading view and reruns
        // the full setup, which starts a new location request.
        if (null != loadingView && loadingView.isShowing() && UserSession.getInstance().isLogin()) {
            loadingView.hide();
            clearCurrentActivity();
        }
    }

    /**
     * Creates the clients, the nearby list and the progress spinner, then wires listeners and
     * starts locating. A repeat call replaces these objects, but an existing message dialog is
     * kept.
     */
    private void clearCurrentActivity() {
        Uri uri = Uri.parse("res://" + getPackageName() + "/2131558519");
        ImageRequestBuilder.newBuilderWithSource(uri).setResizeOptions(new ResizeOptions(400, 400)).build();
        nearbyClient = new SocialApi<NearbyEntity>();
        nearbyList = new ArrayList<>();
        locationClient = new LocationClient(this);
        locationHelper = new LocationHelper();
        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("正在加载中...");

        // Built only once, so repeated setup reuses the same dialog; its cancel button only
        // dismisses it.
        if (null == messageDialog) {
            messageDialog = new TitleDialog(context);
        }
        messageDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                messageDialog.dismiss();
            }
        });

        // Listeners must be registered before requestLocation, because that call starts the radar
        // loading, and the onLoadingStart callback only arrives if this activity is already the
        // radar's listener.
        loadAdConfig();
        requestLocation();
    }

    private void loadAdConfig() {
        // All five controls route to onClick, and the radar's start and stop events go to
        // onLoadingStart and onLoadingStop.
        rlDeleteLoacation.setOnClickListener(this);
        tvViewAll.setOnClickListener(this);
        tvViewNext.setOnClickListener(this);
        tvViewDynamic.setOnClickListener(this);
        btnFinish.setOnClickListener(this);

        radarView.setOnLoadingStateChangedListener(this);
    }

    /**
     * 清除地理位置信息
     */
    private void clearLocation() {
        // The spinner is dismissed, a toast shown and the screen left only when the reply's ret is
        // 0.
        progressDialog.show();
        nearbyClient.getCurrentUser(new HttpCallback<NearbyEntity>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onSuccess(NearbyEntity nearbyEntity) {
                super.onSuccess(nearbyEntity);
                if (nearbyEntity.getRet() == 0) {
                    Toast.makeText(context, "已清除地理位置", Toast.LENGTH_SHORT).show();
                    progressDialog.dismiss();
                    // Leaving through onBackPressed rather than finish means a link-launched root
                    // screen returns to the main tab.
                    onBackPressed();
                }
            }
        });
    }

    //停止当前定位并重建定位客户端
    private Handler resetHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Stopping and replacing the client after a position is used means the next
            // requestLocation starts from a fresh client instead of the one that already reported.
            if (RESET_LOACTIONCLIENT == msg.what) {
                locationClient.stop();
                locationClient = new LocationClient(RadarActivity.this);
            }

        }
    };

    //发出请求显示附近的人
    private void requestLocation() {
        // The animation starts before the permission check, so onLoadingStart hides the bottom bar
        // even when no location is started from here.
        radarView.startLoading();
        if (PermissionUtil.checkLocationPermission(this)) {
            locationHelper.startLocation(locationClient, new LocationHelper.LocationCallback() {
                @Override
                public void response(BaiduEntity entity) {
                // A longitude equal to Double.MIN_VALUE counts as no position. With a position,
                // both coordinates go on as strings. Without one, GPS on or Wi‑Fi connected points
                // to a permission problem and shows the permission dialog; otherwise the GPS and
                // Wi‑Fi hint appears.
                if (entity.getLongitude() != Double.MIN_VALUE && entity.getLongitude() != null) {
                    showNoticeThenLoad(entity.getLongitude().toString(), entity.getLatitude().toString());
                    } else {
                        if (isGpsEnabled() || isWifiConnected(RadarActivity.this)) {
                            showLocationPermissionDialog();
                        } else {
                            showGpsHint();
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 124 is handled. A granted first result runs the same location flow as
        // requestLocation. An empty or denied result, e.g. grantResults of length 0, shows the
        // permission dialog.
        if (requestCode == 124) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                locationHelper.startLocation(locationClient, new LocationHelper.LocationCallback() {
                    @Override
                    public void response(BaiduEntity entity) {
                    if (entity.getLongitude() != Double.MIN_VALUE && entity.getLongitude() != null) {
                            showNoticeThenLoad(entity.getLongitude().toString(), entity.getLatitude().toString());
                        } else {
                            if (isGpsEnabled() || isWifiConnected(RadarActivity.this)) {
                                showLocationPermissionDialog();
                            } else {
                                showGpsHint();
                            }
                        }

                    }
                });
            } else {
                showLocationPermissionDialog();
            }
        }
    }

    private void showGpsHint() {
        // The dialog is built fresh each time. Its ok button opens system settings and its cancel
        // button only dismisses, so the activity stays open.
        createGpsDialog().showWithButtons("请检查是否开启GPS或Wifi", "去设置", "取消");
    }

    private void showLocationPermissionDialog() {
        final ConfirmDialog dialog = new ConfirmDialog(context);
        // Not cancelable, and both buttons finish the activity. Ok first opens this app's details
        // page in settings in a new task, using the package name from resources.
        dialog.setCancelable(false);
        dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setData(Uri.parse("package:" + ResourceUtil.getString(R.string.package_name)));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);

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
        dialog.showWithButtons("请检查是否打开定位权限", "去设置", "取消");
    }

    private void showNoticeThenLoad(final String longitude, final String latitude) {
        // When the notice flag is set, it is cleared at once, before the user answers, and
        // fetching waits for the notice's button. Otherwise fetching starts right away. In both
        // paths the location client reset is queued just after the fetch starts.
        if (!PreferenceHelper.getInstance().isShowRadarNotice()) {
            fetchNearby(longitude, latitude);
            resetHandler.sendEmptyMessage(RESET_LOACTIONCLIENT);
        } else {
            PreferenceHelper.getInstance().setShowRadarNotice(false);

            if (null == noticeDialog) {
                noticeDialog = OneButtonDialog.create(context)
                        .setTitleText("请注意")
                        .setContentText("你可以看到你附近使用此功能的人和TA的动态，同样你也会被他们看到。\n\n" +
                                "你的地理位置信息会被自动保存一定时间，你也可以手动清除位置信息。\n\n" +
                                "不要轻信附近的陌生人，加为好友时要谨慎核实对方身份。如果对方发布的信息对你造成了骚扰，可向我们举报。")
                        .setOkText("知道了")
                        .setOkListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                noticeDialog.dismiss();
                                fetchNearby(longitude, latitude);
                                resetHandler.sendEmptyMessage(RESET_LOACTIONCLIENT);
                            }
                        });
                // Not cancelable, so the only way past the notice is its button, which is what
                // starts the fetch.
                noticeDialog.setCancelable(false);
                noticeDialog.show();
            } else {
                noticeDialog.show();
            }
        }
    }

    private void fetchNearby(final String longitude, final String latitude) {
        // Sends the coordinates with the current page. The callbacks below either fill the radar,
        // wrap paging back to page 1, or show the bottom bar.
        nearbyClient.findNearbyFriends(longitude, latitude, 0, 0, 0, page, new HttpCallback<NearbyEntity>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e,int errornum) {
                // Stopping the radar on error fires onLoadingStop, so the bottom bar comes back
                // and the user can try again.
                radarView.stopLoading();
                Toast.makeText(RadarActivity.this, "网络开小差了……", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(NearbyEntity nearbyEntity) {
                super.onSuccess(nearbyEntity);
                Log.e("data", "data:" + nearbyEntity.getData());
                if (nearbyEntity.getRet() == 0) {
                    if (nearbyEntity.getData() == null || nearbyEntity.getData().isEmpty()) {
                        // An empty page after page 1 means the list ran out, so paging restarts
                        // and locating runs again. For example, if pages 1 and 2 were full and
                        // page 3 is empty, page goes to 1 and a new request follows. An empty
                        // first page only stops the radar.
                        if (page != 1) {
                            page = 1;
                            requestLocation();
                        } else {
                            radarView.stopLoading();
                        }
                    } else {
                        // Advanced before drawing, so the next "view next" tap asks for the
                        // following page.
                        page++;
                        // the dots follow the page's order, so a dot's position indexes radarEntities
                        radarEntities.clear();
                        for (NearbyEntity.DataEntity user : nearbyEntity.getData()) {
                            RadarEntity radarEntity = new RadarEntity();
                            radarEntity.setUid(user.getUid());
                            radarEntities.add(radarEntity);
                        }
                        // The radar gets the same list in the same order as radarEntities.
                        // Stopping the loading afterwards reveals the bottom bar through
                        // onLoadingStop.
                        radarView.setUserData(nearbyEntity.getData());
                        radarView.stopLoading();
                    }
                } else {
                    // A non-zero ret shows the bottom bar without stopping the radar animation.
                    // The change is posted to the UI thread before touching the view.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (rlBottom != null) {
                                rlBottom.setVisibility(View.VISIBLE);
                            }
                        }
                    });

                }
            }
        });
    }

    public void onRippleViewClicked(View view, int position) {
        Intent intent = new Intent(this, PersonHomeActivity.class);
        // The position comes from the radar and indexes radarEntities, which mirrors the last
        // page's order. The uid goes out as a string extra.
        intent.putExtra("uid", radarEntities.get(position).getUid() + "");
        startActivity(intent);
    }

    private ConfirmDialog createGpsDialog() {
        // Built fresh on every call with its own theme. Cancel only dismisses, and ok opens the
        // general system settings screen before dismissing.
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
                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                startActivity(intent);
                dialog.dismiss();
            }
        });
        return dialog;
    }

    @Override
    protected void onDestroy() {
        resetHandler.removeMessages(1);
        // Stops the location client and ends the bus registration made in initData.
        if (locationClient != null) {
            locationClient.stop();
        }
        MyApplication.getBus().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // A link launch that made this screen the task root goes through backToMainTab. Every
        // other case simply finishes.
        if (openedAsTaskRoot) {
            backToMainTab();
        } else {
            finish();
        }
    }

    //判断是否是wifi连接
    private static boolean isWifiConnected(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns true only when an active network exists and its type is Wi‑Fi; no active network
        // gives false.
        NetworkInfo mWiFiNetworkInfo = cm.getActiveNetworkInfo();
        if (mWiFiNetworkInfo != null) {
            return mWiFiNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI;
        }
        return false;
    }

    //判断GPS是否开启
    private boolean isGpsEnabled() {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Reports only the GPS provider's enabled state.
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.btn_finish:
                onBackPressed();
                break;
            case R.id.rl_delete_location:
                // Each tap shows the dialog and binds its buttons again. Ok dismisses it and
                // starts clearLocation, and cancel only dismisses.
                if (null == messageDialog) {
                    messageDialog = new TitleDialog(context);
                }

                messageDialog.showWithTitle("清除位置信息并退出", "清除位置信息后，别人将不能查看到你", "确定", "取消");
                messageDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        messageDialog.dismiss();
                        //清除位置
                        clearLocation();
                    }
                });
                messageDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        messageDialog.dismiss();
                    }
                });
                break;
            case R.id.tv_view_all://查看全部
                intent = new Intent(this, PaiNearActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_view_dynamic://查看动态
                intent = new Intent(this, PaiNearActivity.class);
                // Same target screen as "view all", with the show_dynamic extra set to true.
                intent.putExtra("show_dynamic", true);
                startActivity(intent);
                break;
            case R.id.tv_view_next://继续寻缘
                // Locating again fetches the page after the one on screen, because page was
                // advanced when those results arrived.
                requestLocation();
                break;
        }
    }

    @Override
    public void onLoadingStart() {
        // The null check lets the callback run safely when views are not bound.
        if (rlBottom != null) {
            rlBottom.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoadingStop() {
        if (rlBottom != null) {
            // Reveals the bottom bar and the clear-location button each time the radar stops,
            // whether after results, an empty first page, or an error.
            rlBottom.setVisibility(View.VISIBLE);
            rlDeleteLoacation.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Bus subscriber: an EmptyHolderTwelve event posted through the application bus closes this
     * screen.
     */
    public void onEventMainThread(EmptyHolderTwelve event) {
        finish();
    }
}
