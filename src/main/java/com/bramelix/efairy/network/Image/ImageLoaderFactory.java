/*
 * Lazily creates one shared ImageLoaderImpl, and is synchronized so concurrent first calls get one
 * instance.
 */
package com.bramelix.efairy.network.Image;

public class ImageLoaderFactory {
	private static ImageLoader imageLoader;

	public static synchronized ImageLoader getImageLoader() {
		if (imageLoader == null) {
			imageLoader = new ImageLoaderImpl();
		}
		return imageLoader;
	}

}
