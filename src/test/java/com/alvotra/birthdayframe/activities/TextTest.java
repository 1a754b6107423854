/*
 * Covers adding text through AddTextDialog, opened from the editor's text icon and found as
 * Robolectric's latest dialog. A confirmed text becomes a StickerTextView at child 2 of the main
 * frame. Its text child has the font chosen in the spinner and is black unless a colour was
 * picked. The colour button closes the text dialog for a ColorPickerDialog whose OK opens a new
 * text dialog that keeps the typed text. Confirming an empty text keeps the dialog open and adds
 * nothing.
 */
package com.alvotra.birthdayframe.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.alvotra.birthdayframe.R;
import com.alvotra.birthdayframe.dialog.AddTextDialog;
import com.alvotra.birthdayframe.dialog.ColorPickerDialog;
import com.alvotra.birthdayframe.stickerview.StickerTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TextTest {

    /**
     * Clicks the text icon, takes the dialog that shows, and fills its text field, leaving it open
     * for the caller to confirm.
     */
    private static AddTextDialog openTextDialog(ImageEditingActivity editor, String text) {
        editor.findViewById(R.id.iv_text).performClick();
        AddTextDialog dialog = (AddTextDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_text)).setText(text);
        return dialog;
    }

    @Test
    public void textIsPlacedInTheChosenFontAndBlackAndItsControlsHide() {
        ImageEditingActivity editor = ImageEditingActivityTest.startEditor();
        AddTextDialog dialog = openTextDialog(editor, "Happy");
        ((Spinner) dialog.findViewById(R.id.sp_font)).setSelection(1);
        dialog.findViewById(R.id.btn_ok).performClick();
        assertFalse(dialog.isShowing());

        StickerTextView sticker = (StickerTextView) ((FrameLayout) editor.findViewById(R.id.main_frm)).getChildAt(2);
        TextView text = (TextView) sticker.getChildAt(0);
        assertEquals("Happy", text.getText().toString());
        // No colour was picked, so the text keeps the default black.
        assertEquals(Color.BLACK, text.getCurrentTextColor());
        assertEquals(Typeface.create("serif", Typeface.NORMAL), text.getTypeface());

        editor.findViewById(R.id.iv_gallery).performClick();
        // Child 1 is the sticker's control, hidden like the image sticker's once the gallery icon
        // is clicked.
        assertEquals(View.INVISIBLE, sticker.getChildAt(1).getVisibility());
    }

    @Test
    public void pickedColourReopensTheDialogWithTheText() {
        ImageEditingActivity editor = ImageEditingActivityTest.startEditor();
        AddTextDialog dialog = openTextDialog(editor, "Hi");
        // Opening the picker closes the text dialog, so the text dialog checked later is a new
        // instance.
        dialog.findViewById(R.id.btn_color).performClick();
        assertFalse(dialog.isShowing());

        ColorPickerDialog picker = (ColorPickerDialog) ShadowDialog.getLatestDialog();
        SeekBar red = (SeekBar) picker.findViewById(R.id.sb_red);
        // The seek bars start at the channels of the starting colour: red 0x44, green 0x88, blue
        // 0xcc.
        assertEquals(0x44, red.getProgress());
        assertEquals(0x88, ((SeekBar) picker.findViewById(R.id.sb_green)).getProgress());
        assertEquals(0xcc, ((SeekBar) picker.findViewById(R.id.sb_blue)).getProgress());
        red.setProgress(0xff);
        // Only the red byte changes: 0x44 becomes 0xff, so 0xff4488cc turns into 0xffff88cc, and
        // the swatch shows it before OK.
        assertEquals(0xffff88cc, ((ColorDrawable) picker.findViewById(R.id.v_swatch).getBackground()).getColor());
        picker.findViewById(R.id.btn_ok).performClick();

        // A new dialog, carrying over the text typed before the picker opened.
        AddTextDialog again = (AddTextDialog) ShadowDialog.getLatestDialog();
        assertEquals("Hi", ((EditText) again.findViewById(R.id.et_text)).getText().toString());
        again.findViewById(R.id.btn_ok).performClick();
        StickerTextView sticker = (StickerTextView) ((FrameLayout) editor.findViewById(R.id.main_frm)).getChildAt(2);
        // The colour picked in the picker reaches the placed text.
        assertEquals(0xffff88cc, ((TextView) sticker.getChildAt(0)).getCurrentTextColor());
    }

    @Test
    public void emptyTextAddsNothingAndSaysSo() {
        ImageEditingActivity editor = ImageEditingActivityTest.startEditor();
        AddTextDialog dialog = openTextDialog(editor, "");
        dialog.findViewById(R.id.btn_ok).performClick();

        // The dialog stays open, the frame keeps its two children and a toast gives the reason.
        assertTrue(dialog.isShowing());
        assertEquals(2, ((FrameLayout) editor.findViewById(R.id.main_frm)).getChildCount());
        assertEquals("Enter a text first", ShadowToast.getTextOfLatestToast());
    }
}
