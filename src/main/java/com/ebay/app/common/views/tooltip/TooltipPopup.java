/*
 * Shows a tooltip as a full-window popup and reports when it closes. show() inflates the popup
 * layout, fills the dialog from the tooltip's string resources and opens a focusable PopupWindow
 * over the activity's decor view. The popup window, highlight view and dialog view are only set
 * there, so anchorTo and dismiss do nothing until show has run. Each way the window closes reaches
 * onDismissed through the PopupWindow's dismiss listener, so the button, a tap and the window
 * closing on its own are all reported the same way.
 */
package com.ebay.app.common.views.tooltip;

import android.app.Activity;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.ebay.app.R;
import com.ebay.app.common.tooltip.types.Tooltip;

/**
 * Shows a tooltip over the whole window: the screen is dimmed except around the anchor view, and
 * the tooltip dialog sits under the anchor. The tooltip counts as seen once shown; dismissing it
 * (button, or a tap anywhere when dismissOnTouch) tells the listener the tooltip's event name.
 */
public class TooltipPopup {

    /**
     * Told once the popup has closed, with the tooltip's event name.
     */
    public interface DismissListener {
        void onDismiss(String eventName);
    }

    private final Activity activity;
    private final Tooltip tooltip;
    private final float highlightOffset;
    private final boolean dismissOnTouch;
    private final DismissListener dismissListener;
    /**
     * Set by show(); null before it, which is what anchorTo and dismiss check for.
     */
    private PopupWindow popupWindow;
    private HighlightingView highlightingView;
    private ToolTipDialogView dialogView;

    public TooltipPopup(Activity activity, Tooltip tooltip, float highlightOffset, boolean dismissOnTouch) {
        this(activity, tooltip, highlightOffset, dismissOnTouch, null);
    }

    public TooltipPopup(Activity activity, Tooltip tooltip, float highlightOffset, boolean dismissOnTouch,
                        DismissListener dismissListener) {
        this.activity = activity;
        this.tooltip = tooltip;
        this.highlightOffset = highlightOffset;
        this.dismissOnTouch = dismissOnTouch;
        this.dismissListener = dismissListener;
    }

    public void show() {
        // Inflated with no parent, so the layout root's own size is not applied; the PopupWindow's
        // MATCH_PARENT size is used instead.
        View content = LayoutInflater.from(activity).inflate(R.layout.tooltip_popup, null);
        highlightingView = content.findViewById(R.id.tooltipHighlight);
        dialogView = content.findViewById(R.id.tooltipDialog);
        dialogView.setTitleText(activity.getString(tooltip.getTitleRes()));
        dialogView.setDescriptionText(activity.getString(tooltip.getDescriptionRes()));
        dialogView.setButtonText(activity.getString(tooltip.getButtonRes()));
        dialogView.setVisibility(View.INVISIBLE);
        dialogView.findViewById(R.id.tooltipViewButton).setOnClickListener(v -> dismiss());
        // Without dismissOnTouch, the dialog's button is the only way to close the popup from
        // inside it.
        if (dismissOnTouch) {
            content.setOnClickListener(v -> dismiss());
        }

        popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // Set before showing, so the listener is reached however the window closes.
        popupWindow.setOnDismissListener(this::onDismissed);
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), 0, 0, 0);
        // Marked as seen right after the window is put on screen, whether or not it is ever
        // anchored.
        tooltip.markShown();
    }

    /** Highlights the anchor and places the dialog under it; anchor 0 aligns starts, 1 ends. */
    public void anchorTo(View anchorView, int anchor) {
        if (popupWindow == null) {
            return;
        }
        int[] location = new int[2];
        anchorView.getLocationInWindow(location);
        // The anchor's window bounds grown by highlightOffset on every side; an anchor at (40,
        // 200) sized 100 by 50 with offset 8 gives (32, 192, 148, 258).
        RectF rect = new RectF(location[0] - highlightOffset, location[1] - highlightOffset,
                location[0] + anchorView.getWidth() + highlightOffset,
                location[1] + anchorView.getHeight() + highlightOffset);
        highlightingView.setHighlight(rect, highlightOffset);
        // x is the anchor's own left, but y is the padded bottom, so the dialog starts
        // highlightOffset below the anchor's bottom edge.
        dialogView.positionAt(location[0], (int) rect.bottom, anchorView.getWidth(), anchorView.getHeight(), anchor);
    }

    public void dismiss() {
        // Dismissing twice, or before show, does nothing.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    private void onDismissed() {
        if (dismissListener != null) {
            dismissListener.onDismiss(tooltip.getEventName());
        }
    }
}
