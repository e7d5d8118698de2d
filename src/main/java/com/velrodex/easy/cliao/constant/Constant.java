package com.velrodex.easy.cliao.constant;

import android.os.Environment;

public class Constant {

    /** Folder the update APK is downloaded into (DownUtils writes to the public Download folder). */
    public static final String APK_URL = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath();
}
