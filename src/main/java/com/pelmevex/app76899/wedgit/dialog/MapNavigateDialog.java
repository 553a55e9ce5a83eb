/*
 * List dialog that hands a route between two points to an installed navigation app. The
 * constructor captures both points and their names and fills a ListView from the R.array.map
 * string array. The click handler sends row 0 to the app with package com.baidu.BaiduMap and row 1
 * to com.autonavi.minimap. Each open method checks that the package is installed, builds a URI
 * with the static format helpers and starts an activity. It returns false when the app is absent
 * or the launch fails, and the click handler then shows an install hint. The list dialog is
 * dismissed after every click, whatever the outcome.
 */
package com.pelmevex.app76899.wedgit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.callback.ScreenConfig;
import com.pelmevex.app76899.util.CoordinateUtils;
import com.pelmevex.app76899.util.ResourceUtil;
import com.pelmevex.app76899.wedgit.ConfirmDialog;

/**
 * 地图导航上层的弹出对话框
 */
public class MapNavigateDialog extends Dialog{
    private ListView listView;
    private String[] items;
    private Context context;

    /**
     * Created on the first install hint and reused for later ones.
     */
    private ConfirmDialog messageDialog;

    public MapNavigateDialog(Context context, final double sourceLatitude, final double sourceLongitude,
                             final String sourceName, final double destinationLatitude,
                             final double destinationLongitude, final String destinationName) {
        super(context, R.style.DialogTheme);
        this.context = context;

        initView(sourceLatitude, sourceLongitude, sourceName, destinationLatitude, destinationLongitude, destinationName);
    }

    private void initView(final double sourceLatitude, final double sourceLongitude, final String sourceName,
                          final double destinationLatitude, final double destinationLongitude, final String destinationName) {
        setCanceledOnTouchOutside(true);

        // Row order in this array has to match the click handler: row 0 opens com.baidu.BaiduMap,
        // row 1 opens com.autonavi.minimap, and any other row only dismisses.
        items = context.getResources().getStringArray(R.array.map);

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_custom_list, null);

        LinearLayout.LayoutParams params;

