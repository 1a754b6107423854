/*
 * Wraps content in a FrameLayout with a margin on all sides, a stroked border drawn as the
 * background and a red Delete label at the top-left corner. A MultiTouchListener is hooked to the
 * whole sticker. Delete removes the sticker from its parent, and setControlItemsHidden turns the
 * border and the label off and on together.
 */
package com.alvotra.birthdayframe.stickerview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alvotra.birthdayframe.MyTouch.MultiTouchListener;

/**
 * A sticker on the editor's frame: its content inside a border, with a delete control in the
 * corner (the control items). It moves, scales and rotates with touch, and a tap reaches its
 * OnClickListener.
 */
public abstract class StickerView extends FrameLayout {

    private final GradientDrawable border = new GradientDrawable();
    private final TextView delete;

    protected StickerView(Context context, View content) {
        super(context);
        // 16 dp in pixels, e.g. 32 at density 2; the stroke is an eighth of it, 4 px there.
        int margin = (int) (16 * getResources().getDisplayMetrics().density);
        border.setStroke(margin / 8, Color.DKGRAY);
        LayoutParams contentParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The margin keeps the content clear of the border and of the Delete label, which sits
        // top-left by FrameLayout's default gravity.
        contentParams.setMargins(margin, margin, margin, margin);
        addView(content, contentParams);

        delete = new TextView(context);
        delete.setText("Delete");
        delete.setTextColor(Color.WHITE);
        delete.setBackgroundColor(Color.RED);
        delete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ((ViewGroup) getParent()).removeView(StickerView.this);
            }
        });
        addView(delete, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        // Its own size, so that the editor's FrameLayout places it in the middle.
        setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setOnTouchListener(new MultiTouchListener());
        // New stickers start with their border and label showing.
        setControlItemsHidden(false);
    }

    /**
     * Hides or shows the border and the delete control.
     */
    public void setControlItemsHidden(boolean hidden) {
        setBackground(hidden ? null : border);
        // INVISIBLE, not GONE, so the label keeps its space in layout.
        delete.setVisibility(hidden ? INVISIBLE : VISIBLE);
    }
}
