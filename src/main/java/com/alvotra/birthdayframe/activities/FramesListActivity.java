/*
 * Shows a grid of frame thumbnails and opens the editor for the one tapped. onCreate inflates the
 * layout, then bindView styles the title, builds the frame list and hands it to a FrameAdapter
 * with this activity as the item click listener. The list is built before the adapter is made
 * because the adapter receives it, and onItemClick later indexes that same list by grid position.
 * The tapped entry's getFrmId value travels to ImageEditingActivity as the "FrmID" extra.
 */
package com.alvotra.birthdayframe.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.alvotra.birthdayframe.R;
import com.alvotra.birthdayframe.adapter.FrameAdapter;
import com.alvotra.birthdayframe.model.FrameModel;
import com.alvotra.birthdayframe.utility.Utility;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class FramesListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Filled once by setArraylist; the adapter and onItemClick share it, so grid position n maps
     * to entry n.
     */
    ArrayList<FrameModel> framList;
    private GridView grid_frames;
    private FrameAdapter frameAdapter;
    private TextView tvTitle;
    private AdView mAdView;
    private boolean doubleBackToExitPressedOnce;
    private AdView adView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_framelist);
        bindView();
    }

    private void bindView() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setTypeface(Utility.GetScriptbl(this));
        // Must run before the adapter is created below, or FrameAdapter would receive a null list.
        setArraylist();
        grid_frames = (GridView) findViewById(R.id.grid_frames);
        frameAdapter = new FrameAdapter(FramesListActivity.this, framList);
        grid_frames.setAdapter(frameAdapter);
        grid_frames.setOnItemClickListener(this);
    }


    /**
     * Builds 18 pairs in grid order; adding, removing or moving a line changes which frame each
     * grid cell opens.
     */
    private void setArraylist() {
        framList = new ArrayList<>();
        framList.add(new FrameModel(R.drawable.fframe2, R.drawable.frame2));
        framList.add(new FrameModel(R.drawable.fframe3, R.drawable.frame3));
        framList.add(new FrameModel(R.drawable.fframe4, R.drawable.frame4));
        framList.add(new FrameModel(R.drawable.fframe6, R.drawable.frame6));
        framList.add(new FrameModel(R.drawable.fframe7, R.drawable.frame7));
        framList.add(new FrameModel(R.drawable.fframe8, R.drawable.frame8));

        framList.add(new FrameModel(R.drawable.thumb_bg_1, R.drawable.bg_1));
        framList.add(new FrameModel(R.drawable.thumb_bg_2, R.drawable.bg_2));
        framList.add(new FrameModel(R.drawable.thumb_bg_3, R.drawable.bg_3));
        framList.add(new FrameModel(R.drawable.thumb_bg_4, R.drawable.bg_4));
        framList.add(new FrameModel(R.drawable.thumb_bg_5, R.drawable.bg_5));
        framList.add(new FrameModel(R.drawable.thumb_bg_6, R.drawable.bg_6));
        framList.add(new FrameModel(R.drawable.thumb_bg_7, R.drawable.bg_7));
        framList.add(new FrameModel(R.drawable.thumb_bg_8, R.drawable.bg_8));
        framList.add(new FrameModel(R.drawable.thumb_bg_10, R.drawable.bg_10));
        framList.add(new FrameModel(R.drawable.thumb_bg_11, R.drawable.bg_11));
        framList.add(new FrameModel(R.drawable.thumb_bg_13, R.drawable.bg_13));
        framList.add(new FrameModel(R.drawable.thumb_bg_14, R.drawable.bg_14));


    }

    @Override
    protected void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }

        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        Intent intent = new Intent(FramesListActivity.this, ImageEditingActivity.class);
        // ImageEditingActivity passes this value to getResources().getDrawable, so it must be a
        // drawable resource id.
        intent.putExtra("FrmID", framList.get(position).getFrmId());
        startActivity(intent);

    }
}
