/*
 * Pairs an event string with a ResultErrorInfo so both travel as one object. The constructor sets
 * both, and the setters can replace either afterwards.
 */
package com.velrodex.easy.cliao.entities;

public class ResultErrorEvent {

    private String event;
    private ResultErrorInfo errorInfo;

    public ResultErrorEvent(String event, ResultErrorInfo errorInfo) {
        this.event = event;
        this.errorInfo = errorInfo;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public ResultErrorInfo getErrorInfo() {
        return errorInfo;
    }

    public void setErrorInfo(ResultErrorInfo errorInfo) {
        this.errorInfo = errorInfo;
    }
}
