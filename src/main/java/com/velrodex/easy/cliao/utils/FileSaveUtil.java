package com.velrodex.easy.cliao.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

/**
 * Paths on the external storage: its root, directories below it, and the file path of a file or
 * content uri.
 */
public class FileSaveUtil {

    public static String SD_CARD_PATH = Environment.getExternalStorageDirectory().getPath() + "/";

    public static void createSDDirectory(String path) throws IOException {
        File dir = new File(path);
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + path);
        }
    }

    public static String getPath(Context context, Uri uri) {
        return ToolsUtils.getRealFilePath(context, uri);
    }
}
