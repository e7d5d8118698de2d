/*
 * Shows a QR code for receiving or paying money, chosen by the "key" intent extra. Any value other
 * than "pay", including no extra at all, means receive. initViews fixes that mode and limits the
 * amount field with CashierInputFilter. A tap on the make button sends the trimmed amount and the
 * user id to getmoney or paytransfer, and a successful reply's QR text is drawn by showCode into
 * the image view.
 */
package com.velrodex.easy.cliao.uis.activities;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.velrodex.easy.cliao.R;
import com.velrodex.easy.cliao.app.App;
import com.velrodex.easy.cliao.entities.GetmoneyEntivity;
import com.velrodex.easy.cliao.entities.PayTransferEntivity;
import com.velrodex.easy.cliao.nets.PGService;
import com.velrodex.easy.cliao.utils.CashierInputFilter;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

/**
 * Receive ("key" "get") or pay ("key" "pay") by QR code: the server makes the code for the
 * optional amount and the screen shows it for the other side to scan (FindFragment, then
 * PayActivity).
 */
public class SetAmoutActivity extends BaseSwipeBackActivity {
    @BindView(R.id.tv_hint)
    TextView tvHint;
    @BindView(R.id.et_amount)
    EditText etAmount;
    @BindView(R.id.bt_make)
    Button btMake;
    @BindView(R.id.iv_qr)
    ImageView ivQr;
    /**
     * True unless the key extra equals "pay"; onMakeClicked reads it to pick which request to
     * send.
     */
    private boolean receive;

    @Override
    public int getContentViewId() {
        return R.layout.activity_set_amout;
    }

    @Override
    protected String getTitleText() {
        // Applies the same test as initViews, so the title and the mode agree; a missing extra
        // gives the receive title.
        return getString("pay".equals(getIntent().getStringExtra("key")) ? R.string.pay_money : R.string.receive_money);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        receive = !"pay".equals(getIntent().getStringExtra("key"));
        tvHint.setText(receive ? R.string.scan_to_pay_me : R.string.show_to_payee);
        etAmount.setFilters(new InputFilter[]{new CashierInputFilter()});
    }

    @OnClick(R.id.bt_make)
    public void onMakeClicked(View v) {
        // The amount is not checked here; an empty or partial string is sent as typed, and the
        // server decides whether it is acceptable.
        String amount = etAmount.getText().toString().trim();
        if (receive) {
            PGService.getInstance().getmoney(amount, App.getUserIdString()).subscribe(new AbsAPICallback<GetmoneyEntivity>() {
                @Override
                protected void onResultError(ApiException ex) {
                    // Every API error is reported to the user as an illegal amount, whatever its
                    // actual cause.
                    showToast(getString(R.string.illegal_amount));
                }

                @Override
                public void onNext(GetmoneyEntivity code) {
                    showCode(code.getQrCode());
                }
            });
        } else {
            PGService.getInstance().paytransfer(amount, App.getUserIdString()).subscribe(new AbsAPICallback<PayTransferEntivity>() {
                @Override
                protected void onResultError(ApiException ex) {
                    showToast(getString(R.string.illegal_amount));
                }

                @Override
                public void onNext(PayTransferEntivity code) {
                    showCode(code.getQrCode());
                }
            });
        }
    }

    /**
     * Encodes text as a 400×400 QR matrix and copies it into an RGB_565 bitmap, with set modules
     * black and the rest white. The pixel array is row-major, so matrix point (x, y) lands at
     * index y*400+x; for example, (3, 2) goes to 803. If encoding fails, the previous image stays
     * and a retry toast is shown.
     */
    private void showCode(String text) {
        try {
            int size = 400;
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
            int[] pixels = new int[size * size];
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            ivQr.setImageBitmap(Bitmap.createBitmap(pixels, size, size, Bitmap.Config.RGB_565));
        } catch (WriterException e) {
            showToast(getString(R.string.the_request_failed_please_try_again_later));
        }
    }
}
