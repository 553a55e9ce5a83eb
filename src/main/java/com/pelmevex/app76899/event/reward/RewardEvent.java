/*
 * Mutable holder the bridge fills through setters. The receiver matches the tag and checks status.
 * It then branches on justViewCount for a step or a failure, and on callbackCount for recording or
 * completing the order, telling the function in face.
 */
package com.pelmevex.app76899.event.reward;

import com.pelmevex.app76899.entity.reward.RewardDataEntity;

/**
 * State of a reward started from the page. status 1 is valid; justViewCount 1 is a step, 2 a
 * failure with msg; callbackCount 3 records the order (keyId, gold, orderId), 4 reports it done.
 * face is the JS function told. Posted by the page's JS bridge; SystemPostActivity acts on it only
 * when the tag is its own web view tag.
 */
public class RewardEvent {

    private String tag;
    private int status;
    /**
     * justViewCount and callbackCount are codes, not counts, and stay 0 when unset, matching none
     * of the listed values.
     */
    private int justViewCount;
    private int callbackCount;
    /**
     * Reward data from the page; null when not set.
     */
    private RewardDataEntity reward;
    /**
     * A float, so fractional amounts pass unchanged.
     */
    private float gold;
    private String face;
    /**
     * keyId and orderId are read with gold when callbackCount is 3.
     */
    private int keyId;
    private String orderId;
    /**
     * Used for the failure step; null unless set.
     */
    private String msg;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getJustViewCount() {
        return justViewCount;
    }

    public void setJustViewCount(int justViewCount) {
        this.justViewCount = justViewCount;
    }

    public int getCallbackCount() {
        return callbackCount;
    }

    public void setCallbackCount(int callbackCount) {
        this.callbackCount = callbackCount;
    }

    public RewardDataEntity getReward() {
        return reward;
    }

    public void setReward(RewardDataEntity reward) {
        this.reward = reward;
    }

    public float getGold() {
        return gold;
    }

    public void setGold(float gold) {
        this.gold = gold;
    }

    public String getFace() {
        return face;
    }

    public void setFace(String face) {
        this.face = face;
    }

    public int getKeyId() {
        return keyId;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
