package com.bramelix.efairy.network.Image;

import android.content.Context;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

/**
 * Image loading entry points. Every overload targets an ImageView, and any argument left out falls
 * back to defaults.
 */
public interface ImageLoader {
	/**
	 * Loads a local drawable resource rather than a URL. In ImageLoaderImpl, defaultRid is both
	 * the placeholder and the error image, and isTran turns on a cross-fade.
	 */
	void loadImage(Context context, ImageView imageView, int drawableId, int defaultRid, boolean isTran);

	/**
	 * 加载图片，带动画
	 * @param context
	 * @param imageView
	 * @param path
	 * @param defaultRid
	 * @param isTran 是否动画
	 */
	void loadImage(Context context, ImageView imageView, String path, int defaultRid, boolean isTran);

	/**
	 * 默认使用的方法加载图片 CenterCrop Cache all
	 * 
	 * @param context
	 * @param imageView
	 * @param url
	 */
	void loadImage(Context context, ImageView imageView, String url);

	/**
	 * Cache all
	 * 加载图片
	 * 
	 * @param context
	 * @param imageView
	 * @param url
	 * @param scaleType
	 *            图片显示样式
	 */
	void loadImage(Context context, ImageView imageView, String url,
			ScaleType scaleType);

	/**
	 * CenterCrop
	 * 加载图片
	 * 
	 * @param context
	 * @param imageView
	 * @param url
	 * @param diskCacheType
	 *            硬盘SD卡缓存类型
	 */
	void loadImage(Context context, ImageView imageView, String url,
			DiskCacheType diskCacheType);

	/**
	 * 加载图片
	 * 
	 * @param context
	 * @param imageView
	 * @param url
	 * @param width
	 *            需要压缩时，所取宽度
	 * @param height
	 *            需要压缩时，所取高度
	 */
	void loadImage(Context context, ImageView imageView, String url, int width,
			int height);

	/**
	 * 加载图片
	 * 
	 * @param context
	 * @param imageView
	 * @param url
	 * @param width
	 *            需要压缩时，所取宽度
	 * @param height
	 *            需要压缩时，所取高度
	 * @param placeholderDrawableID
	 *            加载时默认图片
	 * @param errorDrawableID
	 *            加载错误图片
	 */
	void loadImage(Context context, ImageView imageView, String url,
			int width, int height, int placeholderDrawableID,
			int errorDrawableID);

	/**
	 * 加载图片
	 * 
	 * @param context
	 * @param imageView
	 * @param url
	 * @param width
	 *            需要压缩时，所取宽度
	 * @param height
	 *            需要压缩时，所取高度
	 * @param scaleType
	 *            图片显示样式
	 * @param diskCacheType
	 *            硬盘SD卡缓存类型
	 */
	void loadImage(Context context, ImageView imageView, String url,
			int width, int height, ScaleType scaleType,
			DiskCacheType diskCacheType);

	/**
	 * 加载图片
	 * 
	 * @param context
	 * @param imageView
	 * @param url
	 * @param scaleType
	 *            图片显示样式
	 * @param diskCacheType
	 *            硬盘SD卡缓存类型
	 */
	void loadImage(Context context, ImageView imageView, String url,
			ScaleType scaleType, DiskCacheType diskCacheType);

	/**
	 * 加载图片
	 * 
	 * @param context
	 * @param imageView
	 * @param url
	 * @param scaleType
	 *            图片显示样式
	 * @param diskCacheType
	 *            硬盘SD卡缓存类型
	 * @param placeholderDrawableID
	 *            加载时默认图片
	 * @param errorDrawableID
	 *            加载错误图片
	 */
	void loadImage(Context context, ImageView imageView, String url,
			ScaleType scaleType, DiskCacheType diskCacheType, int placeholderDrawableID,
			int errorDrawableID);

	/**
	 * 指定硬盘缓存类型
	 * 
	 */
	enum DiskCacheType {
		/**
		 * Each toString returns the constant's own name, the same as name(). ALL is what
		 * ImageLoaderImpl uses when no type is given.
		 */
		ALL {
			@Override
			public String toString() {
				return "ALL";
			}
		},
		NONE {
			@Override
			public String toString() {
				return "NONE";
			}
		},
		SOURCE {
			@Override
			public String toString() {
				return "SOURCE";
			}
		},
		RESULT {
			@Override
			public String toString() {
				return "RESULT";
			}
		};
	}

	/**
	 * 清除磁盘缓存
	 * 
	 * @param context
	 */
	void clearDiskCache(Context context);

	/**
	 * 清理内存缓存
	 * 
	 * @param context
	 */
	void clearMemoryCache(Context context);
}
