/*
 * Wraps the result of sending a reply as a PaiReplyCallBackEntity in data, so callers reach the
 * new reply id and module through getData().
 */
package com.pelmevex.app76899.entity.pai;

import com.pelmevex.app76899.entity.BaseResultEntity;
import com.pelmevex.app76899.entity.pai.newpai.PaiReplyCallBackEntity;

/**
 * Answer of sending a pai reply.
 */
public class ReplyResultEntity extends BaseResultEntity {
    private PaiReplyCallBackEntity data;

    public PaiReplyCallBackEntity getData() {
        return data;
    }

    public void setData(PaiReplyCallBackEntity data) {
        this.data = data;
    }
}
