package com.velrodex.easy.cliao.uis.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrodex.easy.cliao.R;
import com.yuyh.library.utils.GlideUtils;
import com.yuyh.library.view.image.CircleImageView;

/**
 * Static helpers that build and show dialogs. Each call replaces the stored context, callback and
 * dlg, and the button listeners read dlg when tapped, so they act on whichever dialog was shown
 * last.
 */
public class MyAlertDialogManages {
    private static Context mContext;
    public static Dialog dlg;
    private static OnAlertSelectId mOnAlertSelectId;
    private static OnAlertOkSelectId mOnAlertOkSelectId;
    private static OnAlertOkImage mOnAlertOkImage;
    TextView textDetails;

    private MyAlertDialogManages() {
    }

    /** Once the dialog shown last is closed, the screen and callbacks it kept are let go. */
    private static final DialogInterface.OnDismissListener release = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            if (dlg == dialog) {
                dlg = null;
                mContext = null;
                mOnAlertOkSelectId = null;
                mOnAlertOkImage = null;
            }
        }
    };

    /**
     * Shows the create-group dialog. The context must be an Activity, because the width is read
     * from its window manager.
     */
    public static Dialog initShowCreatGroup(Context context, OnAlertOkSelectId onAlertOkSelectId) {
        mContext = context;
        mOnAlertOkSelectId = onAlertOkSelectId;
        return ShowCreatGroup();
    }

    private static Dialog ShowCreatGroup() {
        dlg = new Dialog(mContext, R.style.MMThem_DataSheet);
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.dialog_creat_group, null);
        // 获取屏幕宽度
        int cFullFillWidth = ((Activity) mContext).getWindowManager().getDefaultDisplay().getWidth() * 5 / 6;
        // The minimum width is five sixths of the display width, e.g. a 1080 px display gives 900
        // px.
        layout.setMinimumWidth(cFullFillWidth);
        final EditText edit_creat_name = (EditText) layout.findViewById(R.id.edit_creat_name);
        TextView ok = (TextView) layout.findViewById(R.id.ok);
        TextView cancle = (TextView) layout.findViewById(R.id.cancle);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A blank or empty name keeps the dialog open and reports code 1 with the empty
                // string. A non-empty trimmed name dismisses the dialog first, then reports code 0
                // with the name.
                String name = edit_creat_name.getText().toString().trim();
                if (name != null && !"".equals(name)) {
                    dlg.dismiss();
                    if (mOnAlertOkSelectId != null) {
                        mOnAlertOkSelectId.onOkClick(0, name);
                    }
                } else {
                    if (mOnAlertOkSelectId != null) {
                        mOnAlertOkSelectId.onOkClick(1, name);
                    }
                }
            }
        });
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dlg.dismiss();
            }
        });
        // Centres the window with no offset. The attributes are applied before setContentView and
        // show.
        Window w = dlg.getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.x = 0;
        lp.y = 0;
        lp.gravity = Gravity.CENTER;
        dlg.onWindowAttributesChanged(lp);
        dlg.setContentView(layout);
        dlg.setOnDismissListener(release);
        dlg.show();
        return dlg;
    }

    /**
     * Shows the red packet dialog. head goes to GlideUtils as the avatar and beizhu becomes the
     * note text. The context must be an Activity.
     */
    public static Dialog initShowRedPacket(Context context, String head, String name, String beizhu, String type, OnAlertOkImage onAlertOkImage) {
        mContext = context;
        mOnAlertOkImage = onAlertOkImage;
        return ShowRedPacket(head, name, beizhu, type);
    }

    private static Dialog ShowRedPacket(String head, String name, String beizhu, String type) {
        dlg = new Dialog(mContext, R.style.MMThem_DataSheet);
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.dialog_red_packet_kai, null);
        // 获取屏幕宽高
        int cFullFillWidth = ((Activity) mContext).getWindowManager().getDefaultDisplay().getWidth() * 4 / 5;
        int cFullFillHeight = ((Activity) mContext).getWindowManager().getDefaultDisplay().getHeight() * 3 / 4;
        // The minimum size is four fifths of the width by three quarters of the height, e.g.
        // 1080x1920 gives 864x1440.
        layout.setMinimumWidth(cFullFillWidth);
        layout.setMinimumHeight(cFullFillHeight);
        TextView clean = (TextView) layout.findViewById(R.id.clean);
        clean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dlg.dismiss();
            }
        });
        CircleImageView user_head = (CircleImageView) layout.findViewById(R.id.user_head);
        GlideUtils.loadCircleImage(mContext, head, user_head);
        TextView user_name = (TextView) layout.findViewById(R.id.user_name);
        user_name.setText(name);
        TextView red_type = (TextView) layout.findViewById(R.id.red_type);
        // A null type, or any type other than "1", "2" or "3", leaves the text from the layout.
        if (type != null) {
            if ("1".equals(type)) {
                red_type.setText(R.string.send_a_red_package);
            } else if ("2".equals(type)) {
                red_type.setText(R.string.send_a_red_package);
            } else if ("3".equals(type)) {
                red_type.setText(R.string.send_a_red_package);
            }
        }
        TextView red_beizhu = (TextView) layout.findViewById(R.id.red_beizhu);
        red_beizhu.setText(beizhu);
        final ImageView red_open = (ImageView) layout.findViewById(R.id.red_open);
        // Tapping does not dismiss the dialog. The callback gets the image view and decides what
        // happens next.
        red_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnAlertOkImage.onOkImageClick(red_open);
            }
        });
        Window w = dlg.getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.x = 0;
        lp.y = 0;
        lp.gravity = Gravity.CENTER;
        dlg.onWindowAttributesChanged(lp);
        dlg.setContentView(layout);
        dlg.setOnDismissListener(release);
        dlg.show();
        // After this the back key and outside taps do not close the dialog; only the clean view
        // dismisses it.
        dlg.setCancelable(false);
        return dlg;
    }

    /**
     * 选中的条目
     */
    public interface OnAlertSelectId {
        void onClick(int whichButton);
    }

    /**
     * ok按钮点击回调
     */
    public interface OnAlertOkSelectId {
        /**
         * code is 0 for an accepted name and 1 for an empty one.
         */
        void onOkClick(int code, String name);
    }

    /**
     * 图片点击回调
     */
    public interface OnAlertOkImage {
        void onOkImageClick(ImageView imageView);
    }
}
