package com.velrodex.easy.cliao.entities;

/**
 * A reply whose data is {info: "<message>"}.
 */
public class ValidateEntivity {
    private String info;

    public String getInfo() {
        return info;
    }

    @Override
    public String toString() {
        return "ValidateEntivity{info='" + info + "'}";
    }
}
