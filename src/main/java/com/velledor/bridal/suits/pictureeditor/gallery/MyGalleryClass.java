/*
 * Builds the picture list once in onCreate: it looks in the BridalSuitePhotoEditor folder, under
 * external storage when BridalMainActivity.isSdPresent() is true and under the app's files dir
 * otherwise, and adds one ImageView to galleryList for each file there that decodes as a bitmap.
 */
package com.velledor.bridal.suits.pictureeditor.gallery;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velledor.bridal.suits.pictureeditor.BridalMainActivity;
import com.velledor.bridal.suits.pictureeditor.R;

import java.io.File;

/**
 * My Gallery: shows each picture saved in the folder that BridalMainActivity.Savedata() writes to.
 */
public class MyGalleryClass extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.galleryactivity_main);
		LinearLayout galleryList = (LinearLayout) findViewById(R.id.galleryList);

		File folder = new File(BridalMainActivity.isSdPresent()
				? Environment.getExternalStorageDirectory() : getFilesDir(),
				"BridalSuitePhotoEditor");
		File[] files = folder.listFiles();
		// listFiles gives null when the folder does not exist yet, as before the first save, so
		// the screen stays empty instead of throwing.
		if (files == null) {
			return;
		}
		for (File file : files) {
			Bitmap picture = BitmapFactory.decodeFile(file.getPath());
			// A file that is not a readable image decodes to null and is skipped, so the list's
			// child count is the number of decodable pictures, not of files.
			if (picture != null) {
				ImageView image = new ImageView(this);
				image.setAdjustViewBounds(true);
				image.setImageBitmap(picture);
				galleryList.addView(image);
			}
		}
	}
}
