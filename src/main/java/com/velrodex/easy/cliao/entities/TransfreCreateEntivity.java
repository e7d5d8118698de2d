package com.velrodex.easy.cliao.entities;

import java.io.Serializable;

/**
 * The reply of transfer/createTransfer, handed back as the extra "transfreCreate": the transfer's
 * id (the "transferId" of AffirmReceiveTransferActivity), amount and note.
 */
public class TransfreCreateEntivity implements Serializable {
    private String transId, amount, msg;

    public String getTransId() {
        return transId;
    }

    public String getAmount() {
        return amount;
    }

    public String getMsg() {
        return msg;
    }
}
