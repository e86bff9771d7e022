package com.velledor.bridal.suits.pictureeditor;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;

import java.time.Duration;

/** Plays the host for the tests: the launcher, Android's surface callbacks, a camera with a photo. */
final class AppRunner {

	static final String[] PERMISSIONS = { Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA };

	/** Starts the activity that the manifest's launcher intent names, as a launcher does. */
	static TopMain startFromLauncher() throws ClassNotFoundException {
		Context app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class);
		return (TopMain) Robolectric.buildActivity(launcher, launch).setup().get();
	}

	/** Opens the editor as the start screen does: permissions granted, btmmain tapped, 3000 ms. */
	static BridalMainActivity openEditor() throws ClassNotFoundException {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
		TopMain top = startFromLauncher();
		top.findViewById(R.id.btmmain).performClick();
		idle(3000);
		Intent editor = shadowOf(top).getNextStartedActivity();
		return Robolectric.buildActivity(BridalMainActivity.class, editor).setup().get();
	}

	/** Calls the editor's surface callbacks as Android does when the preview surface comes up. */
	static void showSurface(Activity editor) {
		SurfaceView surface = (SurfaceView) editor.findViewById(R.id.cameraview);
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
			callback.surfaceChanged(holder, PixelFormat.RGBA_8888, surface.getWidth(), surface.getHeight());
		}
	}

	static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	static Bitmap render(View view) {
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	/** Whether two colours differ by at most 40 in each channel (JPEG and scaling blur them). */
	static boolean near(int expected, int actual) {
		for (int shift = 0; shift < 32; shift += 8) {
			if (Math.abs((expected >>> shift & 0xFF) - (actual >>> shift & 0xFF)) > 40) {
				return false;
			}
		}
		return true;
	}

	/** A camera whose takePicture hands the JPEG callback a real photo, as a device does. */
	@Implements(Camera.class)
	public static class PhotoCamera extends ShadowCamera {
		static byte[] jpeg;

		@RealObject
		private Camera camera;

		@Implementation
		protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
				Camera.PictureCallback jpegCallback) {
			jpegCallback.onPictureTaken(jpeg, camera);
		}
	}
}
