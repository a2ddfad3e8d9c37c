/*
 * Builds intents for taking a photo, picking one from the gallery, and cropping. openCameraCapture
 * starts the camera itself; the other two return intents for the caller to start for a result.
 * Capture and crop write into a caller-given File, exposed through UriUtil.fromFile with read and
 * write grants so the camera or crop app can write into it.
 */
package com.bramelix.efairy.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * 拍照、相册选图、裁剪
 */
public class PictureUtil {

    /**
     * 拍照，照片写入out（7.0以上经FileProvider授权给相机）
     */
    public static void openCameraCapture(Activity activity, int requestCode, File out) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, UriUtil.fromFile(out));
        // The grants let the camera app write to the output URI it was given.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 从相册选择图片
     */
    public static Intent getPicFromSDCard(Context context) {
        // ACTION_PICK on the external images collection returns the chosen image's content URI in
        // the result data.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        return intent;
    }

    /**
     * 裁剪src（相册或相机的图片），结果写入out；fromCamera时src是本应用的文件
     */
    public static Intent cameraCrop(Context context, File out, Uri src, boolean fromCamera) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(src, "image/*");
        intent.putExtra("crop", "true");
        // Aspect 1:1 with output 300×300 produces a square 300-pixel crop, scaled when the
        // selection is smaller.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("scale", true);
        // With return-data false the crop result goes to EXTRA_OUTPUT as a file instead of a
        // bitmap inside the result intent.
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        // 7.0以上输出不能是file://，经FileProvider授权读写
        Uri output = UriUtil.fromFile(out);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        // Grant flags apply to the intent's data and its ClipData URIs, so adding the output URI
        // as ClipData extends the read/write grant to it.
        intent.setClipData(ClipData.newRawUri(MediaStore.EXTRA_OUTPUT, output));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        return intent;
    }
}
