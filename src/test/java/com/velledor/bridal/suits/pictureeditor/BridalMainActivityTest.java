/*
 * Drives the editor screen through its own buttons, lists and canvas under Robolectric, with
 * AppRunner.PhotoCamera standing in for the device camera so every capture returns the JPEG built
 * in setup. Each test starts from the launcher, opens the editor, brings up the preview surface,
 * then clicks, taps list rows, drags on the canvas or answers the gallery pick, and checks the
 * rendered canvas, layout visibility and files on disk. The photos are two-colour bitmaps, so a
 * single pixel near the top or bottom tells which way the picture was turned.
 */
package com.velledor.bridal.suits.pictureeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.velledor.bridal.suits.pictureeditor.gallery.MyGalleryClass;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppRunner.PhotoCamera.class)
public class BridalMainActivityTest {

	/**
	 * Expected centre pixels of men_suit_1 to men_suit_3 and women_suit_1; these are compared
	 * exactly, while colours that come through the camera JPEG are compared with AppRunner.near.
	 */
	private static final int MEN_1 = 0xFF1A237E, MEN_2 = 0xFF37474F, MEN_3 = 0xFF5D4037,
			WOMEN_1 = 0xFFEC407A;
	/**
	 * The folder name the editor saves into, the same one MyGalleryClass lists.
	 */
	private static final String FOLDER = "BridalSuitePhotoEditor";

	private BridalMainActivity editor;
	private View canvas;

	@Before
	public void openEditorWithCameraUp() throws Exception {
		editor = AppRunner.openEditor();
		canvas = editor.findViewById(R.id.canvasImage);
		AppRunner.showSurface(editor);
		// A landscape camera frame: red left half, blue right half.
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		photo(80, 60, new Rect(40, 0, 80, 60)).compress(Bitmap.CompressFormat.JPEG, 100, jpeg);
		// The shadow's jpeg is static and takePicture reads it only when called, so setting it
		// after showSurface is enough, and each test's setup overwrites the last test's photo.
		AppRunner.PhotoCamera.jpeg = jpeg.toByteArray();
	}

	@Test
	public void captureShowsTheTurnedPhotoWithTheLastSuitOnIt() {
		click(R.id.openMenList);
		tapSuit(R.id.menListView, 0);
		click(R.id.takePictureBtn);

		Bitmap shown = AppRunner.render(canvas);
		int w = shown.getWidth(), h = shown.getHeight();
		// Turned 90 degrees, the photo's left half is on top.
		assertTrue(AppRunner.near(Color.RED, shown.getPixel(w / 2, h / 8)));
		assertTrue(AppRunner.near(Color.BLUE, shown.getPixel(w / 2, h * 7 / 8)));
		// The suit tapped last before capture sits in the middle of the canvas.
		assertEquals(MEN_1, shown.getPixel(w / 2, h / 2));
		assertEquals(View.VISIBLE, editor.findViewById(R.id.saveDiscardLayout).getVisibility());
		// The capture row is hidden as INVISIBLE, not GONE, so it keeps its space in the layout.
		assertEquals(View.INVISIBLE, editor.findViewById(R.id.takePictureLayout).getVisibility());
	}

	@Test
	public void pickShowsThePickedPhotoAndACancelledPickChangesNothing() throws Exception {
		// A cancelled pick must leave saveDiscardLayout GONE, its starting state, and the canvas
		// transparent.
		pick(Activity.RESULT_CANCELED);
		assertEquals(View.GONE, editor.findViewById(R.id.saveDiscardLayout).getVisibility());
		assertEquals(Color.TRANSPARENT, AppRunner.render(canvas).getPixel(10, 10));

		pick(Activity.RESULT_OK);
		Bitmap shown = AppRunner.render(canvas);
		int w = shown.getWidth(), h = shown.getHeight();
		// The picked 60x80 photo is red above blue and is shown that way up, without the turn a
		// capture gets; exact colours hold because the PNG is lossless.
		assertEquals(Color.RED, shown.getPixel(w / 2, h / 8));
		assertEquals(Color.BLUE, shown.getPixel(w / 2, h * 7 / 8));
		assertEquals(View.VISIBLE, editor.findViewById(R.id.saveDiscardLayout).getVisibility());
		assertEquals(View.VISIBLE, editor.findViewById(R.id.btn_rotates).getVisibility());
	}

