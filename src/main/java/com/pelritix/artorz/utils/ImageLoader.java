/*
 * Singleton facade over Universal Image Loader's shared instance, which App initializes. It builds
 * two kinds of display options. One is cached in memory and on disk, with a chosen scale type and
 * RGB_565 bitmaps. The other has placeholder drawables and memory cache only. It offers direct
 * display into a view, or a background load that sets the bitmap when it arrives.
 */
package com.pelritix.artorz.utils;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Wraps Universal Image Loader.
 */
public class ImageLoader {
    private static final ImageLoader instance = new ImageLoader();

    public static ImageLoader getInstance() {
        return instance;
    }

    /**
     * The library's own singleton; calls need App.onCreate to have run init on it first.
     */
    private com.nostra13.universalimageloader.core.ImageLoader loader() {
        return com.nostra13.universalimageloader.core.ImageLoader.getInstance();
    }

    /**
     * The library takes the URL first and the view second; these wrappers take the view first.
     */
    public void displayImage(ImageView view, String url, DisplayImageOptions options) {
        loader().displayImage(url, view, options);
    }

    public void displayImage(ImageView view, String url, DisplayImageOptions options, ImageLoadingListener listener) {
        loader().displayImage(url, view, options, listener);
    }

    public DisplayImageOptions buildOptions(ImageScaleType scaleType) {
        // RGB_565 uses 2 bytes per pixel instead of 4, so a 1000 by 1000 picture takes about 2 MB
        // rather than 4 MB, at the cost of alpha.
        return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                .imageScaleType(scaleType).bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    /**
     * Drawable ids shown while loading, for an empty URL and on failure; 0 shows none.
     */
    public DisplayImageOptions createOptions(int stubId, int emptyId, int failId) {
        return new DisplayImageOptions.Builder().showImageOnLoading(stubId).showImageForEmptyUri(emptyId)
                .showImageOnFail(failId).cacheInMemory(true).build();
    }

    public void loadImage(ImageView view, String url) {
        // Decodes with a power-of-two sample size to keep large pictures small in memory.
        loader().displayImage(url, view, buildOptions(ImageScaleType.IN_SAMPLE_POWER_OF_2));
    }

    /**
     * Loads the bitmap in the background and sets it on the view once it arrives.
     */
    public void loadAsync(final ImageView view, String url) {
        // loadImage has no target view, so the listener sets the bitmap itself. Only success is
        // handled, so a failed load leaves the view unchanged. The listener holds the view until
        // loading completes.
        loader().loadImage(url, buildOptions(ImageScaleType.IN_SAMPLE_POWER_OF_2), new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View v, Bitmap bitmap) {
                view.setImageBitmap(bitmap);
            }
        });
    }
}
