package com.velrodex.easy.cliao.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Size of a bitmap in bytes, and a picture file read as a bitmap.
 */
public class ImageCheckoutUtil {

    public static int getImageSize(Bitmap bitmap) {
        return bitmap == null ? 0 : bitmap.getByteCount();
    }

    public static Bitmap getLoacalBitmap(String path) {
        return BitmapFactory.decodeFile(path);
    }
}
