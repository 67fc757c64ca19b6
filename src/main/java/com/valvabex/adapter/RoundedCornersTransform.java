/*
 * A Glide bitmap transformation that redraws each image into a bitmap of the same size, clipped to
 * a rounded rectangle. The radius is given in dp and converted to pixels with the system display
 * density. It is stored in a static field, so every instance uses the radius of the one
 * constructed last.
 */
package com.valvabex.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class RoundedCornersTransform extends BitmapTransformation {

	private static float cornerRadius = 0f;

	public RoundedCornersTransform(final Context context, final int cornerRadiusDp) {
		super(context);
		// With a 10 dp radius at density 2.0 this stores 20 pixels.
		this.cornerRadius = cornerRadiusDp * Resources.getSystem().getDisplayMetrics().density;
	}

	private static Bitmap roundBitmap(BitmapPool pool, Bitmap bmp) {
		if (bmp == null)
			return null;

		// The output keeps the source size, and outWidth and outHeight are not used. If pool.get
		// returns null, a new ARGB_8888 bitmap of that size is allocated.
		Bitmap result = pool.get(bmp.getWidth(), bmp.getHeight(), Bitmap.Config.ARGB_8888);
		if (result == null) {
			result = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), Bitmap.Config.ARGB_8888);
		}

		Canvas canvas = new Canvas(result);
		Paint paint = new Paint();
		paint.setShader(new BitmapShader(bmp, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		paint.setAntiAlias(true);
		RectF rectF = new RectF(0f, 0f, bmp.getWidth(), bmp.getHeight());
		// The shader paints the source pixels inside the rounded rectangle, and the area outside
		// the corners stays as the result bitmap held it.
		canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);

		return result;
	}

	@Override
	protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
		return roundBitmap(pool, toTransform);
	}

	@Override
	public String getId() {
		// The rounded pixel radius is part of the cache key, so the 20 px example yields the class
		// name followed by "20".
		return getClass().getName() + Math.round(cornerRadius);
	}
}
