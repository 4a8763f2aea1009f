/*
 * Builds a square message image: the user picks a gradient, a solid colour or a cropped gallery
 * photo as the background and places text on it through an embedded text-editing fragment. Every
 * background change is applied both to the preview image here and to the fragment's own background
 * view, and the status bar is tinted to match. Share, per-app share and save all render
 * relStickerView's drawing cache to a JPEG. Sharing goes through a FileProvider URI to a cache
 * file, while saving writes a timestamped file under external storage. A banner ad loads at
 * startup, and an interstitial is preloaded and offered on every second exit, counted in shared
 * preferences.
 */
package com.dorvivio.android.font.simprosys.stylishfonts2;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.dorvivio.android.font.simprosys.stylishfonts2.AutoResizeEdittext.AutoFitEditText;
import com.dorvivio.android.font.simprosys.stylishfonts2.MultiTouch.MultiTouchListener;
import com.dorvivio.android.font.simprosys.stylishfonts2.customcanvas.SquareRelativeLayout;
import com.dorvivio.android.font.simprosys.stylishfonts2.customcanvas.TextLibFragment;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import yuku.ambilwarna.AmbilWarnaDialog;

public class MessageMakerActivity extends AppCompatActivity
{



	RecyclerView recyclerViewBackSelect;
	SquareRelativeLayout relStickerView;
	public AutoFitEditText mAutoFitEditText;
	public RelativeLayout collage_text_view_fragment_container;
	TextLibFragment textFragment;
	/**
	 * The fragment is placed into this container in onCreate; the same view is shown when the text
	 * is tapped and hidden by the fragment's back handling.
	 */
	int textFragmentContainerId = R.id.collage_text_view_fragment_container;
	/**
	 * Full-size backgrounds. Entry i pairs with backGroundRounded[i] as its thumbnail and with
	 * statusBarColor[i] as its status bar tint, so reorder all three together.
	 */
	public static int[] backGround =
	{
			R.drawable.gradient_back_30,R.drawable.gradient_back_22,R.drawable.gradient_back_1,R.drawable.gradient_back_2,R.drawable.gradient_back_3,R.drawable.gradient_back_4,R.drawable.gradient_back_5,R.drawable.gradient_back_6,R.drawable.gradient_back_7,R.drawable.gradient_back_8,R.drawable.gradient_back_9,R.drawable.gradient_back_10,R.drawable.gradient_back_11,R.drawable.gradient_back_12,R.drawable.gradient_back_13,R.drawable.gradient_back_14,R.drawable.gradient_back_15,R.drawable.gradient_back_16,R.drawable.gradient_back_17,R.drawable.gradient_back_18,R.drawable.gradient_back_19,R.drawable.gradient_back_20, R.drawable.gradient_back_21,R.drawable.gradient_back_23,R.drawable.gradient_back_24,R.drawable.gradient_back_26,R.drawable.gradient_back_27,R.drawable.gradient_back_28,R.drawable.gradient_back_29,R.drawable.gradient_back_31,R.drawable.gradient_back_32,R.drawable.gradient_back_33,R.drawable.gradient_back_34,R.drawable.gradient_back_35,R.drawable.gradient_back_36,R.drawable.gradient_back_37,R.drawable.gradient_back_38,
	};
	public static int[] backGroundRounded =
	{

			R.drawable.gradient_back_30_rounded,R.drawable.gradient_back_22_rounded,R.drawable.gradient_back_1_rounded,R.drawable.gradient_back_2_rounded,R.drawable.gradient_back_3_rounded,R.drawable.gradient_back_4_rounded,R.drawable.gradient_back_5_rounded,R.drawable.gradient_back_6_rounded,R.drawable.gradient_back_7_rounded,R.drawable.gradient_back_8_rounded,R.drawable.gradient_back_9_rounded,R.drawable.gradient_back_10_rounded,R.drawable.gradient_back_11_rounded,R.drawable.gradient_back_12_rounded,R.drawable.gradient_back_13_rounded,R.drawable.gradient_back_14_rounded,R.drawable.gradient_back_15_rounded,R.drawable.gradient_back_16_rounded,R.drawable.gradient_back_17_rounded,R.drawable.gradient_back_18_rounded,R.drawable.gradient_back_19_rounded,R.drawable.gradient_back_20_rounded, R.drawable.gradient_back_21_rounded,R.drawable.gradient_back_23_rounded,R.drawable.gradient_back_24_rounded,R.drawable.gradient_back_26_rounded,R.drawable.gradient_back_27_rounded,R.drawable.gradient_back_28_rounded,R.drawable.gradient_back_29_rounded,R.drawable.gradient_back_31_rounded,R.drawable.gradient_back_32_rounded,R.drawable.gradient_back_33_rounded,R.drawable.gradient_back_34_rounded,R.drawable.gradient_back_35_rounded,R.drawable.gradient_back_36_rounded,R.drawable.gradient_back_37_rounded,R.drawable.gradient_back_38_rounded,
	};
	/**
	 * Index of the selected gradient. It is static, so it outlives this activity instance, and
	 * onBackPressed resets it to 0 before finishing so the next screen starts on the first
	 * gradient.
	 */
	public static int backGroundCount = 0;
	AppCompatActivity activityFragment;
	ImageButton btnFacebook, btnWhatsapp, btnInsta, btnColorPicker, btnGallery;
	ImageView imgBackground;
	ImageButton imgSend, imgSave, imgBack;


