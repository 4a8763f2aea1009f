/*
 * Lists the font files bundled under the assets "fonts" folder in a RecyclerView, with a null
 * ad-slot marker after every tenth name. Tapping a name opens FontsPreviewActivity with that name,
 * then may show an interstitial on alternate taps, counted in default SharedPreferences. onCreate
 * computes a signing-certificate digest into hashKey before getData sends it with device details,
 * filling the static listFontsData on success. A back press counts visits and launches the Play
 * in-app review flow on every fourth one. After each dismissed interstitial, loadAds loads a new
 * one.
 */
package com.dorvivio.android.font.simprosys.stylishfonts2;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.Task;
import com.dorvivio.android.font.simprosys.stylishfonts2.retrofit.ApiClientFonts;
import com.dorvivio.android.font.simprosys.stylishfonts2.retrofit.FontsData;
import com.dorvivio.android.font.simprosys.stylishfonts2.retrofit.ServerResponseFonts;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FontsListActivity extends AppCompatActivity {
    RecyclerView recyclerView;
    public static final int NUMBER_OF_ADS = 3;
    /**
     * Shared across instances; only getData writes it, replacing its contents on a status-1
     * response.
     */
    public static ArrayList<FontsData> listFontsData = new ArrayList<>();
    /**
     * Asset file names mixed with null ad markers; onFontClick casts the entry at the clicked
     * position to String, so adapter positions must match this list's indices.
     */
    private List<Object> fontNames = new ArrayList<>();

    FontsAdapter filesAdapter;
    ProgressDialog dialog;
    String[] files = null;
    boolean isPageOpen = false;
    private List<UnifiedNativeAd> mNativeAds = new ArrayList<>();

    private InterstitialAd mInterstitialAd;
    private AdLoader adLoader;
    /**
     * Empty until printHashKey sets it; getData sends it as the first request argument.
     */
    String hashKey = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isPageOpen = true;
        setContentView(R.layout.font_list_activity);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        StylishFontsApplication.mFirebaseAnalytics.setCurrentScreen(this, "FontsListActivity", null);

        // Runs before getData so that hashKey is already filled when the request is built.
        printHashKey(this);

        recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);

        fontNames.clear();
        AssetManager assetManager = getAssets();
        try {
            files = assetManager.list("fonts");
        } catch (IOException e) {
            e.printStackTrace();
        }

        // a null entry after every ten fonts marks an ad slot
        int count = 0;
        for (int i = 0; i < files.length; i++) {
            count = count + 1;
            fontNames.add(files[i]);
            // With 25 files the list becomes ten names, null, ten names, null, five names: 27
            // entries. Exactly 20 files ends with a null after the twentieth name.
            if (count == 10) {
                count = 0;
                fontNames.add(null);
            }
        }

        filesAdapter = new FontsAdapter(this, fontNames);

        filesAdapter.setOnFontClickListener(new FontsAdapter.OnFontClickListener() {
            @Override
            public void onFontClick(int position) {
                Intent intent = new Intent(FontsListActivity.this, FontsPreviewActivity.class);
                // position indexes fontNames directly, ad markers included, so it must point at a
                // name entry.
                intent.putExtra("fontName", (String) fontNames.get(position));
                startActivity(intent);

                // Runs after the preview starts; showAds decides whether this tap shows the
                // interstitial.
                showAds();
            }
        });

        recyclerView.setAdapter(filesAdapter);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);



        try {
            // listFontsData is static, so it outlives this activity and is fetched only while it
            // is still empty.
            if (listFontsData.size() == 0) {
                // Fetches only on API 24 and above; getData's own Lollipop check never rejects a
                // call made from here.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    getData();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Starts loading the first interstitial so that a later tap can show it.
        loadAds();
    }

    @Override
    public void onBackPressed() {

        // The counter starts at 1 and each other back press adds one. Three presses take it
        // 1→2→3→4, and the fourth press requests the review and resets it to 1.
        if (SharedPreferenceHelper.getSharedPreferenceInt(this, "reviewShowCounter", 1) == 4) {
            final ReviewManager manager = ReviewManagerFactory.create(this);
            Task<ReviewInfo> request = manager.requestReviewFlow();
            request.addOnCompleteListener(new OnCompleteListener<ReviewInfo>() {
                @Override
                public void onComplete(@NonNull Task<ReviewInfo> task) {
                    if (task.isSuccessful()) {
                        ReviewInfo reviewInfo = task.getResult();

                        // The review flow launches only if the ReviewInfo request succeeded; the
                        // outcome of the flow is ignored.
                        Task<Void> flow = manager.launchReviewFlow(FontsListActivity.this, reviewInfo);
                        flow.addOnCompleteListener(new OnCompleteListener<Void>() {
                            @Override
                            public void onComplete(@NonNull Task<Void> task) {
                            }
                        });

                    }
                }
            });
            SharedPreferenceHelper.setSharedPreferenceInt(this, "reviewShowCounter", 1);
        } else {
            int reviewShowCounter = SharedPreferenceHelper.getSharedPreferenceInt(this, "reviewShowCounter", 1);
            reviewShowCounter++;
            SharedPreferenceHelper.setSharedPreferenceInt(this, "reviewShowCounter", reviewShowCounter);
        }
        finish();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        // onBackPressed has already finished the activity before the superclass handles up
        // navigation.
        return super.onSupportNavigateUp();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.menu_item, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case R.id.action_send:
                startActivity(new Intent(FontsListActivity.this, MessageMakerActivity.class));
                return true;

            case R.id.action_aboutApp:
                startActivity(new Intent(FontsListActivity.this, AboutAppActivity.class));
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }


    void showLoader() {
        dialog = ProgressDialog.show(this, "",
                "Loading...", false);
        dialog.show();
    }

    /**
     * Must follow showLoader, because dialog is only assigned there.
     */
    void dismissLoader() {

        dialog.dismiss();
    }

    public void getData() {
        // Below API 21 the request is skipped and listFontsData is left unchanged.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }


        // Sends the signature digest, action name "getFonts", ANDROID_ID, SDK level, capitalized
        // manufacturer, model and package name.
        Call<ServerResponseFonts> call = ApiClientFonts.getClient().getFonts(hashKey,
                "getFonts", getAndroidId(), getOsVersion(), getManufacturer(), getModelName(), "com.dorvivio.android.font.simprosys.stylishfonts2");

        call.enqueue(new Callback<ServerResponseFonts>() {


            @Override
            public void onResponse(Call<ServerResponseFonts> call, Response<ServerResponseFonts> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        // Only status 1 adds items. They replace the static list's, so a second
                        // request (e.g. after a rotation) does not repeat them.
                        if (response.body().getStatus() == 1) {
                            listFontsData.clear();
                            for (int i = 0; i < response.body().getData().size(); i++) {

                                listFontsData.add(response.body().getData().get(i));
                            }
                        } else {
                            // Non-1 status leaves listFontsData as it was, so it stays empty on a
                            // first run and the next onCreate fetches again.
                            Log.e("FontsListActivity", "status not 1");
                        }


                    }

                } else {
                    Log.e("FontsListActivity", "api fail");
                }
            }

            @Override
            public void onFailure(Call<ServerResponseFonts> call, Throwable t) {
                // Network failures are only logged; like the other failure paths, they leave
                // listFontsData untouched.
                Log.e("FontsListActivity", "network error " + t.getLocalizedMessage());
            }
        });

    }

    public void loadAds() {

        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(this, Generalconstants.admobInterstitialKey, adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                mInterstitialAd = interstitialAd;
                // The callback is attached at load time, before showAds can show this ad.
                mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Loads a replacement after dismissal, because a shown ad is cleared and
                        // cannot be shown again.
                        loadAds();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {

                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Cleared once shown, so showAds skips until the reload after dismissal
                        // completes.
                        mInterstitialAd = null;
                    }
                });
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // Nothing retries a failed load, so showAds shows no ad until another loadAds
                // succeeds.
                mInterstitialAd = null;
            }
        });
    }


    // shows the interstitial on every second call
    public void showAds() {
        boolean showAds = true;
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(FontsListActivity.this).edit();
        // Trace: the stored value defaults to 1. Call one reads 1, shows nothing and stores 2.
        // Call two reads 2, shows and stores 1. A stored 0 is treated as 1.
        int interAdsShowCounter = PreferenceManager.getDefaultSharedPreferences(FontsListActivity.this).getInt("InterAdsShowCounter", 1);
        if (interAdsShowCounter == 0) {
            interAdsShowCounter = 1;
            editor.putInt("InterAdsShowCounter", interAdsShowCounter);
            editor.commit();
        }

        // The counter resets even when no ad is loaded, so that turn is lost rather than carried
        // to the next tap.
        if (interAdsShowCounter >= 2) {
            showAds = true;
            interAdsShowCounter = 1;
            editor.putInt("InterAdsShowCounter", interAdsShowCounter);
            editor.commit();
        } else {
            showAds = false;
            interAdsShowCounter++;
            editor.putInt("InterAdsShowCounter", interAdsShowCounter);
            editor.commit();
        }
        if (mInterstitialAd != null && showAds) {
            mInterstitialAd.show(FontsListActivity.this);
        }
    }

    public void printHashKey(Context pContext) {
        try {
            // Digests each signing certificate in turn, so only the last certificate's digest
            // remains in hashKey.
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                // In the Java security API, "SHA" names SHA-1.
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                hashKey = Base64.encodeToString(md.digest(), Base64.DEFAULT);
                // Base64.DEFAULT wraps its output with newlines, so they are stripped to give a
                // single-line value for the request.
                hashKey = hashKey.trim().replace("\n", "");
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getAndroidId() {
        String android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        Log.e("androidid", android_id);
        return android_id;
    }

    public static String getOsVersion() {
        Log.e("os version", Build.VERSION.SDK_INT + "");
        // Sends the integer API level as text, e.g. "30" for API 30.
        return Build.VERSION.SDK_INT + "";
    }

    public static String getManufacturer() {
        // Upper-cases only the first character, e.g. "samsung" becomes "Samsung".
        String brand = Build.MANUFACTURER.substring(0, 1).toUpperCase() + Build.MANUFACTURER.substring(1, Build.MANUFACTURER.length());
        Log.e("Brand", brand);
        return brand;
    }

    public static String getModelName() {
        String model = Build.MODEL;
        Log.e("model", model);
        return model;
    }

}
