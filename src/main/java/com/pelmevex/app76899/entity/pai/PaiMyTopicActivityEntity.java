/*
 * Maps a reply holding two topic lists, created and followed. Both row classes extend
 * PaiMyTopicActivity_AdapterEntity, so one list of the base type can hold rows of either kind.
 * Each subclass stamps its type in its no-argument constructor, so rows built through that
 * constructor carry the right type before any other field is filled.
 */
package com.pelmevex.app76899.entity.pai;

import com.pelmevex.app76899.entity.BaseResultEntity;

import java.util.List;

/**
 * Answer of the user's topics: created and followed.
 */
public class PaiMyTopicActivityEntity extends BaseResultEntity {
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    /**
     * The topics.
     */
    public static class DataEntity {
        private List<MyCreatedTopicsEntity> my_created_topics;
        private List<MyFollowedTopicsEntity> my_followed_topics;

        public List<MyCreatedTopicsEntity> getMy_created_topics() {
            return my_created_topics;
        }

        public void setMy_created_topics(List<MyCreatedTopicsEntity> my_created_topics) {
            this.my_created_topics = my_created_topics;
        }

        public List<MyFollowedTopicsEntity> getMy_followed_topics() {
            return my_followed_topics;
        }

        public void setMy_followed_topics(List<MyFollowedTopicsEntity> my_followed_topics) {
            this.my_followed_topics = my_followed_topics;
        }

        /**
         * A topic the user created; its list type is 1.
         */
        public static class MyCreatedTopicsEntity extends PaiMyTopicActivity_AdapterEntity {
            /**
             * Sets type 1 at construction; a later setType call would replace it, since the field
             * has no guard.
             */
            public MyCreatedTopicsEntity() {
                setType(1);
            }
        }

        /**
         * A topic the user follows; its list type is 2.
         */
        public static class MyFollowedTopicsEntity extends PaiMyTopicActivity_AdapterEntity {
            /**
             * Same pattern with type 2, which lets a mixed list tell the two kinds apart through
             * getType alone.
             */
            public MyFollowedTopicsEntity() {
                setType(2);
            }
        }
    }
}