	public static interface OnBackPressedListener
	{
		public void doBack();
	}
	/**
	 * Set by whoever handles back while the text editor is open; onBackPressed calls it without a
	 * null check whenever the editor container is visible, so it must be set by then.
	 */
	public OnBackPressedListener onBackPressedListener;

	/**
	 * Status bar tints indexed by the same position as backGround; entry 0 is also applied once at
	 * the end of onCreate.
	 */
	String[] statusBarColor = {"#7125c3",//0
			"#7439a7",
			"#0889b5",
			"#b09731",
			"#4da040",//4
			"#cc048b",
			"#c85f30",

			"#4f9790",
			"#8842a8",
			"#4558c4",
			"#cdb549",
			"#c2854a",
			"#baaa11",

			"#ad36d2",
			"#3dae90",
			"#be127d",
			"#b75824",
			"#83a067",
			"#4c6653",
			"#bfbfbd",
			"#848384",
			"#9255a4",
			"#718ea6",
			"#ad4b62",
			"#246b62",
			"#837887",
			"#a1157c",
			"#ac3652",
			"#c04203",
			"#0d5f8b",
			"#982e55",

			"#997ad0",
			"#c33537",
			"#ad0d6e",

			"#2e4c34",
			"#a94e87",
			"#c926f9",
			"#059cb6"};

