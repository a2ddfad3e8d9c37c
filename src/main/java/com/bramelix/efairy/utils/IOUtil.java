/*
 * Writes a Bitmap to a file path as JPEG at quality 90. A missing image or a failed compression is
 * turned into an IOException.
 */
package com.bramelix.efairy.utils;

import android.graphics.Bitmap;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class IOUtil {

    /**
     * 把图片以JPEG写入path
     */
    public static void write(Bitmap bitmap, String path) throws IOException {
        if (bitmap == null) {
            throw new IOException("no image to write");
        }
        OutputStream out = new FileOutputStream(path);
        try {
            // compress reports failure by returning false, so it is converted into an exception.
            // The finally block closes the stream on both paths.
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                throw new IOException("compress failed: " + path);
            }
        } finally {
            out.close();
        }
    }
}
