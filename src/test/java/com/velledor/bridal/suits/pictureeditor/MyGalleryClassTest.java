/*
 * Checks which pictures My Gallery lists. One test writes two PNGs into the external
 * BridalSuitePhotoEditor folder, opens the gallery from the editor's gallery button, and expects
 * one image per file; the other opens the gallery with nothing saved and expects no images.
 */
package com.velledor.bridal.suits.pictureeditor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.ViewGroup;

import com.velledor.bridal.suits.pictureeditor.gallery.MyGalleryClass;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class MyGalleryClassTest {

	@Test
	public void galleryButtonOpensMyGalleryWithEachSavedPicture() throws Exception {
		// Mounts external storage so the folder written here is the one the gallery reads.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File folder = new File(Environment.getExternalStorageDirectory(), "BridalSuitePhotoEditor");
		folder.mkdirs();
		// Two files tell one image per file apart from a single image in all; the names only have
		// to differ.
		for (String name : new String[] { "2026Dec1612000.9.PNG", "2026Dec1612001.9.PNG" }) {
			try (FileOutputStream out = new FileOutputStream(new File(folder, name))) {
				Bitmap.createBitmap(32, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
			}
		}
		BridalMainActivity editor = AppRunner.openEditor();

		editor.findViewById(R.id.galleryBtn).performClick();
		// The gallery is built from the intent the gallery button started, as the system would
		// start it.
		Activity gallery = Robolectric.buildActivity(MyGalleryClass.class,
				shadowOf(editor).getNextStartedActivity()).setup().get();

		assertEquals(2, ((ViewGroup) gallery.findViewById(R.id.galleryList)).getChildCount());
	}

	@Test
	public void myGalleryOpensEmptyBeforeAnySave() {
		// Nothing is written in this test, so the gallery starts with no folder and adds no child.
		Activity gallery = Robolectric.buildActivity(MyGalleryClass.class).setup().get();

		assertEquals(0, ((ViewGroup) gallery.findViewById(R.id.galleryList)).getChildCount());
	}
}
