/*
 * Defines a right-side drawer that can be closed, with an enum naming the ways it is opened.
 */
package com.ebay.app.common.widgets;

public interface RightDrawerInterface {

    enum RightDrawerOpenMethod {
        CHIP,
        RHS_SWIPE,
        TOOLBAR_REFINE_BUTTON,
        TOP_TOOLBAR_REFINE_BUTTON,
        CHIP_ADD_FILTERS,
        UNKNOWN
    }

    void closeDrawer();
}
