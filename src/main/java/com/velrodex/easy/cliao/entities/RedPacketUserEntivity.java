package com.velrodex.easy.cliao.entities;

import java.io.Serializable;

/**
 * One opening of a red packet (RedPacketHistoryEntivity.redPacketHistory).
 */
public class RedPacketUserEntivity implements Serializable {
}
