/*
 * Holds three strings, out_trade_no, self_code_url and native_code_url, each with a getter and
 * setter that store and return it unchanged. Nothing is validated, so any of the three may be null
 * until set.
 */
package com.velrodex.easy.cliao.entities;

public class weixinQRData {
    private String out_trade_no,self_code_url,native_code_url;

    public String getSelf_code_url() {
        return self_code_url;
    }

    public void setSelf_code_url(String self_code_url) {
        this.self_code_url = self_code_url;
    }

    public String getOut_trade_no() {
        return out_trade_no;
    }

    public void setOut_trade_no(String out_trade_no) {
        this.out_trade_no = out_trade_no;
    }

    public String getNative_code_url() {
        return native_code_url;
    }

    public void setNative_code_url(String native_code_url) {
        this.native_code_url = native_code_url;
    }
}
