/*
 * A sticker whose content is an ImageView, with setImageResource passed straight through to it.
 */
package com.alvotra.birthdayframe.stickerview;

import android.content.Context;
import android.widget.ImageView;

/**
 * An image sticker.
 */
public class StickerImageView extends StickerView {

    private final ImageView image;

    public StickerImageView(Context context) {
        this(context, new ImageView(context));
    }

    /**
     * The ImageView is made in the public constructor so that the same instance goes to super and
     * into the field.
     */
    private StickerImageView(Context context, ImageView image) {
        super(context, image);
        this.image = image;
    }

    public void setImageResource(int resId) {
        image.setImageResource(resId);
    }
}
