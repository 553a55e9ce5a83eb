/*
 * downLoadFile streams a zip over HTTP into a staging directory beside the version directory and
 * renames it into place only after the last entry. Any IOException is printed and the method
 * returns without renaming. The getters read their script from the directory named by the stored
 * "js_version" under ScreenConfig.JS_DOWNLOAD_PATH, decode it as UTF-8, and return "" when the
 * file is absent or unreadable.
 */
package com.pelmevex.app76899.js;

import android.content.Context;

import com.pelmevex.app76899.callback.ScreenConfig;
import com.pelmevex.app76899.util.PreferenceHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * The JS package of the web bridge: a zip the base settings name by version ("js_version",
 * "js_android_url"), unpacked into ScreenConfig.JS_DOWNLOAD_PATH/&lt;version&gt;/. Its android.js
 * (the general page bridge) and android_wap.js (the post page bridge) are run in web pages once
 * they have loaded.
 */
public class AndroidJsUtil {

    private static final String ANDROID_JS = "android.js";
    private static final String ANDROID_WAP_JS = "android_wap.js";

    /**
     * Downloads the package of the version from the url and unpacks it into dir/version; runs on the
     * calling thread.
     */
    public static void downLoadFile(String dir, String version, String url) {
        File target = new File(dir, version);
        File partial = new File(dir, version + ".part");
        try {
            partial.mkdirs();
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            ZipInputStream zip = new ZipInputStream(connection.getInputStream());
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                File file = new File(partial, entry.getName());
                // Skips any entry whose resolved path leaves the staging directory:
                // "js/android.js" stays inside, while "../x.js" resolves outside and is skipped.
                // The trailing separator also rejects a sibling such as "1.0.part2".
                if (!file.getCanonicalPath().startsWith(partial.getCanonicalPath() + File.separator)) {
                    continue;
                }
                if (entry.isDirectory()) {
                    file.mkdirs();
                } else {
                    // Creates parent directories for files whose directory entries are absent or
                    // come later in the zip.
                    file.getParentFile().mkdirs();
                    OutputStream out = new FileOutputStream(file);
                    // copy stops at the end of the current entry, and the zip stream stays open
                    // for the next one.
                    copy(zip, out);
                    out.close();
                }
            }
            zip.close();
            connection.disconnect();
            partial.renameTo(target);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The general page bridge script of the current package, "" when there is none.
     */
    public static String getAndroidJs(Context context) {
        return readScript(ANDROID_JS);
    }

    /**
     * The post page bridge script of the current package, "" when there is none.
     */
    public static String getAndroidWapJs(Context context) {
        return readScript(ANDROID_WAP_JS);
    }

    private static String readScript(String name) {
        // The stored version is appended directly to JS_DOWNLOAD_PATH, and the file name is then
        // resolved inside that directory.
        File file = new File(ScreenConfig.JS_DOWNLOAD_PATH + PreferenceHelper.getInstance().getString("js_version", ""), name);
        if (!file.isFile()) {
            return "";
        }
        try {
            InputStream in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(in, out);
            in.close();
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        // Reads in 8 KB chunks until read returns -1; neither stream is closed here, so the caller
        // closes both.
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }
}
