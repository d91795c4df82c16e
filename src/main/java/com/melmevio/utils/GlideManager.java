/*
 * Shows a circular image in an ImageView in two steps. First the placeholder resource is drawn
 * into a bitmap and set at once. Then, if a URL is given, a background thread loads the picture,
 * and the main looper swaps it in. Both bitmaps go through round, so the view always holds a
 * circular RoundedBitmapDrawable.
 */
package com.melmevio.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.widget.ImageView;

import com.brivotra.utils.StringUtils;
import com.httpApi.imageloader.ImageLoader;

/**
 * 圆形图片：先显示默认图，再显示下载的图，都是 RoundedBitmapDrawable
 **/
public class GlideManager {
	/**
	 * One shared instance, created when the class loads. It holds no state, so every caller of
	 * with() gets the same object.
	 */
	private static final GlideManager instance = new GlideManager();

	public static GlideManager with() {
		return instance;
	}

	public void loadRoundImage(final Context context, final String url, final ImageView view, int placeholder) {
		Drawable holder = context.getResources().getDrawable(placeholder);
		// Drawables without a natural size report 0 or less, and createBitmap rejects such sizes,
		// so those fall back to 100 by 100.
		int w = holder.getIntrinsicWidth() > 0 ? holder.getIntrinsicWidth() : 100;
		int h = holder.getIntrinsicHeight() > 0 ? holder.getIntrinsicHeight() : 100;
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		// A drawable with empty bounds draws nothing, so the bounds must be set before drawing
		// onto the canvas.
		holder.setBounds(0, 0, w, h);
		holder.draw(new Canvas(bitmap));
		view.setImageDrawable(round(context, bitmap));
		if (StringUtils.isEmpty(url)) {
			return;
		}
		// The view may only be changed on the main thread, so the result is posted through a
		// handler bound to the main looper.
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				final Bitmap loaded = ImageLoader.loadBitmap(url, 300);
				// A failed load leaves the placeholder in place.
				if (loaded != null) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							view.setImageDrawable(round(context, loaded));
						}
					});
				}
			}
		}).start();
	}

	private static RoundedBitmapDrawable round(Context context, Bitmap bitmap) {
		RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(context.getResources(), bitmap);
		drawable.setCircular(true);
		return drawable;
	}
}
