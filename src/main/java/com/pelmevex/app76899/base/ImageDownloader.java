/*
 * Saves remote images as files named from the MD5 of their URL, creating the folder if needed. It
 * hands the target file to ImageLoader.downloadTo, which streams the body and reports the absolute
 * path or an error on the main thread.
 */
package com.pelmevex.app76899.base;

import com.pelmevex.app76899.entity.ResultCallback;
import com.pelmevex.app76899.util.Md5Utils;

import java.io.File;

/**
 * Downloads remote images into a folder through the shared ImageLoader client. A file is named
 * after the MD5 of its URL and keeps the URL's extension, so the same image always lands in the
 * same file.
 */
public class ImageDownloader {

    private static ImageDownloader instance;

    public static synchronized ImageDownloader getInstance() {
        if (instance == null) {
            instance = new ImageDownloader();
        }
        return instance;
    }

    /**
     * Saves the image at url into dirPath and hands the local path to the callback on the main
     * thread.
     */
    public void download(String url, String dirPath, ResultCallback callback) {
        File dir = new File(dirPath);
        dir.mkdirs();
        String name = url;
        int query = name.indexOf('?');
        if (query >= 0) {
            // The query is cut off only for finding the extension; the full URL, query included,
            // is still what gets hashed.
            name = name.substring(0, query);
        }
        int dot = name.lastIndexOf('.');
        // The dot must come after the last slash. ".../b.png?x=1" gives ".png", while ".../a.b/c"
        // has its dot in a folder name and falls back to ".jpg".
        String extension = dot > name.lastIndexOf('/') ? name.substring(dot) : ".jpg";
        ImageLoader.getInstance().downloadTo(url, new File(dir, Md5Utils.md5(url) + extension), callback);
    }
}
