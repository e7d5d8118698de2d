// Stand-in for the foamtrace photopicker (com.foamtrace.photopicker), which no registry serves:
// lists the pictures of the device's pictures folder; one is picked with a tap (single mode) or
// up to the maximum are ticked and confirmed with "完成" (multi mode). The paths go back as the
// "select_result" string list.
package com.foamtrace.photopicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Lists only picture files lying directly in the public Pictures folder, matched by a jpg, jpeg,
 * png, webp or bmp extension and sorted by path, unlike the library, which queries the device's
 * media store for images in every folder; a single-mode tap returns that one path at once, and a
 * multi-mode tick past the maximum is undone with a toast.
 */
public class PhotoPickerActivity extends Activity {
    public static final String EXTRA_MULTI = "select_multi", EXTRA_MAX = "max_total", EXTRA_RESULT = "select_result";
    private final ArrayList<String> pictures = new ArrayList<>();
    private ListView list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("选择图片");
        final boolean multi = getIntent().getBooleanExtra(EXTRA_MULTI, false);
        final int max = getIntent().getIntExtra(EXTRA_MAX, 9);
        File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        ArrayList<String> names = new ArrayList<>();
        if (files != null) {
            Arrays.sort(files);
            for (File f : files) {
                if (f.getName().matches("(?i).*\\.(jpe?g|png|webp|bmp)")) {
                    pictures.add(f.getPath());
                    names.add(f.getName());
                }
            }
        }
        list = new ListView(this);
        list.setChoiceMode(multi ? ListView.CHOICE_MODE_MULTIPLE : ListView.CHOICE_MODE_NONE);
        list.setAdapter(new ArrayAdapter<>(this, multi ? android.R.layout.simple_list_item_multiple_choice
                : android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!multi) {
                    done(new ArrayList<>(pictures.subList(position, position + 1)));
                } else if (list.getCheckedItemCount() > max) {
                    list.setItemChecked(position, false);
                    Toast.makeText(PhotoPickerActivity.this, "最多选择" + max + "张图片", Toast.LENGTH_SHORT).show();
                }
            }
        });
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        if (multi) {
            Button ok = new Button(this);
            ok.setText("完成");
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<String> picked = new ArrayList<>();
                    for (int i = 0; i < pictures.size(); i++) {
                        if (list.isItemChecked(i)) picked.add(pictures.get(i));
                    }
                    done(picked);
                }
            });
            root.addView(ok);
        }
        setContentView(root);
    }

    private void done(ArrayList<String> picked) {
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(EXTRA_RESULT, picked));
        finish();
    }
}
