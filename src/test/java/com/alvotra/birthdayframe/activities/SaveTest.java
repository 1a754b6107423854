/*
 * Checks the save path end to end. Done renders the frame on the main thread to a PNG in the app
 * folder, announces it to the media scanner and opens the final screen with its path. The final
 * screen shares that file and, on Home only, closes the editor. The editor is set up through
 * ImageEditingActivityTest's helpers.
 */
package com.alvotra.birthdayframe.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.alvotra.birthdayframe.R;
import com.alvotra.birthdayframe.utility.Utility;

import java.io.File;
import java.io.FileInputStream;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class SaveTest {

    /** Taps Save and waits for the background save to open the final screen. */
    static ShadowActivity.IntentForResult save(ImageEditingActivity editor) throws InterruptedException {
        // Polls up to 500 rounds of 10 ms, idling the main looper so that work the save posts back
        // can run; returns null on timeout.
        editor.findViewById(R.id.iv_done).performClick();
        ShadowActivity.IntentForResult opened = null;
        for (int i = 0; i < 500 && opened == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            opened = shadowOf(editor).getNextStartedActivityForResult();
        }
        return opened;
    }

    @Test
    public void doneWritesTheFrameAsPngAndOpensTheFinalScreen() throws Exception {
        ImageEditingActivity editor = ImageEditingActivityTest.startEditor();
        View frame = editor.findViewById(R.id.main_frm);
        // Every thread that draws the frame's content: only the main thread may touch the views.
        final Set<Thread> drawnOn = Collections.synchronizedSet(new HashSet<Thread>());
        ((FrameLayout) frame).addView(new View(editor) {
            @Override
            protected void onDraw(Canvas canvas) {
                drawnOn.add(Thread.currentThread());
            }
        }, 10, 10);
        // Lays the probe out at 10x10 before the save starts.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult opened = save(editor);
        // Exactly one thread, the main one, may have drawn the frame.
        assertEquals(Collections.singleton(Looper.getMainLooper().getThread()), drawnOn);

        assertEquals(ImageSaveFinalActivity.class.getName(), opened.intent.getComponent().getClassName());
        File png = new File(opened.intent.getStringExtra("_url"));
        assertEquals(Utility.Edit_Folder_name, png.getParentFile().getName());
        byte[] signature = new byte[4];
        try (FileInputStream in = new FileInputStream(png)) {
            in.read(signature);
        }
        // Bytes 1 to 3 of any PNG file spell PNG in ASCII.
        assertEquals("PNG", new String(signature, 1, 3, "US-ASCII"));
        Bitmap saved = BitmapFactory.decodeFile(png.getPath());
        // The image matches the frame's laid-out size pixel for pixel.
        assertEquals(frame.getWidth(), saved.getWidth());
        assertEquals(frame.getHeight(), saved.getHeight());
        // The first broadcast must be the scan of the saved file.
        Intent scan = shadowOf(editor.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(png), scan.getData());
    }

    @Test
    public void shareSendsThePng() {
        // The file need not exist: decoding a missing file yields null, and Share builds its Uri
        // from the path alone.
        Intent open = new Intent().putExtra("_url", "/sdcard/BirthdayFrame/1.png");
        ImageSaveFinalActivity last = Robolectric.buildActivity(ImageSaveFinalActivity.class, open).setup().get();
        last.findViewById(R.id.btn_share).performClick();

        Intent chooser = shadowOf(last).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real intent under EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        assertEquals(Uri.fromFile(new File("/sdcard/BirthdayFrame/1.png")), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void homeClosesTheEditorAndBackKeepsIt() throws Exception {
        ImageEditingActivity editor = ImageEditingActivityTest.startEditor();
        ShadowActivity.IntentForResult opened = save(editor);

        ImageSaveFinalActivity last = Robolectric.buildActivity(ImageSaveFinalActivity.class, opened.intent).setup().get();
        // Back finishes with no result set, so the editor gets RESULT_CANCELED and stays open.
        last.onBackPressed();
        // The final screen's result is handed to the editor by hand, since the two activities were
        // built apart.
        shadowOf(editor).receiveResult(opened.intent, shadowOf(last).getResultCode(), shadowOf(last).getResultIntent());
        assertFalse(editor.isFinishing());

        last = Robolectric.buildActivity(ImageSaveFinalActivity.class, opened.intent).setup().get();
        last.findViewById(R.id.btn_home).performClick();
        assertTrue(last.isFinishing());
        // Home's RESULT_OK with ToHome must finish the editor.
        shadowOf(editor).receiveResult(opened.intent, shadowOf(last).getResultCode(), shadowOf(last).getResultIntent());
        assertTrue(editor.isFinishing());
    }
}
