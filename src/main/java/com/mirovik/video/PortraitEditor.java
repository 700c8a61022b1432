/*
 * Lets the user pick a profile portrait and turns it into square JPEG files. show() opens a
 * two-item chooser; PortraitSourceClickListener launches the camera (request 1) or an image picker
 * (request 2) through the registered ResultCallback, and doCrop launches a system crop activity
 * (request 3) for a given uri. A bitmap passed to saveCropped is cut to its center square, written
 * to the portrait file, then scaled to 100x100 and saved, with results reported through the
 * callback. setListener must be called before anything can launch.
 */
package com.mirovik.video;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ArrayAdapter;
import android.widget.Toast;
import com.mirovik.vku.data.AppLog;
import com.mirovik.vku.data.VkuUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import android.content.DialogInterface;
import android.provider.MediaStore;

public class PortraitEditor {
    Context context;
    /**
     * Receives launch requests and results; while null, launches and result reports are skipped.
     */
    ResultCallback callback;
    private AlertDialog dialog;
    /**
     * Uri of the camera output file, set when the camera item is chosen and reused by retryCrop.
     */
    Uri cropUri;

    /**
     * The chooser dialog is built once here and reused by every show() call.
     */
    public PortraitEditor(Context context) {
        this.context = context;
        initDialog();
    }

    /**
     * Scales to a square by sizeType (0 gives 100, 1 gives 70, 2 gives 40 pixels), writes it as
     * JPEG quality 100 to myportrait<sizeType>.jpg, and reports the file path through the
     * callback. A null bitmap or unknown sizeType writes nothing; every path returns null, so
     * results travel only through the callback.
     */
    private Bitmap scaleAndSave(Bitmap bitmap, int sizeType) {
        // height starts at 100, which case 0 relies on by setting only width.
        int height = 100;
        if (bitmap != null) {
            int width;
            switch (sizeType) {
                case 0:
                    width = 100;
                    break;
                case 1:
                    height = 70;
                    width = 70;
                    break;
                case 2:
                    height = 40;
                    width = 40;
                    break;
                default:
                    return null;
            }
            // The filter flag asks for bilinear filtering, giving a smoother downscale.
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
            if (scaledBitmap != null) {
                AppLog.debug("PortraitEditor", "scaledbmp.getWidth" + scaledBitmap.getWidth());
                AppLog.debug("PortraitEditor", "scaledbmp.getHeight" + scaledBitmap.getHeight());
                try {
                    File outputMediaFile = VkuUtils.getOutputMediaFile("myportrait" + sizeType + ".jpg",
                            1);
                    FileOutputStream fileOutputStream = new FileOutputStream(outputMediaFile);
                    scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                    fileOutputStream.close();
                    // onBitmap fires before onUploadResult, and only for the 100-pixel size.
                    if (sizeType == 0 && this.callback != null) {
                        this.callback.onBitmap(scaledBitmap);
                    }
                    if (this.callback != null) {
                        this.callback.onUploadResult(sizeType, outputMediaFile.getAbsolutePath());
                    }
                } catch (Exception e) {
                    // A failure while creating or writing the file skips both callbacks.
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Returns the largest centered square. Example: 400x300 gives x = 200 - 150 = 50, y = 0 and
     * side 300; 300x400 gives x = 0, y = 50 and side 300; a square keeps x = y = 0.
     */
    private Bitmap cropCenter(Bitmap bitmap) {
        int y = 0;
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        AppLog.debug("PortraitEditor", "bitmap.getWidth|getHeight" + width + "|" + height);
        int x;
        // take the largest centered square
        if (width > height) {
            x = width / 2 - height / 2;
            width = height;
        } else {
            y = height / 2 - width / 2;
            x = 0;
            height = width;
        }
        AppLog.debug("PortraitEditor", "x,y,newwidth,newheight:" + x + "," + y + "," + width +
                "," + height);
        return Bitmap.createBitmap(bitmap, x, y, width, height);
    }

    /**
     * Item order matters: position 0 is the camera and 1 the file picker, matching the which
     * values PortraitSourceClickListener checks.
     */
    private void initDialog() {
        String[] items = new String[]{this.context.getString(R.string.pick_from_camera), this.context.getString(
                R.string.pick_from_file)};
        ArrayAdapter adapter = new ArrayAdapter<>(this.context, android.R.layout.select_dialog_item
                , items);
        AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
        builder.setTitle(this.context.getString(R.string.dlg_title_choose_portrait));
        builder.setAdapter(adapter, new PortraitSourceClickListener(this));
        this.dialog = builder.create();
    }

    public void show() {
        if (this.dialog != null && !this.dialog.isShowing()) {
            this.dialog.show();
        }
    }

    /**
     * Writes the center square at full size as a JPEG to output file type 1, then passes it to
     * scaleAndSave with size 0. Null input or a null crop does nothing, and exceptions are printed
     * and swallowed.
     */
    public void saveCropped(Bitmap bitmap) {
        if (bitmap != null) {
            try {
                bitmap = cropCenter(bitmap);
                if (bitmap != null) {
                    AppLog.debug("PortraitEditor", "cropped bmp(width|height):" + bitmap.getWidth() +
                            "|" +
                            bitmap.getHeight());
                    File outputFile = VkuUtils.getOutputFile(1);
                    FileOutputStream fileOutputStream = new FileOutputStream(outputFile);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                    fileOutputStream.close();
                    scaleAndSave(bitmap, 0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Launches the first activity that handles the crop action, explicitly, asking for a 200x200
     * square with return-data so the result carries the bitmap; if none is found it toasts and
     * returns. uri must not be null.
     */
    public void doCrop(Uri uri) {
        AppLog.debug("PortraitEditor", "doCrop:" + uri.toString());
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setType("image/*");
        // The lookup runs on the action and image type set so far, before the data uri is
        // attached.
        List<ResolveInfo> cropActivities = this.context.getPackageManager().queryIntentActivities(intent, 0);
        int size = cropActivities.size();
        if (size == 0) {
            Toast.makeText(this.context, "Can not find image crop app", Toast.LENGTH_SHORT).show();
            return;
        }
        intent.setData(uri);
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", true);
        if (size > 0) {
            // A copy with an explicit component, so that one crop activity handles the request
            // rather than the system choosing.
            Intent cropIntent = new Intent(intent);
            ResolveInfo resolveInfo = cropActivities.get(0);
            cropIntent.setComponent(new ComponentName(resolveInfo.activityInfo.packageName, resolveInfo
                    .activityInfo.name));
            if (this.callback != null) {
                this.callback.launchForResult(cropIntent, 3);
            }
        }
    }

    public void setListener(ResultCallback resultCallback) {
        this.callback = resultCallback;
    }

    /**
     * Crops cropUri again; the camera item must have set it first.
     */
    public void retryCrop() {
        doCrop(this.cropUri);
    }
}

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
        // With no callback nothing launches, and for the camera item cropUri stays unchanged.
        if (editor.callback == null)
            return;
        if (which == 0) {
            editor.cropUri = Uri.fromFile(VkuUtils.getOutputFile(1));
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // EXTRA_OUTPUT makes the camera write the full image to that file instead of returning
            // a thumbnail.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, editor.cropUri);
            editor.callback.launchForResult(intent, 1);
        } else {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            editor.callback.launchForResult(intent, 2);
        }
    }
}
