/*
 * A grid that hands all key, touch and unhandled focus-move handling to a DragAndDropManager. It
 * moves a dragged child to a destination child's slot and then reassigns child ids by position.
 * setDragController must be called before any input arrives. setDragStateListener must supply one
 * id per child before moveChildBefore runs.
 */
package com.ebay.app.postAd.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.ebay.app.postAd.dragAndDrop.DragAndDropManager;
import com.ebay.app.postAd.dragAndDrop.DragAndDropTarget;
import com.ebay.app.postAd.dragAndDrop.DragStateListener;

public class SquareCellsDragGridLayout extends DragGridLayout implements DragAndDropTarget {
    DragAndDropManager dragController;
    public SquareCellsDragGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDragController(DragAndDropManager controller) {
        dragController = controller;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The controller gets the key event first; the grid's normal handling runs only if the
        // controller declines it.
        return dragController.onKeyEvent(event) || super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Interception is decided entirely by the controller, so the children see touches only
        // when it returns false.
        return dragController.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return dragController.onTouchEvent(ev);
    }

    @Override
    public boolean dispatchUnhandledMove(View focused, int direction) {
        return dragController.onUnhandledMove(focused, direction);
    }

    @Override
    public void onChildDragChanged(View child, boolean dragging) {
        if (dragStateListener != null) {
            dragStateListener.onDragChanged(dragging);
        }
    }

    public void moveChildBefore(View draggingView, View destination) {
        int insertIndex = 0;
        // The destination's index is found before the dragged view is removed. For example, with
        // [A,B,C,D,E], moving D before B gives index 1, and the result is [A,D,B,C,E].
        for (int i = 0; getChildAt(i) != destination; i++, insertIndex++) {
        }
        removeView(draggingView);
        addView(draggingView, insertIndex);
        // Ids follow slots rather than views, so the child at position i always gets childIds[i]
        // after a move.
        applyChildIds();
        if (dragStateListener != null) {
            dragStateListener.onDragChanged(true);
        }
    }

    private int[] childIds;

    private void applyChildIds() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setId(childIds[i]);
        }
    }

    @Override
    public boolean canDrag() {
        return true;
    }

    /**
     * Both the listener and the id array come from setDragStateListener. Drag changes are reported
     * only when the listener is set.
     */
    private DragStateListener dragStateListener;

    public void setDragStateListener(DragStateListener listener, int[] childIds) {
        this.dragStateListener = listener;
        this.childIds = childIds;
    }
}
