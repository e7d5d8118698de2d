package com.velrodex.easy.cliao.entities;

import java.io.Serializable;

/**
 * The reply of transfer/createTransfer, handed back as the extra "transfreCreate".
 */
public class TransfreCreateEntivity implements Serializable {
}
