package com.velrodex.easy.cliao.uis.activities;

import com.velrodex.easy.cliao.R;
import com.velrodex.easy.cliao.app.App;
import com.velrodex.easy.cliao.entities.MyCircleItem;
import com.velrodex.easy.cliao.nets.PGService;

import rx.Observable;

/**
 * My moments (from the me tab): the user's own posts, with everything the moments list offers.
 */
public class MycircleActivty extends CircleActivity {

    @Override
    protected String getTitleText() {
        return getString(R.string.my_circle);
    }

    @Override
    protected Observable<MyCircleItem> page(int pageNo) {
        return PGService.getInstance().getmycircle(pageNo + "", App.getUserIdString(), "");
    }
}
