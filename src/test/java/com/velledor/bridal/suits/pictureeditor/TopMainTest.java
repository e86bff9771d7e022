/*
 * Tests the start screen, TopMain, launched through the manifest's launcher intent: the promo list
 * built from AppInfo entries minus installed packages, the start button's permission check and
 * delayed move to the editor, the privacy link, the ad views after a failed load, and the
 * back-press rate dialog that steps through the promoted apps. Installed packages and granted
 * permissions are set on Robolectric's shadows before startFromLauncher or before the click that
 * reads them.
 */
package com.velledor.bridal.suits.pictureeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cc.cloudist.acplibrary.ACProgressFlower;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class TopMainTest {

	private static final String EDITOR = BridalMainActivity.class.getName();

	/**
	 * The app starts on TopMain; this is also the README's start command, which keeps a picture
	 * of the screen.
	 */
	@Test
	public void launcherOpensTopMainWithThePromoList() throws Exception {
		TopMain top = AppRunner.startFromLauncher();

		assertTrue(top.findViewById(R.id.btmmain).isShown());
		// Nothing is installed, so all 9 promoted apps are listed, the torch app first.
		assertEquals(9, top.appInfoList.size());
		assertEquals(R.drawable.lightadd, top.appInfoList.get(0).getImg());
		assertEquals("https://play.google.com/store/apps/details?id=com.velledor.torch.flashlight.led&hl=en",
				top.appInfoList.get(0).getUrl());

		// The path is relative to the working directory; the absolute path is printed so the
		// picture can be found after the run.
		File png = new File("target/start-screen.png").getAbsoluteFile();
		Bitmap screen = AppRunner.render(top.getWindow().getDecorView());
		try (FileOutputStream out = new FileOutputStream(png)) {
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Start screen: " + png);
	}

	@Test
	public void installedPromotedAppIsLeftOut() throws Exception {
		PackageInfo installed = new PackageInfo();
		installed.packageName = "com.velledor.torch.flashlight.led";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);

		TopMain top = AppRunner.startFromLauncher();

		// Installing the first promoted package drops it, so 9 becomes 8 and bridalad moves to the
		// front.
		assertEquals(8, top.appInfoList.size());
		assertEquals(R.drawable.bridalad, top.appInfoList.get(0).getImg());
	}

	@Test
	public void startWithPermissionsShowsWaitThenOpensEditor() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(AppRunner.PERMISSIONS);
		TopMain top = AppRunner.startFromLauncher();

		top.findViewById(R.id.btmmain).performClick();
		Dialog wait = ShadowDialog.getLatestDialog();
		assertTrue(wait instanceof ACProgressFlower && wait.isShowing());
		// At 2900 ms nothing has started yet; 100 ms more starts the editor and closes the wait
		// dialog, so the delay is 3000 ms.
		AppRunner.idle(2900);
		assertNull(shadowOf(top).getNextStartedActivity());

		AppRunner.idle(100);
		assertEquals(EDITOR, shadowOf(top).getNextStartedActivity().getComponent().getClassName());
		assertFalse(wait.isShowing());
	}

	@Test
	public void startWithoutPermissionsAsksAndOpensEditorOnlyWhenAllAreGranted() throws Exception {
		TopMain top = AppRunner.startFromLauncher();

		top.findViewById(R.id.btmmain).performClick();
		ShadowActivity.PermissionsRequest request = shadowOf(top).getLastRequestedPermission();
		assertEquals(3, request.requestCode);
		assertEquals(AppRunner.PERMISSIONS.length, request.requestedPermissions.length);
		// Robolectric records the permission request as an ACTION_REQUEST_PERMISSIONS activity
		// start; reading it here leaves the queue empty for the checks that follow.
		assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(top).getNextStartedActivity().getAction());

		int granted = PackageManager.PERMISSION_GRANTED, denied = PackageManager.PERMISSION_DENIED;
		// One denied permission among the three starts nothing.
		top.onRequestPermissionsResult(3, AppRunner.PERMISSIONS, new int[] { granted, denied, granted });
		assertNull(shadowOf(top).getNextStartedActivity());

		// When all three are granted, the editor starts at once, with no wait.
		top.onRequestPermissionsResult(3, AppRunner.PERMISSIONS, new int[] { granted, granted, granted });
		assertEquals(EDITOR, shadowOf(top).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void belowApi23TheMainButtonOpensTheEditor() throws Exception {
		TopMain top = AppRunner.startFromLauncher();
		int sdk = Build.VERSION.SDK_INT;
		// SDK_INT is lowered to 22 only for the click and put back in finally, so later tests see
		// the real value; below API 23 the click goes straight to the delayed start, with no
		// permission request.
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.LOLLIPOP_MR1);
		try {
			top.findViewById(R.id.btmmain).performClick();
		} finally {
			ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
		}
		AppRunner.idle(3000);

		assertEquals(EDITOR, shadowOf(top).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void privacyOpensThePolicy() throws Exception {
		TopMain top = AppRunner.startFromLauncher();

		top.findViewById(R.id.gotoprivacy).performClick();

		Intent policy = shadowOf(top).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, policy.getAction());
		assertEquals("https://www.privacy-policy.example/policy", policy.getDataString());
	}

	@Test
	public void adSlotAndRewardedVideoRunThroughTheFailedLoad() throws Exception {
		TopMain top = AppRunner.startFromLauncher();

		// With the ad load failed in tests, the free-app text stays empty, and both clicks are
		// handled but start nothing and show no toast.
		assertEquals("", ((TextView) top.findViewById(R.id.txtFreeApp)).getText().toString());
		assertTrue(top.findViewById(R.id.imgFreeApp).performClick());
		assertTrue(top.findViewById(R.id.btnShowRewarded).performClick());

		assertNull(shadowOf(top).getNextStartedActivity());
		assertNull(ShadowToast.getLatestToast());
	}

	@Test
	public void backShowsRateDialogWhoseButtonsOpenStoreMarketAndExit() throws Exception {
		TopMain top = AppRunner.startFromLauncher();

		top.onBackPressed();
		ViewGroup rows = dialogRows();
		rows.getChildAt(0).performClick();
		// Row 0 of the rate dialog is the promo icon, which opens the current promoted app's URL,
		// entry 0 on the first back press.
		assertEquals(top.appInfoList.get(0).getUrl(), shadowOf(top).getNextStartedActivity().getDataString());
		ViewGroup buttons = (ViewGroup) rows.getChildAt(1);
		buttons.getChildAt(0).performClick();
		// The first button opens this app's market page and leaves TopMain running; the second,
		// pressed after another back press, finishes it.
		assertEquals("market://details?id=" + top.getPackageName(),
				shadowOf(top).getNextStartedActivity().getDataString());
		assertFalse(top.isFinishing());

		top.onBackPressed();
		((ViewGroup) dialogRows().getChildAt(1)).getChildAt(1).performClick();
		assertTrue(top.isFinishing());
	}

	@Test
	public void backPressesCycleThroughThePromotedAppsAndWrap() throws Exception {
		TopMain top = AppRunner.startFromLauncher();
		int last = top.appInfoList.size() - 1;

		// The loop presses back 9 times when 9 apps are listed: presses 1 to 9 show entries 0 to
		// 8, so the last dialog shows entry 8, and closeIndex then wraps from 9 to 0.
		for (int i = 0; i <= last; i++) {
			top.onBackPressed();
		}
		dialogRows().getChildAt(0).performClick();

		assertEquals(top.appInfoList.get(last).getUrl(), shadowOf(top).getNextStartedActivity().getDataString());
		assertEquals(0, top.closeIndex);
	}

	@Test
	public void backWithEveryPromotedAppInstalledStillShowsTheRateDialog() throws Exception {
		for (AppInfo promoted : AppRunner.startFromLauncher().appInfoList) {
			PackageInfo installed = new PackageInfo();
			// Each promoted package name is taken from the id query parameter of its store URL.
			installed.packageName = Uri.parse(promoted.getUrl()).getQueryParameter("id");
			shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
		}
		TopMain top = AppRunner.startFromLauncher();
		assertTrue(top.appInfoList.isEmpty());

		// With the list empty, back still shows the dialog, and its exit button still finishes
		// TopMain.
		top.onBackPressed();
		((ViewGroup) dialogRows().getChildAt(1)).getChildAt(1).performClick();
		assertTrue(top.isFinishing());
	}

	/** The rate dialog's column: the promo icon, then the row of Cancel and Exit. */
	private static ViewGroup dialogRows() {
		View content = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
		// Walks from the content frame through the dialog's root view to the column inside it; a
		// change in the dialog's layout breaks these child indices.
		return (ViewGroup) ((ViewGroup) ((ViewGroup) content).getChildAt(0)).getChildAt(0);
	}
}
