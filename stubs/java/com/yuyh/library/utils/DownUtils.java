// Stand-in for the in-house yuyh base library (com.yuyh.library), which no registry serves.
package com.yuyh.library.utils;

import android.app.Activity;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads a file into the public Download folder. Progress goes to the handler as messages with
 * what = 4, obj = the percent as text and arg1 = the percent; the end as obj = "1".
 */
public class DownUtils {

    public static final int WHAT_DOWNLOAD = 4;

    public static void downApk(OkHttpClient client, String url, final String fileName, final Handler handler, Activity activity) {
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                dir.mkdirs();
                long total = response.body().contentLength();
                long done = 0;
                int last = -1;
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(new File(dir, fileName))) {
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) != -1; ) {
                        out.write(buf, 0, n);
                        done += n;
                        int percent = total > 0 ? (int) (done * 100 / total) : 0;
                        if (percent != last && percent < 100 && handler != null) {
                            last = percent;
                            handler.sendMessage(Message.obtain(handler, WHAT_DOWNLOAD, percent, 0, String.valueOf(percent)));
                        }
                    }
                }
                if (handler != null) handler.sendMessage(Message.obtain(handler, WHAT_DOWNLOAD, 100, 0, "1"));
            }
        });
    }
}
