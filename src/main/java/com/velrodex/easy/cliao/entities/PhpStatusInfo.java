package com.velrodex.easy.cliao.entities;

/**
 * A part of a reply bean of nets/PGApi; no member of it is read yet.
 */
public class PhpStatusInfo {
}
