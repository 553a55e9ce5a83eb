package com.pelmevex.app76899.entity.forum;

import com.pelmevex.app76899.entity.BaseResultEntity;

/**
 * Answer of the hot forums.
 */
public class ResultForumHotPlatEntity extends BaseResultEntity {
    /**
     * The hot forums.
     */
    public static class ForumAllPlatEntity {
        /**
         * A hot forum.
         */
        public static class ForumHotPlatEntity {
        }
    }
}
