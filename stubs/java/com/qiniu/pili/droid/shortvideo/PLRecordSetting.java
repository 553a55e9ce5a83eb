// Stand-in for the Qiniu short-video SDK (com.qiniu.pili.droid.shortvideo): record settings: the maximum
// duration and the output file are used by the stand-in recorder.
package com.qiniu.pili.droid.shortvideo;

/**
 * Where and for how long a recorder records.
 */
public class PLRecordSetting {

    long maxRecordDuration = 10000;
    private String videoFilepath;
    private boolean recordSpeedVariable;

    public PLRecordSetting setMaxRecordDuration(long durationMs) {
        maxRecordDuration = durationMs;
        return this;
    }

    /**
     * The directory is ignored in this stub, whereas the SDK keeps its section files there.
     */
    public PLRecordSetting setVideoCacheDir(String dir) {
        return this;
    }

    public PLRecordSetting setVideoFilepath(String path) {
        videoFilepath = path;
        return this;
    }

    public String getVideoFilepath() {
        return videoFilepath;
    }

    public PLRecordSetting setRecordSpeedVariable(boolean variable) {
        recordSpeedVariable = variable;
        return this;
    }

    public boolean IsRecordSpeedVariable() {
        return recordSpeedVariable;
    }
}
