/*
 * Carries a content string and a face image url. Implementing Serializable lets it pass through
 * Java serialization as one object.
 */
package com.pelmevex.app76899.entity.reward;

import java.io.Serializable;

/**
 * What the reward ranking screen is opened with.
 */
public class RewardDataEntity implements Serializable {

    private String content;

    private String faceUrl;

    public RewardDataEntity() {
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }
}
