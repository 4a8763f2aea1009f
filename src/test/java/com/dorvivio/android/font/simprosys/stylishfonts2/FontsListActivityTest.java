/*
 * Robolectric tests of the font list screen, its menu and back handling, and the about screen.
 * Before each test the static font data list is cleared, two small package files are written to a
 * temporary folder, and TestSupport serves that folder through a FontServer that is stopped
 * afterwards. A test needing another response starts its own server with TestSupport.answering.
 * Network results arrive asynchronously, so those tests wait with TestSupport.idleUntil. The
 * 1000dp screen height lets the rows read here be laid out, since findViewHolderForAdapterPosition
 * returns null for rows that are not.
 */
package com.dorvivio.android.font.simprosys.stylishfonts2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvivio.android.font.simprosys.stylishfonts2.retrofit.FontsData;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;

import fontserver.FontServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class FontsListActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private FontServer server;

    @Before
    public void setUp() throws Exception {
        // The list is static and outlives each activity, so entries from an earlier test would
        // otherwise remain.
        FontsListActivity.listFontsData.clear();
        // Files of 3 and 1 bytes give the server two entries, whose sizes
        // fetchesTheFontPackageList checks.
        Files.write(new File(folder.getRoot(), "a.apk").toPath(), new byte[]{1, 2, 3});
        Files.write(new File(folder.getRoot(), "b.apk").toPath(), new byte[]{4});
        server = TestSupport.fontServer(folder.getRoot());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private FontsListActivity start() {
        // setup drives the activity through create, start and resume, and makes it visible.
        return Robolectric.buildActivity(FontsListActivity.class).setup().get();
    }

    private RecyclerView.ViewHolder row(FontsListActivity activity, int position) {
        return activity.recyclerView.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void listsEveryFontInItsTypefaceWithAnAdRowAfterTheTenth() throws Exception {
        FontsListActivity activity = start();
        String[] files = activity.getAssets().list("fonts");
        // Twelve font assets plus one ad row give 13 items, with the ad at position 10, so asset
        // 10 appears at row 11.
        assertEquals(12, files.length);
        assertEquals(13, activity.recyclerView.getAdapter().getItemCount());

        TextView first = (TextView) row(activity, 0).itemView;
        // The asset names end in .ttf, so removing that suffix matches the adapter's extension
        // strip.
        assertEquals(files[0].replace(".ttf", ""), first.getText().toString());
        // A typeface other than the default shows that the font was loaded from its asset.
        assertTrue(first.getTypeface() != null && first.getTypeface() != Typeface.DEFAULT);
        TextView ad = (TextView) row(activity, 10).itemView;
        assertEquals("Ad", ad.getText().toString());
        // Ad rows are bound without a click listener.
        assertFalse(ad.hasOnClickListeners());
        assertEquals(files[10].replace(".ttf", ""), ((TextView) row(activity, 11).itemView).getText().toString());
    }

    @Test
    public void aTapOpensThatFontsPreviewAndEverySecondTapShowsTheInterstitial() throws Exception {
        FontsListActivity activity = start();
        String[] files = activity.getAssets().list("fonts");

        // Row 11 holds asset 10 because of the ad row before it.
        row(activity, 11).itemView.performClick();
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(FontsPreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(files[10], preview.getStringExtra("fontName"));
        // The first tap opens the preview without an interstitial.
        assertNull(ShadowDialog.getLatestDialog());

        row(activity, 2).itemView.performClick();
        assertEquals(files[2], shadowOf(activity).getNextStartedActivity().getStringExtra("fontName"));
        // The second tap shows the interstitial and stores 1 under the counter key.
        Dialog interstitial = ShadowDialog.getLatestDialog();
        assertTrue(interstitial.isShowing());
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(activity).getInt("InterAdsShowCounter", 0));
    }

    @Test
    public void fetchesTheFontPackageList() throws Exception {
        start();
        // Waits until both served files are listed.
        TestSupport.idleUntil(() -> FontsListActivity.listFontsData.size() == 2);
        assertEquals(2, FontsListActivity.listFontsData.size());
        FontsData first = FontsListActivity.listFontsData.get(0);
        String name = first.getFontName();
        // Each entry's URL ends in /files/ plus its name, and its size is the file's byte length
        // written as a string.
        assertTrue(first.getFontUrl().endsWith("/files/" + name));
        assertEquals(String.valueOf(new File(folder.getRoot(), name).length()), first.getFileSize());
    }

    @Test
    public void aResponseWhoseStatusIsNotOneAddsNothing() throws Exception {
        // Answers with status 0 and one entry, so the test shows that the entry is dropped even
        // though data is present.
        HttpServer refusing = TestSupport.answering("{\"status\":0,\"data\":[{\"fontName\":\"a.apk\"}]}");
        try {
            start();
            // Waits for the first log line under the activity's tag.
            TestSupport.idleUntil(() -> !ShadowLog.getLogsForTag("FontsListActivity").isEmpty());
            assertEquals("status not 1", ShadowLog.getLogsForTag("FontsListActivity").get(0).msg);
            assertTrue(FontsListActivity.listFontsData.isEmpty());
        } finally {
            // Stopped in finally, so a failed assertion does not leave the server running.
            refusing.stop(0);
        }
    }

    @Test
    public void menuOpensTheMessageMakerAndTheAboutScreen() {
        FontsListActivity activity = start();
        // clickMenuItem runs the activity's menu handling for that item id.
        shadowOf(activity).clickMenuItem(R.id.action_send);
        assertEquals(MessageMakerActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        shadowOf(activity).clickMenuItem(R.id.action_aboutApp);
        assertEquals(AboutAppActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backFinishesAndTheFourthPressAsksForAReview() {
        FontsListActivity activity = start();
        // Read with default 1, the counter becomes 2, 3 and 4 after the first three presses.
        for (int press = 1; press <= 3; press++) {
            activity.onBackPressed();
            assertEquals(press + 1, SharedPreferenceHelper.getSharedPreferenceInt(activity, "reviewShowCounter", 1));
        }
        // The first press already started finishing the activity.
        assertTrue(activity.isFinishing());
        activity.onBackPressed();
        // The fourth press sets the counter back to 1.
        assertEquals(1, SharedPreferenceHelper.getSharedPreferenceInt(activity, "reviewShowCounter", 1));
    }

    @Test
    public void aboutShowsTheAppsNameAndVersionAndUpCloses() {
        AboutAppActivity about = Robolectric.buildActivity(AboutAppActivity.class).setup().get();
        assertEquals("Font Gallery", ((TextView) about.findViewById(R.id.txtAppName)).getText().toString());
        // The version line is the installed versionName formatted into the version string
        // resource.
        assertEquals("Version 1.0", ((TextView) about.findViewById(R.id.txtVersion)).getText().toString());
        assertNotNull(about.getSupportActionBar());
        about.onSupportNavigateUp();
        assertTrue(about.isFinishing());
    }
}
