// Stand-in for the Qiniu short-video SDK (com.qiniu.pili.droid.shortvideo): edit settings: the source and
// target files the stand-in editor copies between.
package com.qiniu.pili.droid.shortvideo;

/**
 * Source and target files of a {@link PLShortVideoEditor}.
 */
public class PLVideoEditSetting {

    String sourceFilepath;
    String destFilepath;
    boolean keepOriginFile = true;

    public PLVideoEditSetting setSourceFilepath(String path) {
        sourceFilepath = path;
        return this;
    }

    public PLVideoEditSetting setDestFilepath(String path) {
        destFilepath = path;
        return this;
    }

    public PLVideoEditSetting setKeepOriginFile(boolean keep) {
        keepOriginFile = keep;
        return this;
    }
}
