/*
 * Adapter that gives a grid or list one frame thumbnail per FrameModel, decoding each thumbnail
 * from its resource ID when its cell is drawn. getView reuses recycled cells and frees the bitmap
 * it decoded earlier for such a cell before decoding the next one.
 */
package com.alvotra.birthdayframe.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alvotra.birthdayframe.R;
import com.alvotra.birthdayframe.model.FrameModel;
import com.alvotra.birthdayframe.views.ResizableImageView;

import java.util.ArrayList;

public class FrameAdapter extends BaseAdapter {


    /**
     * Holds the caller's list itself rather than a copy, so later changes to it appear on the next
     * refresh.
     */
    ArrayList<FrameModel> frames;
    Context context;
    private ViewHolder viewholder;
    private LayoutInflater inflater = null;

    public FrameAdapter(Context context, ArrayList<FrameModel> frameslist) {
        this.context = context;
        frames = frameslist;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return frames.size();
    }

    @Override
    public Object getItem(int position) {
        return frames.get(position);
    }

    @Override
    public long getItemId(int id) {
        // The position doubles as the item ID, so IDs stay stable only while the list order does.
        return id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Captured before convertView is replaced, because after inflation it is always non-null.
        boolean reused = convertView != null;
        if (convertView == null)
            convertView = inflater.inflate(R.layout.frame_item, null);

        ResizableImageView img_frame = (ResizableImageView) convertView.findViewById(R.id.img_frm);
        if (img_frame != null) {
            // Free the thumbnail that this adapter decoded for a reused cell before loading the new
            // one; a new cell shows only the layout's image, which the resource cache shares.
            if (reused) {
                Bitmap mBitmapRecycle = ((BitmapDrawable) img_frame.getDrawable()).getBitmap();
                mBitmapRecycle.recycle();
            }
        }
        // Decodes a fresh bitmap on every call; the recycle step above frees it when this cell is
        // reused.
        img_frame.setImageBitmap(BitmapFactory.decodeResource(context.getResources(),frames.get(position).getThumbId()));

        return convertView;
    }

    public class ViewHolder {
        ResizableImageView img_gallery;
    }
}
