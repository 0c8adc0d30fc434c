/*
 * A picture cell in a drag grid that takes part in drag and drop both as a drag listener and as a
 * drop target. It only accepts drops, and only shows a highlighted border while a drag hovers over
 * it, when it holds a picture and has been attached to a grid. A drop asks the grid to move the
 * dragged view to this cell. The highlight flag set on drag enter and exit is read in
 * dispatchDraw, so each change is followed by invalidate.
 */
package com.ebay.app.postAd.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ebay.app.R;
import com.ebay.app.common.models.AdPicture;
import com.ebay.app.postAd.dragAndDrop.DragAndDropManager;
import com.ebay.app.postAd.dragAndDrop.DragAndDropManager.DragListener;
import com.ebay.app.postAd.dragAndDrop.DragSource;
import com.ebay.app.postAd.dragAndDrop.DragView;
import com.ebay.app.postAd.dragAndDrop.DropTarget;

/**
 * Ad picture cell
 */
public class AdPictureView extends FrameLayout implements DragListener, DropTarget {
    private Paint highlightPaint;
    private boolean dragEntered;
    private ImageView pictureImage;

    /**
     * Set by setPicture or setHasPicture; while false the cell refuses drops and never lights up.
     */
    private boolean hasPicture = false;

    private DragAndDropManager dragManager;

    private SquareCellsDragGridLayout gridLayout;
    private AdPicture model;

    public AdPictureView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initView();
    }

    public boolean isPictureSet() {
        return hasPicture;
    }

    public void setPicture(int resId) {
        pictureImage.setImageDrawable(getResources().getDrawable(resId));
        hasPicture = true;
        pictureImage.setVisibility(VISIBLE);
    }

    /**
     * Inflates the thumbnail layout into this frame and builds the stroke-only paint for the drag
     * highlight; it must run before setPicture, which uses the picture view found here.
     */
    public void initView() {
        highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        highlightPaint.setStyle(Paint.Style.STROKE);
        highlightPaint.setStrokeWidth(20f);
        highlightPaint.setColor(getResources().getColor(R.color.titleEnd));

        LayoutInflater.from(getContext()).inflate(R.layout.post_ad_picture_thumbnail, this, true);

        pictureImage = (ImageView) findViewById(R.id.picture);

        int padding = getResources().getDimensionPixelSize(R.dimen.postad_pictures_margin);
        setPadding(padding, padding, padding, padding);
    }

    @Override
    public void onDragEnd() {
    }

    @Override
    public void onDragStart(DragSource dragSource, Object dragInfo) {
    }

    @Override
    public void onDrop(DragSource dragSource, int dragLocationX, int dragLocationY, int xOffset, int yOffset, DragView dragView, Object dragInfo) {
        // Without a grid there is nowhere to move the view, so the drop is ignored.
        if (gridLayout == null) {
            return;
        }
        // dragInfo must be the dragged cell's View; the grid is asked to move it to this cell.
        gridLayout.moveViewTo((View) dragInfo, this);
    }

    @Override
    public void onDragEnter(DragSource dragSource, int dragLocationX, int dragLocationY, int xOffset, int yOffset, DragView dragView, Object dragInfo) {
        // Only a cell that could accept the drop lights up, matching the test in acceptDrop.
        if (isEnabled() && isPictureSet()) {
            setDragEntered(true);
            invalidate();
        }
    }

    @Override
    public void onDragOver(DragSource dragSource, int dragLocationX, int dragLocationY, int xOffset, int yOffset, DragView dragView, Object dragInfo) {
    }

    @Override
    public void onDragExit(DragSource dragSource, int dragLocationX, int dragLocationY, int xOffset, int yOffset, DragView dragView, Object dragInfo) {
        setDragEntered(false);
        invalidate();
    }

    @Override
    public boolean acceptDrop(DragSource dragSource, int dragLocationX, int dragLocationY, int xOffset, int yOffset, DragView dragView, Object dragInfo) {
        return isEnabled() && isPictureSet();
    }


    protected void setDragEntered(boolean dragEntered) {
        this.dragEntered = dragEntered;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        if (dragEntered) {
            // Drawn after the children so the border lies over the picture; the rectangle spans
            // the whole canvas.
            canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(), highlightPaint);
        }
    }

    /**
     * Because of this override a cell reports itself disabled, and so rejects drops, until
     * attachDragGrid gives it a non-null grid.
     */
    @Override
    public boolean isEnabled() {
        /**
         * Also disable the view if we're not attached to a drag grid
         */
        return super.isEnabled() && gridLayout != null;
    }

    /**
     * Stores the grid used by onDrop and registers this cell with the manager as both drag
     * listener and drop target; a null manager leaves it unregistered.
     */
    public void attachDragGrid(SquareCellsDragGridLayout gridLayout, DragAndDropManager dragAndDropManager) {
        this.gridLayout = gridLayout;
        this.dragManager = dragAndDropManager;
        if (dragAndDropManager != null) {
            dragAndDropManager.addDragListener((DragListener) this);
            dragAndDropManager.addDropTarget((DropTarget) this);
        }
    }

    public void setHasPicture(boolean hasPicture) {
        this.hasPicture = hasPicture;
    }

    public AdPicture getModel() {
        return model;
    }

    public void setModel(AdPicture model) {
        this.model = model;
    }
}