	public RelativeLayout leyInfoMain;
	/**
	 * Starting colour offered by the colour picker, replaced by each confirmed pick, so reopening
	 * the picker starts from the last chosen colour.
	 */
	int backgroundColor = Color.BLACK;
	private AdView admobView;
	private AdRequest adRequest;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_text_share_font);


		StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
		StrictMode.setVmPolicy(builder.build());

		StylishFontsApplication.mFirebaseAnalytics.setCurrentScreen(this, "MessageMakerActivity", null /* class override */);

		recyclerViewBackSelect = findViewById(R.id.recyclerViewBackSelect);
		relStickerView = findViewById(R.id.relStickerView);
		leyInfoMain = findViewById(R.id.leyInfoMain);
		mAutoFitEditText = findViewById(R.id.rET);

		collage_text_view_fragment_container = findViewById(R.id.collage_text_view_fragment_container);
		imgBackground = findViewById(R.id.imgBackground);
		imgSend = findViewById(R.id.imgSend);
		imgBack = findViewById(R.id.imgBack);
		btnFacebook = findViewById(R.id.btnFacebook);
		btnWhatsapp = findViewById(R.id.btnWhatsapp);
		btnInsta = findViewById(R.id.btnInsta);
		btnColorPicker = findViewById(R.id.btnColorPicker);
		btnGallery = findViewById(R.id.btnGallery);
		imgSave = findViewById(R.id.imgSave);


		// The fragment is created before any listener below is set, so callbacks can dereference
		// textFragment; its views such as imgEditBackground and mainLayout exist only once the
		// fragment has created its view after the commit at the end of onCreate.
		textFragment = new TextLibFragment();
		Bundle params = new Bundle();
		textFragment.setArguments(params);
		activityFragment = this;

		imgBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		recyclerViewBackSelect.setLayoutManager(new LinearLayoutManager(MessageMakerActivity.this, LinearLayoutManager.HORIZONTAL, false));
		// The adapter position indexes backGround, backGroundRounded and statusBarColor alike, so
		// the three arrays must stay in the same order, and neither backGround nor statusBarColor
		// may be shorter than backGroundRounded.
		BackgroundColorAdapter adapter = new BackgroundColorAdapter(MessageMakerActivity.this, MessageMakerActivity.backGroundRounded, new BackgroundColorAdapter.ItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				// For example, tapping the third thumbnail gives position 2, which selects
				// backGround[2] for both image views and statusBarColor[2] for the bar.
				backGroundCount = position;
				if(textFragment != null)
				{
					textFragment.imgEditBackground.setImageResource(MessageMakerActivity.backGround[backGroundCount]);
				}
				imgBackground.setImageResource(backGround[backGroundCount]);
				setStatusBarColor(Color.parseColor(statusBarColor[backGroundCount]));
			}
		});
		recyclerViewBackSelect.setAdapter(adapter);


		imgBackground.setImageResource(backGround[backGroundCount]);

		mAutoFitEditText.setEnabled(true);
		// Touches do not give the field focus directly; the multi-touch listener receives them,
		// and its click callback below opens the editor instead.
		mAutoFitEditText.setFocusableInTouchMode(false);
		mAutoFitEditText.setFocusable(true);
		mAutoFitEditText.setEnableSizeCache(false);
		MultiTouchListener multiTouchListener = new MultiTouchListener(this);

		mAutoFitEditText.setOnTouchListener(multiTouchListener);
		multiTouchListener.setonClickListener(new MultiTouchListener.OnClickListener() {
			@Override
			public void onClick(boolean isClicked)
			{
				if (isClicked)
				{
					// The fragment's global-layout listener is attached only 200 ms after the
					// click, once the keyboard toggle and visibility changes below have been
					// issued.
					new Handler().postDelayed(new Runnable()
					{
						public void run()
						{
							textFragment.mainLayout.getViewTreeObserver().addOnGlobalLayoutListener(textFragment.onGlobalLayoutListener);
						}
					}, 200L);


					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);

					// Showing the editor container and hiding leyInfoMain switches the screen into
					// edit mode; onBackPressed uses this visibility to decide whether back closes
					// the editor or the activity.
					collage_text_view_fragment_container.setVisibility(View.VISIBLE);
					leyInfoMain.setVisibility(View.GONE);
				}
			}
		});



		imgSend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view)
			{

				Bundle eventParams = new Bundle();
				eventParams.putString("name", "Share image");
				StylishFontsApplication.mFirebaseAnalytics.logEvent("action", eventParams);

				Log.e("TAG_","send");

				// Destroying the old cache before rebuilding makes the capture show the current
				// text and background rather than an earlier cached frame.
				relStickerView.destroyDrawingCache();
				relStickerView.setDrawingCacheEnabled(true);
				relStickerView.buildDrawingCache();
				Bitmap b = Bitmap.createBitmap(relStickerView.getDrawingCache());

				try {
					File cachePath = new File(getCacheDir(), "images");
					cachePath.mkdirs(); // don't forget to make the directory
					// A single fixed file name is reused, so each share replaces the previous
					// image in the cache directory.
					FileOutputStream stream = new FileOutputStream(cachePath + "/image.jpg"); // overwrites this image every time
					b.compress(Bitmap.CompressFormat.JPEG, 100, stream);
					stream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}

				File imagePath = new File(getCacheDir(), "images");
				File newFile = new File(imagePath, "image.jpg");
				// The authority must match the app's declared FileProvider, and the images cache
				// directory must be among its shared paths, or getUriForFile throws.
				Uri contentUri = FileProvider.getUriForFile(MessageMakerActivity.this, "com.dorvivio.android.font.simprosys.stylishfonts2.provider", newFile);

				Intent share = new Intent(Intent.ACTION_SEND);
				share.setType("image/*");
				share.putExtra(Intent.EXTRA_STREAM, contentUri);
				// Unlike shareImage, no package is set, so the chooser lists every app that
				// accepts an image.
				startActivity(Intent.createChooser(share, "Share Image"));

			}
		});

		btnWhatsapp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view)
			{
				shareImage("Whatsapp","com.whatsapp");
			}


		});

		btnInsta.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				shareImage("Instagram","com.instagram.android");
			}
		});

		btnFacebook.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				shareImage("Facebook","com.facebook.katana");
			}
		});

		btnColorPicker.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The picker opens on the last confirmed colour; cancelling leaves everything
				// unchanged.
				AmbilWarnaDialog dialog = new AmbilWarnaDialog(MessageMakerActivity.this, backgroundColor, new AmbilWarnaDialog.OnAmbilWarnaListener()
				{
					@Override
					public void onOk(AmbilWarnaDialog dialog, int color)
					{
						// color is the color selected by the user.
						backgroundColor = color;
						// Clearing the drawable with resource 0 lets the background colour show
						// through, since an image set earlier would otherwise cover it.
						textFragment.imgEditBackground.setImageResource(0);
						textFragment.imgEditBackground.setBackgroundColor(backgroundColor);

						imgBackground.setBackgroundColor(backgroundColor);
						imgBackground.setImageResource(0);
						setStatusBarColor(backgroundColor);
					}

					@Override
					public void onCancel(AmbilWarnaDialog dialog)
					{
						// cancel was selected by the user
					}
				});
				dialog.show();
			}
		});

		btnGallery.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent photoPickerIntent = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				// Request code 1007 routes the picked image to the crop step in onActivityResult.
				startActivityForResult(photoPickerIntent, 1007);
			}
		});

		imgSave.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view) {
				// Below M, saveImage runs with no permission check.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					// When checkPermission returns false it has just requested the permissions, so
					// this tap saves nothing; the user has to tap save again after granting.
					if(checkPermission()) {
						saveImage();
					}
					else
					{
						Toast.makeText(MessageMakerActivity.this, "Please allow external storage permission!!!", Toast.LENGTH_SHORT).show();
					}
				} else {
					saveImage();
				}
			}
		});


		// Committing while allowing state loss avoids an exception if the state is already saved,
		// at the cost that this transaction may be dropped.
		getSupportFragmentManager().beginTransaction().replace(textFragmentContainerId, textFragment, "mTextFragmentTag").commitAllowingStateLoss();

		setStatusBarColor(Color.parseColor(statusBarColor[0]));
		showAdmobBanner();

		loadAds();
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only successful results are handled in the switch; the one failure case handled is a
		// crop error, below.
		if (resultCode == RESULT_OK)
		{
			switch (requestCode)
			{
				case 1007:

					Uri selectedImage = data.getData();
					// The pick is cropped to a 1:1 aspect ratio to fit the square canvas, and the
					// output is written to a fixed cache file that is overwritten by each crop.
					UCrop.of(selectedImage, Uri.fromFile(new File(getCacheDir(), "stylishfonts2.jpg")))
							.withAspectRatio(1, 1)
							.start(MessageMakerActivity.this);

					break;


				case UCrop.REQUEST_CROP:
					// The cropped image is decoded at full size and set on both the fragment's
					// background and the preview, replacing any gradient or colour.
					final Uri resultUri = UCrop.getOutput(data);

					InputStream image_stream;
					try {
						image_stream = getContentResolver().openInputStream(resultUri);
						Bitmap bitmap = BitmapFactory.decodeStream(image_stream);
						image_stream.close();
						textFragment.imgEditBackground.setImageResource(0);
						textFragment.imgEditBackground.setImageBitmap(bitmap);

						imgBackground.setImageResource(0);
						imgBackground.setImageBitmap(bitmap);
					} catch (IOException e) {
						e.printStackTrace();
					}
					break;
			}
		}
		else if (requestCode == UCrop.REQUEST_CROP && resultCode == UCrop.RESULT_ERROR)
		{
			UCrop.getError(data);
			Toast.makeText(MessageMakerActivity.this,"Cropping failed!!!",Toast.LENGTH_LONG).show();

		}
	}

	/**
	 * Captures the canvas the same way as the send button but limits the share intent to the given
	 * package; appName is used only in the analytics event and in the not-found message, e.g. a
	 * package that is not installed makes startActivity throw ActivityNotFoundException and shows
	 * that app's name in a toast.
	 */
	void shareImage(String appName,String packageName)
	{

		Bundle eventParams = new Bundle();
		eventParams.putString("name", "Share "+appName);
		StylishFontsApplication.mFirebaseAnalytics.logEvent("action", eventParams);


		relStickerView.destroyDrawingCache();
		relStickerView.setDrawingCacheEnabled(true);
		relStickerView.buildDrawingCache();
		Bitmap b = Bitmap.createBitmap(relStickerView.getDrawingCache());

		try {
			File cachePath = new File(getCacheDir(), "images");
			cachePath.mkdirs(); // don't forget to make the directory
			FileOutputStream stream = new FileOutputStream(cachePath + "/image.jpg"); // overwrites this image every time
			b.compress(Bitmap.CompressFormat.JPEG, 100, stream);
			stream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		File imagePath = new File(getCacheDir(), "images");
		File newFile = new File(imagePath, "image.jpg");
		Uri contentUri = FileProvider.getUriForFile(MessageMakerActivity.this, "com.dorvivio.android.font.simprosys.stylishfonts2.provider", newFile);

		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("image/*");
		share.setPackage(packageName);
		share.putExtra(Intent.EXTRA_STREAM, contentUri);
		try
		{
			startActivity(share);
		}catch (ActivityNotFoundException exception)
		{
			Toast.makeText(MessageMakerActivity.this,appName+" Not found!!!",Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Renders the canvas and writes it into the Download folder at the external storage root, then
	 * asks the media scanner to index it so it appears in galleries.
	 */
	void saveImage()
	{

		Bundle eventParams = new Bundle();
		eventParams.putString("name", "save");
		StylishFontsApplication.mFirebaseAnalytics.logEvent("action", eventParams);


		relStickerView.destroyDrawingCache();
		relStickerView.setDrawingCacheEnabled(true);
		relStickerView.buildDrawingCache();
		Bitmap b = Bitmap.createBitmap(relStickerView.getDrawingCache());

		FileOutputStream fOut = null;

		// The timestamp is read once so the written file and the scanned path match; for example
		// 1234 gives ".../Download/stylishfonts21234.jpg".
		long timestamp = System.currentTimeMillis();
			File directory=new File(Environment.getExternalStorageDirectory(), "Download");

		try {
			// mkdirs returns false when the folder already exists; its result is not checked, and
			// an unwritable folder surfaces as the IOException below.
			directory.mkdirs();
			fOut = new FileOutputStream(Environment.getExternalStorageDirectory() + "/Download/stylishfonts2" + timestamp + ".jpg");
			b.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
			fOut.close();
			Toast.makeText(MessageMakerActivity.this,"Photo Downloaded!!!",Toast.LENGTH_LONG).show();
		} catch (IOException e) {
			Log.e("MessageMaker",e.getMessage().toString());
			Toast.makeText(MessageMakerActivity.this,"Downloadeding failed!!!",Toast.LENGTH_LONG).show();
		}

		try {
			// The scan broadcast is sent even when writing failed, and any exception from it is
			// ignored.
			Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			File f = new File( Environment.getExternalStorageDirectory()+ "/Download/stylishfonts2" + timestamp + ".jpg");
			Uri contentUri = Uri.fromFile(f);
			intent.setData(contentUri);
			sendBroadcast(intent);
		} catch (Exception e) {
		}
	}

	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		// Hide keyboard
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// The keyboard opened by the text tap is hidden whenever the activity leaves the
		// foreground.
		imm.hideSoftInputFromWindow(mAutoFitEditText.getWindowToken(), 0);

		super.onPause();
	}

	public void setOnBackPressedListener(OnBackPressedListener onBackPressedListener)
	{
		this.onBackPressedListener = onBackPressedListener;
	}

	@Override
	public void onBackPressed() {
		Log.e("MessageMeker","onBackPressed");

		// With the editor open, back is delegated to the registered listener and the activity
		// stays; otherwise the gradient index is reset, an interstitial may be shown, and the
		// activity finishes.
		if(collage_text_view_fragment_container.getVisibility() == View.VISIBLE)
		{
			onBackPressedListener.doBack();
			Log.e("do back","main");
		}
		else
		{
			Log.e("do back","close main");
			backGroundCount = 0;
			showAds();
			finish();
		}
	}



	/**
	 * Below Lollipop this does nothing; on newer versions the window must draw the system bar
	 * backgrounds for setStatusBarColor to take effect.
	 */
	public void setStatusBarColor(int color)
	{
		// Check if Android version is Lollipop or higher
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
		{
			Window window = getWindow();
			// clear FLAG_TRANSLUCENT_STATUS flag:
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			// add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			// finally change the color
			window.setStatusBarColor(color);

		}
	}

	/**
	 * The ad view is created and requested at once but added to the container only when an ad
	 * loads, replacing whatever the container held; with no fill the container keeps its existing
	 * contents.
	 */
	void showAdmobBanner()
	{
		final LinearLayout adContainer = findViewById(R.id.banner_container);
		admobView = new AdView(this);
		admobView.setAdSize(AdSize.SMART_BANNER);
		admobView.setAdUnitId(Generalconstants.key);

		admobView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				adContainer.removeAllViews();
				adContainer.addView(admobView);
			}
		});

		adRequest = new AdRequest.Builder().build();
		admobView.loadAd(adRequest);
	}


	@Override
	protected void onDestroy() {
		// admobView is always created in onCreate, so it is non-null here.
		admobView.destroy();
		super.onDestroy();

	}

	private InterstitialAd mInterstitialAd;

	/**
	 * Loads one interstitial into mInterstitialAd and loads another after each dismissal, so a
	 * later showAds call can find an ad ready; the reference is null until a load succeeds and
	 * again after a failure.
	 */
	public void loadAds()
	{
		AdRequest adRequest = new AdRequest.Builder().build();

		InterstitialAd.load(this,Generalconstants.admobInterstitialKey,adRequest, new InterstitialAdLoadCallback()
		{
			@Override
			public void onAdLoaded(@NonNull InterstitialAd interstitialAd)
			{
				// The mInterstitialAd reference will be null until
				// an ad is loaded.
				mInterstitialAd = interstitialAd;
				mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback()
				{
					@Override
					public void onAdDismissedFullScreenContent()
					{
						// Called when fullscreen content is dismissed.
						loadAds();
					}
					@Override
					public void onAdFailedToShowFullScreenContent(AdError adError)
					{
						// Called when fullscreen content failed to show.
					}
					@Override
					public void onAdShowedFullScreenContent()
					{
						// Called when fullscreen content is shown.

						mInterstitialAd = null;
					}
				});
			}

			@Override
			public void onAdFailedToLoad(@NonNull LoadAdError loadAdError)
			{
				// Handle the error
				mInterstitialAd = null;
			}
		});




	}
	/**
	 * Shows the interstitial on every second call, using the stored counter: 1 means skip this
	 * time and store 2, and 2 or more means reset to 1 and show. Starting from the default of 1,
	 * the calls go skip, show, skip, show. A stored 0 is first normalised to 1, and commit updates
	 * the preferences before the next read.
	 */
	public void showAds()
	{
		boolean isClickAds = true;

		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);


		if(prefs.getInt("InterAdsShowCounter", 1) == 0 )//for null state
		{
			editor.putInt("InterAdsShowCounter", 1);
			editor.commit();//only one count
		}

		if(prefs.getInt("InterAdsShowCounter", 1) >= 2)
		{
			editor.putInt("InterAdsShowCounter", 1);
			editor.commit();//only one count
		}
		else
		{
			isClickAds = false;
			editor.putInt("InterAdsShowCounter", prefs.getInt("InterAdsShowCounter", 1)+1);
			editor.commit();
		}


		// An earned turn with no loaded ad is lost, because the counter has already been reset.
		if (mInterstitialAd != null && isClickAds)
		{
			mInterstitialAd.show(this);
		}
	}


	/**
	 * Request code for the combined and read-only permission requests; the write-only request uses
	 * 101.
	 */
	private static final int PERMISSION_CALLBACK_CONSTANT = 100;
	boolean hasPermission = true;
	String[] permissionsRequired = new String[]{
			Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.READ_EXTERNAL_STORAGE
	};
	/**
	 * Returns true only when both storage permissions are granted, or always below Android M.
	 * Otherwise it requests whichever permissions are missing and returns false, and the result
	 * arrives asynchronously through the activity's permission callback.
	 */
	public boolean checkPermission() {

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
		{
			// This branch runs only when both are missing; if just one is missing, one of the next
			// two branches requests that one alone.
			if (ActivityCompat.checkSelfPermission(this, permissionsRequired[0]) != PackageManager.PERMISSION_GRANTED
					&& ActivityCompat.checkSelfPermission(this, permissionsRequired[1]) != PackageManager.PERMISSION_GRANTED)
			{
				// Do something, when permissions not granted
				ActivityCompat.requestPermissions(this, permissionsRequired, PERMISSION_CALLBACK_CONSTANT);
				return false;
			}
			else if (ActivityCompat.checkSelfPermission(this, permissionsRequired[0]) != PackageManager.PERMISSION_GRANTED)
			{
				ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);

				return false;
			}
			else if (ActivityCompat.checkSelfPermission(this, permissionsRequired[1]) != PackageManager.PERMISSION_GRANTED) {

				ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSION_CALLBACK_CONSTANT);
				return false;
			}
			else {
				return true;
			}
		}else
		{
			return true;
		}
	}


}
