/*
 * Shows one ad picture thumbnail in a frame and acts as a drop target inside the draggable picture
 * grid. attachDragController stores the grid and registers this cell with the controller for drop
 * and drag-state events. Until a non-null grid is attached, isEnabled stays false, so the cell
 * ignores drags. Entering and leaving a drag sets a flag that dispatchDraw turns into a thick
 * border. A drop asks the grid to move the dragged view into this cell's position.
 */
package com.ebay.app.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ebay.app.AppResources2;
import com.ebay.app.ColorResources;
import com.ebay.app.LayoutIds;
import com.ebay.app.model.AdPicture;
import com.ebay.app.widgets.drag.DragController;
import com.ebay.app.widgets.drag.DragData;
import com.ebay.app.widgets.drag.DragHost;
import com.ebay.app.widgets.drag.DragStateListener;
import com.ebay.app.widgets.drag.DropTarget;

public class AdPictureView extends FrameLayout implements DropTarget, DragStateListener {
	private DragController dragController;
	
    /**
     * Layout that holds the draggable picture cells.
     */
    private SquareCellsDragGridLayout dragLayout;
	
	/**
	 * Highlight flag read by dispatchDraw; only drag enter and drag leave change it.
	 */
	private boolean dragEntered;
	private Paint highlightPaint;
    /**
     * Stays false until setPicture or setHasPicture(true); while false the cell refuses drops and
     * never highlights.
     */
    private boolean hasPicture = false;
    private ImageView pictureView;
    private AdPicture model;
	
	public AdPictureView(Context context) {
		super(context); initView();
	}
	
	public AdPictureView(Context context, AttributeSet attrs) {
		super(context, attrs); initView();
	}
	
	public AdPictureView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle); initView();
	}

    /**
     * Helper for attaching DragController and DragLayout to a DropTarget.
     */
    public void attachDragController(SquareCellsDragGridLayout dragLayout, DragController dragController) {
        this.dragLayout = dragLayout;
        this.dragController = dragController;
        if (dragController != null) {
        	// If the controller is null, the grid is still stored, so isEnabled can be true even
        	// though no drag events will ever arrive.
        	dragController.addDropTarget((DropTarget) this);
        	dragController.addDragStateListener((DragStateListener) this);
        }
    }

    /**
     * DropTarget interface implementation.
     */
    @Override
    public void onDrop(DragHost source, int x, int y, int xOffset, int yOffset, DragData dragInfo, Object dragView) {
        if (dragLayout != null) {
			// Neither isEnabled nor hasPicture is checked here. The grid reinserts the dragged
			// view at this cell's current child index and then re-applies the per-slot ids.
			dragLayout.moveChildBefore((View)dragView, this);
		}
    }

    /**
     * DropTarget interface implementation.
     */
    @Override
    public void onDragEnter(DragHost source, int x, int y, int xOffset, int yOffset, DragData dragInfo, Object dragView) {
        if (isEnabled()) {
        	if (hasPicture()) {
        		// invalidate is needed so dispatchDraw runs again and paints the border.
        		setDragEntered(true);
        		invalidate();
        	}
        }
    }
    
    /**
     * DropTarget interface implementation.
     */
    @Override
    public void onDragLeave(DragHost source, int x, int y, int xOffset, int yOffset, DragData dragInfo, Object dragView) {
        // Cleared unconditionally, even when enter never set it, so a stale highlight cannot
        // remain.
        setDragEntered(false);
        invalidate();
    }

    /**
     * DropTarget interface implementation.
     */
    @Override
    public boolean canDrop(DragHost source, int x, int y, int xOffset, int yOffset, DragData dragInfo, Object dragView) {
        // We can't drop if this view has no picture
        if (!isEnabled())
        	return false;
        return hasPicture();
    }
        
    /**
     * DropTarget interface implementation.
     */
    @Override
    public void onDragMove(DragHost source, int x, int y, int xOffset, int yOffset, DragData dragInfo, Object dragView) {
    }

    @Override
    public void onDragCancel(DragHost source, Object dragView) {}

    /**
     * DragStateListener interface implementation.
     */
    @Override
    public void onDragEnd() {
    }

    public boolean hasPicture() { return hasPicture; }
    
    public AdPicture getModel() { return model; }
    
    public void initView() {
    	
		highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		highlightPaint.setStyle(Paint.Style.STROKE);
		// The stroke is centred on the edge of the rectangle drawn in dispatchDraw, so about half
		// of these 20 pixels fall outside the canvas and roughly 10 show inside.
		highlightPaint.setStrokeWidth(20);
		highlightPaint.setColor(getResources().getColor(ColorResources.titleEnd));

        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Passing true attaches the inflated thumbnail as a child of this frame, which is why
        // findViewById on this view can find the picture.
        inflater.inflate(LayoutIds.post_ad_picture_thumbnail, this, true); // this adds to our frame layout
        pictureView = (ImageView) findViewById(AppResources2.picture);
        setPadding(2, 2, 2, 2);
    }
    
    @Override
    public boolean isEnabled() {
    	// Ties enabled state to attachment: a cell without a grid reports disabled even if
    	// setEnabled(true) was called.
    	return super.isEnabled() && dragLayout != null;
    }
    
    protected void setDragEntered(boolean dragEntered) { this.dragEntered = dragEntered; }
    
    public void setHasPicture(boolean hasPicture) { this.hasPicture = hasPicture; }
    
    public void setModel(AdPicture model) { this.model = model; }
    
    public void setPicture(int pictureRes) {
    	pictureView.setImageDrawable(getResources().getDrawable(pictureRes));
    	// The only setter besides setHasPicture that changes the flag; nothing here sets it back
    	// to false.
    	hasPicture = true;
    	pictureView.setVisibility(View.VISIBLE);
    }
    
    @Override
    protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// Drawn after the children, so the border sits on top of the picture.
		if (dragEntered)
			canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(), highlightPaint);
	}
}
