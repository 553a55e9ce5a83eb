/*
 * Holds one shared OkHttp client, with a 75 MB disk cache and 15-second timeouts, that downloads a
 * URL and reports to a DownloadCallback. download stores the callback in a field, cancels any call
 * still held and enqueues the new one. The progress interceptor reads that field when a response
 * arrives, so progress goes to the callback passed most recently. Two network interceptors rewrite
 * the caching headers and wrap the body so each read reports the bytes received so far.
 */
package com.pelmevex.app76899.base.download;

import android.util.Log;

import com.pelmevex.app76899.util.FileUtils2;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/**
 * okhttp配置工具类
 */
public class DownloadManager {

    private static DownloadManager instance;
    private OkHttpClient client;
    /**
     * Latest call, replaced on each download, so only one call is ever kept for cancelling.
     */
    private Call call;
    private Cache cache;
    private DownloadCallback callback;

    /**
     * 获取当前类的实例
     *
     * @return SingleTon
     */
    public static DownloadManager getInstance() {
	// Double-checked lock: the outer test skips locking once the instance exists, and the inner
	// test stops two threads that both saw null from each creating one.
	if (instance == null) {
	    synchronized (DownloadManager.class) {
		if (instance == null) {
		    instance = new DownloadManager();
		}
	    }
	}
	return instance;
    }

    public void download(String url, DownloadCallback callback) {
	this.callback = callback;

	Request request = new Request.Builder()
		.url(url)
		.build();

	Call call = client.newCall(request);

	if (this.call == null) {
	    this.call = call;
	} else {
	    this.call.cancel();
	    this.call = call;
	}
	call.enqueue(callback);
    }

    /**
     * 单例模式之懒汉式 私有构造函数
     */
    private DownloadManager() {
	if (client == null) {
	    // 建立okhttp对象
	    client = new OkHttpClient.Builder()
		    .cache(createCache())
		    .connectTimeout(15L, TimeUnit.SECONDS)
		    .readTimeout(15L, TimeUnit.SECONDS)
		    .writeTimeout(15L, TimeUnit.SECONDS)
		    .addNetworkInterceptor(new CacheInterceptor())
		    .addNetworkInterceptor(new ProgressInterceptor())
		    .build();
	}
    }

    private Cache createCache() {
	File cacheFile = new File(FileUtils2.getCachePath() + "cache");
	// 75 * 1024 * 1024 = 78,643,200 bytes.
	int cacheSize = 75 * 1024 * 1024; // 75M
	cache = new Cache(cacheFile, cacheSize);
	return cache;
    }

    class CacheInterceptor implements Interceptor {

	@Override
	public Response intercept(Chain chain) throws IOException {
	    Log.d("interceptor", "拦截成功");
	    Request request = chain.request();

	    Response response = chain.proceed(request);

	    // Replaces the server's caching headers so the response may be cached for 3600 seconds (60
	    // * 60). As a network interceptor, it runs only for responses fetched over the network.
	    return response.newBuilder().removeHeader("Pragma").header("Cache-Control",
		    "public,max-age=" + 60 * 60)
		    .build();

	}

    }

    class ProgressInterceptor implements Interceptor {
	@Override
	public Response intercept(Chain chain) throws IOException {
	    Response originalResponse = chain.proceed(chain.request());
	    return originalResponse.newBuilder()
		    .body(new ProgressResponseBody(originalResponse.body(),
			    callback)).build();
	}
    }

    static interface ProgressListener {
	void onProgress(long progress, long total, boolean done);
    }

    /**
     * 包装完成的ResponseBody
     */
    private static class ProgressResponseBody extends ResponseBody {

	private final ResponseBody body;
	private final ProgressListener listener;
	/**
	 * Built once, so repeated source() calls share one counting wrapper and the byte count does
	 * not restart.
	 */
	private BufferedSource cachedSource;

	public ProgressResponseBody(ResponseBody body, ProgressListener listener) {
	    this.body = body;
	    this.listener = listener;
	}

	@Override
	public MediaType contentType() {
	    return body.contentType();
	}

	@Override
	public long contentLength() {
	    return body.contentLength();
	}

	@Override
	public BufferedSource source() {
	    if (cachedSource == null) {
		cachedSource = Okio.buffer(wrapSource(body.source()));
	    }
	    return cachedSource;
	}

	private Source wrapSource(Source source) {
	    return new ForwardingSource(source) {
		long bytesRead = 0L;

		@Override
		public long read(Buffer sink, long byteCount) throws IOException {
		    long read = super.read(sink, byteCount);
		    // The -1 from end of stream is not added. For example, reads of 2048, 1000 and then -1
		    // report 2048, 3048, and finally 3048 with done true. contentLength may be -1 when the
		    // size is unknown.
		    bytesRead += read != -1 ? read : 0;
		    listener.onProgress(bytesRead, body.contentLength(), read == -1);
		    return read;
		}
	    };
	}
    }

}
