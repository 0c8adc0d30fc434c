/*
 * Uploads one picture as a JPEG request body through the CAPI service with a blocking execute, so
 * callers must run it off the main thread. The two upload variants differ only in how they build
 * the body (a file streamed as it is sent, or a URI read fully into memory); both end in send.
 * send maps the response with CapiAdPictureMapper and takes the URL stored under the configured
 * details image key. Results are reported through UploadCallback on the calling thread.
 */
package com.ebay.app.common.utils;

import android.content.Context;
import android.net.Uri;

import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.data.ApiService;
import com.ebay.app.common.models.ad.raw.RawCapiPicture;
import com.ebay.app.common.models.mapping.CapiAdPictureMapper;
import com.ebay.core.utils.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Response;

/** Uploads one picture (CAPI POST pictures) on the caller's thread and hands back its URL. */
public class ImageUploader {
    private static final String TAG = Logger.createTag(ImageUploader.class);
    private static final MediaType JPEG = MediaType.parse("image/jpeg");

    /**
     * Both methods are called on the thread that called upload.
     */
    public interface UploadCallback {
        void onImageUploadSuccess(String imageUrl);

        void onImageUploadFailure();
    }

    public void upload(File file, UploadCallback callback) {
        // The file is read only while the request is written, so an unreadable file fails inside
        // execute and is reported through onImageUploadFailure.
        send(RequestBody.create(JPEG, file), callback);
    }

    /** The picture a content or file URI names (a registration's picked picture). */
    public void upload(Context context, Uri uri, UploadCallback callback) {
        try {
            send(RequestBody.create(JPEG, read(context, uri)), callback);
            // Returning here keeps send's own result as the only report; failure is reported below
            // only when reading failed.
            return;
        } catch (Exception e) {
            Logger.error(TAG, "Picture not read", e);
        }
        callback.onImageUploadFailure();
    }

    /** The bytes of the picture a content or file URI names, read through the content resolver. */
    public static byte[] read(Context context, Uri uri) throws IOException {
        // The whole picture is held in memory; try-with-resources closes the stream, and a null
        // stream becomes an IOException.
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            if (in == null) {
                throw new IOException("No picture at " + uri);
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // The loop ends when read returns -1 at the end of the stream.
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            return bytes.toByteArray();
        }
    }

    private void send(RequestBody picture, UploadCallback callback) {
        try {
            // execute blocks until the server answers or the call fails.
            Response<RawCapiPicture> response = ApiService.getInstance().getCapiService().uploadAdImage(picture).execute();
            // A non-2xx answer, a missing body or no URL under the details key all give null,
            // which is reported as failure.
            String url = response.isSuccessful() && response.body() != null
                    ? new CapiAdPictureMapper().map(response.body()).getImageUrls().get(AppConfig.getInstance().getDetailsImageKey())
                    : null;
            if (url != null) {
                callback.onImageUploadSuccess(url);
                return;
            }
        } catch (Exception e) {
            // Network and mapping exceptions alike are logged and end in onImageUploadFailure.
            Logger.error(TAG, "Picture upload failed", e);
        }
        callback.onImageUploadFailure();
    }
}
