/*
 * Opens MessageViewerActivity with a fragment class name and a parcelable item in its intent, then
 * checks what ViewMmsFragment and ViewImageFragment display. The images come from MMS part rows
 * inserted into the device's MMS provider. Image data is written to the part's URI as a 40x30 PNG,
 * so a loaded image shows as a bitmap 40 wide. The tests cover an MMS with subject, image and
 * text, the tap into the full image, tap-to-zoom, and retry when the part has no data yet. NATIVE
 * graphics mode makes the PNG really encode and decode.
 */
package com.galnovik.message.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnovik.message.model.MmsItem;
import com.galnovik.message.model.MmsPartItem;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.OutputStream;
import java.time.Duration;

import standin.StandIns;

/** The message viewer: MessageViewerActivity showing an MMS or one of its images. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MessageViewerTest {

    @BeforeClass
    public static void startStandIns() {
        StandIns.start();
    }

    /** An image part of a new MMS in the device's provider, its data not written yet. */
    private static MmsPartItem imagePart() throws Exception {
        // A parent MMS row (thread 1, box 1) is inserted first because the part goes under that
        // message's /part path; the part's id is read back from the last segment of the returned
        // URI so getUri can address its data.
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues pdu = new ContentValues();
        pdu.put("thread_id", 1L);
        pdu.put("msg_box", 1);
        Uri mms = resolver.insert(Uri.parse("content://mms"), pdu);
        ContentValues values = new ContentValues();
        values.put("ct", "image/png");
        Uri partUri = resolver.insert(Uri.parse(mms + "/part"), values);
        MmsPartItem part = new MmsPartItem();
        part.partId = Long.parseLong(partUri.getLastPathSegment());
        part.contentType = "image/png";
        part.name = "photo.png";
        return part;
    }

    /** Writes a 40x30 PNG as the part's data. */
    private static void writeImage(MmsPartItem part) throws Exception {
        OutputStream out = RuntimeEnvironment.getApplication().getContentResolver()
                .openOutputStream(Uri.parse(part.getUri()));
        // Quality 100 has no effect on lossless PNG; only the size matters, checked as a width of
        // 40.
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        // Closing completes the write, so a later read of the part sees the whole image.
        out.close();
    }

    private static ViewGroup open(Class<?> fragment, Object item) {
        Application app = RuntimeEnvironment.getApplication();
        Bundle args = new Bundle();
        // The item travels as a Parcelable under "item" inside the "args" bundle, next to the
        // fragment's class name.
        args.putParcelable("item", (android.os.Parcelable) item);
        Intent intent = new Intent(app, MessageViewerActivity.class)
                .putExtra("fragment", fragment.getName()).putExtra("args", args);
        return open(intent);
    }

    private static ViewGroup open(Intent intent) {
        MessageViewerActivity activity = Robolectric.buildActivity(MessageViewerActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Returns the root view of the fragment in the content container, after idling so the
        // fragment is attached.
        return (ViewGroup) activity.getFragmentManager()
                .findFragmentById(com.os10.os10ilaucnher.R.id.belvodor_content).getView();
    }

    @Test
    public void mmsWithImageAndTextShowsBothAndATapOpensTheImage() throws Exception {
        MmsItem mms = new MmsItem();
        mms.setSubject("Holiday");
        mms.setName("Alice");
        MmsPartItem image = imagePart();
        writeImage(image);
        mms.addPart(image);
        MmsPartItem text = new MmsPartItem();
        text.contentType = "text/plain";
        text.text = "See you at the beach";
        mms.addPart(text);

        // Inside the fragment's root, child 0 is the subject, child 1 the image and child 3 the
        // text, with child 2 between image and text.
        ViewGroup content = (ViewGroup) open(ViewMmsFragment.class, mms).getChildAt(0);
        assertEquals("Holiday", ((TextView) content.getChildAt(0)).getText().toString());
        ImageView imageView = (ImageView) content.getChildAt(1);
        // The image view is tagged with its part's URI.
        assertEquals(image.getUri(), imageView.getTag());
        assertEquals(40, ((BitmapDrawable) imageView.getDrawable()).getBitmap().getWidth());
        assertEquals("See you at the beach", ((TextView) content.getChildAt(3)).getText().toString());

        // Tapping the image must start another viewer naming ViewImageFragment; that intent is
        // built into a second activity to check the full image loads.
        imageView.performClick();
        Intent full = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ViewImageFragment.class.getName(), full.getStringExtra("fragment"));
        ImageView fullImage = (ImageView) open(full).getChildAt(0);
        assertEquals(40, ((BitmapDrawable) fullImage.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void imageViewerZoomsOnTap() throws Exception {
        MmsPartItem image = imagePart();
        writeImage(image);
        ImageView imageView = (ImageView) open(ViewImageFragment.class, image).getChildAt(0);
        assertNotNull(imageView.getDrawable());
        // The first tap zooms in and the second returns to the fitted scale; the zoomed matrix
        // must be twice the fitted one on both axes, within 0.001.
        float[] zoomed = scaleAfterTap(imageView);
        float[] fitted = scaleAfterTap(imageView);
        assertEquals(fitted[Matrix.MSCALE_X] * 2, zoomed[Matrix.MSCALE_X], 0.001f);
        assertEquals(fitted[Matrix.MSCALE_Y] * 2, zoomed[Matrix.MSCALE_Y], 0.001f);
    }

    /** Taps the image, lets the zoom animation run and gives the image matrix it ends at. */
    private static float[] scaleAfterTap(ImageView imageView) {
        imageView.performClick();
        // Advances the paused main looper by one second so the zoom animation ends before the
        // matrix is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        float[] values = new float[9];
        imageView.getImageMatrix().getValues(values);
        return values;
    }

    @Test
    public void unreadableImageShowsRetryWhichLoadsItOnceThere() throws Exception {
        MmsPartItem image = imagePart();
        // No data was written, so the image cannot be decoded: the retry view is visible and the
        // drawable holds no bitmap.
        ViewGroup root = open(ViewImageFragment.class, image);
        ImageView imageView = (ImageView) root.getChildAt(0);
        View retry = root.findViewById(com.galnovik.message.R.id.image_view_retry);
        assertEquals(View.VISIBLE, retry.getVisibility());
        assertNull(((BitmapDrawable) imageView.getDrawable()).getBitmap());

        writeImage(image);
        // No looper idle follows, so the retry click reloads and hides itself synchronously.
        retry.performClick();
        assertEquals(View.GONE, retry.getVisibility());
        assertEquals(40, ((BitmapDrawable) imageView.getDrawable()).getBitmap().getWidth());
    }
}
