// Stand-in for the in-house yuyh base library (com.yuyh.library), which no registry serves:
// the server's reply envelope {code, data}.
package com.yuyh.library.nets.entities;

public class ResultEntity<T> {
    private int code;
    private T data;

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }
}
