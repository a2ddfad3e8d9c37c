/*
 * Opens the image named by the "path" extra on a background thread, subsampled to about screen
 * size and turned by its EXIF orientation, and hands it to CropView. On confirm, the clipped image
 * is written as a timestamped .jpg under the "crop_dir" extra. The path is returned only if the
 * file is at most 5 MB. The frame size comes from extras, defaulting to a square as wide as the
 * screen.
 */
package com.bramelix.efairy.ui.activity.crop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Bundle;
import android.widget.Toast;

import com.bramelix.efairy.R;
import com.bramelix.efairy.ui.widget.CropView;
import com.bramelix.efairy.utils.DateUtils;
import com.bramelix.efairy.utils.IOUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.ref.SoftReference;

public class CropImageActivity extends Activity {

	private CropView cropView;
	/**
	 * 5 MB is 5,242,880 bytes, checked against the written file.
	 */
	private static final long MAX_SIZE = 5 * 1024 * 1024;
	private String cropDir;
	/**
	 * Set on the worker thread and read in the posted UI task; it holds the unrotated decode, so
	 * its sizes are before rotation.
	 */
	private Bitmap bm = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_crop);
		initView();
		
		cropView.setFrameSize(getIntent().getIntExtra("frame_width", getResources().getDisplayMetrics().widthPixels), getIntent().getIntExtra("frame_height", getResources().getDisplayMetrics().widthPixels));
		setData(cropView);
	}

	private void setData(final CropView cropView) {
		final String pathName = getIntent().getStringExtra("path");
		cropDir = getIntent().getStringExtra("crop_dir");
		new Thread(){
			public void run() {
				try {
					BitmapFactory.Options options = new BitmapFactory.Options();
					// Decodes bounds only, filling outWidth, outHeight and outMimeType, and
					// returns the rotation in degrees.
					final int digree = checkOptions(options, pathName);
					calculateSize(options, digree);
					
					// decodeFile returns null on failure, and the following bm.getWidth then
					// throws, landing in the generic catch that shows the toast.
					bm = BitmapFactory.decodeFile(pathName, options);
					
					Matrix m = new Matrix();
					m.postRotate(digree);
					final SoftReference<Bitmap> b = new SoftReference<Bitmap>(Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), m, true));
				
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// Example: a 4000x3000 decode passes (4000, 3000) at 90 or 270 degrees
							// and (3000, 4000) at 0 or 180.
							cropView.setImage(b, digree != 0 && digree != 180? bm.getWidth() : bm.getHeight(), 
									digree != 0 && digree != 180? bm.getHeight() : bm.getWidth());
						}
					});
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (Exception e){
					e.printStackTrace();
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(CropImageActivity.this, "设置图片失败请重新选择图片", Toast.LENGTH_SHORT).show();
						}
					});
				}
			};
		}.start();
	}

	/**
	 * Sets inSampleSize to the smaller of the rounded width and height ratios against the screen.
	 * Example: a 1080x1920 screen and a 4000x3000 image at 90 degrees (3000x4000 upright) give
	 * round(2.78)=3 and round(2.08)=2, so 2.
	 */
	private void calculateSize(BitmapFactory.Options options, int digree) {
		
		int width = getResources().getDisplayMetrics().widthPixels;
		int height = getResources().getDisplayMetrics().heightPixels;
		
		int imgWidth = 0, imgHeight = 0;
		if(digree == 0 || digree == 180) {
			imgWidth = options.outWidth;
			imgHeight = options.outHeight;
		} else {
			imgWidth = options.outHeight;
			imgHeight = options.outWidth;
		}
		
		int scale_w = Math.round((float)imgWidth / (float)width);
		int scale_height = Math.round((float)imgHeight / (float)height);
		scale_w = scale_w < scale_height? scale_w : scale_height;
		options.inSampleSize = scale_w;
		// Ratios under 0.5 round to 0, which would not be a valid sample size, so small images
		// decode at full size.
		if(options.inSampleSize == 0) {
			options.inSampleSize = 1;
		}
		
	}

	/**
	 * Only JPEG and TIFF are checked for EXIF; other types and any orientation besides 90, 180 or
	 * 270 give 0. An ExifInterface IOException propagates to the caller.
	 */
	private int checkOptions(BitmapFactory.Options options, String pathName) throws IOException {
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(pathName, options);
		int degree = 0;
		if("image/jpeg".equals(options.outMimeType) || "image/tiff".equals(options.outMimeType)) {
			options.inJustDecodeBounds = false;
			ExifInterface exif = new ExifInterface(pathName);
			if (exif != null) {
			    // 读取图片中相机方向信息
			    int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
			    
			    switch (ori) {
			    case ExifInterface.ORIENTATION_ROTATE_90:
			        degree = 90;
			        break;
			    case ExifInterface.ORIENTATION_ROTATE_180:
			        degree = 180;
			        break;
			    case ExifInterface.ORIENTATION_ROTATE_270:
			        degree = 270;
			        break;
			    }
			}
		}
		// Reset so the next decodeFile with these options returns pixels instead of bounds only.
		options.inJustDecodeBounds = false;
		
		return degree;
	}

	protected void initView() {
		cropView = (CropView) findViewById(R.id.cropView);
		cropView.setOnCropButtonClickListener(new CropView.OnCropButtonClickListener() {
			
			@Override
			public void onConfirm() {
				// The name has one-second resolution, so two saves within the same second share
				// one path.
				String photoPath = cropDir + "/" + DateUtils.getCurrentDateByStyle("yyyyMMddHHmmss") + ".jpg";
				File temp = new File(photoPath);
				File temp_dir = temp.getParentFile();
				if(!temp_dir.exists()) {
					temp_dir.mkdirs();
				}
				
				try {
					// A failed create is only printed; the write below is still attempted.
					temp.createNewFile();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				
				// A failed write keeps the activity open, like an oversized image.
				try {
					IOUtil.write(cropView.getClipImage(CropImageActivity.this), photoPath);
				} catch (IOException e) {
					e.printStackTrace();
					Toast.makeText(CropImageActivity.this, "图片保存失败, 请重新选择图片", Toast.LENGTH_LONG).show();
					return;
				}
				File file = new File(photoPath);
				// The size is checked after writing, so an oversized file stays on disk while the
				// user remains on this screen.
				if (file.length() > MAX_SIZE) { // 超过5M时提示重新选择图片
					Toast.makeText(CropImageActivity.this, "图片大小超过最大限制:5M, 请重新选择图片", Toast.LENGTH_LONG).show();
				} else {
					Intent intent = new Intent();
					// The result uses the same "path" key as the input extra.
					intent.putExtra("path", photoPath);
					setResult(RESULT_OK, intent);
					finish();
				}
			}
			
			@Override
			public void onCancel() {
				finish();
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		// Frees the crop view's bitmap before the activity is torn down.
		cropView.releaseBitmap();
		cropView = null;
		super.onDestroy();
	}
}
