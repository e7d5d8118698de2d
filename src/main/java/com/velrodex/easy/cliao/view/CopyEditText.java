/*
 * Handles paste in the chat's input box itself, passing the clipboard text through
 * SmileUtils.getSmiledText before it is inserted.
 */
package com.velrodex.easy.cliao.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import com.velrodex.easy.cliao.utils.SmileUtils;

/**
 * The chat's input box: pasted text keeps its emoji tokens shown as pictures.
 */
public class CopyEditText extends EditText {

    public CopyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        if (id == android.R.id.paste) {
            ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = clipboard == null ? null : clipboard.getPrimaryClip();
            if (clip != null && clip.getItemCount() > 0) {
                CharSequence text = clip.getItemAt(0).coerceToText(getContext());
                // A missing selection (-1) is clamped to 0, and min/max order a backwards
                // selection. An empty selection inserts at the cursor.
                int start = Math.max(getSelectionStart(), 0), end = Math.max(getSelectionEnd(), 0);
                getEditableText().replace(Math.min(start, end), Math.max(start, end), SmileUtils.getSmiledText(getContext(), text));
                // Returning true skips the default paste, which would insert the text a second
                // time.
                return true;
            }
        }
        // Other menu items, and a paste with an empty or missing clip, fall back to the default
        // handling.
        return super.onTextContextMenuItem(id);
    }
}
