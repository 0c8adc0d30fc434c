/*
 * A grid whose touch and key input is handed entirely to a DragController, and which reorders its
 * children when a drop happens. setDragController must be called before any input arrives, because
 * the dispatch methods use the controller without a null check. setDragOrder supplies the id for
 * each slot and the callback. moveChildBefore uses those ids after each move.
 */
package com.ebay.app.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.ebay.app.widgets.drag.DragController;
import com.ebay.app.widgets.drag.DragHost;
import com.ebay.app.widgets.drag.DragOrderCallback;

public class SquareCellsDragGridLayout extends BaseGridLayout implements DragHost {
    DragController dragController;

    private DragOrderCallback orderCallback;

    private int[] cellIds;

    public SquareCellsDragGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Ids follow slot positions, not views. For example, with cellIds {10,11,12}, whichever view
     * ends up at index 0 gets id 10. cellIds must hold at least getChildCount() entries.
     */
    private void restoreCellIds() {
        for (int i = 0; i < getChildCount(); ++i) {
            getChildAt(i).setId(cellIds[i]);
        }
    }

    public void moveChildBefore(View child, View beforeThis) {
        int atCell;
        // beforeThis must be a child; the index is found before removal. For example, with
        // children A,B,C, moving C before A gives atCell 0, giving C,A,B.
        for (atCell = 0; getChildAt(atCell) != beforeThis; ++atCell) {/* pass */}
        removeView(child);
        addView(child, atCell);
        restoreCellIds();
        if (orderCallback != null) {
            orderCallback.onChanged(true);
        }
    }

    public void setDragOrder(DragOrderCallback callback, int[] currentOrder) {
        orderCallback = callback;
        cellIds = currentOrder;
    }

    @Override
    public void notifyDragState(View dragView, boolean isDragging) {
        if (orderCallback != null) {
            orderCallback.onChanged(isDragging);
        }
    }

    @Override
    public boolean canDrag() {
        return true;
    }


    // ----------------------------------------------------------------------------
    // ViewGroup implementation

    /**
     * Key events go to the DragController first.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The controller sees each key first; the normal dispatch runs only if the controller
        // returns false.
        return dragController.dispatchKeyEvent(event) || super.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchUnhandledMove(View focused, int direction) {
        return dragController.dispatchUnhandledMove(focused, direction);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return dragController.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return dragController.onTouchEvent(ev);
    }

    public void setDragController(DragController dragController) {
        this.dragController = dragController;
    }

}
