package com.velledor.bridal.suits.pictureeditor.dragview;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * An overlay bitmap with its place on the canvas: the top-left corner, in view pixels.
 */
public class BridalDraggableBitmap {

	private final Bitmap bitmap;
	private float left, top;

	public BridalDraggableBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	/** Puts the middle of the bitmap at (x, y). */
	void centerAt(float x, float y) {
		left = x - bitmap.getWidth() / 2f;
		top = y - bitmap.getHeight() / 2f;
	}

	void moveBy(float dx, float dy) {
		left += dx;
		top += dy;
	}

	boolean contains(float x, float y) {
		return x >= left && x < left + bitmap.getWidth() && y >= top
				&& y < top + bitmap.getHeight();
	}

	void draw(Canvas canvas) {
		canvas.drawBitmap(bitmap, left, top, null);
	}
}
