/*
 * Built with the thread id and the upload index, which are fixed; board id, title and attachments
 * are added later through setters and stay null until then.
 */
package com.pelmevex.app76899.event2;

import com.pelmevex.app76899.entity.forum.ForumPublishEntity;

import java.util.List;

/**
 * A thread was published, posted by UpLoadService: name is the new thread id, index the upload
 * item, the board id (read as getRemark), the title (read as getSummary) and the uploaded
 * attachments. The board tabs show the new thread; a web page that started it is told.
 */
public class ForumPublishState {

    private String name;
    private int index;
    private String fid;
    private String title;
    private List<ForumPublishEntity> attachList;

    public ForumPublishState(String name, int index) {
        this.name = name;
        this.index = index;
    }

    public String getName() {
        return name;
    }

    public int getIndex() {
        return index;
    }

    /**
     * Stored in fid but read back through getRemark.
     */
    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getRemark() {
        return fid;
    }

    /**
     * Stored in title but read back through getSummary.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return title;
    }

    /**
     * The list is kept as passed, not copied.
     */
    public void setAttachList(List<ForumPublishEntity> attachList) {
        this.attachList = attachList;
    }
}
