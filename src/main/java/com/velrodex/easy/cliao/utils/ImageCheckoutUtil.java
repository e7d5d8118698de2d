package com.velrodex.easy.cliao.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileInputStream;
import java.io.IOException;

/**
 * Size of a bitmap in bytes, and a picture file read as a bitmap.
 */
public class ImageCheckoutUtil {

    public static int getImageSize(Bitmap bitmap) {
        return bitmap == null ? 0 : bitmap.getByteCount();
    }

    public static Bitmap getLoacalBitmap(String path) {
        try (FileInputStream in = new FileInputStream(path)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }
}
