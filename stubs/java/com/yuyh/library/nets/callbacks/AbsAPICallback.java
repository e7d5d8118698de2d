// Stand-in for the in-house yuyh base library (com.yuyh.library), which no registry serves:
// the subscriber every PGService call is given.
package com.yuyh.library.nets.callbacks;

import com.yuyh.library.nets.exceptions.ApiException;

import rx.Subscriber;

public abstract class AbsAPICallback<T> extends Subscriber<T> {
    /** Code of an error that did not come from the server's envelope (network, HTTP status, bad JSON). */
    public static final int LOCAL_ERROR = 1000;
    public static final String LOCAL_MESSAGE = "网络请求失败";

    protected abstract void onResultError(ApiException ex);

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        if (e instanceof ApiException) {
            onResultError((ApiException) e);
        } else {
            onResultError(new ApiException(LOCAL_ERROR, LOCAL_MESSAGE, e));
        }
    }
}
