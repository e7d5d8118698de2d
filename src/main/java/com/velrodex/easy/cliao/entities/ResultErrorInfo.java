package com.velrodex.easy.cliao.entities;

/**
 * The body of a failed log-in, {code, data: {info}}, carried by ResultErrorEvent.
 */
public class ResultErrorInfo {
    private ResultBean.DataBean data;

    public ResultBean.DataBean getData() {
        return data;
    }
}
