/*
 * Turns each loadImage overload into a Glide request on the given view. The shorter overloads fill
 * in defaults and forward to the longer ones. The resource and url overloads that take a default
 * drawable, and the overloads with placeholder or error ids, build their request directly. All of
 * them get their RequestOptions from getOptions, which maps the view scale type and the
 * DiskCacheType enum onto Glide transforms and cache strategies. Zero is the "not given" value for
 * drawable ids and sizes.
 */
package com.bramelix.efairy.network.Image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bramelix.efairy.R;

import java.util.regex.Pattern;

public class ImageLoaderImpl implements ImageLoader {

	/**
	 * Cross-fade length in milliseconds, used when isTran is true.
	 */
	public static final int FADE_DURING = 300;

	private static final ScaleType DEFAULT_SCALETYPE = ScaleType.CENTER_CROP;
	private static final DiskCacheType DEFAULT_DISKCACHE_TYPE = DiskCacheType.ALL;

	@Override
	public void loadImage(Context context, ImageView imageView, int drawableId, int defaultRid, boolean isTran) {
		// A local resource is fit-centered and never disk-cached, and defaultRid serves as both
		// placeholder and error image.
		RequestOptions options = getOptions(ScaleType.FIT_CENTER, DiskCacheType.NONE, defaultRid,
				defaultRid, 0, 0);
		RequestBuilder<Drawable> builder = Glide.with(context).load(drawableId);
		if(isTran) {
			builder.transition(DrawableTransitionOptions.withCrossFade(FADE_DURING));
		}
		builder.apply(options).into(imageView);
	}

	@Override
	public void loadImage(Context context, ImageView imageView, String url,
			int defaultRid, boolean isTran) {
		// A remote url is center-cropped and fully disk-cached. As in the resource overload, a
		// defaultRid of 0 keeps the built-in placeholder and error drawables.
		RequestOptions options = getOptions(ScaleType.CENTER_CROP, DEFAULT_DISKCACHE_TYPE, defaultRid,
				defaultRid, 0, 0);
		RequestBuilder<Drawable> builder = Glide.with(context).load(url);
		if(isTran) {
			builder.transition(DrawableTransitionOptions.withCrossFade(FADE_DURING));
		}
		builder.apply(options).into(imageView);
	}

	@Override
	public void loadImage(Context context, ImageView imageView, String url) {
		loadImage(context, imageView, url, DEFAULT_SCALETYPE,
				DEFAULT_DISKCACHE_TYPE);
	}

	@Override
	public void loadImage(Context context, ImageView imageView, String url,
			ScaleType scaleType) {
		// Zero width and height mean no size override.
		loadImage(context, imageView, url, 0, 0, scaleType, DEFAULT_DISKCACHE_TYPE);
	}

	@Override
	public void loadImage(Context context, ImageView imageView, String url,
			DiskCacheType diskCacheType) {
		loadImage(context, imageView, url, 0, 0, DEFAULT_SCALETYPE, diskCacheType);
	}

	@Override
	public void loadImage(Context context, ImageView imageView, String url, int width,
			int height) {
		// Zero placeholder and error ids keep the built-in default drawables.
		loadImage(context, imageView, url, width, height, 0,0);
	}

	@Override
	public void loadImage(Context context, ImageView imageView, String url,
			int width, int height, int placeholderDrawableID,
			int errorDrawableId) {
		Glide.with(context).load(url)
				.apply(getOptions(DEFAULT_SCALETYPE, DEFAULT_DISKCACHE_TYPE, placeholderDrawableID,
						errorDrawableId, width, height))
				.into(imageView);
	}

	@Override
	public void loadImage(Context context, ImageView imageView, String url,
			int width, int height, ScaleType scaleType,
			DiskCacheType diskCacheType) {
		RequestBuilder<Drawable> requestBuilder = Glide.with(context).load(url)
				.apply(getOptions(scaleType, diskCacheType, 0, 0, width, height));
		requestBuilder.into(imageView);
	}

	@Override
	public void loadImage(Context context, ImageView imageView, String url,
			ScaleType scaleType, DiskCacheType diskCacheType) {
		loadImage(context, imageView, url, scaleType, diskCacheType, 0, 0);
	}

