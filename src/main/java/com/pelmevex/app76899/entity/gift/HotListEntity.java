/*
 * Wraps a ranking page: BaseResultEntity fields, then a DataEntity. It holds a rank list of
 * GiftHotListEntity rows, a hot_king string, and user_send, one more GiftHotListEntity.
 */
package com.pelmevex.app76899.entity.gift;

import com.pelmevex.app76899.entity.BaseResultEntity;

import java.util.List;

/**
 * The answer with a page of the popularity ranking.
 */
public class HotListEntity extends BaseResultEntity {

    private DataEntity data;

    public HotListEntity() {
    }

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    /**
     * The ranking, the top user and the user's own row.
     */
    public static class DataEntity {

        private List<GiftHotListEntity> rank;

        /**
         * A plain String, not a GiftHotListEntity, so it holds none of the row fields.
         */
        private String hot_king;

        /**
         * A single row of the same type as the rank entries, so the same fields apply to it (rank,
         * avatar, hot, is_vip). It is null when not set.
         */
        private GiftHotListEntity user_send;

        public DataEntity() {
        }

        public List<GiftHotListEntity> getRank() {
            return rank;
        }

        public void setRank(List<GiftHotListEntity> rank) {
            this.rank = rank;
        }

        public String getHot_king() {
            return hot_king;
        }

        public void setHot_king(String hot_king) {
            this.hot_king = hot_king;
        }

        public GiftHotListEntity getUser_send() {
            return user_send;
        }

        public void setUser_send(GiftHotListEntity user_send) {
            this.user_send = user_send;
        }
    }
}
