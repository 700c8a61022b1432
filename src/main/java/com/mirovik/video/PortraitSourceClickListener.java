package com.mirovik.video;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.mirovik.vku.data.VkuUtils;

/**
 * Item 0 takes a photo into the portrait file (request 1, cropped from cropUri afterwards); item 1
 * picks an image (request 2).
 */
class PortraitSourceClickListener implements DialogInterface.OnClickListener {
    final PortraitEditor editor;

    PortraitSourceClickListener(PortraitEditor editor) {
        this.editor = editor;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (editor.callback == null)
            return;
        if (which == 0) {
            editor.cropUri = Uri.fromFile(VkuUtils.getOutputFile(1));
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, editor.cropUri);
            editor.callback.launchForResult(intent, 1);
        } else {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            editor.callback.launchForResult(intent, 2);
        }
    }
}
