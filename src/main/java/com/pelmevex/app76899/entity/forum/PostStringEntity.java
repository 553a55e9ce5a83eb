/*
 * Holds a thread-detail answer: the BaseResultEntity part plus a Data object carrying the page
 * HTML as a string and a Params object of the thread's values. The outer and inner fields are both
 * named data, so getData().getData() yields the HTML while getData().getParams() yields the
 * values. None of these classes check or fill in anything; ints never set read 0 and strings read
 * null. They are not Serializable.
 */
package com.pelmevex.app76899.entity.forum;

import com.pelmevex.app76899.entity.BaseResultEntity;

/**
 * Answer of a thread detail: its HTML and the thread parameters.
 */
public class PostStringEntity extends BaseResultEntity {
    private Data data;

    /**
     * Null until set, so check it before the double getData() call, or reading the HTML throws
     * NullPointerException.
     */
    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * The HTML and the parameters.
     */
    public static class Data {
        /**
         * Held as one unparsed string; nothing here escapes or splits it.
         */
        private String data;
        private Params params;

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }

        public Params getParams() {
            return params;
        }

        public void setParams(Params params) {
            this.params = params;
        }

        /**
         * Thread parameters read by the detail screen.
         */
        public static class Params {
            /**
             * tid, fid and touid are ints, so a missing id reads as 0 and can't be told apart from
             * a real 0.
             */
            private int tid;
            private int fid;
            private int touid;
            private String threadTitle;
            private int replies;
            /**
             * isping, isfavor, is_delete and is_can_del are flags held as int and each is
             * independent, so values such as is_delete 1 together with is_can_del 0 can coexist
             * and nothing here reconciles them.
             */
            private int isping;
            private int isfavor;
            private int is_delete;
            private int is_can_del;
            /**
             * The three share strings stay null when unset, and none is checked for form here.
             */
            private String sharelink;
            private String shareimg;
            private String sharecontent;
            /**
             * package_id and package_status are separate ints, so setting one leaves the other as
             * it was.
             */
            private int package_id;
            private int package_status;
            /**
             * direct and allow_edit_url are free text with no format enforced here.
             */
            private String direct;
            private String allow_edit_url;

            public int getTid() {
                return tid;
            }

            public void setTid(int tid) {
                this.tid = tid;
            }

            public int getFid() {
                return fid;
            }

            public void setFid(int fid) {
                this.fid = fid;
            }

            public int getTouid() {
                return touid;
            }

            public void setTouid(int touid) {
                this.touid = touid;
            }

            public String getThreadTitle() {
                return threadTitle;
            }

            public void setThreadTitle(String threadTitle) {
                this.threadTitle = threadTitle;
            }

            public int getReplies() {
                return replies;
            }

            public void setReplies(int replies) {
                this.replies = replies;
            }

            public int getIsping() {
                return isping;
            }

            public void setIsping(int isping) {
                this.isping = isping;
            }

            public int getIsfavor() {
                return isfavor;
            }

            public void setIsfavor(int isfavor) {
                this.isfavor = isfavor;
            }

            public int getIs_delete() {
                return is_delete;
            }

            public void setIs_delete(int is_delete) {
                this.is_delete = is_delete;
            }

            public int getIs_can_del() {
                return is_can_del;
            }

            public void setIs_can_del(int is_can_del) {
                this.is_can_del = is_can_del;
            }

            public String getSharelink() {
                return sharelink;
            }

            public void setSharelink(String sharelink) {
                this.sharelink = sharelink;
            }

            public String getShareimg() {
                return shareimg;
            }

            public void setShareimg(String shareimg) {
                this.shareimg = shareimg;
            }

            public String getSharecontent() {
                return sharecontent;
            }

            public void setSharecontent(String sharecontent) {
                this.sharecontent = sharecontent;
            }

            public int getPackage_id() {
                return package_id;
            }

            public void setPackage_id(int package_id) {
                this.package_id = package_id;
            }

            public int getPackage_status() {
                return package_status;
            }

            public void setPackage_status(int package_status) {
                this.package_status = package_status;
            }

            public String getDirect() {
                return direct;
            }

            public void setDirect(String direct) {
                this.direct = direct;
            }

            public String getAllow_edit_url() {
                return allow_edit_url;
            }

            public void setAllow_edit_url(String allow_edit_url) {
                this.allow_edit_url = allow_edit_url;
            }
        }
    }
}
