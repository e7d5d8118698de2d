package com.velrodex.easy.cliao.entities;

import java.io.Serializable;

/**
 * A transfer: status "1" waiting, "2" received, "3" returned; times are epoch milliseconds as text.
 */
public class TransferViewEntivity implements Serializable {
    private String status, destId, amount, sendTime, confirmTime;

    public String getStatus() {
        return status;
    }

    public String getDestId() {
        return destId;
    }

    public String getAmount() {
        return amount;
    }

    public String getSendTime() {
        return sendTime;
    }

    public String getConfirmTime() {
        return confirmTime;
    }
}
