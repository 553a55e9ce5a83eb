/*
 * Builds explicit intents for the app's screens and starts them in one of two ways. start adds
 * FLAG_ACTIVITY_NEW_TASK when the context is not an Activity; startActivityForResult is used where
 * a result must come back to the calling Activity. The many public names are thin aliases over a
 * few builders: cameraIntent for the camera, a web view builder keyed by "url", and one for the
 * contact picker. Extras from a caller's bundle are copied first and the launcher's own keys are
 * written after them, so those keys always win.
 */
package com.pelmevex.app76899.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.Chat.ChatContactsActivity;
import com.pelmevex.app76899.activity.LoginActivity;
import com.pelmevex.app76899.activity.My.SelectContactsActivity;
import com.pelmevex.app76899.activity.WebviewActivity;
import com.pelmevex.app76899.activity.photo.PhotoActivity;
import com.pelmevex.app76899.activity.publish.camera.CameraActivity;
import com.pelmevex.app76899.activity.publish.camera.CameraConfig;
import com.pelmevex.app76899.activity.redpacket.RedPacketDetailsActivity;
import com.pelmevex.app76899.entity.webview.ShareEntity;

/**
 * Opens the app's common screens: the camera (extra "from_type" = a CameraConfig.CAMERA_USE_MODE),
 * the photo picker, web pages (WebviewActivity, extra "url"), login, the @ contact picker, sharing
 * into a chat and red packet details.
 */
public class CameraLauncher {

    // camera

    /**
     * The camera for publishing a pai.
     */
    public static void launch(Context context) {
        launch(context, (Bundle) null);
    }

    /**
     * The camera for publishing a pai, with extra options (e.g. "show_default_photo").
     */
    public static void launch(Context context, Bundle bundle) {
        Intent intent = cameraIntent(context, CameraConfig.CAMERA_USE_MODE.PAI, bundle);
        start(context, intent);
    }

    public static void openCamera(Activity activity) {
        launch(activity);
    }

    /**
     * The camera in the given mode; the result comes back under the request code.
     */
    public static void startCamera(Activity activity, CameraConfig.CAMERA_USE_MODE mode, int requestCode) {
        // Unlike launch, these start from an Activity for a result, so the camera's answer arrives
        // in that Activity's onActivityResult with the given request code.
        activity.startActivityForResult(cameraIntent(activity, mode, null), requestCode);
    }

    public static void openCamera(Activity activity, CameraConfig.CAMERA_USE_MODE mode, int requestCode) {
        startCamera(activity, mode, requestCode);
    }

    public static void open(Activity activity, CameraConfig.CAMERA_USE_MODE mode, Bundle bundle, int requestCode) {
        activity.startActivityForResult(cameraIntent(activity, mode, bundle), requestCode);
    }

    private static Intent cameraIntent(Context context, CameraConfig.CAMERA_USE_MODE mode, Bundle bundle) {
        Intent intent = new Intent(context, CameraActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // Written after the bundle's extras, so a "from_type" in the bundle is replaced by the
        // mode; the enum is stored as a Serializable extra.
        intent.putExtra("from_type", mode);
        return intent;
    }

    /**
     * The photo and video picker with the given options; the result comes back under the request code.
     */
    public static void startPhotoPicker(Activity activity, Bundle bundle, int requestCode) {
        Intent intent = new Intent(activity, PhotoActivity.class);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, requestCode);
    }

    // web pages

    /**
     * Opens the URL in the web view; the bundle's extras (e.g. "type_find_password") go along.
     */
    public static void launch(Context context, String url, Bundle bundle) {
        // launch(Context, String, Bundle) opens a web page while launch(Context, String, int)
        // opens the contact picker. A call with null as the third argument resolves here, since an
        // int can't be null.
        Intent intent = new Intent(context, WebviewActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // Set after the bundle, so the url argument replaces any "url" already in it.
        intent.putExtra("url", url);
        start(context, intent);
    }

    public static void open(Context context, String url, Bundle bundle) {
        launch(context, url, bundle);
    }

    public static void openUrl(Context context, String url, Bundle bundle) {
        launch(context, url, bundle);
    }

    public static void openLink(Context context, String url, Bundle bundle) {
        launch(context, url, bundle);
    }

    public static void startWebActivity(Context context, String url, Bundle bundle) {
        launch(context, url, bundle);
    }

    public static void openServicePage(Context context) {
        // The address is the host string resource with the page path appended as is, so the
        // resource's exact form decides the final URL.
        launch(context, ResourceUtil.getString(R.string.host) + "html/service.php", null);
    }

    public static void openServiceTerms(Context context) {
        openServicePage(context);
    }

    public static void openPrivacyPage(Context context) {
        launch(context, ResourceUtil.getString(R.string.host) + "html/privacy.php", null);
    }

    public static void openPrivacyPolicy(Context context) {
        openPrivacyPage(context);
    }

    // login

    public static void openLogin(Context context) {
        start(context, new Intent(context, LoginActivity.class));
    }

    public static void toLogin(Context context) {
        openLogin(context);
    }

    public static void startLogin(Context context) {
        openLogin(context);
    }

    // @ contact picker: the pick comes back as a ContactInfo event carrying the tag and cursor

    /**
     * Opens the contact picker for an @ mention; the tag and cursor come back in the ContactInfo
     * event.
     */
    public static void launch(Context context, String tag, int cursorIndex) {
        // This overload is chosen because the third argument is an int. The tag and cursor
        // position travel on to the picker so the answer can say where to insert the name.
        Intent intent = new Intent(context, SelectContactsActivity.class);
        intent.putExtra("tag", tag);
        intent.putExtra("cursor_index", cursorIndex);
        start(context, intent);
    }

    public static void startAtFriends(Context context, String tag, int cursorIndex) {
        launch(context, tag, cursorIndex);
    }

    public static void openAtPicker(Context context, String tag) {
        Intent intent = new Intent(context, SelectContactsActivity.class);
        intent.putExtra("tag", tag);
        // Only the tag is sent; unlike launch, no "cursor_index" extra is put.
        start(context, intent);
    }

    // sharing and red packets

    /**
     * Picks chats to share the entity into.
     */
    public static void openShare(Context context, ShareEntity shareEntity) {
        Intent intent = new Intent(context, ChatContactsActivity.class);
        intent.putExtra("shareEntity", shareEntity);
        start(context, intent);
    }

    public static void openRedPacket(Activity activity, int pid) {
        Intent intent = new Intent(activity, RedPacketDetailsActivity.class);
        intent.putExtra("pid", pid);
        // Started directly on the Activity, so no new-task flag is involved.
        activity.startActivity(intent);
    }

    private static void start(Context context, Intent intent) {
        // On Android, starting an activity from a non-Activity context such as the application
        // needs FLAG_ACTIVITY_NEW_TASK, or startActivity throws; an Activity context keeps the new
        // screen in the caller's task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
