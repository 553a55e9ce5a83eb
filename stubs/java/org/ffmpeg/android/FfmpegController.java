// Stand-in for android-ffmpeg-java (org.ffmpeg.android): the app only constructs the controller,
// so the stand-in installs no ffmpeg binary and runs nothing.
package org.ffmpeg.android;

import android.content.Context;

import java.io.File;
import java.io.IOException;

/**
 * Wraps the ffmpeg binary kept in a working directory.
 */
public class FfmpegController {

    public FfmpegController(Context context, File fileTmp) throws IOException {
    }
}
