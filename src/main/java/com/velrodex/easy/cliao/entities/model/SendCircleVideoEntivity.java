package com.velrodex.easy.cliao.entities.model;

/**
 * The reply of feed/addFeed with videos; no member of it is read yet.
 */
public class SendCircleVideoEntivity {
}