        // More than six entries caps the height at 580 pixels; otherwise the height wraps. Width
        // is a fixed 600 pixels, not dp, so its physical size varies with screen density.
        if (items.length > 6){
            params = new LinearLayout.LayoutParams(600, 580);
        }else {
            params = new LinearLayout.LayoutParams(600, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        params.gravity = Gravity.CENTER_HORIZONTAL;

        // These params apply to the content view inside the window; the window size itself is not
        // set here.
        setContentView(view, params);

        listView = (ListView) view.findViewById(R.id.lv_content);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // For rows 0 and 1, a false result means either the app is not installed or the
                // launch failed. Both cases show the same install hint.
                if (position == 0) {
                    if (!openBaiduMap(sourceLatitude, sourceLongitude, sourceName, destinationLatitude,
                            destinationLongitude, destinationName, "")){
                        showInstallTip("请先安装百度地图");
                    }
                }else if (position == 1) {
                    if (!openAmap(sourceLatitude, sourceLongitude, sourceName, destinationLatitude,
                            destinationLongitude, destinationName)){
                        showInstallTip("请先安装高德地图");
                    }
                }
                // Runs for every row, including rows 2 and above, which do nothing else.
                dismiss();
            }
        });

        // Each row uses item_content_detail, with its string written into that layout's tv_content
        // view.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context,
                R.layout.item_content_detail, R.id.tv_content, items);

        listView.setAdapter(adapter);
    }

    /**
     * 没有对应的地图导航应用安装
     * @param hintContent
     */
    private void showInstallTip(String hintContent) {
        if (messageDialog == null) {
            messageDialog = new ConfirmDialog(context);
        }
        // The OK listener is set again on every call, replacing the earlier one with the same
        // dismiss action.
        messageDialog.showWithOneButton(hintContent, "知道了");
        messageDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                messageDialog.dismiss();
            }
        });
    }

    /**
     * 打开百度地图 进行导航
     * @param sourceLatitude        起点纬度
     * @param sourceLongitude       起点经度
     * @param sourceName            起点名称
     * @param destinationLatitude   终点纬度
     * @param destinationLongitude  终点经度
     * @param destinationName       终点名称
     * @param region                所在城市
     * @return                      是否可以直接打开百度地图进行导航
     */
    private boolean openBaiduMap(double sourceLatitude, double sourceLongitude, String sourceName,
                                 double destinationLatitude, double destinationLongitude,
                                 String destinationName, String region){
        // The install check runs first, so a missing app returns false without parsing any URI.
        if (isBaiduInstalled()){
            try {
                // 名称需编码，避免其中的 # ; & 等字符改变解析出的Intent
                Intent intent = Intent.parseUri(buildBaiduUri(String.valueOf(sourceLatitude), String.valueOf(sourceLongitude), Uri.encode(sourceName),
                        String.valueOf(destinationLatitude), String.valueOf(destinationLongitude), Uri.encode(destinationName), region, ScreenConfig.APP_NAME), 0);

                context.startActivity(intent);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }

        }else {
            return false;
        }
    }

    /**
     * 打开高德地图 进行导航
     * @param sourceLatitude        起点纬度
     * @param sourceLongitude       起点经度
     * @param sourceName            起点名称
     * @param destinationLatitude   终点纬度
     * @param destinationLongitude  终点经度
     * @param destinationName       终点名称
     */
    private boolean openAmap(double sourceLatitude, double sourceLongitude, String sourceName,
                             double destinationLatitude, double destinationLongitude, String destinationName){
        if (isAmapInstalled()){
            try {
                // Both points go through CoordinateUtils.convertToAmap first. Index 0 fills the
                // latitude slot and index 1 fills the longitude slot.
                double[] position = CoordinateUtils.convertToAmap(sourceLatitude, sourceLongitude);
                double[] destination = CoordinateUtils.convertToAmap(destinationLatitude, destinationLongitude);

                // A null from either conversion skips the launch and falls through to return
                // false, the same result as a missing app.
                if (position != null && destination != null) {
                    String uri = buildAmapUri(ScreenConfig.APP_NAME, String.valueOf(position[0]), String.valueOf(position[1]), Uri.encode(sourceName),
                            String.valueOf(destination[0]), String.valueOf(destination[1]), Uri.encode(destinationName));

                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // Pinning the package makes the androidamap URI open only in that app, not in
                    // any other handler of the scheme.
                    intent.setPackage("com.autonavi.minimap");
                    intent.setData(Uri.parse(uri));

                    context.startActivity(intent);
                    return true;
                }
            } catch (Exception e) {
                // Failures are logged and fall through to return false.
                e.printStackTrace();
            }

        }
        return false;
    }

    /**
     * 创建百度地图导航scheme
     * @param sourceLatitude        起点纬度
     * @param sourceLongitude       起点经度
     * @param sourceName            起点名称
     * @param destinationLatitude   终点纬度
     * @param destinationLongitude  终点经度
     * @param destinationName       终点名称
     * @param region                所在城市
     * @param src                   基于app名称的来源参数
     *
     * @return Scheme
     */
    public static String buildBaiduUri(String sourceLatitude, String sourceLongitude, String sourceName,
                                       String destinationLatitude, String destinationLongitude,
                                       String destinationName, String region, String src) {

        // Builds an intent: URI whose placeholders 1 to 8 are origin lat, origin lon, origin name,
        // destination lat, destination lon, destination name, region and src. With origin
        // 39.9,116.4 named A, the path starts origin=latlng:39.9,116.4|name:A. The | and &
        // separators are written literally, so names must arrive already encoded, as openBaiduMap
        // passes them.
        return String.format("intent://map/direction?origin=latlng:%1$s,%2$s|name:%3$s&destination=latlng:%4$s,%5$s|name:%6$s" +
                "&mode=driving&region=%7$s&src=%8$s#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end",
                sourceLatitude, sourceLongitude, sourceName, destinationLatitude, destinationLongitude, destinationName, region, src);
    }


    /**
     * 创建高德地图导航Scheme
     *
     * @param sourceApplication 第三方调用应用名称。
     * @param sourceLatitude    起点纬度
     * @param sourceLongitude   起点经度
     * @param sourceName        起点名称
     * @param destinationLatitude   终点纬度
     * @param destinationLongitude  终点经度
     * @param destinationName   终点名称
     * @return Scheme
     */
    public static String buildAmapUri(String sourceApplication, String sourceLatitude, String sourceLongitude, String sourceName,
                                      String destinationLatitude, String destinationLongitude, String destinationName) {

        // Fills the seven placeholders in order, with dev, m and t fixed at 0, 0 and 2. Names are
        // inserted as given, so callers pass them encoded, as openAmap does.
        return String.format("androidamap://route?sourceApplication=%1$s&slat=%2$s&slon=%3$s&sname=%4$s" +
                "&dlat=%5$s&dlon=%6$s&dname=%7$s&dev=0&m=0&t=2", sourceApplication,
                sourceLatitude, sourceLongitude, sourceName, destinationLatitude, destinationLongitude, destinationName);
    }

    /**
     * Uses the same package name that openAmap pins on its launch intent.
     */
    public boolean isAmapInstalled(){
        return ResourceUtil.isAppInstalled(context, "com.autonavi.minimap");
    }

    public boolean isBaiduInstalled(){
        return ResourceUtil.isAppInstalled(context, "com.baidu.BaiduMap");
    }
}