	@Override
	public void loadImage(Context context, ImageView imageView, String url,
			ScaleType scaleType, DiskCacheType diskCacheType, int placeholderDrawableID,
			int errorDrawableID) {
		Glide.with(context).load(url)
				.apply(getOptions(scaleType, diskCacheType, placeholderDrawableID, errorDrawableID, 0, 0))
				.into(imageView);
	}

	/**
	 * Starts from center crop, the built-in placeholder and error drawables, high priority and no
	 * disk cache. It then applies the arguments in turn. Each later setting replaces the earlier
	 * one on the same options object.
	 */
	private RequestOptions getOptions(ScaleType scaleType, DiskCacheType diskCacheType,
						  int placeholderDrawableID, int errorDrawableId, int width,
						  int height) {
		RequestOptions options = new RequestOptions()
				.centerCrop()
				.placeholder(R.drawable.default_img_placeholder)
				.error(R.drawable.default_img_error)
				.priority(Priority.HIGH)
				.diskCacheStrategy(DiskCacheStrategy.NONE);
		if(placeholderDrawableID != 0){
			options.placeholder(placeholderDrawableID);
		}
		if(errorDrawableId != 0){
			options.error(errorDrawableId);
		}
		// Both sizes must be nonzero to resize. For example, 200 by 0 loads the image at its
		// original size.
		if(width != 0 && height != 0){
			options.override(width, height);
		}
		// MATRIX, FIT_START and FIT_END have no Glide match and keep the initial center crop.
		// CENTER also crops, and FIT_XY fits inside without stretching.
		switch (scaleType) {
			case CENTER:
				options.centerCrop();
				break;
			case MATRIX:
				break;
			case CENTER_CROP:
				options.centerCrop();
				break;
			case CENTER_INSIDE:
				options.centerInside();
				break;
			case FIT_CENTER:
			case FIT_XY:
				options.fitCenter();
				break;
			case FIT_START:
				break;
			case FIT_END:
				break;
		}
		// SOURCE maps to DATA, which caches only the fetched original bytes. RESULT falls to the
		// default branch and caches everything.
		switch (diskCacheType) {
			case ALL:
				options.diskCacheStrategy(DiskCacheStrategy.ALL);
				break;
			case NONE:
				options.diskCacheStrategy(DiskCacheStrategy.NONE);
				break;
			case SOURCE:
				options.diskCacheStrategy(DiskCacheStrategy.DATA);
				break;
			default:
				options.diskCacheStrategy(DiskCacheStrategy.ALL);
				break;
		}
		return options;
	}

	@Override
	public void clearDiskCache(Context context) {
		// Glide requires this call to run off the main thread.
		Glide.get(context).clearDiskCache();
	}

	@Override
	public void clearMemoryCache(Context context) {
		// Glide requires this call to run on the main thread.
		Glide.get(context).clearMemory();
	}
	
	/**
	 * 创建加载的url
	 * 
	 * @param url
	 * @return
	 */
	private static String createNewUrl(String url) {

		if (!TextUtils.isEmpty(url) && URLUtil.isHttpUrl(url)) {

			String filename = getFileNameFromUrl(url);
			if (!TextUtils.isEmpty(filename)) {
				url = url.replace(filename, filename + "_600x600");
			}
		}
		return url;
	}

	/**
	 * 从一个url获取文件名，不适用于文件名中包含特殊的字符[^a-zA-Z_0-9\.\-\(\)\%]
	 * 
	 * @param url
	 * @return
	 */
	public static String getFileNameFromUrl(String url) {
		if (TextUtils.isEmpty(url)) {
			return "";
		}
		int pos = url.lastIndexOf('#');
		// The check uses pos > 0, so a '#' or '?' at index 0 is left in place.
		if (pos > 0) {
			url = url.substring(0, pos);
		}
		pos = url.lastIndexOf('?');
		if (pos > 0) {
			url = url.substring(0, pos);
		}
		pos = url.lastIndexOf('/');
		String fileName = pos >= 0 ? url.substring(pos + 1) : url;
		if (fileName.isEmpty()
				|| !Pattern.matches("[a-zA-Z_0-9\\.\\-\\(\\)\\%]+", fileName)) {
			return "";
		}
		pos = fileName.lastIndexOf('.');
		return pos >= 0 ? fileName.substring(0, pos) : "";
	}
}
