package com.velledor.bridal.suits.pictureeditor;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Button that darkens its background while pressed and fades it while disabled, so no separate
 * state drawables are needed.
 */
public class BridalSAutoBgButton extends Button {
	public BridalSAutoBgButton(Context context) {
		super(context);
	}

	public BridalSAutoBgButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BridalSAutoBgButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void setBackgroundDrawable(Drawable d) {
		// Any background set on this button is wrapped, so the state effects apply to it.
		super.setBackgroundDrawable(new SAutoBgButtonBackgroundDrawable(d));
	}

	protected class SAutoBgButtonBackgroundDrawable extends LayerDrawable {

		/**
		 * Each channel is multiplied by 0xCC/0xFF, so white 255 becomes 204; the add color 1 adds 1
		 * to blue only.
		 */
		protected ColorFilter _pressedFilter = new LightingColorFilter(Color.LTGRAY, 1);

		protected int _disabledAlpha = 100; // 0..255, where 0 is fully transparent

		public SAutoBgButtonBackgroundDrawable(Drawable d) {
			super(new Drawable[] { d });
		}

		@Override
		protected boolean onStateChange(int[] states) {
			boolean enabled = false;
			boolean pressed = false;

			for (int state : states) {
				if (state == android.R.attr.state_enabled)
					enabled = true;
				else if (state == android.R.attr.state_pressed)
					pressed = true;
			}

			mutate(); // Make sure we get our own copy of the drawable!
			setAlpha(255); // Full again once enabled; the disabled branch fades it

			if (enabled && pressed) {
				setColorFilter(_pressedFilter);
			} else if (!enabled) {
				setColorFilter(null);
				setAlpha(_disabledAlpha);
			} else {
				setColorFilter(null);
			}

			invalidateSelf();

			return super.onStateChange(states);
		}

		@Override
		public boolean isStateful() {
			// Must return true, or onStateChange is never called.
			return true;
		}
	}
}
