/*
 * Loads images for URLs without blocking the caller. A hit in the shared in-memory map returns the
 * drawable at once. Otherwise a new thread tries the on-disk copy, then the network, stores the
 * result in the map and hands it to the callback on the main thread.
 */
package com.torlarel.theone.android.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class AsyncImageLoader {
	protected static final String TAG = "AsyncImageLoader";
	private Context context;
	// Filled by the loader threads and read on the caller's thread, so access is synchronized.
	private static Map<String, SoftReference<Drawable>> imageCache = Collections.synchronizedMap(new HashMap<String, SoftReference<Drawable>>());
	
	public AsyncImageLoader(Context context) {
		this.context = context;
	}

	public Drawable loadDrawable(final String imageUrl,
			final ImageCallback imageCallback) {
		// A key whose soft reference the garbage collector has cleared falls through to a fresh
		// load, so a null referent counts as a miss, not an error.
		if (imageCache.containsKey(imageUrl)) {
			SoftReference<Drawable> softReference = imageCache.get(imageUrl);
			Drawable drawable = softReference.get();
			if (drawable != null) {
				return drawable;
			}
		}

		// Bound to the main looper, so imageLoaded runs on the UI thread whichever thread called
		// loadDrawable.
		final Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message message) {
				imageCallback.imageLoaded((Drawable) message.obj, imageUrl);
			}
		};

		new Thread() {
			@Override
			public void run() {
				
				Drawable drawable = loadImageCacheFromUrl(context,imageUrl);
				if(drawable == null){
					drawable = loadImageFromUrl(context,imageUrl);
				}else{
					Log.v(TAG, imageUrl+" load from file cache");
				}
				
				// When both loads fail the null drawable is still stored and delivered; the next
				// call sees the null referent and loads again.
				imageCache.put(imageUrl, new SoftReference<Drawable>(drawable));
				Message message = handler.obtainMessage(0, drawable);
				handler.sendMessage(message);
			}

		}.start();
		// Null means the result arrives later through the callback. Two calls for the same URL
		// before the first finishes each start their own thread.
		return null;
	}

	public interface ImageCallback {
		public void imageLoaded(Drawable imageDrawable, String imageUrl);
	}

	/**
	 * Downloads and also writes the disk copy that loadImageCacheFromUrl reads; returns null when
	 * download or decoding fails.
	 */
	public static Drawable loadImageFromUrl(Context context, String url) {
		Drawable d = null;
		Bitmap bm = Util.getUrlBitmap(context, url, true);
		if(bm != null){
			d = new BitmapDrawable(bm);
		}
		return d;
	}
	
	/**
	 * Reads only the disk copy and never touches the network; null when it is absent or cannot be
	 * decoded.
	 */
	public static Drawable loadImageCacheFromUrl(Context context, String url) {
		Drawable d = null;
		Bitmap bm = Util.getImageCacheDrawable(context, url);
		if(bm != null){
			d = new BitmapDrawable(bm);
		}
		return d;
	}
}
