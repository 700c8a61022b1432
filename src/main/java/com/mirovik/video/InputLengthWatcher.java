package com.mirovik.video;

import android.text.Editable;
import android.text.TextWatcher;

import com.mirovik.vku.data.VkuUtils;

/**
 * Keeps the editor's "characters left" tip in step with the typed text.
 */
class InputLengthWatcher implements TextWatcher {
    final MessageEditor editor;

    InputLengthWatcher(MessageEditor editor) {
        this.editor = editor;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        editor.updateWordCount(VkuUtils.getDisplayLength(s.toString()));
    }
}
