/*
 * Drives the sticker flow of ImageEditingActivity under Robolectric, with the startEditor and
 * touch helpers taken from ImageEditingActivityTest. Clicking the sticker icon only records an
 * intent for a result, so each test builds StickerListActivity from that intent, picks an item or
 * backs out, and hands the list's result code and intent back to the editor itself. The editor's
 * main frame holds two children before anything is added, so a placed sticker is child 2 and a
 * count of 2 means nothing was added.
 */
package com.alvotra.birthdayframe.activities;

import static com.alvotra.birthdayframe.activities.ImageEditingActivityTest.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;

import com.alvotra.birthdayframe.R;
import com.alvotra.birthdayframe.stickerview.StickerImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class StickerTest {

    /**
     * A tap is a down and an up at the same point, so the view sees a touch with no movement.
     */
    private static void tap(View view, float x, float y) {
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, x, y));
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, x, y));
    }

    @Test
    public void pickedStickerIsPlacedAndItsControlsShowHideMoveAndDelete() {
        ImageEditingActivity editor = ImageEditingActivityTest.startEditor();
        FrameLayout frame = (FrameLayout) editor.findViewById(R.id.main_frm);
        editor.findViewById(R.id.iv_sticker).performClick();
        // Robolectric records the started intent without launching it, so the list activity is
        // built from it below.
        ShadowActivity.IntentForResult open = shadowOf(editor).getNextStartedActivityForResult();
        StickerListActivity list = Robolectric.buildActivity(StickerListActivity.class, open.intent).setup().get();
        GridView grid = (GridView) list.findViewById(R.id.grid_sticker);
        assertEquals(39, grid.getAdapter().getCount());
        // Position 12 is passed with no item view; the drawable check below expects it to be the
        // cake_a sticker.
        grid.performItemClick(null, 12, 12);
        // Delivers the list's result to the editor's onActivityResult, which Robolectric does not
        // do on its own.
        shadowOf(editor).receiveResult(open.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        // Runs tasks queued on the main looper so the sticker is placed and laid out before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();

        StickerImageView sticker = (StickerImageView) frame.getChildAt(2);
        assertEquals(R.drawable.cake_a, shadowOf(((ImageView) sticker.getChildAt(0)).getDrawable()).getCreatedFromResId());
        assertTrue(sticker.getLeft() > 0);
        // Centred horizontally: a 480 px frame and a 200 px sticker give a left of 140.
        assertEquals((frame.getWidth() - sticker.getWidth()) / 2, sticker.getLeft());
        View delete = sticker.getChildAt(1);

        // Clicking the gallery icon hides the sticker's delete control and border.
        editor.findViewById(R.id.iv_gallery).performClick();
        assertEquals(View.INVISIBLE, delete.getVisibility());
        assertNull(sticker.getBackground());
        tap(sticker, 48, 48);
        assertEquals(View.VISIBLE, delete.getVisibility());
        assertNotNull(sticker.getBackground());

        // A down at x 48 then a move to x 98 drags by 98 − 48 = 50 px, which is expected to show
        // as translationX.
        sticker.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 48, 48));
        sticker.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 98, 48));
        assertEquals(50f, sticker.getTranslationX(), 0.01f);

        // Deleting removes the sticker from the frame, so the count is back to 2.
        delete.performClick();
        assertEquals(2, frame.getChildCount());
    }

    @Test
    public void backFromTheGridAddsNothing() {
        ImageEditingActivity editor = ImageEditingActivityTest.startEditor();
        editor.findViewById(R.id.iv_sticker).performClick();
        ShadowActivity.IntentForResult open = shadowOf(editor).getNextStartedActivityForResult();
        StickerListActivity list = Robolectric.buildActivity(StickerListActivity.class, open.intent).setup().get();
        // Backing out returns no picked sticker, so nothing is added to the frame.
        list.findViewById(R.id.iv_back).performClick();
        shadowOf(editor).receiveResult(open.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());

        assertEquals(2, ((FrameLayout) editor.findViewById(R.id.main_frm)).getChildCount());
    }
}
