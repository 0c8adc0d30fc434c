package com.ebay.app.common.utils;

import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.data.ApiService;
import com.ebay.app.common.models.ad.raw.RawCapiPicture;
import com.ebay.app.common.models.mapping.CapiAdPictureMapper;
import com.ebay.core.utils.Logger;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Response;

/** Uploads one picture (CAPI POST pictures) on the caller's thread and hands back its URL. */
public class ImageUploader {
    private static final String TAG = Logger.createTag(ImageUploader.class);

    public interface UploadCallback {
        void onImageUploadSuccess(String imageUrl);

        void onImageUploadFailure();
    }

    public void upload(File file, UploadCallback callback) {
        try {
            Response<RawCapiPicture> response = ApiService.getInstance().getCapiService()
                    .uploadAdImage(RequestBody.create(MediaType.parse("image/jpeg"), file)).execute();
            String url = response.isSuccessful() && response.body() != null
                    ? new CapiAdPictureMapper().map(response.body()).getImageUrls().get(AppConfig.getInstance().getDetailsImageKey())
                    : null;
            if (url != null) {
                callback.onImageUploadSuccess(url);
                return;
            }
        } catch (Exception e) {
            Logger.error(TAG, "Picture upload failed", e);
        }
        callback.onImageUploadFailure();
    }
}
