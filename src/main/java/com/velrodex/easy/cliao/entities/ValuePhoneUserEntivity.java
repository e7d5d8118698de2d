/*
 * Holds a package-visible list of PhoneUserEntivity2 under info, with a getter and setter.
 */
package com.velrodex.easy.cliao.entities;

import java.util.List;

public class ValuePhoneUserEntivity {
    List<PhoneUserEntivity2> info;

    public List<PhoneUserEntivity2> getInfo() {
        return info;
    }

    public void setInfo(List<PhoneUserEntivity2> info) {
        this.info = info;
    }
}
