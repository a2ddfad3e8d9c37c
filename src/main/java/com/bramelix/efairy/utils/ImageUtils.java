/*
 * Makes a downscaled, upright JPEG copy of a local image and caches it in the app image directory.
 * saveCompressImageFile picks the size limit from whether Wi-Fi is connected. saveImageFile reads
 * only the bounds, derives a target size and a sample size, and returns an existing non-empty
 * output file cached under the same name; otherwise it decodes with sampling and scales down.
 * saveRotatedBitmap then applies the EXIF rotation to the pixels, and saveImageBitmap writes the
 * JPEG and resets the orientation tag. The result is the output path, or null when the source is
 * blank, cannot be decoded or cannot be written.
 */
package com.bramelix.efairy.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.text.TextUtils;

import com.facebook.stetho.common.LogUtil;
import com.bramelix.efairy.EFApplication;
import com.bramelix.efairy.config.AppDirFileUtil;
import com.bramelix.efairy.utils.log.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {
    private static final String TAG = ImageUtils.class.getName();
    /**
     * 在wifi 环境下上传图片的最大大小
     */
    public static final int MAX_SIZE_IN_WIFI = 1080;
    /**
     * 在3G环境下上传图片的最大大小
     */
    public static final int MAX_SIZE_IN_3G = 1080;
    /**
     * 在2G环境下上传图片的最大大小
     */
    public static final int MAX_SIZE_IN_2G = 720;

    /**
     * wifi环境下最大压缩质量
     */
    public static final int MAX_QUALITY_IN_WIFI = 90;
    /**
     * 2G网络下最大压缩质量
     */
    public static final int MAX_QUALITY_IN_2G = 80;

    /**
     * An empty extension means the cached file name gets no dot suffix.
     */
    public static String saveCompressImageFile(String originalImage) {
        return saveCompressImageFile(originalImage, "");
    }

    public static String saveCompressImageFile(String originalImage, String fileExtend) {
        // The flag is read on each call, so the same image can end up cached at two sizes: Wi-Fi
        // and not Wi-Fi.
        boolean wifi = NetworkUtils.isWifiNetConnect(EFApplication.getContext());
        return saveImageFile(wifi, originalImage, false, fileExtend);
    }

    private static String saveImageFile(boolean isWiFi, String originalImage, boolean isWebView, String extend) {
        if (StringUtils.isStickBlank(originalImage)) {
            return null;
        }
        Log.D(TAG, "saveImageFile begin");
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // Bounds-only decode fills outWidth and outHeight without allocating pixels; both stay 0
        // when the file is missing or not an image, which the next check turns into null.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(originalImage, opts);

        if (opts.outHeight == 0 || opts.outWidth == 0) {
            return null;
        }

        // Example on Wi-Fi: a 4000x3000 source is landscape, so reqHeight is 1080 and reqWidth is
        // 4000*1080/3000 = 1440.
        int[] reqWidthAndHeight = calculateWidthAndHeightByWifi(opts, isWiFi);
        int reqWidth = reqWidthAndHeight[0];
        int reqHeight = reqWidthAndHeight[1];

        File file = new File(originalImage);
        // The name hashes the path, source size and modification time, then appends the target
        // size. Editing the source or switching between Wi-Fi and non-Wi-Fi therefore produces a
        // new file, while repeat calls reuse the old one.
        String outputFileName = FileUtils.getMD5Hash(originalImage + "_"
                + opts.outWidth + "X" + opts.outHeight + "_"
                + file.lastModified())
                + "_" + reqWidth + "X" + reqHeight;
        String newImg = AppDirFileUtil.getImageDirPath() + File.separator
                + outputFileName;
        // add file extend
        if (!TextUtils.isEmpty(extend)) {
            newImg = newImg + "." + extend;
        }
        File newFile = new File(newImg);
        // A zero-length file does not count as cached, so an earlier failed write is redone.
        if (newFile.exists() && newFile.length() > 0) {
            Log.D(TAG, "saveImageFile file is exist");
            return newImg;
        }

        Bitmap bm;
        // For the 4000x3000 example the sample size is 3. The decoder may round it down to a power
        // of two, giving 2000x1500, which is still larger than the target.
        int inSampleSize = calculateInSampleSizeByWiFi(isWiFi, opts);
        opts.inSampleSize = inSampleSize;
        // Must be reset, or the second decode would again return only bounds and no bitmap.
        opts.inJustDecodeBounds = false;

        bm = getBitmapByOptions(originalImage, opts);
        Log.D(TAG, "saveImageFile image to bitmap2 " + inSampleSize);
        if (bm != null) {
            int bHeight = bm.getHeight();
            int bWidth = bm.getWidth();
            Bitmap tempBitmap;
            // Scales only when the decoded area exceeds the target area, never upward, and then to
            // exactly reqWidth x reqHeight; for example, 2000x1500 becomes 1440x1080.
            if ((bWidth * bHeight) > (reqWidth * reqHeight)) {
                try {
                    tempBitmap = Bitmap.createScaledBitmap(bm, reqWidth, reqHeight, true);

                    Log.D(TAG, "saveImageFile image scaled");

                    bm.recycle();
                    bm = tempBitmap;
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                }
            }
            // newImg is never empty here, so the bitmap is always written, and the result is the
            // written path or null on a write failure.
            newImg = saveRotatedBitmap(bm, originalImage, newImg);

            bm.recycle();
        } else {
            // A decode that fails, including one that runs out of memory, ends here with null.
            newImg = null;
        }

        return newImg;
    }

    // The shorter side is limited to the maximum size, the longer side keeps the aspect ratio
    private static int[] calculateWidthAndHeightByWifi(BitmapFactory.Options opts, boolean isWiFi) {
        int reqWidth;
        int reqHeight;
        if (opts.outWidth > opts.outHeight) {
            reqHeight = isWiFi ? MAX_SIZE_IN_WIFI : MAX_SIZE_IN_2G;
            // Integer division truncates: 1000x700 off Wi-Fi gives reqHeight 720 and reqWidth
            // 1000*720/700 = 1028. Sources below the limit get a larger target, e.g. 500x400 on
            // Wi-Fi gives 1350x1080, and this later causes neither sampling nor upscaling.
            reqWidth = opts.outWidth * reqHeight / opts.outHeight;
        } else {
            reqWidth = isWiFi ? MAX_SIZE_IN_WIFI : MAX_SIZE_IN_2G;
            reqHeight = opts.outHeight * reqWidth / opts.outWidth;
        }
        return new int[]{reqWidth, reqHeight};
    }

    private static int calculateInSampleSizeByWiFi(boolean isWiFi, BitmapFactory.Options opts) {
        // Recomputes the same target as saveImageFile, so the two agree as long as they get the
        // same flag and options.
        int[] reqWidthAndHeight = calculateWidthAndHeightByWifi(opts, isWiFi);
        int reqWidth = reqWidthAndHeight[0];
        int reqHeight = reqWidthAndHeight[1];
        return calculateInSampleSize(opts, reqWidth, reqHeight);
    }

    /**
     * 计算图片采样率
     *
     * @param options   图片参数
     * @param reqWidth  需要的宽度
     * @param reqHeight 需要的高度
     * @return 计算得到的采样率
     */
    private static int calculateInSampleSize(BitmapFactory.Options options,
                                             int reqWidth, int reqHeight) {
        int maxNumOfPixels = reqWidth * reqHeight;
        int numOfPixels =
                options.outHeight * options.outWidth;

        // Integer form of "the target area is more than 10% above the source area". For 500x400
        // (200000 pixels) against 1350x1080 (1458000), 14580000 > 2200000, so no sampling is done.
        if (maxNumOfPixels * 10 > numOfPixels * 11) {
            return 1;
        }
        return calculateInSampleSize2(options, reqWidth, reqHeight);
    }

    /**
     * 计算图片采样率
     *
     * @param options   图片参数
     * @param reqWidth  需要的宽度
     * @param reqHeight 需要的高度
     * @return 计算得到的采样率
     */
    public static int calculateInSampleSize2(BitmapFactory.Options options,
                                             int reqWidth, int reqHeight) {
        // 源图片的宽高
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // Both ratios are rounded to the nearest integer and the larger one wins: 3000/1080 and
        // 4000/1440 are both about 2.78 and round to 3. Rounding can undershoot, e.g. a ratio of
        // 1.4 gives 1, so the decoded size may still exceed the target.
        if (height > reqHeight || width > reqWidth) {

            // 计算出实际宽度和目标宽度的比率
            final int heightRatio = Math.round((float) height
                    / (float) reqHeight);
            final int widthRatio = Math
                    .round((float) width / (float) reqWidth);
            inSampleSize = heightRatio > widthRatio ? heightRatio : widthRatio;
            if (inSampleSize <= 0) {
                inSampleSize = 1;
            }
        }
        return inSampleSize;
    }

    /**
     * 根据计算得到的采样率解析图片
     *
     * @param imagePath 图片路径
     * @param options   转换参数
     * @return 解析得到的Bitmap，失败时为null
     */
    public static Bitmap getBitmapByOptions(String imagePath,
                                            BitmapFactory.Options options) {
        FileInputStream fs = null;
        Bitmap bm = null;

        // A missing file only prints the exception; fs stays null and the method returns null.
        try {
            fs = new FileInputStream(imagePath);
        } catch (FileNotFoundException fnfException) {
            fnfException.printStackTrace();
        }

        if (fs != null) {
            try {
                // Decodes through the descriptor of the opened stream. An IO error or
                // OutOfMemoryError leaves bm null, and the finally block closes the stream in
                // every case once it has been opened.
                bm = BitmapFactory.decodeFileDescriptor(fs.getFD(),
                        null, options);
            } catch (IOException ioException) {
                ioException.printStackTrace();
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            } finally {
                try {
                    fs.close();
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        }
        LogUtil.d(TAG,bm != null ? "bm not null" : "bm null");
        return bm;
    }

    public static String saveRotatedBitmap(Bitmap bm, String originalFile, String newPath) {
        // The rotation comes from the original file's EXIF, because the decoded bitmap carries no
        // orientation of its own.
        int rotate = readPictureDegree(originalFile);
        String newImg = originalFile;
        if (rotate % 360 != 0) {
            bm = rotate(rotate, bm);
            // The pixels are now upright, so the orientation written later must be normal, or
            // viewers would rotate the image a second time.
            rotate = 0;
            LogUtil.d(TAG, "saveRotatedBitmap rotate image");
        } else {
            // Nothing to change and nowhere else to write, so the original path comes back and
            // nothing is written.
            if (TextUtils.isEmpty(newPath))
                return newImg;
        }
        newImg = saveImageBitmap(bm, rotate, originalFile, newPath);
        return newImg;
    }

    /**
     * Writes a JPEG at quality MAX_QUALITY_IN_WIFI to newPath, or over path when newPath is empty,
     * and then stamps the EXIF orientation. Returns null on IOException, or when the bitmap is null
     * or compression fails; then the partly written file is deleted, so it is no cache hit later.
     */
    public static String saveImageBitmap(Bitmap bitmap, int degree, String path, String newPath) {
        FileOutputStream output = null;
        File file = null;
        try {
            // An empty newPath means the source file itself is overwritten.
            if (TextUtils.isEmpty(newPath)) {
                file = new File(path);
            } else {
                file = new File(newPath);
            }
            output = new FileOutputStream(file);
            if ((bitmap != null) && (bitmap.compress(Bitmap.CompressFormat.JPEG, MAX_QUALITY_IN_WIFI, output))) {
                if (TextUtils.isEmpty(newPath)) {
                    savePictureDegree(path, degree);
                } else {
                    savePictureDegree(newPath, degree);
                }
            } else {
                file.delete();
                file = null;
            }
        } catch (IOException ex) {
            file = null;
        } finally {
            try {
                if (output != null)
                    output.close();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        return file != null ? file.getAbsolutePath() : null;
    }

    public static void savePictureDegree(String filepath, int degree) {
        try {
            // Any degree other than 90, 180 or 270 writes the normal orientation; all exceptions,
            // including a file that cannot be opened, are printed and ignored.
            ExifInterface exif = new ExifInterface(filepath);
            switch (degree) {
                case 90:
                    exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
                    break;
                case 180:
                    exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_180));
                    break;
                case 270:
                    exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_270));
                    break;
                case 0:
                    exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_NORMAL));
                    break;
                default:
                    exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_NORMAL));
                    break;
            }


            exif.saveAttributes();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 读取图片属性：旋转的角度
     *
     * @param path 图片绝对路径
     * @return degree旋转的角度
     */
    public static int readPictureDegree(String path) {
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            // A missing tag reads as normal. Flipped or transposed orientations fall to the
            // default and also give 0, as does an IOException.
            int orientation = exifInterface.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
                default:
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    /**
     * 旋转Bitmap
     *
     * @param degrees 旋转的角度
     * @param b       需要旋转的Bitmap
     */
    public static Bitmap rotate(int degrees, Bitmap b) {
        // Returns the input unchanged for 0 degrees or a null bitmap. Whenever a new bitmap is
        // created the input is recycled, so callers must carry on with the returned bitmap only.
        if ((degrees != 0) && (b != null)) {
            Matrix m = new Matrix();
            if (degrees == 180) {
                // 180 degrees is done as two 90-degree turns about the centre, each step recycling
                // the previous bitmap.
                for (int i = 0; i < 2; i++) {
                    m.setRotate(90, b.getWidth() / 2f, b.getHeight() / 2f);
                    try {
                        Bitmap rotated = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), m, true);
                        if (b != rotated) {
                            b.recycle();
                            b = rotated;
                        }
                    } catch (OutOfMemoryError ex) {
                        return b;
                    }
                }
                return b;

            }

            m.setRotate(degrees, b.getWidth() / 2f, b.getHeight() / 2f);
            // On OutOfMemoryError the empty catch lets the input come back unrotated.
            try {
                Bitmap rotated = Bitmap.createBitmap(b, 0, 0, b.getWidth(),
                        b.getHeight(), m, true);
                if (b != rotated) {
                    b.recycle();
                    b = rotated;
                }
            } catch (OutOfMemoryError ex) {

            }
        }
        return b;
    }
}
