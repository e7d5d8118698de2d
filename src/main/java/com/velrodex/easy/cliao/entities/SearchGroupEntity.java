/*
 * Holds a list of ImGroupEntivity under the name info, stored and returned as given.
 */
package com.velrodex.easy.cliao.entities;

import java.util.List;

public class SearchGroupEntity {
    private List<ImGroupEntivity> info;

    public List<ImGroupEntivity> getInfo() {
        return info;
    }

    public void setInfo(List<ImGroupEntivity> info) {
        this.info = info;
    }
}
