/*
 * Pairs a PaiReplyEntity in data with an int line value. PaiReplyCallBackEntity nests it as its
 * reply field.
 */
package com.pelmevex.app76899.entity.pai.newpai;

/**
 * A reply module: the reply and the divider after it.
 */
public class PaiReplyResultEntity {
    private PaiReplyEntity data;
    private int line;

    public PaiReplyEntity getData() {
        return data;
    }

    public void setData(PaiReplyEntity data) {
        this.data = data;
    }

    public int getLine() {
        return line;
    }

    public void setLine(int line) {
        this.line = line;
    }
}
