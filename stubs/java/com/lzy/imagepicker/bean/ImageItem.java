// Stand-in for com.lzy.widget:imagepicker (no registry serves it): one picked picture.
package com.lzy.imagepicker.bean;

import java.io.Serializable;

public class ImageItem implements Serializable {
    public String name;
    public String path;
}
