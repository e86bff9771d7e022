/*
 * Home screen of a photo editor: it builds a list of promoted apps that are not yet installed,
 * shows a native ad, and opens the editor once the user grants storage and camera access. onCreate
 * fills appInfoList from two index-matched arrays and starts the native ad load; nativeAdListener
 * fills imgFreeApp and txtFreeApp when the ad arrives. The main button goes through
 * MultiplePermissions, and onRequestPermissionsResult picks the flow back up when access has to be
 * asked for. Back presses show a rating dialog whose promoted icon is chosen by closeIndex, which
 * steps through appInfoList across calls.
 */
package com.velledor.bridal.suits.pictureeditor;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.startapp.android.publish.Ad;
import com.startapp.android.publish.AdEventListener;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;
import com.startapp.android.publish.nativead.NativeAdDetails;
import com.startapp.android.publish.nativead.NativeAdPreferences;
import com.startapp.android.publish.nativead.StartAppNativeAd;
import com.startapp.android.publish.splash.SplashConfig;
import com.startapp.android.publish.video.VideoListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class TopMain extends Activity implements OnClickListener {

	ImageView main;
	ImageView gotoPrivacy;

	public static final String TAG = TopMain.class.getSimpleName();
	ACProgressFlower dialog;

	String[] pkg;
	private InterstitialAd mInterstitialAd;
	Intent intent;
	/**
	 * Promoted apps not installed on the device, in the order of the arrays in onCreate; read by
	 * showRateDialog and onBackPressed.
	 */
	List<AppInfo> appInfoList;

	private int randomIndex;
	/**
	 * Index into appInfoList for the next rating dialog; it advances and wraps after each back
	 * press.
	 */
	int closeIndex = 0;
	int[] apps = new int[] { R.drawable.lightadd, R.drawable.polic,
			R.drawable.buttrrfly, R.drawable.commandoa,R.drawable.policeaddd,R.drawable.abayadd,R.drawable.tattosadd,R.drawable.cvadd ,R.drawable.bridalad};


	private static final int REQUEST_CODE_PERMISSION = 3;

	private static boolean ad_flag = true;

	/**
	 * Interstitial ad object whose lifecycle is fed by onResume and onPause.
	 */
	private StartAppAd startAppAd = new StartAppAd(this);

	private StartAppNativeAd startAppNativeAd = new StartAppNativeAd(this);

	/**
	 * First native ad received, or null until one loads; freeAppClick reports clicks only when it
	 * is set.
	 */
	private NativeAdDetails nativeAd = null;

	private ImageView imgFreeApp = null;
	private TextView txtFreeApp = null;
	/**
	 * The order matters: MultiplePermissions and onRequestPermissionsResult read the results by
	 * index 0, 1 and 2.
	 */
	private String[] mPermission = new String[] {
			Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.CAMERA
	};

	/**
	 * Callback for the native ad load started at the end of onCreate.
	 */
	private AdEventListener nativeAdListener = new AdEventListener() {

		@Override
		public void onReceiveAd(Ad arg0) {

			ArrayList<NativeAdDetails> ads = startAppNativeAd.getNativeAds();

			// Only the first ad is used, since the request asks for a single ad.
			if(ads.size() > 0)
			{
				nativeAd = ads.get(0);
			}

			if(nativeAd != null)
			{
				nativeAd.sendImpression(TopMain.this);

				// The views are looked up in onCreate, so this guard covers an ad arriving before
				// they exist or a layout without them.
				if(imgFreeApp != null && txtFreeApp != null)
				{
					imgFreeApp.setEnabled(false);
					txtFreeApp.setEnabled(false);

					imgFreeApp.setImageBitmap(nativeAd.getImageBitmap());
					imgFreeApp.setEnabled(false);
					txtFreeApp.setText(nativeAd.getTitle());
					txtFreeApp.setEnabled(false);
				}
			}


		}

		@Override
		public void onFailedToReceiveAd(Ad arg0) {

			// A failed load leaves the free-app label blank, as onCreate set it.
			if(txtFreeApp != null)
			{
				txtFreeApp.setText("");
			}
		}
	};


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title window feature has to be requested before any content is set on the window.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		StartAppSDK.init(this, "YOUR_DEVELOPER_ID", "YOUR_APP_ID", true);
		StartAppAd.showSplash(this, savedInstanceState,
				new SplashConfig()
						.setTheme(SplashConfig.Theme.BLAZE)
						.setLogo(R.drawable.icon)
						.setAppName("Bridal Suite Photo Editor"));

		// Views can only be found after this layout is set, so the lookups below must stay after
		// it.
		setContentView(R.layout.topactivity_main);

		MobileAds.initialize(this,
				"YOUR_ADMOB_APP_ID");

		try {
			
			
			// app[i] is the promo image for the package pkg[i]; both arrays have nine entries and
			// must stay the same length and order.
			int app[]=new int[] { R.drawable.lightadd,R.drawable.bridalad,   R.drawable.cvadd,R.drawable.commandoa,R.drawable.policeaddd,R.drawable.abayadd,R.drawable.tattosadd
					,R.drawable.cvadd,R.drawable.bridalad};
		 
			String[] pkg=new String[] { "com.velledor.torch.flashlight.led",
					 "com.bridal.suit.photo.editor",
					
					"com.newappzone.door.screen.lock.free",
					"com.newapp.commando.dress.foto.editor",
					
					
					"com.velledor.policesuite.editor.free",
					 "com.newappabaya.suit.photo.editor",
					 
          
					"com.newappzone.photomakertatto.tattosmanwomenbody",
					
					"com.newappzone.door.screen.lock.free",
					"com.bridal.suit.photo.editor"
					 };
			
			appInfoList = new ArrayList<AppInfo>();
			for (int i = 0; i < pkg.length; i++) {
				// Only packages not yet installed are promoted. For example, if the first package
				// is installed, the list starts with the second entry's image and store URL.
				if (!isPackageExisted(pkg[i])) {
					AppInfo appInfo = new AppInfo();
					appInfo.setImg(app[i]);
					appInfo.setUrl("https://play.google.com/store/apps/details?id="
							+ pkg[i] + "&hl=en");
					appInfoList.add(appInfo);
				}
				
				

			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		gotoPrivacy = (ImageView) findViewById(R.id.gotoprivacy);
		main = (ImageView) findViewById(R.id.btmmain);
		main.setOnClickListener(this);
		gotoPrivacy.setOnClickListener(this);

		imgFreeApp = (ImageView) findViewById(R.id.imgFreeApp);
		txtFreeApp = (TextView) findViewById(R.id.txtFreeApp);

		if(txtFreeApp != null)
		{
			txtFreeApp.setText("");
		}

		// The ad arrives asynchronously through nativeAdListener, which fills imgFreeApp and
		// txtFreeApp.
		startAppNativeAd.loadAd(new NativeAdPreferences()
						.setAdsNumber(1)                // Load 1 Native Ad
						.setAutoBitmapDownload(true)    // Retrieve Image Bitmap
						.setImageSize(NativeAdPreferences.NativeAdBitmapSize.SIZE150X150),   // Set Image size to 150X150
				nativeAdListener);
	}



	/**
	 * Returns true when the package manager can look up the package, and false when the lookup
	 * throws NameNotFoundException, which means it is not installed.
	 */
	public boolean isPackageExisted(String targetPackage) {
		PackageManager pm = getPackageManager();
		try {
			pm.getPackageInfo(targetPackage,
					PackageManager.GET_META_DATA);
		} catch (NameNotFoundException e) {
			return false;
		}
		return true;
	}

	/**
	 * Loads a rewarded video and shows it as soon as it arrives; the toast appears only when
	 * playback completes.
	 */
	public void btnShowRewardedClick(View v) {
		final StartAppAd rewardedVideo = new StartAppAd(this);
		rewardedVideo.setVideoListener(new VideoListener() {
			@Override
			public void onVideoCompleted() {
				Toast.makeText(TopMain.this, "Rewarded video has completed - grant the user his reward", Toast.LENGTH_LONG).show();
			}
		});
		rewardedVideo.loadAd(StartAppAd.AdMode.REWARDED_VIDEO, new AdEventListener() {

			@Override
			public void onReceiveAd(Ad arg0) {
				rewardedVideo.showAd();

			}

			@Override
			public void onFailedToReceiveAd(Ad arg0) {
				Log.e("MainActivity",  "Failed to load rewarded video with reason: " + arg0.getErrorMessage());

			}
		});
	}

	/**
	 * Reports a click on the loaded native ad to the ad SDK; it does nothing before an ad has
	 * arrived.
	 */
	public void freeAppClick(View v)
	{
		if(nativeAd != null)
		{
			nativeAd.sendClick(TopMain.this);
		}
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
			case R.id.btmmain:
				// Runtime permissions are only checked on API 23 and above; older versions grant
				// them at install, so the editor opens directly.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					MultiplePermissions();
				} else {
					openEditor();
				}
				break;
			case R.id.gotoprivacy:
				// Opens the privacy policy in any app that can view the URL.
				Intent bIntent=new Intent(Intent.ACTION_VIEW);
				bIntent.setData(Uri.parse("https://www.privacy-policy.example/policy"));
				startActivity(bIntent);
		}

	}

	/**
	 * Opens the editor right away. An exception from startActivity is printed instead of crashing
	 * the home screen.
	 */
	public void openEditor() {
		try {
		
			Intent i = new Intent(this, BridalMainActivity.class);
			startActivity(i);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * If all three permissions are held, the editor opens after a three-second progress dialog.
	 * Otherwise access is requested, and the answer arrives in onRequestPermissionsResult.
	 */
	public void MultiplePermissions() {
		try {
			int hasReadPermission = ActivityCompat.checkSelfPermission(this,
					mPermission[0]);

			int hasWritePermission = ActivityCompat.checkSelfPermission(this,
					mPermission[1]);

			int hasCameraPermission = ActivityCompat.checkSelfPermission(this,
					mPermission[2]);

			if (hasReadPermission == PackageManager.PERMISSION_GRANTED
					&& hasWritePermission == PackageManager.PERMISSION_GRANTED
					&& hasCameraPermission == PackageManager.PERMISSION_GRANTED) {

				// The progress dialog is stored in a field so the delayed task can dismiss it
				// after starting the editor.
				dialog = new ACProgressFlower.Builder(this)
						.direction(200)
						.themeColor(Color.RED).text("Please Wait...")
						.fadeColor(Color.GREEN).build();
				dialog.show();
				// The Handler is bound to the main thread's looper, so the delayed task runs on
				// the UI thread.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {

						Intent intent = new Intent(TopMain.this,BridalMainActivity.class);
						startActivity(intent);

						dialog.dismiss();
					}
				}, 3000);

			} else {
				ActivityCompat.requestPermissions(this,
						mPermission, REQUEST_CODE_PERMISSION);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Handles the answer to the request made in MultiplePermissions.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode,
										   String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case REQUEST_CODE_PERMISSION:
				// All three must be granted; on any denial nothing happens and the user can tap
				// again. In this path the editor opens at once, without the progress dialog.
				if (grantResults.length == 3
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED
						&& grantResults[1] == PackageManager.PERMISSION_GRANTED
						&& grantResults[2] == PackageManager.PERMISSION_GRANTED) {
					openEditor();
				}
				break;

			default:
				break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}



	@Override
	public void onResume() {


		super.onResume();
		// Passes the activity's resume and pause on to the interstitial ad object.
		startAppAd.onResume();

	}



	@Override
	public void onPause() {

		super.onPause();
		startAppAd.onPause();
	}

	/**
	 * Back never closes the screen directly; only the dialog's Exit button finishes the activity.
	 */
	@Override
	public void onBackPressed() {
		showRateDialog(closeIndex);

		// Steps closeIndex through the list and wraps it. With three apps the dialogs use 0, 1, 2,
		// then 0 again; with an empty list the limit is -1, so the index stays 0.
		if (closeIndex < (appInfoList.size() - 1)) {
			closeIndex++;
		} else {
			closeIndex = 0;
		}

	}

	/**
	 * Builds the dialog in code: a scroll view holding a vertical layout with the promo icon above
	 * a row of two buttons.
	 */
	public void showRateDialog(final int index) {

		final Dialog dialog = new Dialog(TopMain.this);
		// hiding title bar
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

		String title = "Rate " + "Bridal Suit Photo Editor";
		dialog.setTitle(title);
		dialog.setCancelable(true);
		LinearLayout ll = new LinearLayout(this);
		ll.setBackgroundColor(Color.WHITE);
		ll.setOrientation(LinearLayout.VERTICAL);
		ScrollView sv = new ScrollView(this);


		TextView tv = new TextView(this);
		tv.setText("If you enjoy using \"" + "Bridal Suit Photo Editor"
				+ "\", please take a moment to rate it. " + "Thanks for your support!");
		tv.setWidth(400);
		tv.setTextSize(16);
		tv.setPadding(4, 0, 4, 10);

		// Tapping the icon opens the store page of the app it shows.
		final ImageView icon = new ImageView(this);
		Random random = new Random();
		randomIndex = random.nextInt(7);
		// An index past the end falls back to the first entry. With every promoted app installed
		// the list is empty, and the dialog shows no icon.
		try {
			
			icon.setImageResource(appInfoList.get(index).getImg());
			icon.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					openStorePage(appInfoList.get(index).getUrl());
				}
			});
		} catch (IndexOutOfBoundsException e) {
			if (!appInfoList.isEmpty()) {
				icon.setImageResource(appInfoList.get(0).getImg());
				icon.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {

						openStorePage(appInfoList.get(0).getUrl());
					}
				});
			}
		}

		ll.addView(icon);

		LinearLayout ll2 = new LinearLayout(this);
		ll2.setOrientation(LinearLayout.HORIZONTAL);

		Button b1 = new Button(this);
		b1.setText("Cancel");
		// The Cancel button opens this app's market page. If no app handles the market scheme, it
		// tries an https market link, then shows a toast. The dialog closes in every case.
		b1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				try {
					Intent ii = new Intent(Intent.ACTION_VIEW);
					ii.setData(Uri.parse("market://details?id="
							+ getPackageName()));
					startActivity(ii);
				} catch (Exception e) {
					try {
						Uri uri = Uri
								.parse("https://market.android.com/details?id="
										+ getPackageName());
						Intent it = new Intent(Intent.ACTION_VIEW, uri);
						startActivity(it);
					} catch (Exception e2) {
						Toast.makeText(TopMain.this,
								"No Application Found to open link",
								Toast.LENGTH_SHORT).show();
					}
				}
				dialog.dismiss();
			}
		});
		// Both buttons share these parameters; with equal weight they split the row evenly.
		LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		lParams.weight = 1.0f;
		b1.setLayoutParams(lParams);
		ll2.addView(b1);

		Button b2 = new Button(this);
		b2.setText("Exit");
		b2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				ad_flag = true;
				// Ends this activity, which is the only exit path from the back-press flow.
				finish();
			}
		});
		b2.setLayoutParams(lParams);
		ll2.addView(b2);
		ll.addView(ll2);
		sv.addView(ll);
		dialog.setContentView(sv);

		dialog.show();

	}

	/**
	 * Opens the URL with ACTION_VIEW. Any app that handles it may open it, such as the store or a
	 * browser.
	 */
	public void openStorePage(String url) {

		Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		startActivity(in);
	}

}
