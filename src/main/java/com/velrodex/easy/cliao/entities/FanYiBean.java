package com.velrodex.easy.cliao.entities;

import java.util.List;

/**
 * A translation reply {from, to, trans_result: [{src, dst}]}; stored as JSON in ImMessage.content_fy.
 */
public class FanYiBean {
    private String from, to;
    private List<TransResultBean> trans_result;

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public List<TransResultBean> getTrans_result() {
        return trans_result;
    }

    public static class TransResultBean {
        private String src, dst;

        public String getSrc() {
            return src;
        }

        public String getDst() {
            return dst;
        }
    }
}
