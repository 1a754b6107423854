/*
 * A sticker whose content is a TextView at 28 sp, with text, colour and font set straight on it.
 */
package com.alvotra.birthdayframe.stickerview;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

/**
 * A text sticker.
 */
public class StickerTextView extends StickerView {

    private final TextView text;

    public StickerTextView(Context context) {
        this(context, new TextView(context));
    }

    /**
     * Same two-step construction as the image sticker, so super and the field share one TextView.
     */
    private StickerTextView(Context context, TextView text) {
        super(context, text);
        this.text = text;
        text.setTextSize(28);
    }

    public void setText(String value) {
        text.setText(value);
    }

    public void setColor(int color) {
        text.setTextColor(color);
    }

    /**
     * Sets the font family of that name, e.g. "serif".
     */
    public void setFont(String family) {
        // The style is NORMAL, so the family's plain face is used.
        text.setTypeface(Typeface.create(family, Typeface.NORMAL));
    }
}
