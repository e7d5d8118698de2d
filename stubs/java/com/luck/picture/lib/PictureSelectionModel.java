// Stand-in for PictureSelector 2.x (com.luck.picture.lib): the picker's settings. Crop (to the
// aspect ratio) and compression (above the minimum size) are done; the look-and-feel settings
// (theme, preview, camera, gif, crop frame and grid, click sound, drag) have no effect here.
package com.luck.picture.lib;

import android.content.Intent;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

public class PictureSelectionModel {
    private final PictureSelector selector;
    private final Intent intent;

    PictureSelectionModel(PictureSelector selector) {
        this.selector = selector;
        intent = new Intent(selector.activity, PictureSelectorActivity.class);
    }

    public PictureSelectionModel theme(int themeStyleId) {
        return this;
    }

    /**
     * This stub ignores the maximum, like selectionMode below, and its picker returns one picture
     * per run, while PictureSelector itself limits and allows several picks.
     */
    public PictureSelectionModel maxSelectNum(int max) {
        return this;
    }

    public PictureSelectionModel selectionMode(int mode) {
        return this;
    }

    public PictureSelectionModel previewImage(boolean enable) {
        return this;
    }

    public PictureSelectionModel enablePreviewAudio(boolean enable) {
        return this;
    }

    public PictureSelectionModel isCamera(boolean enable) {
        return this;
    }

    public PictureSelectionModel enableCrop(boolean enable) {
        intent.putExtra("crop", enable);
        return this;
    }

    public PictureSelectionModel withAspectRatio(int x, int y) {
        intent.putExtra("aspectX", x);
        intent.putExtra("aspectY", y);
        return this;
    }

    public PictureSelectionModel compress(boolean enable) {
        intent.putExtra("compress", enable);
        return this;
    }

    public PictureSelectionModel minimumCompressSize(int kb) {
        intent.putExtra("minKb", kb);
        return this;
    }

    public PictureSelectionModel isGif(boolean enable) {
        return this;
    }

    public PictureSelectionModel showCropFrame(boolean show) {
        return this;
    }

    public PictureSelectionModel showCropGrid(boolean show) {
        return this;
    }

    public PictureSelectionModel openClickSound(boolean enable) {
        return this;
    }

    /**
     * Pictures passed here are not preselected in this stub, unlike PictureSelector.
     */
    public PictureSelectionModel selectionMedia(List<LocalMedia> selected) {
        return this;
    }

    public PictureSelectionModel isDragFrame(boolean enable) {
        return this;
    }

    public PictureSelectionModel freeStyleCropEnabled(boolean enable) {
        return this;
    }

    public void forResult(int requestCode) {
        selector.activity.startActivityForResult(intent, requestCode);
    }
}
