/*
 * Configures Glide once for the app through the annotation processor, with a memory cache capped
 * at a share of the heap and a disk cache whose location and size depend on whether external
 * storage is usable. Glide calls applyOptions before building its singleton, so these caches back
 * every request made through ImageLoaderImpl.
 */
package com.bramelix.efairy.network.Image;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemoryCache;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.target.ViewTarget;
import com.bramelix.efairy.R;
import com.bramelix.efairy.config.AppDirFileUtil;

@GlideModule
public class EFGlideModule extends AppGlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // Glide keeps its request on each view under this id, which leaves the view's plain tag
        // free for app code.
        ViewTarget.setTagId(R.id.image_view_tag);

        // One eighth of the heap limit, capped at 25 MiB: a 128 MiB heap gives 16 MiB, a 256 MiB
        // heap gives 32 MiB, which is capped to 25 MiB.
        int memoryCacheSizeBySystem = (int) (Runtime.getRuntime().maxMemory() / 8);
        //25M
        int memoryCacheSizeDefault = 25 * 1024 * 1024;

        int memoryCacheSize;
        // A non-positive result from the int cast falls back to the 25 MiB default.
        if (memoryCacheSizeBySystem > 0 && memoryCacheSizeBySystem < memoryCacheSizeDefault) {
            memoryCacheSize = memoryCacheSizeBySystem;
        } else {
            memoryCacheSize = memoryCacheSizeDefault;
        }

        MemoryCache mMemCache = new LruResourceCache(memoryCacheSize);
        builder.setMemoryCache(mMemCache);

        // Usable external storage gets a 500 MiB cache in the app's Glide directory; otherwise a
        // 100 MiB cache goes in internal cache storage.
        if (AppDirFileUtil.isCanUseSD()) {
            int initSize = 500*1024*1024;
            builder.setDiskCache(new DiskLruCacheFactory(AppDirFileUtil.getGlideCacheDirPath(), initSize));
        } else {
            int initSize = 100*1024*1024;
            builder.setDiskCache(new InternalCacheDiskCacheFactory(context, initSize));
        }
    }

    @Override
    public boolean isManifestParsingEnabled() {
        // Stops Glide from scanning the manifest for older module declarations, so only this
        // annotated module applies.
        return false;
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {

    }
}
