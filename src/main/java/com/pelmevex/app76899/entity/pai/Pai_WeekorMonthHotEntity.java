/*
 * Carries one page of hot posts as a list in data, next to the result fields inherited from
 * BaseResultEntity. Each DataEntity element gives a screen a post's cover image, text, like count
 * and like flag. The list is null until setData is called, so callers check it before iterating.
 */
package com.pelmevex.app76899.entity.pai;

import com.pelmevex.app76899.entity.BaseResultEntity;

import java.util.List;

/**
 * Answer of a page of the weekly or monthly hot posts.
 */
public class Pai_WeekorMonthHotEntity extends BaseResultEntity {
    private List<DataEntity> data;

    public List<DataEntity> getData() {
        return data;
    }

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    /**
     * One hot post: its id, cover picture (share_img), text and likes.
     */
    public static class DataEntity {
        private int id;
        private String share_img;
        private String content;
        /**
         * The like count as a plain int; it reads 0 when absent.
         */
        private int like_num;
        /**
         * Kept as an int flag rather than a boolean, and it reads 0 when unset.
         */
        private int is_liked;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getShare_img() {
            return share_img;
        }

        public void setShare_img(String share_img) {
            this.share_img = share_img;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getLike_num() {
            return like_num;
        }

        public void setLike_num(int like_num) {
            this.like_num = like_num;
        }

        public int getIs_liked() {
            return is_liked;
        }

        public void setIs_liked(int is_liked) {
            this.is_liked = is_liked;
        }
    }
}
