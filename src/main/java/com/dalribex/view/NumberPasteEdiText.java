/*
 * Replaces the default paste with one that inserts only the digits of the clipboard's first item
 * over the current selection; any other menu action, or a paste with nothing on the clipboard,
 * goes to EditText as usual.
 */
package com.dalribex.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * An EditText for numbers (phone numbers, codes): text pasted into it keeps only its digits,
 * so a number copied with spaces or dashes pastes clean.
 */
public class NumberPasteEdiText extends EditText {

    public NumberPasteEdiText(Context context) {
        super(context);
    }

    public NumberPasteEdiText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NumberPasteEdiText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        if (id == android.R.id.paste) {
            ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            // A missing clipboard service gives a null clip, which falls through to the default
            // paste.
            ClipData clip = cm == null ? null : cm.getPrimaryClip();
            if (clip != null && clip.getItemCount() > 0) {
                CharSequence pasted = clip.getItemAt(0).coerceToText(getContext());
                // Every character outside ASCII 0-9 is dropped, so "010 - 1234" pastes as
                // "0101234".
                String digits = pasted == null ? "" : pasted.toString().replaceAll("[^0-9]", "");
                Editable text = getText();
                // Selection ends can be in either order, or -1 with no cursor, so the smaller end
                // is taken as start and both are clamped to 0.
                int start = Math.max(0, Math.min(getSelectionStart(), getSelectionEnd()));
                int end = Math.max(0, Math.max(getSelectionStart(), getSelectionEnd()));
                text.replace(start, end, digits);
                // Returning true keeps the default paste from also inserting the raw text.
                return true;
            }
        }
        return super.onTextContextMenuItem(id);
    }
}
