/*
 * Builds a tree of select options: each node has its ids, display content, a select flag and its
 * own list of child nodes, to any depth. Being Serializable, a node carries its whole subtree
 * through Java serialization.
 */
package com.pelmevex.app76899.entity.forum;

import java.io.Serializable;
import java.util.List;

/**
 * An option of a select field; children hold the next level.
 */
public class MultiLevelEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private String optionid;
    private String foptionid;
    private String content;
    /**
     * A per-node flag; setting it on one node changes no sibling or child.
     */
    private boolean select;
    private List<MultiLevelEntity> children;

    public String getOptionid() {
        return optionid;
    }

    public void setOptionid(String optionid) {
        this.optionid = optionid;
    }

    public String getFoptionid() {
        return foptionid;
    }

    public void setFoptionid(String foptionid) {
        this.foptionid = foptionid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public List<MultiLevelEntity> getChildren() {
        return children;
    }

    public void setChildren(List<MultiLevelEntity> children) {
        this.children = children;
    }
}
