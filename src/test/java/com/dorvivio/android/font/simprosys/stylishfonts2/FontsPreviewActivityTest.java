/*
 * Robolectric tests of the font preview screen: the greeting preview in the chosen font, colour
 * inversion, the size slider, and the download button's Download, Install and Setting states with
 * their fetch, save, install, settings and uninstall paths. Before each test the static font data
 * list is cleared and the FileProvider reset, and the activity starts with the fontName extra for
 * one asset font. Network tests use a FontServer, a canned HttpServer or a raw socket server, and
 * wait with TestSupport.idleUntil. Confirmation dialogs are accepted through clickOkay.
 */
package com.dorvivio.android.font.simprosys.stylishfonts2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.util.TypedValue;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import androidx.core.content.FileProvider;

import com.dorvivio.android.font.simprosys.stylishfonts2.customcanvas.Greetings;
import com.dorvivio.android.font.simprosys.stylishfonts2.retrofit.FontsData;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Random;

import fontserver.FontServer;

@RunWith(RobolectricTestRunner.class)
public class FontsPreviewActivityTest {
    /**
     * The asset font whose name goes into the start intent.
     */
    private static final String FONT = "DejaVuSerif.ttf";
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private File downloaded;

    @Before
    public void setUp() throws Exception {
        FontsListActivity.listFontsData.clear();
        TestSupport.resetFileProvider();
        // as on a device: mounted, with the public folders inside the external storage
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Putting the public folders inside external storage makes the expected file below the
        // same path the activity writes.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // The download's expected location; whether this file exists decides whether the button
        // starts as Download or Install.
        downloaded = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                "Font Gallery/stylishfonts2/StylishFonts2ForSamsung.apk");
    }

    private void grantStorage() {
        // Grants both storage permissions at the application level; tests that skip this exercise
        // the permission request path.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    private FontsPreviewActivity start() {
        return Robolectric.buildActivity(FontsPreviewActivity.class, new Intent().putExtra("fontName", FONT)).setup().get();
    }

    private static void clickOkay() {
        // Clicks the positive button of the latest alert, then runs the main looper's queued tasks
        // so the click's work is done before the assertions.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsTheGreetingInTheFontBoldAndTheTypedText() {
        FontsPreviewActivity activity = start();
        String greeting = Greetings.getGreetings(activity);
        // With nothing typed, the preview shows the greeting for the current hour.
        assertEquals(greeting, activity.txtTextPreview.getText().toString());
        Typeface typeface = activity.txtTextPreview.getTypeface();
        // The typeface must be neither built-in default, and its style bold, so the asset font was
        // applied in bold.
        assertTrue(typeface != Typeface.DEFAULT && typeface != Typeface.DEFAULT_BOLD);
        assertEquals(Typeface.BOLD, typeface.getStyle());

        activity.edtTypeText.setText("Hello fonts");
        assertEquals("Hello fonts", activity.txtTextPreview.getText().toString());
        // Text of only spaces counts as empty, and the preview falls back to the greeting.
        activity.edtTypeText.setText("  ");
        assertEquals(greeting, activity.txtTextPreview.getText().toString());
    }

    @Test
    public void invertTogglesBlackOnWhiteAndWhiteOnBlack() {
        FontsPreviewActivity activity = start();
        // The first tap gives white text on black, and the second restores black on white.
        activity.btnInvert.performClick();
        // The cast relies on the background being a plain ColorDrawable.
        assertEquals(Color.BLACK, ((ColorDrawable) activity.layMain.getBackground()).getColor());
        assertEquals(Color.WHITE, activity.txtTextPreview.getCurrentTextColor());
        activity.btnInvert.performClick();
        assertEquals(Color.WHITE, ((ColorDrawable) activity.layMain.getBackground()).getColor());
        assertEquals(Color.BLACK, activity.txtTextPreview.getCurrentTextColor());
    }

    @Test
    public void theSeekBarResizesThePreview() {
        FontsPreviewActivity activity = start();
        activity.btnFontSize.performClick();
        // The SeekBar is the first child of the dialog's custom view frame.
        FrameLayout custom = ShadowDialog.getLatestDialog().findViewById(androidx.appcompat.R.id.custom);
        SeekBar seekBar = (SeekBar) custom.getChildAt(0);
        seekBar.setProgress(50);
        float density = activity.getResources().getDisplayMetrics().density;
        // progress 50 gives 20 + 50 / 2.5 = 40, scaled by the density and set in sp
        float expected = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 40 * density, activity.getResources().getDisplayMetrics());
        // The 0.01 tolerance absorbs float rounding in the size conversion.
        assertEquals(expected, activity.txtTextPreview.getTextSize(), 0.01f);
    }

    @Test
    public void downloadFetchesTheListThenSavesTheFirstPackage() throws Exception {
        grantStorage();
        // A fixed seed gives the same 20000 bytes on every run, so the saved file can be compared
        // byte for byte.
        byte[] bytes = new byte[20000];
        new Random(7).nextBytes(bytes);
        Files.write(new File(folder.getRoot(), "package.apk").toPath(), bytes);
        FontServer server = TestSupport.fontServer(folder.getRoot());
        try {
            FontsPreviewActivity activity = start();
            assertEquals("Download", activity.txtDownload.getText().toString());
            activity.layDownload.performClick();
            // The first click fetches the list, and the confirmation dialog follows only once it
            // is filled.
            TestSupport.idleUntil(() -> !FontsListActivity.listFontsData.isEmpty());
            clickOkay();
            // The label changes to Install once the file is saved.
            TestSupport.idleUntil(() -> activity.txtDownload.getText().toString().equals("Install"));
            assertEquals("Install", activity.txtDownload.getText().toString());
            // The saved file must hold exactly the served bytes.
            assertArrayEquals(bytes, Files.readAllBytes(downloaded.toPath()));
        } finally {
            server.stop();
        }
    }

    @Test
    public void anInterruptedDownloadKeepsNoPartOfThePackage() throws Exception {
        grantStorage();
        // a server that sends a quarter of the package, then drops the connection
        ServerSocket server = new ServerSocket(0, 0, InetAddress.getByName("localhost"));
        new Thread(() -> {
            // Serves each connection in turn until accept throws, which happens when the socket is
            // closed in finally.
            while (true) {
                try (Socket socket = server.accept()) {
                    // Only the request line is read, which is enough for the client to wait for a
                    // response.
                    new BufferedReader(new InputStreamReader(socket.getInputStream())).readLine();
                    // Promises 20000 bytes but sends only 5000.
                    socket.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 20000\r\n\r\n".getBytes());
                    socket.getOutputStream().write(new byte[5000]);
                    // A zero linger timeout makes closing send a reset instead of a normal close,
                    // so the client sees the connection break.
                    socket.setSoLinger(true, 0);
                } catch (IOException e) {
                    return;
                }
            }
        }).start();
        // Filling the static list first lets the click go straight to the confirmation dialog;
        // clickOkay follows without waiting for a fetch.
        FontsData fontsData = new FontsData();
        fontsData.setFontUrl("http://localhost:" + server.getLocalPort() + "/package.apk");
        FontsListActivity.listFontsData.add(fontsData);
        try {
            FontsPreviewActivity activity = start();
            activity.layDownload.performClick();
            clickOkay();
            TestSupport.idleUntil(() -> ShadowToast.getLatestToast() != null);
            // The failure shows a toast, the label stays Download, and no partial file is left at
            // the target path.
            assertEquals("Downloading failed", ShadowToast.getTextOfLatestToast());
            assertEquals("Download", activity.txtDownload.getText().toString());
            assertFalse(downloaded.exists());
        } finally {
            server.close();
        }
    }

    @Test
    public void aFailedFetchToastsAndDownloadsNothing() throws Exception {
        grantStorage();
        // A status of 0 makes the fetch count as failed.
        HttpServer refusing = TestSupport.answering("{\"status\":0}");
        FontsPreviewActivity activity = start();
        activity.layDownload.performClick();
        TestSupport.idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Request failed. Please try again later!!!", ShadowToast.getTextOfLatestToast());

        // With the server stopped, the next click cannot connect and shows the connection toast,
        // so the test waits for a second toast.
        refusing.stop(0);
        activity.layDownload.performClick();
        TestSupport.idleUntil(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("Internet Connection unavailable", ShadowToast.getTextOfLatestToast());
        // The progress dialog was shown for the fetch and dismissed again after the failure.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Neither failure added entries or saved a file.
        assertTrue(FontsListActivity.listFontsData.isEmpty());
        assertFalse(downloaded.exists());
    }

    @Test
    public void withoutPermissionItAsksAndToasts() {
        FontsPreviewActivity activity = start();
        // Without permissions, the click shows a toast and requests the activity's
        // permissionsRequired array, and opens no dialog.
        activity.layDownload.performClick();
        assertEquals("Please allow external storage permission!!!", ShadowToast.getTextOfLatestToast());
        assertArrayEquals(activity.permissionsRequired, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aDownloadedPackageOpensOnInstallWhichStartsTheViewer() throws Exception {
        grantStorage();
        // A one-byte file is enough to make the activity start in the Install state; its content
        // is not checked.
        downloaded.getParentFile().mkdirs();
        Files.write(downloaded.toPath(), new byte[]{1});
        FontsPreviewActivity activity = start();
        assertEquals("Install", activity.txtDownload.getText().toString());

        activity.layDownload.performClick();
        clickOkay();
        // Install opens the package viewer for a content URI from the FileProvider, with the
        // package archive MIME type.
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(FileProvider.getUriForFile(activity, "com.dorvivio.android.font.simprosys.stylishfonts2.provider", downloaded), view.getData());
        assertEquals("application/vnd.android.package-archive", view.getType());
        // After install is requested, the button moves to Setting.
        assertEquals("Setting", activity.txtDownload.getText().toString());
    }

    @Test
    public void anInstalledPackageOpensOnSettingAndCanBeUninstalled() throws Exception {
        grantStorage();
        downloaded.getParentFile().mkdirs();
        Files.write(downloaded.toPath(), new byte[]{1});
        PackageInfo fonts = new PackageInfo();
        fonts.packageName = "com.dorvivio.android.font.simprosys.stylishfonts2007";
        // Registers the fonts package the activity checks for, so it counts as installed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(fonts);
        Intent settings = new Intent(Settings.ACTION_DISPLAY_SETTINGS);
        // Lets the display settings intent resolve, as it would on a device with a settings app.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(settings, new android.content.pm.ResolveInfo());

        FontsPreviewActivity activity = start();
        assertEquals("Setting", activity.txtDownload.getText().toString());
        // Finding the package installed, the activity starts in Setting and removes the downloaded
        // file.
        assertFalse(downloaded.exists());

        activity.layDownload.performClick();
        // In the Setting state, the button opens display settings.
        assertEquals(Settings.ACTION_DISPLAY_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        activity.layUninstall.performClick();
        Intent uninstall = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        // Uninstall sends ACTION_DELETE with a package: URI naming the installed fonts package.
        assertEquals("package:" + fonts.packageName, uninstall.getDataString());
    }
}
