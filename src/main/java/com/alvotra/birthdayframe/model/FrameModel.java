/*
 * An immutable pair of drawable ids for one frames-grid cell: the thumbnail it shows and the frame
 * it opens.
 */
package com.alvotra.birthdayframe.model;

/**
 * One cell of the frames grid: the thumbnail drawable it shows and the frame drawable it opens.
 */
public class FrameModel {

    private final int thumbId;
    private final int frmId;

    public FrameModel(int thumbId, int frmId) {
        this.thumbId = thumbId;
        this.frmId = frmId;
    }

    public int getThumbId() {
        return thumbId;
    }

    public int getFrmId() {
        return frmId;
    }
}
