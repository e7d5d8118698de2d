/*
 * Wraps one ImMessage as a single event object; the constructor and setter store the reference as
 * given.
 */
package com.velrodex.easy.cliao.entities;

public class PcMessageEvent {
    private ImMessage imMessage;

    public PcMessageEvent(ImMessage imMessage) {
        this.imMessage = imMessage;
    }

    public ImMessage getImMessage() {
        return imMessage;
    }

    public void setImMessage(ImMessage imMessage) {
        this.imMessage = imMessage;
    }
}
