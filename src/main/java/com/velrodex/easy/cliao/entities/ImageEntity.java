/*
 * Maps the upload reply for Gson. code stays text, and data.info lists the uploaded files'
 * addresses in reply order; any part missing from the reply reads null.
 */
package com.velrodex.easy.cliao.entities;

import java.util.List;

/**
 * The upload reply {code, data: {info: [url, ...]}} (HttpAssist.upload).
 */
public class ImageEntity {
    private String code;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<String> info;

        public List<String> getInfo() {
            return info;
        }
    }
}
