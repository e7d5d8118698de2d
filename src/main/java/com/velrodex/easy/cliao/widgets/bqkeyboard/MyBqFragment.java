/*
 * Shows a grid of sticker cells, either for one package or for the user's custom stickers, and
 * turns taps into listener calls. A page is custom only when customBqs is non-null. Both BqAdapter
 * and onCellClick branch on that, and on the custom page they shift positions by FIRST_CUSTOM to
 * skip the add and manage cells. Adding a custom sticker runs a chain: file picker, upload on an
 * IO thread, addMyCustomBq, then getCustomBq. The list that getCustomBq returns goes back through
 * setCustomContent to refresh the grid.
 */
package com.velrodex.easy.cliao.widgets.bqkeyboard;

import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.github.angads25.filepicker.controller.DialogSelectionListener;
import com.github.angads25.filepicker.model.DialogConfigs;
import com.github.angads25.filepicker.model.DialogProperties;
import com.github.angads25.filepicker.view.FilePickerDialog;
import com.velrodex.easy.cliao.R;
import com.velrodex.easy.cliao.entities.BqBao;
import com.velrodex.easy.cliao.entities.CustomBqBean;
import com.velrodex.easy.cliao.entities.ImageEntity;
import com.velrodex.easy.cliao.nets.PGService;
import com.velrodex.easy.cliao.utils.HttpAssist;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * One page of the sticker keyboard (BQKeyBoard): the stickers of a package (setContent), or the
 * user's custom stickers after an "add" and a "manage" cell (the page the keyboard makes itself).
 * A tap on a sticker sends it through the listener.
 */
public class MyBqFragment extends Fragment {

    /**
     * Callbacks from a page to the chat screen: one sends a tapped sticker, the other opens custom
     * sticker management.
     */
    public interface BqFragmentListener {
        void onClickViewSendBq(boolean isCustom, String id, String emoMean, String fileUrl, String thumbnailUrl);

        void goCustomBqManageActivity();
    }

    /** Cells before the custom stickers on the custom page. */
    private static final int ADD = 0, MANAGE = 1, FIRST_CUSTOM = 2;

    /**
     * The package shown on a package page; it is ignored once customBqs is set.
     */
    private BqBao content;
    /**
     * null marks a package page; non-null, even when empty, marks the custom page.
     */
    private List<CustomBqBean> customBqs;
    private BqFragmentListener listener;
    /**
     * Made in onCreateView and null before that, so an earlier setCustomContent only stores the
     * list.
     */
    private BaseAdapter adapter;

    public void setContent(BqBao content) {
        this.content = content;
    }

    public void setListener(BqFragmentListener listener) {
        this.listener = listener;
    }

    BqBao getContent() {
        return content;
    }

