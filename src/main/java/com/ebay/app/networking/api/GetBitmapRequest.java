/*
 * Fetches an image from an absolute URL and decodes it into a Bitmap. init is called with the base
 * URL, but url is then replaced by the given one, so the base URL is not part of the request. The
 * caller's object is kept as callbackObject. No credentials are added, the application's shared
 * NetworkManager is used, and a 404 sets NoImageError.
 */
package com.ebay.app.networking.api;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.ebay.app.networking.NetworkManager;
import com.ebay.app.util.AppContext;

import java.io.IOException;
import java.io.InputStream;

import org.ixmevo.apache.a.s;

public class GetBitmapRequest extends ClassifiedsApi {
    private String imageUrl;

    public GetBitmapRequest(String url, Object callbackObject) {
        init("GET", ApiConfig.getInstance().baseUrl);
        this.url = url;
        this.imageUrl = url;
        this.callbackObject = callbackObject;
    }

    @Override
    public void addCredentials(org.ixmevo.apache.a.h.b.k credentials, org.ixmevo.apache.a.m.e context) {
    }

    @Override
    public boolean canDumpBytes() {
        return false;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    @Override
    public NetworkManager getNetworkManager() {
        return AppContext.getInstance().getNetworkManager();
    }

    public boolean onHTTP404(org.ixmevo.apache.a.h.b.a_2 context, s response, InputStream data) {
        setErrorCode(ErrorCode.NoImageError);
        return false;
    }

    @Override
    public Bitmap processReply() throws IOException {
        // Decodes at full size (sample size 1) with a 16 KB temporary decode buffer and purgeable
        // pixel memory.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inTempStorage = new byte[16384];
        options.inSampleSize = 1;
        options.inPurgeable = true;
        Bitmap image = BitmapFactory.decodeResourceStream(null, null, getResultStream(), null, options);
        getResultStream().close();
        return image;
    }
}
