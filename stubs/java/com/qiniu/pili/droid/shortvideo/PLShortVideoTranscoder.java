// Stand-in for the Qiniu short-video SDK (com.qiniu.pili.droid.shortvideo): no codec. transcode() copies
// the source file to the target file on the calling thread, then reports success with the target
// path (or failure if the copy fails).
package com.qiniu.pili.droid.shortvideo;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Re-encodes a video at another size and bitrate; here a plain copy.
 */
public class PLShortVideoTranscoder {

    /** Error code reported when the file can't be copied. */
    static final int ERROR_IO = -1;

    private final String srcFilepath;
    private final String dstFilepath;

    public PLShortVideoTranscoder(Context context, String srcFilepath, String dstFilepath) {
        this.srcFilepath = srcFilepath;
        this.dstFilepath = dstFilepath;
    }

    /**
     * width, height and bitrate are ignored in this stub, which copies the file byte for byte,
     * unlike the Qiniu SDK, which re-encodes the video at that size and bitrate.
     */
    public boolean transcode(int width, int height, int bitrate, PLVideoSaveListener listener) {
        try {
            copy(srcFilepath, dstFilepath);
        } catch (IOException e) {
            listener.onSaveVideoFailed(ERROR_IO);
            return false;
        }
        listener.onProgressUpdate(1f);
        listener.onSaveVideoSuccess(dstFilepath);
        return true;
    }

    static void copy(String srcFilepath, String dstFilepath) throws IOException {
        File dst = new File(dstFilepath);
        if (dst.getParentFile() != null) {
            dst.getParentFile().mkdirs();
        }
        InputStream in = new FileInputStream(srcFilepath);
        try {
            OutputStream out = new FileOutputStream(dst);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }
}
