package com.velrodex.easy.cliao.entities;

/**
 * One balance change of wallet/getWalletHistory: what it was (title), the signed amount ("+1.00"),
 * the balance after it and the time (epoch milliseconds as text).
 */
public class WalletDetailsEntity {
    private String title, amount, balance, time;

    public String getTitle() {
        return title;
    }

    public String getAmount() {
        return amount;
    }

    public String getBalance() {
        return balance;
    }

    public String getTime() {
        return time;
    }
}
