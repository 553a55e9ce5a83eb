/*
 * Serializable wrapper of an int type, an untyped data object and an int line value.
 */
package com.pelmevex.app76899.entity.infoflowmodule.base;

import java.io.Serializable;

/**
 * One module of a feed: its type code, its data (parsed per type into an Info*Entity) and the
 * divider after it.
 */
public class ModuleItemEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private int type;
    /**
     * Declared as Object, so readers must cast it according to type; serializing succeeds only if
     * the object held here is itself Serializable.
     */
    private Object data;
    private int line;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public int getLine() {
        return line;
    }

    public void setLine(int line) {
        this.line = line;
    }
}
