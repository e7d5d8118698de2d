package com.velrodex.easy.cliao.utils;

import com.velrodex.easy.cliao.app.App;

public class CommonUtils {

    /**
     * 根据resId获取dimen
     * @param id 维度ID
     * @return 获取到的像素值
     */
    public static int getPixelById(int id) {
        return App.getInstance().getResources().getDimensionPixelSize(id);
    }
}
