package com.velrodex.easy.cliao.entities;

/**
 * The reply of feed/addFeed.
 */
public class SendCircleEntivity {
}
