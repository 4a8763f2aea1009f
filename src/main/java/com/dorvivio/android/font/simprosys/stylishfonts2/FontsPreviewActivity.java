/*
 * Shows one bundled font as a live text preview and drives a download, install and settings flow
 * for a separate font package. onCreate sets the starting preview and derives the state of the
 * download button from what is on the device. The button's label text doubles as that state:
 * "Download", then "Install", then "Setting". On the download path, getData fills the shared
 * FontsListActivity.listFontsData through a Retrofit call signed with hashKey,
 * fontDownloadInformation takes the first entry, and DownloadFile writes the package to external
 * storage. fontInstallInformation then hands that file to a viewer through a FileProvider URI.
 */
package com.dorvivio.android.font.simprosys.stylishfonts2;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.dorvivio.android.font.simprosys.stylishfonts2.customcanvas.Greetings;
import com.dorvivio.android.font.simprosys.stylishfonts2.retrofit.ApiClientFonts;
import com.dorvivio.android.font.simprosys.stylishfonts2.retrofit.ApiInterfaceFonts;
import com.dorvivio.android.font.simprosys.stylishfonts2.retrofit.ServerResponseFonts;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FontsPreviewActivity extends AppCompatActivity {
    Button btnInvert, btnFontSize;
    EditText edtTypeText;
    TextView txtTextPreview, txtDownload;
    ImageView imgDownload;

    LinearLayout layMain, layDownload, layUninstall, layDownloadPanel;
    String sampleText = "";
    /**
     * True while the preview is black text on white; each press of btnInvert flips it.
     */
    boolean invertFlag = true;
    /**
     * Seek bar position (0 to 100 on a default SeekBar), kept across dialogs so the seek bar
     * reopens where it was left.
     */
    int fontSizeProgress = 25;
    ProgressDialog dialog;
    String fontName = "";
    /**
     * Local file name of the downloaded package, shared by the existence check, the delete, the
     * download and the install step.
     */
    String fontFileName = "StylishFonts2ForSamsung.apk";
    /**
     * Byte count used for download progress when the server gives no content length;
     * fontDownloadInformation overwrites it from the list entry when that value parses.
     */
    long fileSize = 2184848;
    private static final int PERMISSION_CALLBACK_CONSTANT = 100;
    String[] permissionsRequired = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * Base64 SHA digest of the app's signing certificate, filled by printHashKey in onCreate and
     * sent as the first argument of the getFonts call, so it must be set before getData runs.
     */
    String hashKey = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Installs GlobalExceptionHandler as the default handler for every thread in the process,
        // not only this activity's.
        Thread.setDefaultUncaughtExceptionHandler(new GlobalExceptionHandler(FontsPreviewActivity.this, "HomeActivity"));

        // Lifts all thread-policy checks, so disk and network work on the main thread are not
        // flagged.
        StrictMode.ThreadPolicy threadPolicy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(threadPolicy);

        // Replaces the process-wide VM policy with one whose only check is file URI exposure, and
        // only from API 18 up.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            builder.detectFileUriExposure();
        }
        StrictMode.setVmPolicy(builder.build());

        setContentView(R.layout.fonts_preview_activity);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        printHashKey(this);

        btnInvert = findViewById(R.id.btnInvert);
        btnFontSize = findViewById(R.id.btnFontSize);
        edtTypeText = findViewById(R.id.edtTypeText);
        txtTextPreview = findViewById(R.id.txtTextPreview);
        txtDownload = findViewById(R.id.txtDownload);
        imgDownload = findViewById(R.id.imgDownload);

        layMain = findViewById(R.id.layMain);
        layDownload = findViewById(R.id.layDownload);
        layUninstall = findViewById(R.id.layUninstall);
        layDownloadPanel = findViewById(R.id.layDownloadPanel);
        StylishFontsApplication.mFirebaseAnalytics.setCurrentScreen(this, "FontsPreviewActivity", null /* class override */);

        sampleText = Greetings.getGreetings(FontsPreviewActivity.this);
        txtTextPreview.setText(sampleText);
        // Maps seek bar progress to a size: progress 25 gives 25 / 2.5 = 10.0, cast to 10, plus 20
        // = 30; on a density 2.0 screen this is 60, which setTextSize reads as scaled pixels.
        double x = fontSizeProgress / 2.5;
        int y = (int) x;
        int value = 20 + y;
        float pixel = value * getResources().getDisplayMetrics().density;
        txtTextPreview.setTextSize(pixel);

        // getExtras() must be non-null here, so the starting intent has to carry extras; an empty
        // "fontName" keeps the default typeface.
        fontName = getIntent().getExtras().getString("fontName");

        if (!"".equals(fontName)) {
            Typeface myCustomFont = Typeface.createFromAsset(getAssets(), "fonts/" + fontName);
            txtTextPreview.setTypeface(myCustomFont, Typeface.BOLD);
        }
        // The download panel is only offered from API 24; below it the panel is hidden and none of
        // the file or package checks run.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // With both storage permissions granted, an already downloaded package file switches
            // the button straight to "Install".
            if (ActivityCompat.checkSelfPermission(FontsPreviewActivity.this, permissionsRequired[0]) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(FontsPreviewActivity.this, permissionsRequired[1]) == PackageManager.PERMISSION_GRANTED) {
                File file;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + getResources().getString(R.string.app_name) + "/stylishfonts2/", fontFileName);
                } else {
                    file = new File(Environment.getExternalStorageDirectory() + File.separator + "/.stylishfonts2/", fontFileName);
                }
                if (file.exists()) {
                    txtDownload.setText("Install");
                    imgDownload.setImageResource(R.drawable.ic_check_black_24dp);
                }
            }

            // Runs after the file check, so an installed font package overrides "Install" with
            // "Setting"; the leftover downloaded file is then deleted.
            if (isPackageExisted("com.dorvivio.android.font.simprosys.stylishfonts2007")) {
                txtDownload.setText("Setting");
                imgDownload.setImageResource(R.drawable.ic_settings_black_24dp);
                try {


                    // The path built here must match the one DownloadFile writes to: the
                    // Downloads/<app name>/stylishfonts2 folder from API 30, a hidden folder at
                    // the storage root before that.
                    if (ActivityCompat.checkSelfPermission(FontsPreviewActivity.this, permissionsRequired[0]) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(FontsPreviewActivity.this, permissionsRequired[1]) == PackageManager.PERMISSION_GRANTED) {
                        File file;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + getResources().getString(R.string.app_name) + "/stylishfonts2/", fontFileName);
                        } else {
                            file = new File(Environment.getExternalStorageDirectory() + File.separator + "/.stylishfonts2/", fontFileName);
                        }
                        if (file.exists()) {
                            file.delete();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            layDownloadPanel.setVisibility(View.GONE);
        }

        btnInvert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (invertFlag) {
                    invertFlag = false;
                    layMain.setBackgroundColor(getResources().getColor(R.color.Black));
                    txtTextPreview.setTextColor(getResources().getColor(R.color.White));
                } else {
                    invertFlag = true;
                    layMain.setBackgroundColor(getResources().getColor(R.color.White));
                    txtTextPreview.setTextColor(getResources().getColor(R.color.Black));
                }
            }
        });


        btnFontSize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                withSeekBar(btnFontSize);
            }
        });

        edtTypeText.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // Empty or whitespace-only input falls back to the greeting sample, so the preview
                // is never blank.
                if (edtTypeText.getText().toString().trim().equals("")) {
                    txtTextPreview.setText(sampleText);
                } else {
                    txtTextPreview.setText(edtTypeText.getText());
                }

            }
        });

        // Acts on the button's label: "download" fetches the font list if the shared list is
        // empty, else asks to download; "install" opens the file; any other label, such as
        // "Setting", opens display settings.
        layDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkPermission()) {
                    if (txtDownload.getText().toString().trim().toLowerCase().equals("download")) {
                        try {
                            // An empty shared list means FontsListActivity has not loaded it yet,
                            // so getData loads it and continues to the download dialog from its
                            // callback.
                            if (FontsListActivity.listFontsData.size() == 0) {
                                getData();
                            } else if (FontsListActivity.listFontsData.size() > 0) {

                                if (isSDCardPresent()) {
                                    fontDownloadInformation();
                                } else {
                                    Toast.makeText(FontsPreviewActivity.this, "Storage not available!!!", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(FontsPreviewActivity.this, "This Font is not available!!!", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (txtDownload.getText().toString().trim().toLowerCase().equals("install")) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            fontInstallInformation();
                        } else {
                            Toast.makeText(FontsPreviewActivity.this, "Application not supported!!!", Toast.LENGTH_SHORT).show();
                        }
                    } else {

                        // Up to API 25 it tries two device-specific settings screens in turn, then
                        // the generic display settings; each failed startActivity drops into the
                        // next catch.
                        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
                            try {
                                Intent intent = new Intent();
                                intent.setClassName("com.android.settings", "com.android.settings.Display");
                                startActivity(intent);
                                Toast.makeText(FontsPreviewActivity.this, "Go to Font size and style, select font from list", Toast.LENGTH_LONG).show();
                            } catch (Exception e) {
                                try {
                                    Intent intent = new Intent();
                                    intent.setClassName("com.sec.android.easysettings", "com.sec.android.easysettings.font.FontSetting");
                                    startActivity(intent);
                                    Toast.makeText(FontsPreviewActivity.this, "Go to Font size and style, select font from list", Toast.LENGTH_LONG).show();
                                } catch (Exception ex) {
                                    Intent intent = new Intent(android.provider.Settings.ACTION_DISPLAY_SETTINGS);
                                    startActivity(intent);
                                    Toast.makeText(FontsPreviewActivity.this, "Go to Font size and style, select font from list", Toast.LENGTH_LONG).show();
                                }
                            }
                        } else {
                            // From API 26 only the generic display settings are used, and
                            // resolveActivity guards against devices that have no handler for
                            // them.
                            Intent intent = new Intent(android.provider.Settings.ACTION_DISPLAY_SETTINGS);
                            PackageManager packageManager = getPackageManager();
                            if (packageManager.resolveActivity(intent, 0) == null) {
                                Toast.makeText(FontsPreviewActivity.this, "Not Support!", Toast.LENGTH_LONG)
                                        .show();
                            } else {
                                startActivity(intent);
                                Toast.makeText(FontsPreviewActivity.this, "Go to Font size and style, select font from list", Toast.LENGTH_LONG).show();
                            }

                        }
                    }
                } else {
                    Toast.makeText(FontsPreviewActivity.this, "Please allow external storage permission!!!", Toast.LENGTH_SHORT).show();
                }
            }
        });

        layUninstall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks the system package installer to remove the font package by its package
                // name.
                Intent intent = new Intent(Intent.ACTION_DELETE);
                intent.setData(Uri.parse("package:" + "com.dorvivio.android.font.simprosys.stylishfonts2007"));
                startActivity(intent);

            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        // onBackPressed finishes the activity, so up navigation behaves as back.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_item, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.action_send:
                startActivity(new Intent(FontsPreviewActivity.this, MessageMakerActivity.class));
                return true;
            case R.id.action_aboutApp:
                startActivity(new Intent(FontsPreviewActivity.this, AboutAppActivity.class));
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * The size is applied live in onProgressChanged, so the OK button only closes the dialog; at
     * the default seek bar maximum, progress 0 to 100 gives sizes 20 to 60 before density scaling.
     */
    public void withSeekBar(View view) {
        AlertDialog.Builder alert = new AlertDialog.Builder(FontsPreviewActivity.this);
        alert.setTitle("Font Size");

        final SeekBar seekBar = new SeekBar(FontsPreviewActivity.this);
        seekBar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        seekBar.setProgress(fontSizeProgress);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                fontSizeProgress = seekBar.getProgress();
                // Same mapping as in onCreate: progress 7 gives 2.8, cast to 2, so size 22;
                // progress 100 gives 40, so size 60.
                double x = fontSizeProgress / 2.5;
                int y = (int) x;
                int value = 20 + y;
                float pixel = value * getResources().getDisplayMetrics().density;
                txtTextPreview.setTextSize(pixel);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        alert.setView(seekBar);
        alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

            }
        });

        alert.show();
    }

    /**
     * Stores the dialog in the field so dismissLoader can close it; dismissLoader must only run
     * after this call, or dialog is still null.
     */
    void showLoader() {
        dialog = ProgressDialog.show(FontsPreviewActivity.this, "", "Loading...", false);
        dialog.show();
    }

    void dismissLoader() {
        dialog.dismiss();
    }

    /**
     * Below API 21 this does nothing, so the click ends without any feedback.
     */
    public void getData() {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {

        } else {
            ApiInterfaceFonts apiService = ApiClientFonts.getClient();

            // Both Retrofit callbacks dismiss this loader, so it closes on success and on failure
            // alike.
            showLoader();

            // Sends the signing hash, the action name, the device ID, SDK level, manufacturer,
            // model and this app's package name.
            Call<ServerResponseFonts> call = apiService.getFonts(hashKey, "getFonts", getAndroidId(), getOsVersion(), getManufacturer(), getModelName(), "com.dorvivio.android.font.simprosys.stylishfonts2");

            call.enqueue(new Callback<ServerResponseFonts>() {
                @Override
                public void onResponse(Call<ServerResponseFonts> call, Response<ServerResponseFonts> response) {
                    Log.e("url", call.request().url().toString());
                    dismissLoader();
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            if (response.body().getStatus() == 1) {
                                // Appends to the static list shared with FontsListActivity rather
                                // than replacing it; only entry 0 is used for the download.
                                for (int i = 0; i < response.body().getData().size(); i++) {
                                    FontsListActivity.listFontsData.add(response.body().getData().get(i));
                                }

                                if (FontsListActivity.listFontsData.size() > 0) {

                                    if (isSDCardPresent()) {
                                        fontDownloadInformation();
                                    } else {
                                        Toast.makeText(FontsPreviewActivity.this, "Storage not available!!!", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Toast.makeText(FontsPreviewActivity.this, "This Font is not available!!!", Toast.LENGTH_SHORT).show();
                                }

                            } else {
                                Toast.makeText(FontsPreviewActivity.this, "Request failed. Please try again later!!!", Toast.LENGTH_LONG).show();
                                Log.e("FontsListActivity", "status not 1");
                            }
                        } else {
                            Toast.makeText(FontsPreviewActivity.this, "Request failed. Please try again later!!!", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(FontsPreviewActivity.this, "Request failed. Please try again later!!!", Toast.LENGTH_LONG).show();
                        Log.e("FontsListActivity", "api fail");
                    }
                }

                @Override
                public void onFailure(Call<ServerResponseFonts> call, Throwable t) {
                    dismissLoader();
                    Toast.makeText(FontsPreviewActivity.this, "Internet Connection unavailable", Toast.LENGTH_LONG).show();
                    Log.e("FontsListActivity", "network error ");
                }
            });
        }

    }

    /**
     * The Context argument is not read; the package info comes from this activity. When there is
     * more than one signature, hashKey keeps the digest of the last one.
     */
    public void printHashKey(Context pContext) {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());

                // Base64.DEFAULT inserts line breaks, so the next line trims them to keep the key
                // on one line for the request.
                hashKey = Base64.encodeToString(md.digest(), Base64.DEFAULT);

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

    /**
     * Apart from reporting whether external storage is mounted, this creates the download folder.
     * It returns true even if mkdirs fails.
     */
    public boolean isSDCardPresent() {

        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File file;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + getResources().getString(R.string.app_name) + "/stylishfonts2");
            } else {
                file = new File(Environment.getExternalStorageDirectory() + File.separator + "/.stylishfonts2");
            }

            if (!file.exists() && !file.isDirectory()) {
                file.mkdirs();
            }

            return true;

        } else {

            return false;
        }

    }

    /**
     * Returns false at once whenever it has to ask, so the user must tap again after answering the
     * prompt. If both permissions are missing, both are asked for; otherwise only the missing one
     * is requested.
     */
    public boolean checkPermission() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            if (ActivityCompat.checkSelfPermission(this, permissionsRequired[0]) != PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(this, permissionsRequired[1]) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, permissionsRequired, PERMISSION_CALLBACK_CONSTANT);
                return false;
            } else {
                if (ActivityCompat.checkSelfPermission(this, permissionsRequired[0]) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
                    return false;
                } else if (ActivityCompat.checkSelfPermission(this, permissionsRequired[1]) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSION_CALLBACK_CONSTANT);
                    return false;
                } else {
                    return true;
                }

            }
        } else {
            return true;
        }
    }

    /**
     * Shows a notice whose Okay button starts DownloadFile. Closing the dialog any other way
     * starts nothing.
     */
    private void fontDownloadInformation() {
        android.app.AlertDialog.Builder alertDialog = new android.app.AlertDialog.Builder(FontsPreviewActivity.this, R.style.Theme_AppCompat_Light_Dialog_Alert);

        // Setting Dialog Title

        alertDialog.setTitle("Alert");

        // Setting Dialog Message

        alertDialog.setMessage("Font download is only needed if fonts listed in Device Setting > Display > Fonts, but while selecting it shows not supported and contact to provider.");

        alertDialog.setPositiveButton("Okay", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The list must hold at least one entry here; both callers check size() > 0 first.
                String url = FontsListActivity.listFontsData.get(0).getFontUrl();
                try {
                    // A size that is missing or not a number leaves the previous fileSize in
                    // place.
                    fileSize = Long.parseLong(FontsListActivity.listFontsData.get(0).getFileSize());
                } catch (Exception e) {

                }
                new DownloadFile().execute(url);

            }
        });

        // Showing Alert Message

        alertDialog.show();
    }

    /**
     * Only reached from API 24, since the click handler checks SDK_INT first. It opens the
     * downloaded package in whatever app views it.
     */
    private void fontInstallInformation() {
        android.app.AlertDialog.Builder alertDialog = new android.app.AlertDialog.Builder(FontsPreviewActivity.this, R.style.Theme_AppCompat_Light_Dialog_Alert);

        // Setting Dialog Title

        alertDialog.setTitle("Help");

        // Setting Dialog Message

        alertDialog.setMessage("After installing the fonts, Please open the Setting, Display than font size and style and select font from list.");

        alertDialog.setPositiveButton("Okay", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                File file;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + getResources().getString(R.string.app_name) + "/stylishfonts2/", fontFileName);
                } else {
                    file = new File(Environment.getExternalStorageDirectory() + File.separator + "/.stylishfonts2/", fontFileName);
                }
                Log.e("checkPermission", "1 " + file.getAbsolutePath());
                Intent intent = new Intent(Intent.ACTION_VIEW);
                final Uri data = Uri.fromFile(file);
                final Uri uri = FileProvider.getUriForFile(FontsPreviewActivity.this, "com.dorvivio.android.font.simprosys.stylishfonts2.provider", file);
                // Grants read and write access on the content URI to every activity that matches
                // the view intent at this point, besides the grant flags added below.
                for (ResolveInfo resolveInfo : getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)) {
                    String packageName = resolveInfo.activityInfo.packageName;
                    grantUriPermission(packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                }
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                {
                    Log.e("apk", "yes");
                    // FileProvider derives the MIME type from the file extension, so the .apk name
                    // yields the package-archive type that lets an installer handle it.
                    intent.setDataAndType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? uri : data, getContentResolver().getType(uri));
                }
                Log.e("checkPermission", "1 " + data.toString());
                try {
                    // The label turns to "Setting" as soon as the viewer starts, not once the
                    // install has finished.
                    startActivity(intent);
                    txtDownload.setText("Setting");
                    imgDownload.setImageResource(R.drawable.ic_settings_black_24dp);
                } catch (Exception e) {
                    Log.e("checkPermission", "error " + e.getLocalizedMessage().toString());
                    Toast.makeText(FontsPreviewActivity.this, "Application not found!!!", Toast.LENGTH_SHORT).show();
                }

            }
        });

        // Showing Alert Message

        alertDialog.show();
    }

    public static String getOsVersion() {

        Log.e("os version", "" + Build.VERSION.SDK_INT);
        // Sends the SDK level as text, for example "30".
        return Build.VERSION.SDK_INT + "";
    }

    public static String getManufacturer() {
        String manufacturer = Build.MANUFACTURER;
        // Upper-cases only the first character: "google" becomes "Google"; the rest is kept as it
        // is.
        String brandName = manufacturer.substring(0, 1).toUpperCase() + manufacturer.substring(1, manufacturer.length());
        Log.e("Brand", brandName);
        return brandName;
    }

    public static String getModelName() {
        String model = Build.MODEL;
        Log.e("model", model);
        return model;
    }

    public boolean isPackageExisted(String targetPackage){
        PackageManager pm = this.getPackageManager();
        try {
            // NameNotFoundException is the only sign of absence; any returned info counts as
            // installed.
            pm.getPackageInfo(targetPackage,PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return true;
    }

    /**
     * Downloads one URL to folder + fontFileName on a background thread and shows 0 to 100 percent
     * in a dialog the user cannot cancel. Its result string decides whether the label moves to
     * "Install".
     */
    private class DownloadFile extends AsyncTask<String, String, String> {

        private ProgressDialog progressDialog;

        /**
         * Set in doInBackground before output is opened, so the cleanup in the catch block, which
         * needs output to be non-null, always has a real path.
         */
        private String folder;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog = new ProgressDialog(FontsPreviewActivity.this);
            progressDialog.setTitle("Downloading...");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {

            int count;
            InputStream input = null;
            OutputStream output = null;
            try {

                URL url = new URL(strings[0]);

                URLConnection connection = url.openConnection();
                connection.connect();

                long lengthOfFile = 0;

                // getContentLengthLong exists only from API 24; a negative length means the server
                // did not give one.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    lengthOfFile = connection.getContentLengthLong();
                }

                if (lengthOfFile < 0) {

                    lengthOfFile = fileSize;
                }


                // openStream opens a new connection for the bytes, separate from the one used
                // above for the length.
                input = new BufferedInputStream(url.openStream(), 8192);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + getResources().getString(R.string.app_name) + "/stylishfonts2/";
                } else {
                    folder = Environment.getExternalStorageDirectory() + File.separator + ".stylishfonts2/";
                }

                File directory = new File(folder);
                if (!directory.exists()) {
                    Log.e("make dir", "" + directory.mkdirs());
                }

                // A new FileOutputStream truncates any earlier file of the same name, so a
                // repeated download replaces it.
                output = new FileOutputStream(folder + fontFileName);

                byte data[] = new byte[1024];

                long total = 0;

                Log.e("FontsPreview", lengthOfFile + " lenth");

                while ((count = input.read(data)) != -1) {
                    total += count;
                    // publishing the progress....
                    publishProgress("" + (int) ((total * 100) / lengthOfFile));
                    Log.e("FontsPreview", total + " Progress: " + (int) ((total * 100) / lengthOfFile));
                    output.write(data, 0, count);
                }

                output.flush();
                output.close();
                input.close();
                return "Downloading completed";

            } catch (Exception e) {
                Log.e("Error: ", e.getMessage());
                e.printStackTrace();
                if (output != null) {
                    try {
                        output.close();
                        input.close();
                    } catch (IOException ignored) {
                    }
                    // a partly written package is no package to install
                    new File(folder + fontFileName).delete();
                }
            }

            return "Downloading failed";
        }

        /**
         * Runs on the main thread with the percent string built in doInBackground.
         */
        protected void onProgressUpdate(String... progress) {
            progressDialog.setProgress(Integer.parseInt(progress[0]));
        }


        @Override
        protected void onPostExecute(String message) {
            progressDialog.dismiss();
            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();

            // Must match the exact failure string returned by doInBackground; any other message
            // counts as success and moves the label to "Install".
            if (!message.equals("Downloading failed")) {
                txtDownload.setText("Install");
                imgDownload.setImageResource(R.drawable.ic_check_black_24dp);
            }

        }


    }
}
