/*
 * Provides one process-wide Volley ImageLoader whose request queue is built from the application
 * context returned by MyApp, so the queue is not tied to any activity. The instance is created on
 * the first getInstance call and reused after that.
 */
package com.valvabex.adapter;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.valvabex.MyApp;

/**
 * Lazily created singleton holding the shared request queue and image loader.
 */
public class ImageLoaderHolder {

	private static ImageLoaderHolder instance = null;
	private RequestQueue requestQueue = null;
	private ImageLoader imageLoader = null;

	private ImageLoaderHolder() {
		requestQueue = Volley.newRequestQueue(MyApp.getAppContext());
		// LruCache's default sizeOf counts each entry as 1, so the limit is ten entries whatever
		// the size of each bitmap.
		imageLoader = new ImageLoader(requestQueue,
				new ImageLoader.ImageCache() {
					// In-memory cache holding up to 10 bitmaps
					private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(
							10);

					@Override
					public Bitmap getBitmap(String url) {
						return cache.get(url);
					}

					@Override
					public void putBitmap(String url, Bitmap bitmap) {
						cache.put(url, bitmap);
					}
				});
	}

	public static ImageLoaderHolder getInstance() {
		if (instance == null) {
			instance = new ImageLoaderHolder();
		}
		return instance;
	}

	public ImageLoader getImageLoader() {
		return imageLoader;
	}
}
