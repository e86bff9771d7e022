package com.velledor.bridal.suits.pictureeditor.dragview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws its image and on top of it every overlay at its place; the overlay under the finger
 * follows it.
 */
public class BridalDraggableImageView extends ImageView {

	private final List<BridalDraggableBitmap> overlays = new ArrayList<BridalDraggableBitmap>();
	private BridalDraggableBitmap dragged;
	private float lastX, lastY;

	public BridalDraggableImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Adds the overlay in the middle of the view and returns its key for replaceOverlayBitmap.
	 */
	public int addOverlayBitmap(BridalDraggableBitmap overlay) {
		overlay.centerAt(getWidth() / 2f, getHeight() / 2f);
		overlays.add(overlay);
		invalidate();
		return overlays.size() - 1;
	}

	/** The new overlay, in the middle of the view, takes the place of the one under key. */
	public void replaceOverlayBitmap(BridalDraggableBitmap overlay, int key) {
		overlay.centerAt(getWidth() / 2f, getHeight() / 2f);
		overlays.set(key, overlay);
		invalidate();
	}

	public void removeAll() {
		overlays.clear();
		dragged = null;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (BridalDraggableBitmap overlay : overlays) {
			overlay.draw(canvas);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX(), y = event.getY();
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			// The topmost overlay under the finger is the one dragged.
			dragged = null;
			for (int i = overlays.size() - 1; i >= 0 && dragged == null; i--) {
				if (overlays.get(i).contains(x, y)) {
					dragged = overlays.get(i);
				}
			}
		} else if (action == MotionEvent.ACTION_MOVE && dragged != null) {
			dragged.moveBy(x - lastX, y - lastY);
			invalidate();
		}
		lastX = x;
		lastY = y;
		boolean handled = dragged != null;
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			dragged = null;
		}
		return handled || super.onTouchEvent(event);
	}
}
