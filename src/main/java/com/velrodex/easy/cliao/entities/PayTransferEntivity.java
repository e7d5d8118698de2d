package com.velrodex.easy.cliao.entities;

/**
 * A pay code (transfer/createPayment): qrCode "d_<payer>_<amount>", shown as a QR code.
 */
public class PayTransferEntivity {
    private String amount, qrCode;

    public String getAmount() {
        return amount;
    }

    public String getQrCode() {
        return qrCode;
    }
}
