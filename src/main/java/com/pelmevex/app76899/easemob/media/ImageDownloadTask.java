/*
 * Loads one image into a Drawable off the main thread and reports back through a Callback. The
 * AsyncTask hooks forward to protected helpers. onPreExecute calls onStart, doInBackground decodes
 * from the url given to the constructor, and onPostExecute passes the result, which may be null,
 * to onLoaded. Progress values reach onProgress only when publishProgress is called.
 */
package com.pelmevex.app76899.easemob.media;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.Log;

import com.hyphenate.chat.EMMessage;

import java.io.InputStream;
import java.net.URL;

public class ImageDownloadTask extends AsyncTask<EMMessage, Integer, Object> {

    private String url;
    private Callback callback;
    Bitmap bitmap = null;
    public boolean loaded = false;

    public ImageDownloadTask(String url, Callback callback) {
        this.callback = callback;
        this.url = url;
    }

    /**
     * 在后台加载url指向的图片
     */
    protected Drawable decodeImage(EMMessage... data) {
        try {
            Log.e("DownloadImageTask", "big_url:" + url);
            Drawable d;
            if (url.startsWith("http") || url.startsWith("file://")) {
                //通过IO流读取并加载资源
                try (InputStream in = new URL(url).openStream()) {
                    d =  Drawable.createFromStream(in, "");
                }
            } else if(url.startsWith("/storage/")) {
                //直接将本地的文件转换成Drawable
                d = Drawable.createFromPath(url);
            }else{
                d = null;
            }
            return d;
        } catch (Exception e) {
            Log.e("DownloadImageTask", "DownloadImageTask Exception:" + e.toString()+ "big_url:");
            return null;
        }

    }

    protected void deliverResult(Drawable result) {
        callback.onLoaded(result);
    }

    /**
     * Only the first progress value is forwarded.
     */
    protected void reportProgress(Integer... progress) {
        callback.onProgress(progress[0]);
    }

    @Override
    protected void onPreExecute() {
        callback.onStart();
    }

    @Override
    protected Object doInBackground(EMMessage... params) {
        return decodeImage(params);
    }

    @Override
    protected void onProgressUpdate(Integer[] values) {
        reportProgress(values);
    }

    @Override
    protected void onPostExecute(Object result) {
        deliverResult((Drawable) result);
    }

    public interface Callback {
        void onStart();

        void onProgress(int progress);

        void onLoaded(Drawable drawable);
    }
}
