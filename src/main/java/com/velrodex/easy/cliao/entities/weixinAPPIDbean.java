/*
 * Holds a list of weixinAPPIDInfo in a field named data, which is reached through
 * getMweixinAPPIDInfo and setMweixinAPPIDInfo rather than accessors named after the field.
 */
package com.velrodex.easy.cliao.entities;

import java.util.List;

public class weixinAPPIDbean {

private List<weixinAPPIDInfo> data;

    public List<weixinAPPIDInfo> getMweixinAPPIDInfo() {
        return data;
    }

    public void setMweixinAPPIDInfo(List<weixinAPPIDInfo> mweixinAPPIDInfo) {
        this.data = mweixinAPPIDInfo;
    }

}
