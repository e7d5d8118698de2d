/*
 * A dialog built from layout_dialog whose sectionalization_manager view forwards taps to an
 * IDialogOnclickInterface supplied by the caller. The view is found and bound in onCreate, which
 * runs when the dialog is first shown. onClick reads the callback field at tap time, so the
 * callback can be set before or after showing.
 */
package com.velrodex.easy.cliao.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.velrodex.easy.cliao.R;

public class MySectionalizationDialog extends Dialog implements View.OnClickListener{

    private Context context;
    private TextView sectionalization_manager;

    private IDialogOnclickInterface dialogOnclickInterface;

    public MySectionalizationDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_dialog);

        // This is bound here and not in the constructor because findViewById only finds views
        // after setContentView.
        sectionalization_manager = findViewById(R.id.sectionalization_manager);
        sectionalization_manager.setOnClickListener(this);
    }

    public void setDialogOnclickInterface(IDialogOnclickInterface dialogOnclickInterface) {
        this.dialogOnclickInterface = dialogOnclickInterface;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sectionalization_manager:
                // With no callback registered, the tap is silently ignored.
                if (dialogOnclickInterface != null) {
                    dialogOnclickInterface.sectionalizationManagerOnclick();
                }
                break;
            default:
                break;
        }
    }

    public interface IDialogOnclickInterface {
        void sectionalizationManagerOnclick();
    }
}
