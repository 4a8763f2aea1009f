/*
 * Drives MessageMakerActivity under Robolectric with native graphics, so bitmaps hold real pixels
 * that the tests read back. Each test builds a fresh activity, either through start() or through
 * the fonts list's send menu item. It then acts on the activity's public views with clicks,
 * synthetic touches, back presses and fed-back activity results, and checks views, the window,
 * toasts, dialogs, started intents and written files. backGroundCount is static and outlives any
 * one activity, so setUp zeroes it before every test.
 */
package com.dorvivio.android.font.simprosys.stylishfonts2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.android.gms.ads.AdView;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MessageMakerActivityTest {

    @Before
    public void setUp() throws Exception {
        // The gradient and back tests change this static, so without the reset a value from an
        // earlier test would carry into the next test's activity.
        MessageMakerActivity.backGroundCount = 0;
        // Runs before every test so that the share test's content URI and its cache file resolve
        // against this test's folders.
        TestSupport.resetFileProvider();
    }

    private static MessageMakerActivity start() {
        // setup() runs create, start, resume and makes the window visible, so views are laid out
        // and have the real sizes that tap(), the gestures and the share checks use.
        return Robolectric.buildActivity(MessageMakerActivity.class).setup().get();
    }

    private static int colourOf(ImageView image) {
        // Reads only the top-left pixel, so the image view must hold a BitmapDrawable and the
        // background must be one flat colour at that corner.
        return ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(0, 0);
    }

    /** A touch on the message box, in relStickerView's coordinates: one entry a finger. */
    private static void touch(MessageMakerActivity activity, int action, float... xy) {
        // xy holds x,y pairs, so an odd last value is dropped; two pairs make a two-finger event
        // whose pointers have ids 0 and 1.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        // downTime and eventTime are both now, then metaState 0, buttonState 0, precision 1 by 1,
        // deviceId 0, edgeFlags 0, source 0 and flags 0; for a pointer-down, action also carries
        // the pointer index.
        MotionEvent event = MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        // Coordinates are in relStickerView's space, and the event is recycled right after
        // dispatch, so nothing may keep a reference to it.
        activity.relStickerView.dispatchTouchEvent(event);
        event.recycle();
    }

    private static void tap(MessageMakerActivity activity) {
        // Down and up at the same point, x=100 on the vertical middle, with no move between, so
        // the gesture is a tap, not a drag.
        float y = activity.relStickerView.getHeight() / 2f;
        touch(activity, MotionEvent.ACTION_DOWN, 100, y);
        touch(activity, MotionEvent.ACTION_UP, 100, y);
    }

    @Test
    public void aGradientThumbnailSetsBothBackgroundsAndTheStatusBar() {
        // Going through the send menu item gives the activity the intent the fonts list itself
        // builds, rather than an empty one.
        FontsListActivity list = Robolectric.buildActivity(FontsListActivity.class).setup().get();
        shadowOf(list).clickMenuItem(R.id.action_send);
        MessageMakerActivity activity = Robolectric.buildActivity(MessageMakerActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        // One thumbnail per backGroundRounded entry; with backGroundCount zeroed, the first
        // background is the gradient whose top-left pixel is #7125c3.
        assertEquals(MessageMakerActivity.backGroundRounded.length, activity.recyclerViewBackSelect.getAdapter().getItemCount());
        assertEquals(Color.parseColor("#7125c3"), colourOf(activity.imgBackground));

        // findViewHolderForAdapterPosition only returns a holder for a bound row, so position 3
        // must already be laid out by setup(); clicking it stores 3 in backGroundCount and uses
        // statusBarColor[3] for both images and the status bar.
        activity.recyclerViewBackSelect.findViewHolderForAdapterPosition(3).itemView.performClick();
        int colour = Color.parseColor(activity.statusBarColor[3]);
        assertEquals(3, MessageMakerActivity.backGroundCount);
        assertEquals(colour, colourOf(activity.imgBackground));
        assertEquals(colour, colourOf(activity.textFragment.imgEditBackground));
        assertEquals(colour, activity.getWindow().getStatusBarColor());
    }

    @Test
    public void theColourDialogsOkSetsThatColour() {
        MessageMakerActivity activity = start();
        activity.btnColorPicker.performClick();
        // OK is clicked without picking anything, so the black that is checked below is the colour
        // the dialog starts with.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs whatever work the click posted to the main looper before the views are read.
        shadowOf(Looper.getMainLooper()).idle();
        // A picked colour clears the image drawable and sets a plain ColorDrawable background,
        // unlike a thumbnail, which sets a bitmap.
        assertNull(activity.imgBackground.getDrawable());
        assertEquals(Color.BLACK, ((ColorDrawable) activity.imgBackground.getBackground()).getColor());
        assertEquals(Color.BLACK, ((ColorDrawable) activity.textFragment.imgEditBackground.getBackground()).getColor());
        assertEquals(Color.BLACK, activity.getWindow().getStatusBarColor());
    }

    @Test
    public void aPickedPhotoIsCroppedAndBecomesTheBackgroundAndACropErrorChangesNothing() throws Exception {
        MessageMakerActivity activity = start();
        ShadowActivity shadow = shadowOf(activity);
        // No real gallery or cropper runs here: the test reads each started request and feeds its
        // result back itself.
        activity.btnGallery.performClick();
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(1007, pick.requestCode);

        // A RESULT_OK pick carrying a media URI must make the activity start UCropActivity with
        // UCrop.REQUEST_CROP.
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertEquals(UCropActivity.class.getName(), crop.intent.getComponent().getClassName());
        assertEquals(UCrop.REQUEST_CROP, crop.requestCode);

        int gradient = colourOf(activity.imgBackground);
        // RESULT_ERROR with EXTRA_ERROR must leave the background as it was, checked by comparing
        // the gradient pixel before and after.
        shadow.receiveResult(crop.intent, UCrop.RESULT_ERROR, new Intent().putExtra(UCrop.EXTRA_ERROR, new Throwable("no crop")));
        assertEquals(gradient, colourOf(activity.imgBackground));

        // The cropped file is expected at the output URI the activity put into its own crop
        // request, so the test writes an 8x8 red PNG there before reporting RESULT_OK.
        Uri output = crop.intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        Bitmap photo = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(output.getPath())) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadow.receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));
        // The photo becomes both the main background and the editor's, so both top-left pixels
        // read red.
        assertEquals(Color.RED, colourOf(activity.imgBackground));
        assertEquals(Color.RED, colourOf(activity.textFragment.imgEditBackground));
    }

    @Test
    public void aTapOpensTheEditorAndBackPutsTheEditedTextIntoTheMessage() {
        MessageMakerActivity activity = start();
        tap(activity);
        // Advances 200 ms of main-looper time so delayed work after the tap runs before the
        // editor's visibility is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(View.VISIBLE, activity.collage_text_view_fragment_container.getVisibility());
        assertEquals(View.GONE, activity.leyInfoMain.getVisibility());

        ((EditText) activity.findViewById(R.id.edtMessage)).setText("Happy birthday");
        // Back while the editor shows copies edtMessage into mAutoFitEditText, hides the editor,
        // shows leyInfoMain again and keeps the activity open; the last test covers the finishing
        // case.
        activity.onBackPressed();
        assertEquals("Happy birthday", activity.mAutoFitEditText.getText().toString());
        assertEquals(View.GONE, activity.collage_text_view_fragment_container.getVisibility());
        assertEquals(View.VISIBLE, activity.leyInfoMain.getVisibility());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void theMessageShrinksToFitALongText() {
        MessageMakerActivity activity = start();
        // The starting size is the upper bound: a long text shrinks below it, and "Hi" brings it
        // back to within 0.01 of it, so fitting grows as well as shrinks.
        float size = activity.mAutoFitEditText.getTextSize();
        activity.mAutoFitEditText.setText("A long message that will not fit in its box at the size it starts with, so it must shrink");
        assertTrue(activity.mAutoFitEditText.getTextSize() < size);
        activity.mAutoFitEditText.setText("Hi");
        assertEquals(size, activity.mAutoFitEditText.getTextSize(), 0.01f);
    }

    @Test
    public void dragMovesTheMessageAndTwoFingersScaleAndRotateIt() {
        MessageMakerActivity activity = start();
        View message = activity.mAutoFitEditText;
        float y = activity.relStickerView.getHeight() / 2f;
        // One finger down, moved by (50, 30), then up, translates the message by exactly that
        // offset; the move in between also keeps the gesture from opening the editor.
        touch(activity, MotionEvent.ACTION_DOWN, 100, y);
        touch(activity, MotionEvent.ACTION_MOVE, 150, y + 30);
        touch(activity, MotionEvent.ACTION_UP, 150, y + 30);
        assertEquals(50, message.getTranslationX(), 0.5f);
        assertEquals(30, message.getTranslationY(), 0.5f);
        assertEquals(View.GONE, activity.collage_text_view_fragment_container.getVisibility());

        // The second gesture starts where the first ended; POINTER_DOWN with index 1 shifted into
        // the action adds a second finger 50 px to the right.
        touch(activity, MotionEvent.ACTION_DOWN, 150, y + 30);
        touch(activity, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 150, y + 30, 200, y + 30);
        // Moving that finger to 100 px away doubles the distance between the fingers, 100 / 50, so
        // scale is 2, and the line stays horizontal, so rotation is 0.
        touch(activity, MotionEvent.ACTION_MOVE, 150, y + 30, 250, y + 30);
        assertEquals(2, message.getScaleX(), 0.01f);
        assertEquals(0, message.getRotation(), 0.5f);
        // The second finger now sits 50 px straight below the first, so the distance equals the 50
        // at pointer-down and scale returns to 1 (scaleY must follow), while the line has turned
        // from right to down, 90 degrees.
        touch(activity, MotionEvent.ACTION_MOVE, 150, y + 30, 150, y + 80);
        assertEquals(1, message.getScaleY(), 0.01f);
        assertEquals(90, message.getRotation(), 0.5f);
    }

    @Test
    public void shareSendsAJpegOfTheSquareThroughTheChooser() throws Exception {
        MessageMakerActivity activity = start();
        // The share must go through a chooser wrapping ACTION_SEND, with the stream URI issued
        // under the app's FileProvider authority.
        activity.imgSend.performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.dorvivio.android.font.simprosys.stylishfonts2.provider", stream.getAuthority());

        byte[] jpeg = Files.readAllBytes(new File(activity.getCacheDir(), "images/image.jpg").toPath());
        // FF D8 is the JPEG start-of-image marker, so the cached file is really JPEG data and not
        // only named .jpg.
        assertEquals((byte) 0xFF, jpeg[0]);
        assertEquals((byte) 0xD8, jpeg[1]);
        Bitmap image = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        // The decoded image is as wide as relStickerView and square, so the shared picture is that
        // view captured at its laid-out width.
        assertEquals(activity.relStickerView.getWidth(), image.getWidth());
        assertEquals(image.getWidth(), image.getHeight());
    }

    @Test
    public void shareToAnAppSendsToItOrToastsWhenItIsMissing() {
        // checkActivities(true) makes starting an intent that no activity resolves fail; only the
        // first app's package gets a ResolveInfo, so the other two buttons must end in their
        // not-found toasts.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent toWhatsapp = new Intent(Intent.ACTION_SEND).setType("image/*").setPackage("com.whatsapp");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(toWhatsapp, new ResolveInfo());
        MessageMakerActivity activity = start();

        activity.btnWhatsapp.performClick();
        assertEquals("com.whatsapp", shadowOf(activity).getNextStartedActivity().getPackage());
        activity.btnInsta.performClick();
        assertEquals("Instagram Not found!!!", ShadowToast.getTextOfLatestToast());
        activity.btnFacebook.performClick();
        assertEquals("Facebook Not found!!!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void saveWritesAJpegToDownloadAndAsksTheMediaScannerToAddIt() {
        MessageMakerActivity activity = start();
        File download = new File(Environment.getExternalStorageDirectory(), "Download");
        activity.imgSave.performClick();
        // Without granted storage permissions, saving only toasts, and it does not even create the
        // Download folder.
        assertEquals("Please allow external storage permission!!!", ShadowToast.getTextOfLatestToast());
        assertFalse(download.exists());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        activity.imgSave.performClick();
        assertEquals("Photo Downloaded!!!", ShadowToast.getTextOfLatestToast());
        File[] saved = download.listFiles();
        assertEquals(1, saved.length);
        // The saved file must be the only one in the folder, named stylishfonts2, digits, .jpg,
        // and not empty.
        assertTrue(saved[0].getName().matches("stylishfonts2\\d+\\.jpg"));
        assertTrue(saved[0].length() > 0);
        // The first broadcast sent must be the media scanner request for that exact file's URI.
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(saved[0]), scan.getData());
    }

    @Test
    public void backClosesResetsTheBackgroundAndShowsTheInterstitialEverySecondTime() {
        MessageMakerActivity first = start();
        assertTrue(((View) first.findViewById(R.id.banner_container)).isShown());
        assertTrue(((android.view.ViewGroup) first.findViewById(R.id.banner_container)).getChildAt(0) instanceof AdView);
        // A non-default background is picked first so the back press can be seen to reset the
        // static backGroundCount to 0.
        first.recyclerViewBackSelect.findViewHolderForAdapterPosition(2).itemView.performClick();
        first.onBackPressed();
        assertTrue(first.isFinishing());
        assertEquals(0, MessageMakerActivity.backGroundCount);
        // The first back press finishes with no dialog, and the second activity's back press shows
        // one, so the every-second-time count must persist across activities.
        assertNull(ShadowDialog.getLatestDialog());

        MessageMakerActivity second = start();
        second.onBackPressed();
        assertTrue(second.isFinishing());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
