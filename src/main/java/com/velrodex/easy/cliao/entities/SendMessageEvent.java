/*
 * Carries an int type and an ImMessage in public fields set by the constructor.
 */
package com.velrodex.easy.cliao.entities;

public class SendMessageEvent {
    public int type;
    public ImMessage imMessage;

    public SendMessageEvent(int type, ImMessage imMessage) {
        this.type = type;
        this.imMessage = imMessage;
    }
}
