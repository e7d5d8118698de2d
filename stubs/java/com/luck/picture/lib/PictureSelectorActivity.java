// Stand-in for PictureSelector 2.x (com.luck.picture.lib): lists the pictures of the device's
// pictures folder; a tap picks one, crops it to the aspect ratio and compresses it if asked, and
// returns it as a LocalMedia.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PictureSelectorActivity extends Activity {
    private final List<File> pictures = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("选择图片");
        File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        List<String> names = new ArrayList<>();
        if (files != null) {
            Arrays.sort(files);
            for (File f : files) {
                if (f.getName().matches("(?i).*\\.(jpe?g|png|webp|bmp)")) {
                    pictures.add(f);
                    names.add(f.getName());
                }
            }
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                pick(pictures.get(position));
            }
        });
        setContentView(list);
        if (pictures.isEmpty()) Toast.makeText(this, "没有图片", Toast.LENGTH_SHORT).show();
    }

    private void pick(File file) {
        Intent in = getIntent();
        LocalMedia media = new LocalMedia(file.getPath());
        String current = file.getPath();
        try {
            if (in.getBooleanExtra("crop", false)) {
                Bitmap src = BitmapFactory.decodeFile(current);
                int ax = in.getIntExtra("aspectX", 0), ay = in.getIntExtra("aspectY", 0);
                int w = src.getWidth(), h = src.getHeight();
                if (ax > 0 && ay > 0) {
                    // Unlike PictureSelector, which opens a crop screen for the user, this stub at
                    // once crops the largest centered area of the ratio: a 4000x3000 picture at
                    // 1:1 gives w 3000 and a left edge of (4000 - 3000) / 2 = 500.
                    if (w * ay > h * ax) w = h * ax / ay;
                    else h = w * ay / ax;
                }
                current = save(Bitmap.createBitmap(src, (src.getWidth() - w) / 2, (src.getHeight() - h) / 2, w, h), "cut", 95);
                media.setCutPath(current);
            }
            if (in.getBooleanExtra("compress", false)) {
                media.setCompressPath(new File(current).length() > in.getIntExtra("minKb", 100) * 1024L
                        ? save(BitmapFactory.decodeFile(current), "compress", 60) : current);
            }
        } catch (Exception e) {
            Toast.makeText(this, "图片处理失败", Toast.LENGTH_SHORT).show();
            return;
        }
        ArrayList<LocalMedia> result = new ArrayList<>();
        result.add(media);
        setResult(RESULT_OK, new Intent().putExtra(PictureSelector.EXTRA_RESULT, result));
        finish();
    }

    private String save(Bitmap bitmap, String prefix, int quality) throws Exception {
        File out = new File(getCacheDir(), prefix + "_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream o = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, o);
        }
        return out.getPath();
    }
}
