/*
 * Shared base row for both topic lists; type is the only field the subclasses set themselves, and
 * the rest come from the reply.
 */
package com.pelmevex.app76899.entity.pai;

/**
 * A row of the user's topic list; type 1 created, 2 followed.
 */
public class PaiMyTopicActivity_AdapterEntity {
    /**
     * 0 by default, so a row built directly from this class rather than a subclass has neither
     * list type.
     */
    private int type;
    private int id;
    private String name;
    private String icon;
    private String num_str;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getNum_str() {
        return num_str;
    }

    public void setNum_str(String num_str) {
        this.num_str = num_str;
    }
}
