/*
 * Wraps one shared OkHttp client, with 15-second timeouts and an in-memory cookie store, behind
 * static and instance helpers. Every request is queued on OkHttp's own threads, where responses
 * are read and parsed. Results then reach the callbacks through runOnMain. send drives
 * HttpCallback through onBefore, then onSuccess or onError, then onAfter, and lets the callback
 * parse the body. get and uploadFile parse with fastjson into the type found on the callback's
 * class, and downloadTo streams a body to a file. Errors carry 0 for I/O failures, -1 for a body
 * that fails to parse, or otherwise the HTTP status.
 */
package com.pelmevex.app76899.base;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.pelmevex.app76899.callback.HttpCallback;
import com.pelmevex.app76899.entity.ResultCallback;
import com.pelmevex.app76899.entity.forum.ResultUploadImageEntity;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.concurrent.TimeUnit;

/**
 * The app's HTTP client (OkHttp 2): signed API posts (send), plain GETs, file downloads and
 * multipart uploads, and captcha images loaded into an ImageView. One client is shared, with a
 * cookie store so a captcha and the request that answers it belong to the same session. Every
 * callback runs on the main thread.
 */
public class ImageLoader {

    /**
     * Created on the first getInstance call under the class lock. The client and its cookies then
     * live as long as the process.
     */
    private static ImageLoader instance;

    /**
     * Every request goes through this one client, so all of them share its timeouts, connection
     * pool and cookie store.
     */
    private final OkHttpClient client;

    /**
     * Bound to the main looper; runOnMain posts through it from OkHttp's threads.
     */
    private final Handler mainHandler;

