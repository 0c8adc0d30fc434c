package com.ebay.app.postAd.views.presenters;

import android.text.TextUtils;

import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.models.AdPictureList;
import com.ebay.app.postAd.views.PostAdImageView;

import java.io.File;

/**
 * The picture strip: one thumbnail per picture of the posting ad (the picture on this device, else
 * its served image), then the add button while the ad may take more pictures.
 */
public class PostAdImageScrollerPresenter {

    private final PostAdImageView view;
    private final AppConfig config;

    public PostAdImageScrollerPresenter(PostAdImageView view, AppConfig config) {
        this.view = view;
        this.config = config;
    }

    public void refreshView() {
        view.removeAllViews();
        AdPictureList pictures = view.getPostingAd().getPictures();
        int count = pictures == null ? 0 : pictures.size();
        for (int i = 0; i < count; i++) {
            String localPath = pictures.get(i).getLocalPath();
            if (TextUtils.isEmpty(localPath)) {
                view.setAdImageWithUrl(pictures.get(i).getAdListUrl());
            } else if (localPath.startsWith("content:")) {
                // a gallery pick the media store has no file for: loaded through its content link
                view.setAdImageWithUrl(localPath);
            } else {
                view.setAdImageWithFile(new File(localPath));
            }
        }
        if (count < config.getMaxPostAdPictures()) {
            view.showAddButton();
        }
        if (count > 0) {
            view.scrollToEnd();
        }
    }
}
