/*
 * The font server's URL reaches the app only through a system property, so that property is set
 * before the launcher activity is built. The finally block stops the server even if the launch or
 * the screenshot fails.
 */
package com.dorvivio.android.font.simprosys.stylishfonts2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.dorvivio.android.font.simprosys.stylishfonts2.retrofit.ApiClientFonts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import fontserver.FontServer;

/**
 * The app's start under Robolectric: starts the font server stand-in on this machine, points the
 * app at it, starts the launcher activity, runs the main looper until the font request has
 * answered and saves the screen as target/screen.png. Run by README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h900dp")
public class Start {

    @Test
    public void start() throws Exception {
        // Port 0 lets the system choose a free port, which getUrl then reports.
        FontServer server = new FontServer(new File("src/main/assets/fonts"), 0);
        System.setProperty(ApiClientFonts.BASE_URL_PROPERTY, server.getUrl());
        try {
            Context context = RuntimeEnvironment.getApplication();
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            // The launcher class is taken from the launch intent the manifest defines, so this
            // follows whichever activity is marked as the launcher.
            Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
            // At most 200 rounds of 50 ms, about ten seconds: the sleep lets the background
            // request answer, then idle runs its callback. The loop stops once the static
            // listFontsData has an entry, and a timeout only prints a count of 0.
            for (int i = 0; i < 200 && FontsListActivity.listFontsData.isEmpty(); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            System.out.println("Font packages listed by the server: " + FontsListActivity.listFontsData.size());

            View screen = activity.getWindow().getDecorView();
            // The decor view was laid out by setup() at the configured 411x900 dp, so the bitmap
            // covers the whole window; the target folder must already exist, as FileOutputStream
            // does not create folders.
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screen saved as target/screen.png");
        } finally {
            server.stop();
        }
    }
}
