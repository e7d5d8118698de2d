package com.velrodex.easy.cliao.entities;

/**
 * A receive code (transfer/createReceipt): qrCode "c_<payee>_<amount>", shown as a QR code.
 */
public class GetmoneyEntivity {
    private String amount, qrCode;

    public String getAmount() {
        return amount;
    }

    public String getQrCode() {
        return qrCode;
    }
}
