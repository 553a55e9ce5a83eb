/*
 * Maps a server reply into three nested levels: the inherited result fields, a DataBean with the
 * totals, and a list of ListBean rows, one per packet. Fields are filled only through setters or
 * mapping, and no class here checks or converts values. Amounts and counts therefore stay exactly
 * the text the server sent.
 */
package com.pelmevex.app76899.entity.packet;

import com.pelmevex.app76899.entity.BaseResultEntity;

import java.util.List;

/**
 * The answer with a page of red packets sent or received by sharing.
 */
public class RedPacketShareEntity extends BaseResultEntity {

    private DataBean data;

    public RedPacketShareEntity() {
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * The totals and the page.
     */
    public static class DataBean {

        /**
         * Kept as text, so adding sums or comparing them needs parsing first; num below is text
         * for the same reason.
         */
        private String sum;

        private String num;

        /**
         * Null when the reply has no list; getList returns the stored reference itself, so
         * changing that list changes this object.
         */
        private List<DataBean.ListBean> list;

        public DataBean() {
        }

        public String getSum() {
            return sum;
        }

        public void setSum(String sum) {
            this.sum = sum;
        }

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public List<DataBean.ListBean> getList() {
            return list;
        }

        public void setList(List<DataBean.ListBean> list) {
            this.list = list;
        }

        /**
         * One red packet.
         */
        public static class ListBean {

            /**
             * The only numeric field of a row; it reads 0 when the reply leaves it out.
             */
            private int type;

            private String title;

            private String time;

            /**
             * Amount, state and direction all arrive as text and are held unparsed, so any
             * arithmetic or matching on them must convert first.
             */
            private String amt;

            private String state;

            private String direct;

            public ListBean() {
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
            }

            public String getAmt() {
                return amt;
            }

            public void setAmt(String amt) {
                this.amt = amt;
            }

            public String getState() {
                return state;
            }

            public void setState(String state) {
                this.state = state;
            }

            public String getDirect() {
                return direct;
            }

            public void setDirect(String direct) {
                this.direct = direct;
            }
        }
    }
}
