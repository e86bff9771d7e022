/*
 * Composes a photo with a suit image and saves the result as a PNG. The background comes from the
 * camera or from a picked gallery image. The preview surface's callbacks open, start and release
 * the camera. A shot arrives in jpegCallback, which scales and turns it before it becomes the
 * canvas background. A tap in either suit list decodes a drawable into bitmap and puts it in
 * overlay slot 1, which replaceMap tracks. A capture re-applies that same bitmap. Saving waits
 * three seconds behind a progress dialog, then Savedata renders the canvas view to a timestamped
 * file and resets the screen.
 */
package com.velledor.bridal.suits.pictureeditor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.velledor.bridal.suits.pictureeditor.constant.BridalConstant;
import com.velledor.bridal.suits.pictureeditor.dragview.BridalDraggableBitmap;
import com.velledor.bridal.suits.pictureeditor.dragview.BridalDraggableImageView;
import com.velledor.bridal.suits.pictureeditor.gallery.MyGalleryClass;
import com.velledor.bridal.suits.pictureeditor.pitcureeditor.adapter.BridalMenAdaptor;
import com.velledor.bridal.suits.pictureeditor.pitcureeditor.adapter.BridalWomenAdapter;
import com.startapp.android.publish.StartAppAd;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;

/**
 * Acts as its own surface callback, so the camera lifecycle follows the preview surface. It is
 * also the single click listener for all eight views registered in onCreate, dispatching on view
 * id.
 */
