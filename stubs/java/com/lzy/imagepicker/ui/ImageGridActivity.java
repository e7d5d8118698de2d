// Stand-in for com.lzy.widget:imagepicker (no registry serves it): the picking screen. It lists the
// picture files of the device's Pictures and DCIM folders; ticked ones (up to the select limit) come
// back on "完成" as ImagePicker.EXTRA_RESULT_ITEMS with result ImagePicker.RESULT_CODE_ITEMS.
package com.lzy.imagepicker.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImageGridActivity extends Activity {
    private final List<File> files = new ArrayList<>();
    private ListView list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));
        List<String> names = new ArrayList<>();
        for (File f : files) names.add(f.getName());
        final ImagePicker picker = ImagePicker.getInstance();
        list = new ListView(this);
        // In single mode this stub still needs a tick and 完成 and ignores the crop setting, whereas
        // imagepicker's grid returns the tapped picture at once or opens its crop screen.
        list.setChoiceMode(picker.isMultiMode() && picker.getSelectLimit() > 1 ? AbsListView.CHOICE_MODE_MULTIPLE : AbsListView.CHOICE_MODE_SINGLE);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        Button done = new Button(this);
        done.setText("完成");
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<ImageItem> items = new ArrayList<>();
                for (int i = 0; i < files.size() && items.size() < picker.getSelectLimit(); i++) {
                    if (!list.isItemChecked(i)) continue;
                    ImageItem item = new ImageItem();
                    item.name = files.get(i).getName();
                    item.path = files.get(i).getPath();
                    items.add(item);
                }
                setResult(ImagePicker.RESULT_CODE_ITEMS, new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items));
                finish();
            }
        });
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(done);
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
    }

    private void collect(File dir) {
        File[] found = dir == null ? null : dir.listFiles();
        if (found == null) return;
        for (File f : found) {
            if (f.isDirectory()) collect(f);
            else if (f.getName().toLowerCase().matches(".*\\.(jpg|jpeg|png|gif|bmp|webp)")) files.add(f);
        }
    }
}
