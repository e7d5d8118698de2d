package com.velrodex.easy.cliao.entities;

/**
 * A reply bean of nets/PGApi; no member of it is read yet.
 */
public class GetmoneyEntivity {
}