    /** Makes this the custom page and shows these stickers (none for null). */
    void setCustomContent(List<CustomBqBean> customBqs) {
        // null is replaced with an empty list so the page still counts as custom and still shows
        // its two fixed cells.
        this.customBqs = customBqs == null ? new ArrayList<CustomBqBean>() : customBqs;
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    private boolean isCustom() {
        return customBqs != null;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        GridView grid = (GridView) inflater.inflate(R.layout.fragment_my_bq, container, false);
        // A new adapter is made each time the view is created. It reads the fields live, so
        // content set before the view existed shows without a notify.
        adapter = new BqAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onCellClick(position);
            }
        });
        return grid;
    }

    private void onCellClick(int position) {
        if (isCustom()) {
            // Positions 0 and 1 are the fixed cells; for example, position 4 sends customBqs[2].
            if (position == ADD) {
                pickPicture();
            } else if (position == MANAGE) {
                if (listener != null) listener.goCustomBqManageActivity();
            } else if (listener != null) {
                CustomBqBean bq = customBqs.get(position - FIRST_CUSTOM);
                // The sticker's address is used as both the file URL and the thumbnail URL, and
                // the meaning is empty.
                listener.onClickViewSendBq(true, bq.getId(), "", bq.getDefineEmoUrl(), bq.getDefineEmoUrl());
            }
        } else if (listener != null && content != null) {
            // On a package page the tapped position indexes the package's emoji list directly.
            BqBao.ImCustomEmoInfo emo = content.getImCustomEmoInfoList().get(position);
            listener.onClickViewSendBq(false, emo.getId(), emo.getName(), emo.getUrl(), emo.getUrl());
        }
    }

    /** Picks a picture from the pictures folder; it becomes a custom sticker. */
    private void pickPicture() {
        // The picker's root, error folder and starting folder are all the shared pictures folder.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        DialogProperties properties = new DialogProperties();
        properties.selection_mode = DialogConfigs.SINGLE_MODE;
        properties.selection_type = DialogConfigs.FILE_SELECT;
        properties.root = pictures;
        properties.error_dir = pictures;
        properties.offset = pictures;
        properties.extensions = new String[]{".png", ".jpg", ".jpeg", ".gif", ".bmp"};
        FilePickerDialog dialog = new FilePickerDialog(getActivity(), properties);
        dialog.setTitle(getString(R.string.choose_picture));
        dialog.setDialogSelectionListener(new DialogSelectionListener() {
            @Override
            public void onSelectedFilePaths(String[] files) {
                // In single selection mode only the first path is used; a null or empty selection
                // does nothing.
                if (files != null && files.length > 0) addCustomBq(new File(files[0]));
            }
        });
        dialog.show();
    }

    /** Uploads the picture, saves its address as a custom sticker, then reloads the custom page. */
    private void addCustomBq(final File picture) {
        // fromCallable runs the blocking upload on an IO thread. The result is handled on the main
        // thread, where the toasts and the next request happen.
        Observable.fromCallable(new Callable<ImageEntity>() {
            @Override
            public ImageEntity call() {
                return HttpAssist.upload(Collections.singletonList(picture));
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<ImageEntity>() {
            @Override
            public void call(ImageEntity uploaded) {
                // The upload counts as failed when there is no result or its info list is null or
                // empty; otherwise only the first info entry is saved.
                if (uploaded == null || uploaded.getData().getInfo() == null || uploaded.getData().getInfo().isEmpty()) {
                    ToastUtils.showShort(R.string.upload_failure);
                    return;
                }
                // The sticker is not added locally; it only appears after the save succeeds and
                // the reload below returns it.
                PGService.getInstance().addMyCustomBq(uploaded.getData().getInfo().get(0)).subscribe(new AbsAPICallback<String>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        ToastUtils.showShort(R.string.add_failure);
                    }

                    @Override
                    public void onNext(String s) {
                        reloadCustomBq();
                    }
                });
            }
        });
    }

    private void reloadCustomBq() {
        // Fetches the whole custom list and replaces the one shown, so the grid matches the
        // server.
        PGService.getInstance().getCustomBq().subscribe(new AbsAPICallback<String>() {
            @Override
            protected void onResultError(ApiException ex) {
                ToastUtils.showShort(R.string.failed_to_update_custom_emoji_list);
            }

            @Override
            public void onNext(String s) {
                try {
                    // Expects a body shaped like {"info":{"list":[...]}}. A missing key or
                    // malformed JSON throws JSONException and shows the failure toast.
                    JSONArray list = new JSONObject(s).getJSONObject("info").getJSONArray("list");
                    // The TypeToken keeps the list's element type, so Gson builds CustomBqBean
                    // objects.
                    setCustomContent(new Gson().<List<CustomBqBean>>fromJson(list.toString(), new TypeToken<List<CustomBqBean>>() {
                    }.getType()));
                } catch (JSONException e) {
                    ToastUtils.showShort(R.string.failed_to_update_custom_emoji_list);
                }
            }
        });
    }

    private class BqAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // On the custom page the count is the two fixed cells plus the stickers; three
            // stickers give 5 cells, and none give 2.
            if (isCustom()) return FIRST_CUSTOM + customBqs.size();
            // A package page without content or without an emoji list has no cells.
            return content == null || content.getImCustomEmoInfoList() == null ? 0 : content.getImCustomEmoInfoList().size();
        }

        @Override
        public Object getItem(int position) {
            // The position itself serves as both item and id; onCellClick resolves taps from the
            // position alone.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Cells are recycled, so each branch below sets its own image and description over
            // whatever the reused cell held.
            ImageView cell = (ImageView) (convertView != null ? convertView
                    : LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bq_grid, parent, false));
            // Cancels any Glide load still bound to a recycled cell, so a late sticker image
            // cannot replace the add or manage icon.
            if (isCustom() && position < FIRST_CUSTOM) Glide.clear(cell);
            if (isCustom() && position == ADD) {
                cell.setImageResource(R.drawable.ic_addpic);
                cell.setContentDescription(getString(R.string.add_custom_emoji));
            } else if (isCustom() && position == MANAGE) {
                cell.setImageResource(R.mipmap.bq_setting);
                cell.setContentDescription(getString(R.string.custom_emoji_management));
            } else if (isCustom()) {
                // Clears a description the cell may still carry from a fixed cell.
                cell.setContentDescription(null);
                Glide.with(MyBqFragment.this).load(customBqs.get(position - FIRST_CUSTOM).getDefineEmoUrl()).into(cell);
            } else {
                BqBao.ImCustomEmoInfo emo = content.getImCustomEmoInfoList().get(position);
                cell.setContentDescription(emo.getName());
                Glide.with(MyBqFragment.this).load(emo.getUrl()).into(cell);
            }
            return cell;
        }
    }
}
