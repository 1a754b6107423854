/*
 * Checks the frames grid: it has eighteen cells, each with a drawable, and the shared placeholder
 * is still usable after every cell was built. A tap on a cell opens the editor with that cell's
 * frame id.
 */
package com.alvotra.birthdayframe.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.GridView;
import android.widget.ImageView;

import com.alvotra.birthdayframe.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FramesListActivityTest {

    @Test
    public void gridShowsEighteenFramesAndOpensTheTappedOne() {
        FramesListActivity activity = Robolectric.setupActivity(FramesListActivity.class);
        GridView grid = (GridView) activity.findViewById(R.id.grid_frames);
        assertEquals(18, grid.getAdapter().getCount());
        for (int i = 0; i < 18; i++) {
            // A null convertView makes the adapter build each cell new, so every position is
            // inflated and bound.
            ImageView cell = (ImageView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.img_frm);
            assertNotNull(cell.getDrawable());
        }
        // The layout's placeholder comes from the shared resource cache, so no cell may free it.
        assertFalse(((BitmapDrawable) activity.getDrawable(R.drawable.thumb_placeholder)).getBitmap().isRecycled());

        // Position 4 maps to frame7, as asserted below.
        grid.performItemClick(grid.getChildAt(4), 4, 4);

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageEditingActivity.class.getName(), started.getComponent().getClassName());
        // Using 0 as the default makes a missing extra fail the check.
        assertEquals(R.drawable.frame7, started.getIntExtra("FrmID", 0));
    }
}
