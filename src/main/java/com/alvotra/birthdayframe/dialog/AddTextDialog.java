/*
 * Holds a text field prefilled with the given text and a spinner of four font families, and
 * reports back through the AddText callback. Colour passes the current text to selectcolor and
 * closes. OK refuses an empty text with a toast and stays open. Otherwise OK passes the text, the
 * colour fixed at construction and the chosen family to setTextview, then closes.
 */
package com.alvotra.birthdayframe.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.alvotra.birthdayframe.R;
import com.alvotra.birthdayframe.activities.ImageEditingActivity;

/**
 * Asks for a text and its font. Colour hands the text typed so far to selectcolor; OK hands text,
 * colour and font to setTextview.
 */
public class AddTextDialog extends Dialog implements View.OnClickListener {

    private static final String[] FONTS = {"sans-serif", "serif", "monospace", "cursive"};

    private final ImageEditingActivity.AddText addText;
    /**
     * Fixed for the dialog's life, since no control here changes it; the three-argument
     * constructor makes it black.
     */
    private final int color;
    private final EditText etText;
    private final Spinner spFont;

    public AddTextDialog(Context context, String text, ImageEditingActivity.AddText addText) {
        this(context, addText, Color.BLACK, text);
    }

    public AddTextDialog(Context context, ImageEditingActivity.AddText addText, int color, String text) {
        super(context);
        this.addText = addText;
        this.color = color;
        setContentView(R.layout.dialog_add_text);
        etText = (EditText) findViewById(R.id.et_text);
        etText.setText(text);
        spFont = (Spinner) findViewById(R.id.sp_font);
        spFont.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, FONTS));
        findViewById(R.id.btn_color).setOnClickListener(this);
        findViewById(R.id.btn_ok).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Read before branching, so Colour also hands on what was typed, even when it is empty.
        String text = etText.getText().toString();
        if (view.getId() == R.id.btn_color) {
            addText.selectcolor(text);
        } else if (text.isEmpty()) {
            Toast.makeText(getContext(), "Enter a text first", Toast.LENGTH_SHORT).show();
            return;
        } else {
            // No texture is offered: the editor reads none.
            addText.setTextview(text, color, (String) spFont.getSelectedItem(), null);
        }
        // Reached by Colour and by an accepted OK; the empty-text branch returns before it,
        // leaving the dialog open.
        dismiss();
    }
}
