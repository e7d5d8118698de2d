// Stand-in for PictureSelector 2.x (com.luck.picture.lib), whose served build needs AndroidX:
// starts the picture picker of this stand-in and reads its result.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {
    static final String EXTRA_RESULT = "extra_result_media";
    final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(this);
    }

    @SuppressWarnings("unchecked")
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> r = data == null ? null : (List<LocalMedia>) data.getSerializableExtra(EXTRA_RESULT);
        return r == null ? new ArrayList<LocalMedia>() : r;
    }
}
