/*
 * Tracks one video in the upload list: an id, the file path, a state code, the duration and file
 * size as strings, and separate compress and upload progress values. Each field is set on its own,
 * and nothing here ties state to the progress values.
 */
package com.pelmevex.app76899.entity.video;

/**
 * The state of one pai video in the upload list: compress and upload progress, size and length.
 */
public class VideoUploadStateEntity {

    private long id;

    private String path;

    private int state;

    /**
     * Duration and file size are strings, not numbers, so they are stored as given and nothing
     * here computes on them.
     */
    private String duration;

    private String fileSize;

    /**
     * Doubles with no range enforced here; both progress values start at 0.0.
     */
    private double compressProgress;

    private double uploadProgress;

    public VideoUploadStateEntity() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public double getCompressProgress() {
        return compressProgress;
    }

    public void setCompressProgress(double compressProgress) {
        this.compressProgress = compressProgress;
    }

    public double getUploadProgress() {
        return uploadProgress;
    }

    public void setUploadProgress(double uploadProgress) {
        this.uploadProgress = uploadProgress;
    }
}
