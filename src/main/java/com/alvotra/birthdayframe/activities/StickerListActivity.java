/*
 * Shows a grid of birthday sticker images and hands the chosen one back to the activity that
 * started it. onCreate inflates the layout, then bindView wires up the banner ad, title, back icon
 * and grid. The grid's adapter is built from the resource ID list that setArraylist fills, so that
 * list must exist before the adapter is created. A tap on a cell returns that cell's drawable ID
 * in the stickerID extra with RESULT_OK. The back icon closes the screen without setting a result.
 */
package com.alvotra.birthdayframe.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvotra.birthdayframe.R;
import com.alvotra.birthdayframe.adapter.StickerAdapter;
import com.alvotra.birthdayframe.utility.Utility;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

public class StickerListActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener{

    private GridView grid_stickers;
    private StickerAdapter stickerAdapter;
    /**
     * Drawable resource IDs in display order; grid position i maps directly to index i here, so
     * the adapter must keep this order.
     */
    ArrayList<Integer> stickerList;
    private TextView tvTitle;
    private ImageView ivBack;
    private AdView mAdView;
    private InterstitialAd mInterstitialAd;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stickerlist);
        ShowFullAds();
        bindView();
    }

    private void ShowFullAds() {
    }

    @Override
    protected void onDestroy() {
        // mAdView is assigned in bindView during onCreate, so it is already set by the time the
        // activity is destroyed.
        mAdView.destroy();
        super.onDestroy();
    }

    private void bindView() {
        mAdView = (AdView) findViewById(R.id.adView);
        // Banner is only shown when a network connection is available
        if(Utility.isNetworkAvailable(this)){
            mAdView.setVisibility(View.VISIBLE);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }else{
            mAdView.setVisibility(View.GONE);
        }

        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setTypeface(Utility.GetScriptbl(this));
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);

        // Fills stickerList first, because the adapter below is handed that list and would
        // otherwise receive null.
        setArraylist();
        grid_stickers = (GridView) findViewById(R.id.grid_sticker);
        stickerAdapter = new StickerAdapter(StickerListActivity.this, stickerList);
        grid_stickers.setAdapter(stickerAdapter);
        grid_stickers.setOnItemClickListener(this);

    }

    /**
     * Builds 39 IDs in a fixed order: 12 balloons at indices 0–11, 13 cakes at 12–24 and 14
     * candles at 25–38. For example, a tap at position 12 returns cake_a.
     */
    private void setArraylist() {
        stickerList = new ArrayList<>();

        stickerList.add(R.drawable.balloon_1);
        stickerList.add(R.drawable.balloon_2);
        stickerList.add(R.drawable.balloon_3);
        stickerList.add(R.drawable.balloon_4);
        stickerList.add(R.drawable.balloon_5);
        stickerList.add(R.drawable.balloon_6);
        stickerList.add(R.drawable.balloon_7);
        stickerList.add(R.drawable.balloon_8);
        stickerList.add(R.drawable.balloon_9);
        stickerList.add(R.drawable.balloon_10);
        stickerList.add(R.drawable.balloon_12);
        stickerList.add(R.drawable.balloon_13);
        stickerList.add(R.drawable.cake_a);
        stickerList.add(R.drawable.cake_b);
        stickerList.add(R.drawable.cake_c);
        stickerList.add(R.drawable.cake_d);
        stickerList.add(R.drawable.cake_e);
        stickerList.add(R.drawable.cake_f);
        stickerList.add(R.drawable.cake_g);
        stickerList.add(R.drawable.cake_h);
        stickerList.add(R.drawable.cake_i);
        stickerList.add(R.drawable.cake_j);
        stickerList.add(R.drawable.cake_k);
        stickerList.add(R.drawable.cake_l);
        stickerList.add(R.drawable.cake_m);
        stickerList.add(R.drawable.candle_0);
        stickerList.add(R.drawable.candle_1);
        stickerList.add(R.drawable.candle_2);
        stickerList.add(R.drawable.candle_3);
        stickerList.add(R.drawable.candle_4);
        stickerList.add(R.drawable.candle_5);
        stickerList.add(R.drawable.candle_6);
        stickerList.add(R.drawable.candle_7);
        stickerList.add(R.drawable.candle_8);
        stickerList.add(R.drawable.candle_9);
        stickerList.add(R.drawable.candle_10);
        stickerList.add(R.drawable.candle_11);
        stickerList.add(R.drawable.candle_12);
        stickerList.add(R.drawable.candle_13);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Intent data=new Intent();
        // The caller receives the drawable resource ID itself, not the grid position.
        data.putExtra("stickerID", stickerList.get(i));
        // RESULT_OK marks a real pick; closing by any other route leaves Android's default
        // RESULT_CANCELED.
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_back:
                // Finishes without setResult, so the caller gets no stickerID extra.
                finish();
                break;
        }
    }
}
