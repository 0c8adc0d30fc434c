package com.ebay.app.common.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

/**
 * Entry to image loading: {@code GlideHelper.with(context).load(url)...into(view)}, requests tied
 * to the lifecycle of the given context or view.
 */
public final class GlideHelper {

    private final Context context;
    private final RequestManager requestManager;

    private GlideHelper(Context context, RequestManager requestManager) {
        this.context = context;
        this.requestManager = requestManager;
    }

    public static GlideHelper with(Context context) {
        return new GlideHelper(context, Glide.with(context));
    }

    public static GlideHelper with(View view) {
        return new GlideHelper(view.getContext(), Glide.with(view));
    }

    public static RequestManager getRequestManager(Context context) {
        return Glide.with(context);
    }

    /**
     * Starts a request for a URL, file, Uri or resource id.
     */
    public RequestBuilder<Drawable> load(Object model) {
        return requestManager.load(model);
    }

    /**
     * Frees the decoded images held in memory.
     */
    public void clearMemory() {
        Glide.get(context).clearMemory();
    }
}
