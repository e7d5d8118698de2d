package com.velrodex.easy.cliao.entities;

/**
 * The (unread) reply of the feedback and report endpoints.
 */
public class ErrorEnvity {
}
