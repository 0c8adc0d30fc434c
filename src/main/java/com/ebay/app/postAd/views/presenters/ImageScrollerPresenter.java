/*
 * Each initialize call decides from the configured maximum picture count: above zero shows the
 * area, zero or less hides it.
 */
package com.ebay.app.postAd.views.presenters;

import com.ebay.app.common.config.AppConfig;

/** Shows the post form's picture area where ads take pictures. */
public class ImageScrollerPresenter {

    public interface ImageScrollerView {
        void show();

        void hide();
    }

    private final ImageScrollerView view;

    public ImageScrollerPresenter(ImageScrollerView view) {
        this.view = view;
    }

    public void initialize() {
        if (AppConfig.getInstance().getMaxPostAdPictures() > 0) {
            view.show();
        } else {
            view.hide();
        }
    }
}
