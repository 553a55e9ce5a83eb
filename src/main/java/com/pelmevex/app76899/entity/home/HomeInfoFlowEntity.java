/*
 * Holds an info flow response whose DataEntity is Serializable, so the page, its cursor and the
 * scroll position can be written out and restored. DataEntity lists InfoFlowEntity items, which
 * are Serializable too, and so are their attachments. The whole graph must stay serializable, or
 * writing it throws NotSerializableException.
 */
package com.pelmevex.app76899.entity.home;

import com.pelmevex.app76899.entity.BaseResultEntity;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of the home info flow; its data is also what the column caches when it closes.
 */
public class HomeInfoFlowEntity extends BaseResultEntity {
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    /**
     * A page of entries plus the cursor, page and scroll position to resume from.
     */
    public static class DataEntity implements Serializable {
        /**
         * Pinned so that copies written earlier still read back after fields are added; changing a
         * field's type instead makes reading them fail.
         */
        private static final long serialVersionUID = 1L;

        private List<InfoFlowEntity> list;
        private int last_time;
        private int page;
        /**
         * A long, unlike the int last_time cursor; nothing here sets it, so it is 0 until a caller
         * does.
         */
        private long timeStamp;
        private int position;
        private int offset;

        public List<InfoFlowEntity> getList() {
            return list;
        }

        public void setList(List<InfoFlowEntity> list) {
            this.list = list;
        }

        public int getLast_time() {
            return last_time;
        }

        public void setLast_time(int last_time) {
            this.last_time = last_time;
        }

        public int getPage() {
            return page;
        }

        public void setPage(int page) {
            this.page = page;
        }

        public long getTimeStamp() {
            return timeStamp;
        }

        public void setTimeStamp(long timeStamp) {
            this.timeStamp = timeStamp;
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public int getOffset() {
            return offset;
        }

        public void setOffset(int offset) {
            this.offset = offset;
        }
    }
}
