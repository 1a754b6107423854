/*
 * Serves a list of drawable ids to a grid, one ImageView per position. It reads the list it was
 * given, so later changes to that list show on the next getView.
 */
package com.alvotra.birthdayframe.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * Backs the sticker grid; each cell shows one sticker drawable, in list order.
 */
public class StickerAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<Integer> stickers;

    public StickerAdapter(Context context, ArrayList<Integer> stickers) {
        this.context = context;
        this.stickers = stickers;
    }

    @Override
    public int getCount() {
        return stickers.size();
    }

    @Override
    public Object getItem(int position) {
        return stickers.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused as is; the cast holds because this adapter only ever hands out
        // ImageViews.
        ImageView image = (ImageView) convertView;
        if (image == null) {
            image = new ImageView(context);
        }
        image.setImageResource(stickers.get(position));
        return image;
    }
}
