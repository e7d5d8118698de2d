package com.velrodex.easy.cliao.entities;

/**
 * A recharge order of the overseas channel (user/paypal): status "0" while unpaid, the page to pay it.
 */
public class PayUrlInfoEntity {
    private String orderId, status, url;

    public String getOrderId() {
        return orderId;
    }

    public String getStatus() {
        return status;
    }

    public String getUrl() {
        return url;
    }
}
