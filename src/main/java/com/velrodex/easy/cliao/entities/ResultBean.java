package com.velrodex.easy.cliao.entities;

/**
 * An error reply whose data is {info: "<message>"}.
 */
public class ResultBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String info;

        public String getInfo() {
            return info;
        }
    }
}
