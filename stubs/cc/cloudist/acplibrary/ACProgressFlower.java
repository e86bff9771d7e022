/*
 * Small working replacement for the ACProgressFlower library, which no registry here serves:
 * a dialog that shows a spinner in the theme colour and the builder's text. The spinner is the
 * platform's own, so direction and fadeColor, which shape the library's animation, change nothing.
 */
package cc.cloudist.acplibrary;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class ACProgressFlower extends Dialog {

	private ACProgressFlower(Builder builder) {
		super(builder.context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout layout = new LinearLayout(builder.context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		layout.setPadding(32, 32, 32, 32);
		ProgressBar spinner = new ProgressBar(builder.context);
		spinner.getIndeterminateDrawable().setColorFilter(builder.themeColor, PorterDuff.Mode.SRC_IN);
		layout.addView(spinner);
		TextView label = new TextView(builder.context);
		label.setText(builder.text);
		layout.addView(label);
		setContentView(layout);
	}

	public static class Builder {
		private final Context context;
		private int themeColor = Color.WHITE;
		private String text;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder direction(int direction) {
			return this;
		}

		public Builder themeColor(int themeColor) {
			this.themeColor = themeColor;
			return this;
		}

		public Builder text(String text) {
			this.text = text;
			return this;
		}

		public Builder fadeColor(int fadeColor) {
			return this;
		}

		public ACProgressFlower build() {
			return new ACProgressFlower(this);
		}
	}
}
