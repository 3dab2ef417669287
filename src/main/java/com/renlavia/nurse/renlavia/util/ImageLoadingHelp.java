/*
 * Shows images from URLs in ImageViews through Universal Image Loader. The shared loader is set up
 * with its default configuration on first use, and decoded images are cached in memory. One
 * overload also sets a placeholder drawable for loading, failure and empty URLs.
 */
package com.renlavia.nurse.renlavia.util;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/** Loads pictures from the server into image views, through Universal Image Loader. */
public class ImageLoadingHelp {

    public static void loadingHormalPic(String url, ImageView imageView) {
        display(url, imageView, new DisplayImageOptions.Builder());
    }

    public static void loadingHormalPic(String url, ImageView imageView, int defaultPic) {
        display(url, imageView, new DisplayImageOptions.Builder()
                .showImageOnLoading(defaultPic).showImageOnFail(defaultPic).showImageForEmptyUri(defaultPic));
    }

    private static void display(String url, ImageView imageView, DisplayImageOptions.Builder options) {
        ImageLoader loader = ImageLoader.getInstance();
        if (!loader.isInited()) {
            // Set up from the first view's application context so the loader does not hold an
            // Activity; later calls find it already set up and skip this.
            loader.init(ImageLoaderConfiguration.createDefault(imageView.getContext().getApplicationContext()));
        }
        loader.displayImage(url, imageView, options.cacheInMemory(true).build());
    }
}
