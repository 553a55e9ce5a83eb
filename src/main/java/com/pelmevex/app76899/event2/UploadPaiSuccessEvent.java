/*
 * The constructor fixes post id, share url, share image and direct link; position and the two
 * paths come through setters and stay 0 or null until set.
 */
package com.pelmevex.app76899.event2;

/**
 * A pai was published, posted by UpLoadService: the new post id, its share url, image and direct
 * link, the position of the upload item and the video and cover paths.
 */
public class UploadPaiSuccessEvent {

    private int postId;
    private String shareUrl;
    private String shareImg;
    private String direct;
    /**
     * Index of the upload item, 0 unless setPosition ran.
     */
    private int position;
    /**
     * Both paths are stored as given and stay null unless set.
     */
    private String videoPath;
    private String coverPath;

    public UploadPaiSuccessEvent(int postId, String shareUrl, String shareImg, String direct) {
        this.postId = postId;
        this.shareUrl = shareUrl;
        this.shareImg = shareImg;
        this.direct = direct;
    }

    public int getPostId() {
        return postId;
    }

    public String getDirect() {
        return direct;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }
}