public class BridalMainActivity extends Activity implements SurfaceHolder.Callback,
		View.OnClickListener {

	/**
	 * Request code for the system image picker, checked in onActivityResult.
	 */
	private static final int SELECT_PHOTO = 100;
	private Button Galery_button, btn_rotate;
	Bitmap pickedPhoto;
	private SurfaceView surfaceView;
	private SurfaceHolder surfaceHolder;
	private Bitmap captureBitmap;
	private RelativeLayout saveDiscardLayout, takePictureLayout,
			menListViewLayout, womenListViewLayout;
	private ImageView takePictureBtn, galleryBtn, openMenList, openWomenList,
			img;

	private ListView menListView, womenListView;
	private Button discardBtn, saveBtn;
	private BridalDraggableImageView canvasImage;

	private Bitmap bitmap;

	private BridalMenAdaptor menAdaptor;
	private BridalWomenAdapter womenAdapter;
	public Context context;
	private Camera Mcamera;
	/**
	 * True while a preview runs. surfaceChanged uses it to stop a running preview before binding
	 * the holder again, and surfaceDestroyed clears it.
	 */
	boolean cameraview = false;
	private Boolean flag = true;
	Activity activity = this;
	/**
	 * Read once when the activity object is built, not when a save happens.
	 */
	private String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
	/**
	 * Has slashes at both ends so it can be appended directly to a base path and then followed by
	 * a file name.
	 */
	private String newFolder = "/BridalSuitePhotoEditor/";
	ACProgressFlower dialog1;
	private Camera.ShutterCallback shutterCallback;
	private Camera.PictureCallback rawCallback, jpegCallback;
	/**
	 * Key 1 holds the id returned by addOverlayBitmap. Later picks pass that id to
	 * replaceOverlayBitmap instead of adding a second overlay.
	 */
	private HashMap<Integer, Integer> replaceMap = new HashMap<Integer, Integer>();
	private PowerManager.WakeLock mWakeLock;
	/**
	 * Screen size in pixels, filled in onCreate. Every background and rotated photo is stretched
	 * to exactly this size.
	 */
	private int screenWidth = 0;
	private int screenHeight = 0;

	private StartAppAd startAppAd = new StartAppAd(this);
	Boolean flg = false;
	/**
	 * Read only by the rotate case. At its value of 0, each tap selects the 90-degree branch.
	 */
	int rotationStep = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// The screen-bright wake lock is held while the editor is in front: onPause releases it,
		// onResume takes it again. It is not reference counted, so one release frees it.
		this.mWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK,
				"My Tag");
		mWakeLock.setReferenceCounted(false);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.bridalactivity_main);
		mWakeLock.acquire();
		Point size = new Point();
		WindowManager w = getWindowManager();

		// These values are provisional; the DisplayMetrics read below assigns both fields again.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			w.getDefaultDisplay().getSize(size);
			screenWidth = size.x;
			screenHeight = size.y;
		} else {
			Display d = w.getDefaultDisplay();
			screenWidth = d.getWidth();
			screenHeight = d.getHeight();
		}

		DisplayMetrics metrics = new DisplayMetrics();
		w.getDefaultDisplay().getMetrics(metrics);
		// widthPixels and heightPixels are the values the rest of the class uses.
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;

		saveDiscardLayout = (RelativeLayout) findViewById(R.id.saveDiscardLayout);
		takePictureLayout = (RelativeLayout) findViewById(R.id.takePictureLayout);
		menListViewLayout = (RelativeLayout) findViewById(R.id.menListViewLayout);
		womenListViewLayout = (RelativeLayout) findViewById(R.id.womenListViewLayout);
		takePictureBtn = (ImageView) findViewById(R.id.takePictureBtn);
		galleryBtn = (ImageView) findViewById(R.id.galleryBtn);
		openMenList = (ImageView) findViewById(R.id.openMenList);
		openWomenList = (ImageView) findViewById(R.id.openWomenList);
		img = (ImageView) findViewById(R.id.m_imagview);

		discardBtn = (Button) findViewById(R.id.discardBtn);

		takePictureBtn.setVisibility(View.VISIBLE);

		btn_rotate = (Button) findViewById(R.id.btn_rotates);
		saveBtn = (Button) findViewById(R.id.saveBtn);
		Galery_button = (Button) findViewById(R.id.G_button);
		canvasImage = (BridalDraggableImageView) findViewById(R.id.canvasImage);

		// The canvas starts with the trans drawable stretched to the screen. Discard and save
		// reset it the same way.
		Bitmap bmp = Bitmap.createScaledBitmap(
				BitmapFactory
						.decodeResource(getResources(), R.drawable.trans),
				screenWidth, screenHeight, true);
		canvasImage.setImageBitmap(bmp);
		discardBtn.setOnClickListener(this);
		saveBtn.setOnClickListener(this);
		openMenList.setOnClickListener(this);
		openWomenList.setOnClickListener(this);
		takePictureBtn.setOnClickListener(this);
		galleryBtn.setOnClickListener(this);
		Galery_button.setOnClickListener(this);
		btn_rotate.setOnClickListener(this);
		menListView = (ListView) findViewById(R.id.menListView);
		womenListView = (ListView) findViewById(R.id.womenListView);

		// The rotate button and the save/discard row stay hidden until a photo is captured or
		// picked.
		btn_rotate.setVisibility(View.GONE);
		saveDiscardLayout.setVisibility(View.GONE);

		surfaceView = (SurfaceView) findViewById(R.id.cameraview);

		surfaceHolder = surfaceView.getHolder();
		surfaceHolder.addCallback(this);
		// Camera preview needs push buffers on early Android versions; later versions set the type
		// automatically and ignore this call.
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

		// The shutter and raw callbacks do nothing; only jpegCallback uses the image data.
		shutterCallback = new Camera.ShutterCallback() {

			@Override
			public void onShutter() {

			}
		};

		rawCallback = new Camera.PictureCallback() {

			@Override
			public void onPictureTaken(byte[] data, Camera camera) {
			}
		};

		jpegCallback = new Camera.PictureCallback() {

			@Override
			public void onPictureTaken(byte[] data, Camera camera) {
				// Camera JPEG data is in sensor orientation, and setDisplayOrientation affects
				// only the preview, so the shot is turned by 90 degrees here. On a 1080x1920
				// screen it is first scaled to 1920x1080, with width and height swapped, and the
				// turn then gives 1080x1920.
				Matrix matrix = new Matrix();
				matrix.postRotate(90);
				BitmapFactory.Options options = new BitmapFactory.Options();
				try {

					// Lets older Android versions purge the decoded pixels under memory pressure;
					// newer versions ignore the flag.
					options.inPurgeable = true;
					captureBitmap = BitmapFactory.decodeByteArray(data, 0,
							data.length, options);
					captureBitmap = Bitmap.createScaledBitmap(captureBitmap,
							screenHeight, screenWidth, true);
					captureBitmap = Bitmap.createBitmap(captureBitmap, 0, 0,
							captureBitmap.getWidth(), captureBitmap.getHeight(),
							matrix, true);
					canvasImage.setImageBitmap(captureBitmap);
					// bitmap is the last suit picked from a list. If one was picked before the
					// shot, it is wrapped again and set into slot 1 over the new background.
					if (bitmap != null) {
						BridalDraggableBitmap draggableBitmap = new BridalDraggableBitmap(
								bitmap);
						if (!replaceMap.containsKey(1)) {
							replaceMap.put(1,
									canvasImage.addOverlayBitmap(draggableBitmap));
						} else {
							canvasImage.replaceOverlayBitmap(draggableBitmap,
									replaceMap.get(1));
						}
					}

				} catch (Throwable e) {
					Toast.makeText(getApplicationContext(),
							e.toString(), Toast.LENGTH_LONG).show();
					e.printStackTrace();
				} finally {
					camera.stopPreview();
					takePictureLayout.setVisibility(View.INVISIBLE);
					saveDiscardLayout.setVisibility(View.VISIBLE);
				}
			}
		};

		// The position indexes BridalConstant.menAddress. The decoded image becomes the single
		// overlay in slot 1.
		menListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				canvasImage.setVisibility(View.VISIBLE);
				bitmap = BitmapFactory.decodeResource(getResources(),
						BridalConstant.menAddress[position]);
				BridalDraggableBitmap draggableBitmap = new BridalDraggableBitmap(
						bitmap);
				if (!replaceMap.containsKey(1)) {
					replaceMap.put(1, canvasImage.addOverlayBitmap(draggableBitmap));
				} else {
					canvasImage.replaceOverlayBitmap(draggableBitmap,
							replaceMap.get(1));
				}
			}
		});

		womenListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				canvasImage.setVisibility(View.VISIBLE);
				bitmap = BitmapFactory.decodeResource(getResources(),
						BridalConstant.womenAddress[position]);
				BridalDraggableBitmap draggableBitmap = new BridalDraggableBitmap(
						bitmap);
				if (!replaceMap.containsKey(1)) {
					replaceMap.put(1, canvasImage.addOverlayBitmap(draggableBitmap));
				} else {
					canvasImage.replaceOverlayBitmap(draggableBitmap,
							replaceMap.get(1));
				}

			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == SELECT_PHOTO) {

			if (resultCode == RESULT_OK) {

				if (data != null) {
					Uri pickedImage = data.getData();
					// Let's read picked image path using content resolver
					String[] filePath = { MediaStore.Images.Media.DATA };
					// The MediaStore DATA column turns the picker's content Uri into a file-system
					// path that decodeFile can read.
					Cursor cursor = getContentResolver().query(pickedImage,
							filePath, null, null, null);
					cursor.moveToFirst();
					String imagePath = cursor.getString(cursor
							.getColumnIndex(filePath[0]));
					cursor.close();

					img.setVisibility(View.GONE);

					try {

						// A 0-degree matrix keeps the decoded orientation. The image is then
						// stretched to the screen without keeping its aspect ratio, so a 4000x3000
						// photo on a 1080x1920 screen becomes 1080x1920.
						Matrix matrix = new Matrix();
						matrix.postRotate(0);

						Bitmap bitmap = BitmapFactory
								.decodeFile(imagePath);

						Bitmap rotatedBitmap = Bitmap.createBitmap(Bitmap.createBitmap(bitmap, 0, 0,
								bitmap.getWidth(), bitmap.getHeight(),
								matrix, false));

						Bitmap scaledBitmap = Bitmap.createScaledBitmap(
								rotatedBitmap, screenWidth, screenHeight, true);

						canvasImage.setImageBitmap(scaledBitmap);
						// pickedPhoto keeps the full-size decoded file, and the rotate button works
						// on it.
						pickedPhoto = BitmapFactory.decodeFile(imagePath);
						canvasImage.setImageBitmap(scaledBitmap);
						canvasImage.setVisibility(View.VISIBLE);
					} catch (Exception e) {
						// No path or no decodable image: the controls stay as they were.
						e.printStackTrace();
						return;
					}
					// Reached only when decoding worked. It swaps the capture button for the
					// save/discard row and the rotate button.
					takePictureBtn.setVisibility(View.GONE);
					saveDiscardLayout.setVisibility(View.VISIBLE);
					btn_rotate.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * True only for the MEDIA_MOUNTED state. Read-only or removed storage gives false, and
	 * Savedata then writes under getFilesDir().
	 */
	public static boolean isSdPresent() {

		return android.os.Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);
	}

	/**
	 * Runs after surfaceCreated and again on each size or format change. The preview must be
	 * stopped before setPreviewDisplay is called again. If setPreviewDisplay throws, cameraview
	 * stays false.
	 */
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		Log.e("tag", "surface_changed_called");
		if (cameraview) {

			Mcamera.stopPreview();
			cameraview = false;
			Log.e("tag", "cameraView false");
		}

		if (Mcamera != null) {
			try {
				Mcamera.setPreviewDisplay(surfaceHolder);
				Mcamera.startPreview();
				cameraview = true;
				Log.e("tag", "cameraView true");
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Turning the preview by 90 degrees makes it upright in portrait.
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		Log.e("tag", "surface_created_called");
		try {
			// Camera.open() opens the first back-facing camera. It gives null on a device with
			// none, and throws when another app holds the camera; Mcamera then stays null.
			Mcamera = Camera.open();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (Mcamera != null) {
			Mcamera.setDisplayOrientation(90);
		}

	}

	/**
	 * Releasing the camera here frees it for other apps once the surface goes away. surfaceCreated
	 * opens it again when the surface returns.
	 */
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {

		Log.e("tag", "surface_destroyted_called");
		try {
			Mcamera.stopPreview();
			Mcamera.release();
			Mcamera = null;
			cameraview = false;
		} catch (Exception e) {
		}

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		// jpegCallback stopped the preview, so discarding restarts it and resets the canvas to the
		// trans drawable.
		case R.id.discardBtn:
			img.setVisibility(View.GONE);
			takePictureBtn.setVisibility(View.VISIBLE);
			if (Mcamera != null) {
				Mcamera.startPreview();
			}
			System.gc();
			takePictureLayout.setVisibility(View.VISIBLE);
			saveDiscardLayout.setVisibility(View.INVISIBLE);
			Bitmap bmp = Bitmap.createScaledBitmap(BitmapFactory
					.decodeResource(getResources(), R.drawable.trans),
					screenWidth, screenHeight, true);
			canvasImage.setImageBitmap(bmp);
			break;

		case R.id.takePictureBtn:
			// The save/discard row and rotate button are hidden before the shot; jpegCallback's
			// finally block shows the row again.
			saveDiscardLayout.setVisibility(View.GONE);
			btn_rotate.setVisibility(View.GONE);
			// The captured image arrives in jpegCallback.
			if (Mcamera != null) {
				Mcamera.takePicture(shutterCallback, rawCallback,
						jpegCallback);
			}
			break;

		// Opens the in-app gallery screen, while G_button opens the system picker and waits for
		// its result under SELECT_PHOTO.
		case R.id.galleryBtn:
			startActivity(new Intent(this, MyGalleryClass.class));
			break;

		case R.id.G_button:
			Intent photoPickerIntent = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			photoPickerIntent.setType("image/*");
			startActivityForResult(photoPickerIntent, SELECT_PHOTO);
			break;

		// The Handler is created on the main thread, so Savedata runs on the UI thread 3000 ms
		// after the tap. The dialog is cancelled only after Savedata returns.
		case R.id.saveBtn:
			dialog1 = new ACProgressFlower.Builder(this).direction(
					200).themeColor(Color.RED)
					.text("Saving...").fadeColor(Color.GREEN).build();
			dialog1.show();
			android.os.Handler handler = new android.os.Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					Savedata();
					dialog1.cancel();
				}

			}, 3000);

			break;

		// Both list buttons share flag. Since it starts true, the first tap builds the adapter and
		// shows the list, and the next tap hides it again.
		case R.id.openMenList:

			// Opening the men list first detaches the women adapter, so at most one list keeps an
			// adapter.
			womenListView.setAdapter(null);
			if (womenAdapter != null) {
				womenAdapter = null;
			}
			System.gc();
			if (flag) {
				menAdaptor = new BridalMenAdaptor(activity);
				menListView.setAdapter(menAdaptor);
				openWomenList.setVisibility(View.INVISIBLE);
				menListViewLayout.setVisibility(View.VISIBLE);
				flag = false;
			}

			else {
				openWomenList.setVisibility(View.VISIBLE);
				menListViewLayout.setVisibility(View.GONE);
				flag = true;
			}

			break;

		case R.id.openWomenList:

			menListView.setAdapter(null);
			if (menAdaptor != null) {
				menAdaptor = null;
			}
			if (flag) {
				womenAdapter = new BridalWomenAdapter(activity);
				womenListView.setAdapter(womenAdapter);
				womenListViewLayout.setVisibility(View.VISIBLE);
				flag = false;
			} else {
				womenListViewLayout.setVisibility(View.GONE);
				flag = true;
			}
			break;
		// rotationStep selects 90, 180 or 360 degrees, and any other value gives no rotation. The
		// result is stored back into pickedPhoto and stretched to screen size again on each tap.
		// Until a photo is picked pickedPhoto is null, and the tap does nothing.
		case R.id.btn_rotates:
			if (pickedPhoto == null) {
				break;
			}

			Matrix matrix = new Matrix();
			try {
				switch (rotationStep) {
				case 0:
					matrix.postRotate(90);
					break;

				case 1:
					matrix.postRotate(180);
					break;

				case 2:
					// A 360-degree turn leaves the image as it was, so this step only rescales.
					matrix.postRotate(360);
					break;

				default:
					break;

				}
			} catch (Exception exception) {
				exception.printStackTrace();

			}

			// The result replaces pickedPhoto, so taps build on each other. With step 0, a
			// 4000x3000 photo becomes 3000x4000 and is then stretched to 1080x1920. A second tap
			// turns that 1080x1920 image into 1920x1080 and stretches it back to 1080x1920.
			pickedPhoto = Bitmap.createBitmap(pickedPhoto, 0, 0, pickedPhoto.getWidth(),
					pickedPhoto.getHeight(), matrix, true);

			pickedPhoto = Bitmap.createScaledBitmap(pickedPhoto, screenWidth,
					screenHeight, true);
			canvasImage.setImageBitmap(pickedPhoto);

			break;

		}

	}

	/**
	 * Chooses a folder: the external one when storage is mounted, otherwise one under
	 * getFilesDir(). It writes the canvas view's current drawing as a PNG named by the current
	 * time, asks the media scanner to index it, resets the screen and opens the in-app gallery.
	 */
	private void Savedata() {
		btn_rotate.setVisibility(View.VISIBLE);
		takePictureBtn.setVisibility(View.VISIBLE);
		canvasImage.setVisibility(View.GONE);

		String folder_main;
		if (isSdPresent()) {

			File Folder = new File(extStorageDirectory + newFolder);
			if (!Folder.exists()) {
				// mkdirs also creates any missing parent folders on external storage.
				Folder.mkdirs();
			}
			folder_main = extStorageDirectory + newFolder;
		} else {

			try {
				File f = new File(getFilesDir() + newFolder);
				if (!f.exists()) {
					// getFilesDir() already exists, so creating the single last folder with mkdir
					// is enough.
					f.mkdir();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			folder_main = getFilesDir() + newFolder;
		}
		Calendar c = Calendar.getInstance();
		// The name is year, three-letter month text, day, hour without zero padding, minutes and
		// seconds. Two saves in the same second get the same name, and the second overwrites the
		// first.
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMMddHmmss");
		String formattedDate = df.format(c.getTime());

		File imageFile = new File( folder_main + formattedDate +  ".9.PNG");

		try {
			Log.e("tag", "picture save");
			FileOutputStream imageWriter = new FileOutputStream(imageFile);

			// The drawing cache renders the view with its overlays. The copy is taken because
			// disabling the cache discards the cached bitmap.
			canvasImage.setDrawingCacheEnabled(true);
			Bitmap bitmap = Bitmap.createBitmap(canvasImage.getDrawingCache());
			canvasImage.setDrawingCacheEnabled(false);
			// PNG is lossless, so the quality value 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, imageWriter);

			try {
				imageWriter.flush();
				imageWriter.close();
				// Together with the broadcast below, this sends two scan requests for the same
				// file.
				scanPhoto( folder_main + formattedDate +  ".9.PNG");

			} catch (IOException e) {
				e.printStackTrace();
			}
			Toast.makeText(this, "Successfully saved", Toast.LENGTH_SHORT).show();

			System.gc();

			if (Mcamera != null) {
				Mcamera.startPreview();
			}
			takePictureLayout.setVisibility(View.VISIBLE);
			saveDiscardLayout.setVisibility(View.GONE);

			Bitmap bmp = Bitmap.createScaledBitmap(BitmapFactory
					.decodeResource(getResources(), R.drawable.trans),
					screenWidth, screenHeight, true);

			canvasImage.setImageBitmap(bmp);
			sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
					.fromFile(imageFile)));

		}

		catch (FileNotFoundException e) {
			Toast.makeText(this, "Error", Toast.LENGTH_SHORT).show();
		}

		startActivity(new Intent(BridalMainActivity.this,
				MyGalleryClass.class));

	}

	/**
	 * Broadcasts a media scan request for one file Uri, so the file shows up in media queries such
	 * as the system picker.
	 */
	private void scanPhoto( String imageFileName) {
		Intent mediaScanIntent = new Intent(
				Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		File f = new File( imageFileName);
		Uri contentUri = Uri.fromFile(f);
		mediaScanIntent.setData(contentUri);
		this.sendBroadcast(mediaScanIntent);
	}

	/**
	 * Deletes the whole cache directory, including the directory itself. Any exception is
	 * swallowed.
	 */
	public static void trimCache(Context context) {
		try {

			File dir = context.getCacheDir();
			if (dir != null && dir.isDirectory()) {

				deleteDir(dir);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Deletes depth-first. For dir/a/b.txt it deletes b.txt, then a, then dir, and it returns
	 * false at the first entry that cannot be removed. A plain file goes straight to delete().
	 */
	public static boolean deleteDir(File dir) {
		if (dir != null && dir.isDirectory()) {
			String[] children = dir.list();
			for (int i = 0; i < children.length; i++) {
				boolean success = deleteDir(new File(dir, children[i]));
				if (!success) {
					return false;
				}
			}
		}
		return dir.delete();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mWakeLock.acquire();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mWakeLock.release();
	}

	@Override
	public void onDestroy() {
		// Releases the overlays, the captured bitmap, the adapters and the wake lock.
		super.onDestroy();
		// A fresh map drops the slot-1 id, since removeAll clears the overlays it referred to.
		replaceMap = new HashMap<Integer, Integer>();
		canvasImage.removeAll();
		if (captureBitmap != null) {
			captureBitmap.recycle();
			captureBitmap = null;
		}
		womenListView.setAdapter(null);
		if (womenAdapter != null) {
			womenAdapter = null;
		}

		menListView.setAdapter(null);
		if (menAdaptor != null) {
			menAdaptor = null;
		}
		mWakeLock.release();
		System.gc();
	}
}
