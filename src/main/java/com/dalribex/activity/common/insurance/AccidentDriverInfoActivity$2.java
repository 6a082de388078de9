/*
 * Text watcher that keeps the plate field in upper case and clears it whenever its first character
 * is not a letter from A to Z.
 */
package com.dalribex.activity.common.insurance;

import android.text.Editable;
import android.text.TextWatcher;

import java.util.Locale;

class AccidentDriverInfoActivity$2 implements TextWatcher {

    final AccidentDriverInfoActivity activity;

    AccidentDriverInfoActivity$2(AccidentDriverInfoActivity carnooinfoactivity) {
        activity = carnooinfoactivity;
    }

    public void afterTextChanged(Editable s)
    {
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
        // The watcher detaches before setText and reattaches after it, because setText would
        // otherwise call onTextChanged again and recurse.
        activity.et_chepai.removeTextChangedListener(this);
        String temp = s.toString().toUpperCase(Locale.getDefault());
        if(temp.length() > 0)
        {
            String fristChar = temp.substring(0, 1);
            // The check runs on the upper-cased text, so "b12" becomes "B12" while "1AB" empties
            // the field. In both cases the cursor then moves to the end.
            if(fristChar.compareTo("A") < 0 || fristChar.compareTo("Z") > 0)
                temp = "";
            activity.et_chepai.setText(temp);
            activity.et_chepai.setSelection(temp.length());
        }
        activity.et_chepai.addTextChangedListener(this);
    }
}