    private ImageLoader() {
        client = new OkHttpClient();
        client.setConnectTimeout(15, TimeUnit.SECONDS);
        client.setReadTimeout(15, TimeUnit.SECONDS);
        client.setWriteTimeout(15, TimeUnit.SECONDS);
        // A null store gives CookieManager its default in-memory store, and ACCEPT_ALL keeps
        // cookies from any host. A session cookie set while loading a captcha therefore goes out
        // with the later request.
        client.setCookieHandler(new CookieManager(null, CookiePolicy.ACCEPT_ALL));
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public static synchronized ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    /**
     * The shared client; settings made on it apply to every request.
     */
    public static OkHttpClient createClient() {
        return getInstance().client;
    }

    /**
     * Posts the params as form fields to url. The answer body is parsed by the callback into its T.
     */
    public static <T> void send(String url, HttpParam[] params, final HttpCallback<T> callback) {
        FormEncodingBuilder form = new FormEncodingBuilder();
        // Fields are added in array order, and repeated keys are all sent.
        for (HttpParam param : params) {
            form.add(param.key, param.value);
        }
        final Request request = new Request.Builder().url(url).post(form.build()).build();
        final ImageLoader loader = getInstance();
        // onBefore runs before the call is queued. When send is called on the main thread it runs
        // inline, so it comes before any result.
        loader.runOnMain(new Runnable() {
            @Override
            public void run() {
                callback.onBefore(request);
            }
        });
        loader.client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request failed, final IOException e) {
                // A connection or timeout failure reports code 0.
                loader.deliverError(callback, request, e, 0);
            }

            @Override
            public void onResponse(Response response) throws IOException {
                // The body is read before the status check. string() reads it fully and closes it,
                // so the connection is freed on both paths.
                String body = response.body().string();
                if (!response.isSuccessful()) {
                    // A non-2xx reply passes its HTTP status as the code, for example 500.
                    loader.deliverError(callback, request, new IOException("HTTP " + response.code()), response.code());
                    return;
                }
                final T result;
                try {
                    // Parsing runs here on the network thread. Any exception it throws becomes an
                    // error with code -1, and onSuccess is skipped.
                    result = callback.parse(body);
                } catch (Exception e) {
                    loader.deliverError(callback, request, e, -1);
                    return;
                }
                loader.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        // onAfter also follows on failure, because the HttpCallback overload of
                        // deliverError calls it. Each send therefore ends with exactly one
                        // onAfter.
                        callback.onSuccess(result);
                        callback.onAfter();
                    }
                });
            }
        });
    }

    /**
     * GETs url. The answer is parsed into the callback's type argument when it declares one, and
     * is otherwise handed over as the body String.
     */
    public static void get(String url, final ResultCallback callback) {
        final Request request = new Request.Builder().url(url).get().build();
        // String.class is the fallback, so a callback with no type argument gets the raw body.
        getInstance().enqueue(request, callback, String.class);
    }

    /**
     * Downloads url into dirPath as "appName_versionName.apk" and hands the file path to the
     * callback. The returned call can be cancelled.
     */
    public Call download(String url, String appName, String versionName, String dirPath, final ResultCallback callback) {
        File dir = new File(dirPath);
        dir.mkdirs();
        // Example: appName "demo" and versionName "2.1" give "demo_2.1.apk". An existing file of
        // that name is overwritten.
        return downloadTo(url, new File(dir, appName + "_" + versionName + ".apk"), callback);
    }

    /**
     * Posts file under fieldName together with params as multipart form data. The attachment
     * upload answers with a ResultUploadImageEntity, which the callback receives unless it
     * declares another type argument.
     */
    public void uploadFile(String url, String fieldName, File file, Param[] params, ResultCallback callback, Object tag) {
        MultipartBuilder multipart = new MultipartBuilder().type(MultipartBuilder.FORM);
        // UpLoadService keeps a fixed-size array whose last slot may still be empty.
        for (Param param : params) {
            if (param != null) {
                multipart.addFormDataPart(param.key, param.value);
            }
        }
        // The file goes last, under its own file name, sent as generic binary.
        multipart.addFormDataPart(fieldName, file.getName(),
                RequestBody.create(MediaType.parse("application/octet-stream"), file));
        // The tag is attached so the client can cancel this request by tag.
        Request request = new Request.Builder().url(url).tag(tag).post(multipart.build()).build();
        // Here the fallback is ResultUploadImageEntity instead of String.
        enqueue(request, callback, ResultUploadImageEntity.class);
    }

    /**
     * Loads the image at url (a captcha) into imageView, through the shared session.
     */
    public void loadImage(final ImageView imageView, String url) {
        Request request = new Request.Builder().url(url).get().build();
        client.newCall(request).enqueue(new Callback() {
            // A network failure leaves the image view as it was and reports nothing.
            @Override
            public void onFailure(Request request, IOException e) {
            }

            @Override
            public void onResponse(Response response) throws IOException {
                // The status is not checked. An error page that is not an image decodes to null
                // and is dropped below.
                byte[] bytes = response.body().bytes();
                final Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                if (bitmap != null) {
                    // Only the view update moves to the main thread; decoding stays on the network
                    // thread.
                    runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            imageView.setImageBitmap(bitmap);
                        }
                    });
                }
            }
        });
    }

    public void displayImage(ImageView imageView, String url) {
        loadImage(imageView, url);
    }

    /**
     * Saves the body of url as target and hands its path to the callback; a failed download
     * leaves no file behind.
     */
    Call downloadTo(String url, final File target, final ResultCallback callback) {
        // Package-private so ImageDownloader can choose its own file name; download builds the apk
        // name and calls this.
        final Request request = new Request.Builder().url(url).get().build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Request failed, IOException e) {
                deliverError(callback, request, e, 0);
            }

            @Override
            public void onResponse(Response response) throws IOException {
                if (!response.isSuccessful()) {
                    // The body is closed unread so the connection is released before the error is
                    // reported.
                    response.body().close();
                    deliverError(callback, request, new IOException("HTTP " + response.code()), response.code());
                    return;
                }
                InputStream in = response.body().byteStream();
                try {
                    // FileOutputStream replaces any file already at target.
                    OutputStream out = new FileOutputStream(target);
                    try {
                        byte[] buffer = new byte[8192];
                        int len;
                        while ((len = in.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                        }
                    } finally {
                        // out is closed even when a write fails, before the catch below deletes
                        // the partial file.
                        out.close();
                    }
                } catch (IOException e) {
                    // A read or write error removes the partial file and reports code 0.
                    target.delete();
                    deliverError(callback, request, e, 0);
                    return;
                } finally {
                    // in is closed on every path, success and error alike.
                    in.close();
                }
                // Success is sent only after both streams are closed, so the file is complete when
                // the callback sees the path.
                deliverSuccess(callback, target.getAbsolutePath());
            }
        });
        return call;
    }

    private void enqueue(final Request request, final ResultCallback callback, Type fallback) {
        // The result type is found once, on the calling thread, before the request is queued.
        final Type type = resultType(callback, fallback);
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request failed, IOException e) {
                deliverError(callback, request, e, 0);
            }

            @Override
            public void onResponse(Response response) throws IOException {
                String body = response.body().string();
                if (!response.isSuccessful()) {
                    deliverError(callback, request, new IOException("HTTP " + response.code()), response.code());
                    return;
                }
                Object result;
                try {
                    // For a String type the raw body is passed through. Otherwise fastjson maps
                    // the JSON onto the type, and any exception it throws becomes code -1.
                    result = type == String.class ? body : JSON.parseObject(body, type);
                } catch (Exception e) {
                    deliverError(callback, request, e, -1);
                    return;
                }
                deliverSuccess(callback, result);
            }
        });
    }

    /**
     * The type argument the callback's class gives its superclass, or fallback.
     */
    private static Type resultType(ResultCallback callback, Type fallback) {
        // Only the direct superclass is read. A callback declared as an anonymous subclass of a
        // generic class with argument Foo yields Foo. A callback whose class does not extend a
        // parameterized type gets fallback.
        Type superclass = callback.getClass().getGenericSuperclass();
        if (superclass instanceof ParameterizedType) {
            return ((ParameterizedType) superclass).getActualTypeArguments()[0];
        }
        return fallback;
    }

    private void deliverSuccess(final ResultCallback callback, final Object result) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                // Unlike the HttpCallback path, no onAfter call follows.
                callback.onSuccess(result);
            }
        });
    }

    private void deliverError(final ResultCallback callback, final Request request, final Exception e, final int code) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                callback.onError(request, e, code);
            }
        });
    }

    /**
     * send uses this overload because its callback is statically an HttpCallback. It adds onAfter
     * so that every onBefore is closed off on failure too.
     */
    private void deliverError(final HttpCallback<?> callback, final Request request, final Exception e, final int code) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                callback.onError(request, e, code);
                callback.onAfter();
            }
        });
    }

    private void runOnMain(Runnable runnable) {
        // On the main thread the runnable runs at once; from OkHttp's threads it is posted to
        // mainHandler.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    /**
     * One form field.
     */
    public static class Param {

        /**
         * Package-private fields, read directly by send and uploadFile.
         */
        String key;

        String value;

        public Param(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }

    /**
     * One form field of a signed API request.
     */
    public static class HttpParam extends Param {

        /**
         * Adds nothing beyond Param; send accepts only this type.
         */
        public HttpParam(String key, String value) {
            super(key, value);
        }
    }
}
