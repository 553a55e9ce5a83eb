/*
 * Acts as an OkHttp callback that saves a response body to a cache file named from the MD5 of the
 * request URL plus ".mp4", and reports start, success, error and progress to subclass hooks.
 * DownloadManager enqueues it and also passes it into the wrapped response body, so onProgress
 * fires as bytes are read and is forwarded to updateProgress.
 */
package com.pelmevex.app76899.base.download;

import com.pelmevex.app76899.util.Md5Utils;
import com.pelmevex.app76899.util.FileUtils2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public abstract class DownloadCallback implements DownloadManager.ProgressListener,
	Callback {
    @Override
    public void onFailure(Call call, IOException e) {
	onError(e.getMessage());
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
	InputStream is = null;
	byte[] buf = new byte[2048];
	int len = 0;

	FileOutputStream fos = null;
	try {
	    // onStart runs before the status check, so subclasses see it even when the server answers
	    // with an HTTP error.
	    onStart(call);

	    is = response.body().byteStream();
	    // A non-2xx response ends here with a message such as "HTTP 404 Not Found", and no file is
	    // written.
	    if (!response.isSuccessful()) {
		onError("HTTP " + response.code() + " " + response.message());
		return;
	    }
	    // 用Url生成文件名
	    String md5Url = Md5Utils.encode(call.request().url().url()
		    .toString());
	    String localPath = FileUtils2.getCachePath()
		    + md5Url + ".mp4";
	    File file = new File(localPath);

	    // A file already present for this URL is reused as it is, so a second download of the same
	    // URL writes nothing and reports the cached path.
	    if (!file.exists()) {
		fos = new FileOutputStream(file);
		while ((len = is.read(buf)) != -1) {
		    fos.write(buf, 0, len);
		}
		fos.flush();
	    }
	    onSuccess(file.getPath());
	} catch (IOException e) {
	    // The partly written file is removed so that a later download does not find it at the
	    // exists check and report it as complete.
	    new File(FileUtils2.getCachePath() + Md5Utils.encode(call.request().url().url()
		    .toString()) + ".mp4").delete();
	    onError(e.getMessage());
	} finally {
	    try {
		if (is != null)
		    is.close();
	    } catch (IOException e) {
		new File(FileUtils2.getCachePath() + Md5Utils.encode(call.request().url().url()
			.toString()) + ".mp4").delete();
		onError(e.getMessage());
	    }
	    try {
		if (fos != null)
		    fos.close();
	    } catch (IOException e) {
		new File(FileUtils2.getCachePath() + Md5Utils.encode(call.request().url().url()
			.toString()) + ".mp4").delete();
		onError(e.getMessage());
	    }
	}
    }

    @Override
    public void onProgress(long progress, long total, boolean done) {
	updateProgress(progress, total, done);
    }

    /**
     * 子类实现该方法实例化具体的ProgressListener的方法
     */
    protected abstract void updateProgress(long progress, long total,
	    boolean done);

    /**
     * 子类实现该方法实例化具体的CallBack的方法 start
     */
    protected abstract void onStart(Call call);

    /**
     * 子类实现该方法实例化具体的CallBack的方法 success
     */
    protected abstract void onSuccess(String filePath);

    /**
     * 子类实现该方法实例化具体的CallBack的方法 error
     */
    protected abstract void onError(String errorMsg);
}
