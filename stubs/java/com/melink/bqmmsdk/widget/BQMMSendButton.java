// Stand-in for the BQMM sticker SDK (com.melink.bqmmsdk), which no registry serves: the send
// button. Once given to BQMM.setSendButton, a tap sends the edit view's content through the SDK,
// then runs the app's own click listener as any button does.
package com.melink.bqmmsdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.melink.bqmmsdk.sdk.BQMM;

public class BQMMSendButton extends Button {
    private BQMM bqmm;

    public BQMMSendButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBqmm(BQMM bqmm) {
        this.bqmm = bqmm;
    }

    @Override
    public boolean performClick() {
        if (bqmm != null) bqmm.sendEditText();
        return super.performClick();
    }
}
