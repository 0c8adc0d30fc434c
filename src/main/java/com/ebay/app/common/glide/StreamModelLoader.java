/*
 * Fetches image bytes over OkHttp for Glide's URL loads and hands them back as an InputStream.
 * Factory.build lazily creates one OkHttpClient shared by every loader it builds, and
 * buildLoadData pairs each GlideUrl, the cache key, with a new Fetcher. The fetcher's loadData
 * queues the request, and OkHttp then calls onResponse or onFailure on its own thread, which pass
 * the stream or the error to Glide's DataCallback. Glide calls cleanup after reading to close the
 * stream and body, and may call cancel while the call is running.
 */
package com.ebay.app.common.glide;

import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.HttpException;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.util.ContentLengthInputStream;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Loads image URLs for Glide over the app's HTTP stack (OkHttp) as a stream; EcgGlideModule puts it
 * in place of Glide's own URL loader.
 */
public class StreamModelLoader implements ModelLoader<GlideUrl, InputStream> {

    private final Call.Factory client;

    StreamModelLoader(Call.Factory client) {
        this.client = client;
    }

    @Override
    public LoadData<InputStream> buildLoadData(@NonNull GlideUrl url, int width, int height, @NonNull Options options) {
        // The GlideUrl is the cache key, so its URL and headers decide cache hits; width, height
        // and options play no part in the request.
        return new LoadData<>(url, new Fetcher(client, url));
    }

    @Override
    public boolean handles(@NonNull GlideUrl url) {
        return true;
    }

    /** One shared OkHttp client for every image request. */
    public static class Factory implements ModelLoaderFactory<GlideUrl, InputStream> {
        /**
         * volatile lets the double-checked locking in build publish a fully built client to
         * threads that skip the lock.
         */
        private static volatile OkHttpClient sClient;

        @NonNull
        @Override
        public ModelLoader<GlideUrl, InputStream> build(@NonNull MultiModelLoaderFactory multiFactory) {
            // Checked without the lock first, then again under it, so two threads racing here
            // still create only one client.
            if (sClient == null) {
                synchronized (Factory.class) {
                    if (sClient == null) {
                        sClient = new OkHttpClient();
                    }
                }
            }
            return new StreamModelLoader(sClient);
        }

        @Override
        public void teardown() {
        }
    }

    private static class Fetcher implements DataFetcher<InputStream>, Callback {
        private final Call.Factory client;
        private final GlideUrl url;
        /**
         * volatile because cancel may run on another thread than loadData, which sets it.
         */
        private volatile Call call;
        private DataCallback<? super InputStream> callback;
        private ResponseBody body;
        private InputStream stream;

        Fetcher(Call.Factory client, GlideUrl url) {
            this.client = client;
            this.url = url;
        }

        @Override
        public void loadData(@NonNull Priority priority, @NonNull DataCallback<? super InputStream> callback) {
            Request.Builder request = new Request.Builder().url(url.toStringUrl());
            for (Map.Entry<String, String> header : url.getHeaders().entrySet()) {
                request.addHeader(header.getKey(), header.getValue());
            }
            // Set before enqueue, because the answer can arrive on OkHttp's thread as soon as the
            // call is queued.
            this.callback = callback;
            call = client.newCall(request.build());
            call.enqueue(this);
        }

        @Override
        public void onFailure(@NonNull Call call, @NonNull IOException e) {
            // Read once into a local so a cleanup on another thread cannot clear it between the
            // check and the call.
            DataCallback<? super InputStream> current = callback;
            if (current != null) {
                current.onLoadFailed(e);
            }
        }

        @Override
        public void onResponse(@NonNull Call call, @NonNull Response response) {
            // Kept so cleanup can close the body after Glide has read the stream, failed responses
            // included.
            body = response.body();
            if (response.isSuccessful() && body != null) {
                // The wrapper knows the declared length, so a body that ends early is reported as
                // a read error instead of a cut-off image.
                stream = ContentLengthInputStream.obtain(body.byteStream(), body.contentLength());
                callback.onDataReady(stream);
            } else {
                // A non-2xx status or a missing body fails with the status code, for example 404
                // with its message.
                callback.onLoadFailed(new HttpException(response.message(), response.code()));
            }
        }

        @Override
        public void cleanup() {
            // The stream is closed before the body; a failure closing it is ignored so the body is
            // still closed.
            try {
                if (stream != null) {
                    stream.close();
                }
            } catch (IOException ignored) {
                // nothing left to release
            }
            if (body != null) {
                body.close();
            }
            // Dropping the callback stops a late onFailure from reporting to a request Glide has
            // already released.
            callback = null;
        }

        @Override
        public void cancel() {
            Call current = call;
            if (current != null) {
                current.cancel();
            }
        }

        @NonNull
        @Override
        public Class<InputStream> getDataClass() {
            return InputStream.class;
        }

        @NonNull
        @Override
        public DataSource getDataSource() {
            return DataSource.REMOTE;
        }
    }
}
