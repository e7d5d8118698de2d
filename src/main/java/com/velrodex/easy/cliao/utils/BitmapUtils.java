package com.velrodex.easy.cliao.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decoding pictures at the size they are shown.
 */
public class BitmapUtils {

    /** The picture at path, sampled down by powers of two while it stays at least reqWidth x reqHeight. */
    public static Bitmap decodeSampledBitmapFromFd(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        while (options.outWidth / (options.inSampleSize * 2) >= reqWidth && options.outHeight / (options.inSampleSize * 2) >= reqHeight) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }
}