	@Test
	public void rotateTurnsThePickedPhotoAFurtherQuarterPerTap() throws Exception {
		pick(Activity.RESULT_OK);

		click(R.id.btn_rotates);
		Bitmap shown = AppRunner.render(canvas);
		int w = shown.getWidth(), h = shown.getHeight();
		// One tap turns the red-top photo a quarter clockwise: the top goes to the right, so red
		// ends at 7w/8 and blue at w/8.
		assertEquals(Color.BLUE, shown.getPixel(w / 8, h / 2));
		assertEquals(Color.RED, shown.getPixel(w * 7 / 8, h / 2));

		click(R.id.btn_rotates);
		shown = AppRunner.render(canvas);
		// A second tap makes a half turn in all, so blue is now on top and red at the bottom.
		assertEquals(Color.BLUE, shown.getPixel(w / 2, h / 8));
		assertEquals(Color.RED, shown.getPixel(w / 2, h * 7 / 8));
	}

	@Test
	public void rotateAfterSavingACaptureWithNoPickedPhotoLeavesTheCanvas() {
		click(R.id.takePictureBtn);
		click(R.id.saveBtn);
		// The save runs after a delay, so the clock is moved 3000 ms before checking the rotate
		// button.
		AppRunner.idle(3000);
		assertEquals(View.VISIBLE, editor.findViewById(R.id.btn_rotates).getVisibility());

		click(R.id.btn_rotates);
		// With nothing picked, a rotate tap must leave the canvas, cleared by the save,
		// transparent.
		assertEquals(Color.TRANSPARENT, AppRunner.render(canvas).getPixel(10, 10));
	}

	@Test
	public void menListShowsTheMenSuitsAndTheTappedOneIsTheOnlyOverlay() {
		click(R.id.openMenList);
		assertEquals(View.VISIBLE, editor.findViewById(R.id.menListViewLayout).getVisibility());
		ListView list = (ListView) editor.findViewById(R.id.menListView);
		// Moves the clock so the ListView lays out its rows; getChildAt returns null before that.
		AppRunner.idle(100);
		Bitmap second = AppRunner.render(list.getChildAt(1));
		assertEquals(MEN_2, second.getPixel(second.getWidth() / 2, second.getHeight() / 2));

		tapSuit(R.id.menListView, 1);
		int cx = canvas.getWidth() / 2, cy = canvas.getHeight() / 2;
		assertEquals(MEN_2, AppRunner.render(canvas).getPixel(cx, cy));
		tapSuit(R.id.menListView, 2);
		drag(cx, cy, cx + 80, cy + 100);
		Bitmap shown = AppRunner.render(canvas);
		assertEquals(MEN_3, shown.getPixel(cx + 80, cy + 100));
		// After suit 3 is dragged off the centre, the centre is transparent, so tapping row 2
		// replaced suit 2 rather than adding a second overlay.
		assertEquals(Color.TRANSPARENT, shown.getPixel(cx, cy));

		click(R.id.openMenList);
		// A second click on openMenList closes the list again.
		assertEquals(View.GONE, editor.findViewById(R.id.menListViewLayout).getVisibility());
	}

	@Test
	public void womenListLaysTheTappedWomensSuit() {
		click(R.id.openWomenList);
		assertEquals(View.VISIBLE, editor.findViewById(R.id.womenListViewLayout).getVisibility());
		tapSuit(R.id.womenListView, 0);

		assertEquals(WOMEN_1, AppRunner.render(canvas).getPixel(canvas.getWidth() / 2, canvas.getHeight() / 2));
	}

