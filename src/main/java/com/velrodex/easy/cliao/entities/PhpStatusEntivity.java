/*
 * Holds a single PhpStatusInfo under the name info, with a getter and setter.
 */
package com.velrodex.easy.cliao.entities;

public class PhpStatusEntivity {
    private PhpStatusInfo info;

    public PhpStatusInfo getInfo() {
        return info;
    }

    public void setInfo(PhpStatusInfo info) {
        this.info = info;
    }
}
