/*
 * Click handler for a LabelInput. A click from anything other than a GridView closes the adapter's
 * popup if an adapter exists, moves focus to the label edit field and toggles the soft keyboard
 * for that field's window.
 */
package com.mirovik.vku.view;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.GridView;

import com.mirovik.vku.data.AppLog;

class LabelInputClickListener implements View.OnClickListener{

    final LabelInput labelInput;

    LabelInputClickListener(LabelInput labelInput){
        this.labelInput = labelInput;
    }
    @Override
    public void onClick(View v) {
        if (!(v instanceof GridView)){
            if (labelInput.adapter != null){
                labelInput.adapter.dismissPopup();
            }
            AppLog.debug("LabelInput", "click to requestFocus for edittext");
            labelInput.labelEdit.requestFocus();
            InputMethodManager imm = (InputMethodManager) labelInput.context.getSystemService(Context.INPUT_METHOD_SERVICE);
            // The flags 1 and 2 are InputMethodManager.SHOW_IMPLICIT and HIDE_NOT_ALWAYS.
            imm.toggleSoftInputFromWindow(labelInput.labelEdit.getWindowToken(), 1, 2);
        }
    }

}