	@Test
	public void dragMovesTheSuitUnderTheFingerAndADragBesideItMovesNothing() {
		click(R.id.openMenList);
		tapSuit(R.id.menListView, 0);
		int cx = canvas.getWidth() / 2, cy = canvas.getHeight() / 2;

		drag(5, 5, 100, 100);
		// A drag that starts at (5, 5), outside the centred suit, picks no overlay, so the suit
		// stays at the centre.
		assertEquals(MEN_1, AppRunner.render(canvas).getPixel(cx, cy));

		// The drag has two MOVE events, and the overlay moves by each event's change from the one
		// before, so it moves by the sum of both steps: (-70, +120) in all.
		drag(cx, cy, cx - 70, cy + 120);
		Bitmap shown = AppRunner.render(canvas);
		assertEquals(MEN_1, shown.getPixel(cx - 70, cy + 120));
		assertEquals(Color.TRANSPARENT, shown.getPixel(cx, cy));
	}

	@Test
	public void saveWritesThePhotoWithTheSuitAsPngAndOpensMyGallery() {
		// Mounted external storage makes the save go under the external storage directory.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		click(R.id.openMenList);
		tapSuit(R.id.menListView, 0);
		click(R.id.takePictureBtn);

		click(R.id.saveBtn);
		// The progress dialog is up while the save waits; the clock then runs 3000 ms for the save
		// to finish.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		AppRunner.idle(3000);

		File[] saved = new File(Environment.getExternalStorageDirectory(), FOLDER).listFiles();
		assertEquals(1, saved.length);
		Bitmap png = BitmapFactory.decodeFile(saved[0].getPath());
		int w = png.getWidth(), h = png.getHeight();
		// The saved PNG is the canvas with the photo under the suit: red at the top, as
		// JPEG-blurred as the capture, and the suit's exact colour at the centre.
		assertTrue(AppRunner.near(Color.RED, png.getPixel(w / 2, h / 8)));
		assertEquals(MEN_1, png.getPixel(w / 2, h / 2));
		assertEquals("Successfully saved", ShadowToast.getTextOfLatestToast());
		// The first broadcast carries the Uri of the saved file.
		assertEquals(Uri.fromFile(saved[0]),
				shadowOf(editor.getApplication()).getBroadcastIntents().get(0).getData());
		// The canvas is cleared after saving; the PNG's width and height serve here as canvas
		// coordinates.
		assertEquals(Color.TRANSPARENT, AppRunner.render(canvas).getPixel(w / 2, h / 8));
		assertEquals(MyGalleryClass.class.getName(),
				shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void saveWithoutExternalStorageWritesUnderTheFilesDir() {
		click(R.id.takePictureBtn);
		click(R.id.saveBtn);
		AppRunner.idle(3000);

		assertEquals(1, new File(editor.getFilesDir(), FOLDER).list().length);
	}

	@Test
	public void discardResetsTheCanvasAndShowsTheCaptureButtonsAgain() {
		click(R.id.takePictureBtn);
		click(R.id.discardBtn);

		// Discard clears the canvas and swaps the button rows back.
		assertEquals(Color.TRANSPARENT, AppRunner.render(canvas).getPixel(canvas.getWidth() / 2, 10));
		assertEquals(View.VISIBLE, editor.findViewById(R.id.takePictureLayout).getVisibility());
		assertEquals(View.INVISIBLE, editor.findViewById(R.id.saveDiscardLayout).getVisibility());
	}

	@Test
	@Config(shadows = NoCamera.class)
	public void withoutACameraAPickedPhotoIsStillSavedAndDiscarded() throws Exception {
		click(R.id.takePictureBtn);
		pick(Activity.RESULT_OK);
		click(R.id.saveBtn);
		AppRunner.idle(3000);
		assertEquals(1, new File(editor.getFilesDir(), FOLDER).list().length);

		click(R.id.discardBtn);
		assertEquals(View.VISIBLE, editor.findViewById(R.id.takePictureLayout).getVisibility());
	}

	@Test
	public void trimCacheDeletesTheCacheFolder() throws Exception {
		File cache = editor.getCacheDir();
		File nested = new File(cache, "thumbs/old");
		// A nested folder holding a file makes sure trimCache removes non-empty folders, not just
		// files.
		assertTrue(nested.mkdirs() && new File(nested, "a.tmp").createNewFile());

		BridalMainActivity.trimCache(editor);

		// The cache folder itself is gone afterwards, not only what it held.
		assertFalse(cache.exists());
	}

	@Test
	public void buttonsDarkenWhilePressedAndFadeWhileDisabled() {
		View save = editor.findViewById(R.id.saveBtn);
		int normal = backgroundPixel(save);
		save.setPressed(true);
		int pressed = backgroundPixel(save);
		save.setPressed(false);
		save.setEnabled(false);
		int disabled = backgroundPixel(save);

		assertEquals(0xFF2E7D32, normal);
		// Each channel times 0xCC / 0xFF; the filter adds 1 to blue alone.
		assertEquals(Color.rgb(37, 100, 41), pressed);
		// Disabled fades the background to alpha 100, allowing a difference of one.
		assertEquals(100, Color.alpha(disabled), 1);
	}

	private void click(int id) {
		editor.findViewById(id).performClick();
	}

	private void tapSuit(int listId, int position) {
		ListView list = (ListView) editor.findViewById(listId);
		// The list must be laid out before getChildAt(position) gives a row view; the id passed
		// equals the position, as the adapter's getItemId returns.
		AppRunner.idle(100);
		list.performItemClick(list.getChildAt(position), position, position);
	}

	/**
	 * All four events share one down time and are 10 ms apart, and the two MOVE events check that
	 * moves add up across events.
	 */
	private void drag(float fromX, float fromY, float toX, float toY) {
		long start = SystemClock.uptimeMillis();
		canvas.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
		canvas.dispatchTouchEvent(MotionEvent.obtain(start, start + 10, MotionEvent.ACTION_MOVE,
				(fromX + toX) / 2, (fromY + toY) / 2, 0));
		canvas.dispatchTouchEvent(MotionEvent.obtain(start, start + 20, MotionEvent.ACTION_MOVE, toX, toY, 0));
		canvas.dispatchTouchEvent(MotionEvent.obtain(start, start + 30, MotionEvent.ACTION_UP, toX, toY, 0));
	}

	/** Answers the editor's ACTION_PICK as the gallery does, with a portrait photo, red over blue. */
	private void pick(int resultCode) throws Exception {
		File file = new File(editor.getFilesDir(), "picked.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			photo(60, 80, new Rect(0, 40, 60, 80)).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		MediaProvider.path = file.getPath();
		Robolectric.setupContentProvider(MediaProvider.class, "media");
		click(R.id.G_button);
		Intent request = shadowOf(editor).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, request.getAction());
		assertEquals("image/*", request.getType());
		shadowOf(editor).receiveResult(request, resultCode,
				new Intent().setData(Uri.parse("content://media/external/images/media/1")));
	}

	/** A red photo with the given part blue. */
	private static Bitmap photo(int width, int height, Rect blue) {
		// Rect bounds exclude the right and bottom edge, so Rect(40, 0, 80, 60) on an 80-wide
		// photo colours columns 40 to 79.
		Bitmap photo = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(photo);
		canvas.drawColor(Color.RED);
		Paint paint = new Paint();
		paint.setColor(Color.BLUE);
		canvas.drawRect(blue, paint);
		return photo;
	}

	/**
	 * Draws the view's background at 4x4 and reads pixel (2, 2), which gives the colour for the
	 * current pressed or enabled state without laying out the view.
	 */
	private static int backgroundPixel(View view) {
		Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		Drawable background = view.getBackground();
		background.setBounds(0, 0, 4, 4);
		background.draw(new Canvas(bitmap));
		return bitmap.getPixel(2, 2);
	}

	/** A device with no back camera: Camera.open() gives null. */
	@Implements(Camera.class)
	public static class NoCamera extends ShadowCamera {
		@Implementation
		protected static Camera open() {
			return null;
		}
	}

	/** The media provider's answer to the picked Uri: a row whose DATA column is the file. */
	public static class MediaProvider extends ContentProvider {
		static String path;

		@Override
		public boolean onCreate() {
			// Returns true so the provider counts as loaded and answers queries.
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			cursor.addRow(new Object[] { path });
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return "image/png";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
