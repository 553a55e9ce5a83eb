/*
 * Plain data holder filled from a server reply. The shared result fields are inherited from
 * BaseResultEntity, and the payload is one nested DataEntity reached through getData.
 */
package com.pelmevex.app76899.entity.packet;

import com.pelmevex.app76899.entity.BaseResultEntity;

/**
 * The answer to receiving a chat red packet: its new state and the message.
 */
public class ReceiveRedPacketEntity extends BaseResultEntity {

    /**
     * Stays null unless the reply was mapped into it or setData was called; getData returns it as
     * is, with no default object.
     */
    private DataEntity data;

    public ReceiveRedPacketEntity() {
    }

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    /**
     * The packet's state and message.
     */
    public static class DataEntity {

        /**
         * Zero by default when the reply leaves it out.
         */
        private int status;

        private String msg;

        public DataEntity() {
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }
    }
}
