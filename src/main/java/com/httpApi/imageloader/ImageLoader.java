/*
 * Loads remote images into ImageViews with a memory cache keyed by URL and size.
 * DisplayImage_REQUIRED_SIZE records the latest key for the view, then either serves a cached
 * bitmap at once or shows the placeholder and downloads on one of three worker threads. loadBitmap
 * decodes at a reduced sample size. The main thread applies the result only if the view still
 * wants that key.
 */
package com.httpApi.imageloader;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import com.brivotra.utils.StringUtils;

/**
 * 网络图片加载：先显示默认图，后台下载、缩小后显示，内存缓存
 **/
public class ImageLoader {
	/**
	 * The cache budget is one eighth of the heap limit, measured in bitmap bytes; for example, a
	 * 256 MB limit gives 32 MB.
	 */
	private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};
	/** 每个 ImageView 最后要显示的图片 **/
	private final Map<ImageView, String> pending = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
	private final ExecutorService pool = Executors.newFixedThreadPool(3);
	private final Handler handler = new Handler(Looper.getMainLooper());

	public void DisplayImage(String url, ImageView view, int placeholder) {
		DisplayImage_REQUIRED_SIZE(url, view, placeholder, 300);
	}

	public void DisplayImage_REQUIRED_SIZE(final String url, final ImageView view, int placeholder, final int requiredSize) {
		// The size is part of the key, so the same URL decoded for different sizes is cached
		// separately.
		final String key = url + "#" + requiredSize;
		pending.put(view, key);
		Bitmap cached = cache.get(key);
		if (cached != null) {
			view.setImageBitmap(cached);
			return;
		}
		view.setImageResource(placeholder);
		if (StringUtils.isEmpty(url)) {
			return;
		}
		pool.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = loadBitmap(url, requiredSize);
				if (bitmap == null) {
					return;
				}
				cache.put(key, bitmap);
				handler.post(new Runnable() {
					@Override
					public void run() {
						// A recycled list row may have been given a newer URL in the meantime, so
						// this check drops stale results.
						if (key.equals(pending.get(view))) {
							view.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}

	/** 下载并按 requiredSize 缩小解码；失败为 null **/
	public static Bitmap loadBitmap(String url, int requiredSize) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			in.close();
			byte[] data = out.toByteArray();
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(data, 0, data.length, options);
			int scale = 1;
			// Doubles the scale while both dimensions would still be at least requiredSize after
			// the next halving. For example, 1600x1200 at 300 stops at scale 4 and gives a 400x300
			// bitmap.
			while (options.outWidth / scale / 2 >= requiredSize && options.outHeight / scale / 2 >= requiredSize) {
				scale *= 2;
			}
			options = new BitmapFactory.Options();
			options.inSampleSize = scale;
			return BitmapFactory.decodeByteArray(data, 0, data.length, options);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
