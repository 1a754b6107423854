/*
 * Decodes the image at the path in "_url" into the screen's image view and waits for one of two
 * buttons. Share builds an ACTION_SEND of a file Uri and wraps it in a chooser. Home sets
 * RESULT_OK with "ToHome" true and finishes. Back finishes with no result set, which the caller
 * receives as RESULT_CANCELED.
 */
package com.alvotra.birthdayframe.activities;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.alvotra.birthdayframe.R;

import java.io.File;

/**
 * Shows the saved image at "_url". Share sends the PNG on; Home returns "ToHome" so that the
 * editor closes too.
 */
public class ImageSaveFinalActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Kept for Share, which rebuilds the file Uri from it.
     */
    private String url;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_save_final);
        url = getIntent().getStringExtra("_url");
        ((ImageView) findViewById(R.id.iv_final)).setImageBitmap(BitmapFactory.decodeFile(url));
        findViewById(R.id.btn_share).setOnClickListener(this);
        findViewById(R.id.btn_home).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_share:
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/png");
                share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(url)));
                startActivity(Intent.createChooser(share, "Share image"));
                break;
            case R.id.btn_home:
                setResult(RESULT_OK, new Intent().putExtra("ToHome", true));
                finish();
                break;
        }
    }
}
