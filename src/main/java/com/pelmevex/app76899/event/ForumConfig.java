/*
 * Carries a re-chosen board back to the publish screen as an event object. The sender fills it
 * through setters, and the receiver reads it through getters whose names differ from the fields
 * they return.
 */
package com.pelmevex.app76899.event;

import com.pelmevex.app76899.entity.forum.ForumInitEntity;
import com.pelmevex.app76899.entity.forum.ThemeTypeEntity;

/**
 * The board chosen again in SelectTypeActivity, sent back to the open ForumPublishActivity: the
 * board id and name, its theme types, its publish settings and the position of the chosen type. The
 * receiver reads fid as getName, forumName as getIcon, type as getThemeType and data as
 * getInitData.
 */
public class ForumConfig {

    private String fid;
    private String forumName;
    private int eventType;
    private ThemeTypeEntity type;
    private ForumInitEntity.DataEntity data;
    /**
     * 0 when never set, which is also a valid first position, so the receiver cannot tell the two
     * cases apart.
     */
    private int position;

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getName() {
        return fid;
    }

    public void setForumName(String forumName) {
        this.forumName = forumName;
    }

    public String getIcon() {
        return forumName;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public void setType(ThemeTypeEntity type) {
        this.type = type;
    }

    public ThemeTypeEntity getThemeType() {
        return type;
    }

    public void setData(ForumInitEntity.DataEntity data) {
        this.data = data;
    }

    public ForumInitEntity.DataEntity getInitData() {
        return data;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
