/*
 * Groups the details of one red packet: its RedPacketInfoEntivity, a time string, a list of
 * RedPacketUserEntivity and a second list of RedPacketAllUserEntity rows. The outer class and the
 * nested row class both implement Serializable. An instance can therefore be serialized whole,
 * provided the referenced types and list implementations are serializable too. All accessors store
 * and return references as given, with no checks.
 */
package com.velrodex.easy.cliao.entities;

import java.io.Serializable;
import java.util.List;

public class RedPacketHistoryEntivity implements Serializable {
    private RedPacketInfoEntivity redPacket;

    public RedPacketInfoEntivity getRedPacket() {
        return redPacket;
    }

    public void setRedPacket(RedPacketInfoEntivity redPacket) {
        this.redPacket = redPacket;
    }

    private String time;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    private List<RedPacketUserEntivity> redPacketHistory;

    public List<RedPacketUserEntivity> getRedPacketHistory() {
        return redPacketHistory;
    }

    public void setRedPacketHistory(List<RedPacketUserEntivity> redPacketHistory) {
        this.redPacketHistory = redPacketHistory;
    }

    /**
     * Kept separate from redPacketHistory; the two lists hold different element types and are set
     * independently.
     */
    private List<RedPacketAllUserEntity> redpacketList;

    /**
     * One row of the second list, holding a name, head image URL, amount, user id, send time,
     * content and status, all as strings. Because the class is static, rows need no outer instance
     * and can be created and serialized on their own.
     */
    public static class RedPacketAllUserEntity implements Serializable{
        /**
         * These fields have package access, so code in this package can read them without the
         * getters. Amounts and ids are strings, and any parsing is left to the caller.
         */
        String name,headUrl,redpacket_amount,user_id,send_time,redPacket_content,status;

        public String getSend_time() {
            return send_time;
        }

        public void setSend_time(String send_time) {
            this.send_time = send_time;
        }

        public String getRedPacket_content() {
            return redPacket_content;
        }

        public void setRedPacket_content(String redPacket_content) {
            this.redPacket_content = redPacket_content;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getHeadUrl() {
            return headUrl;
        }

        public void setHeadUrl(String headUrl) {
            this.headUrl = headUrl;
        }

        public String getRedpacket_amount() {
            return redpacket_amount;
        }

        public void setRedpacket_amount(String redpacket_amount) {
            this.redpacket_amount = redpacket_amount;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }

    public List<RedPacketAllUserEntity> getRedpacketList() {
        return redpacketList;
    }

    public void setRedpacketList(List<RedPacketAllUserEntity> redpacketList) {
        this.redpacketList = redpacketList;
    }
}
