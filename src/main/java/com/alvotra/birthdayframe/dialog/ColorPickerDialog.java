/*
 * Three seek bars hold the red, green and blue parts of a colour. Every change repaints the swatch
 * from all three bars, and OK reports the colour and closes.
 */
package com.alvotra.birthdayframe.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.SeekBar;

import com.alvotra.birthdayframe.R;

/**
 * Red, green and blue sliders with a swatch of the colour they make; OK hands the colour on.
 */
public class ColorPickerDialog extends Dialog implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    public interface OnColorSelectedListener {
        void colorSelected(Integer color);
    }

    private final OnColorSelectedListener listener;
    private final View swatch;
    private final SeekBar sbRed, sbGreen, sbBlue;

    public ColorPickerDialog(Context context, int initialColor, OnColorSelectedListener listener) {
        super(context);
        this.listener = listener;
        setContentView(R.layout.dialog_color_picker);
        swatch = findViewById(R.id.v_swatch);
        // The initial colour is split into its 0..255 parts; its alpha is not kept, because
        // color() always builds an opaque colour.
        sbRed = bind(R.id.sb_red, Color.red(initialColor));
        sbGreen = bind(R.id.sb_green, Color.green(initialColor));
        sbBlue = bind(R.id.sb_blue, Color.blue(initialColor));
        // Painted once by hand, because bind set each bar's progress before any listener was
        // attached.
        swatch.setBackgroundColor(color());
        findViewById(R.id.btn_ok).setOnClickListener(this);
    }

    private SeekBar bind(int id, int value) {
        SeekBar bar = (SeekBar) findViewById(id);
        // Progress is set before the listener, so this first value fires no repaint while the
        // other bars are still null.
        bar.setProgress(value);
        bar.setOnSeekBarChangeListener(this);
        return bar;
    }

    private int color() {
        return Color.rgb(sbRed.getProgress(), sbGreen.getProgress(), sbBlue.getProgress());
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        swatch.setBackgroundColor(color());
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onClick(View view) {
        // Read from the bars at the moment of the tap.
        listener.colorSelected(color());
        dismiss();
    }
}
