package com.velrodex.easy.cliao.entities;

/**
 * One balance change of wallet/getWalletHistory.
 */
public class WalletDetailsEntity {
}
