/*
 * Turns the raw similar-ads call of CapiService into a call that answers an AdList, by wrapping it
 * in MappedCall with a CapiAdListMapper. The mapper runs on each response, inside execute for a
 * blocking call or inside the raw callback for enqueue. Every other Call method passes straight to
 * the raw call, so cancelling, cloning or reading the request acts on it.
 */
package com.ebay.app.common.data;

import com.ebay.app.common.models.AdList;
import com.ebay.app.common.models.mapping.CapiAdListMapper;
import com.ebay.app.common.models.raw.RawCapiAdList;

import java.io.IOException;

import okhttp3.Request;
import okio.Timeout;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Calls CapiService (built by ApiService) and maps its raw answers to app models. */
public class ApiProxy implements ApiProxyInterface {

    private static final ApiProxy sInstance = new ApiProxy();

    public static ApiProxyInterface getInstance() {
        return sInstance;
    }

    @Override
    public Call<AdList> getSimilarAds(String adId) {
        // ApiService hands out its live proxy, so a change of the base URL setting applies to
        // calls made afterwards.
        return new MappedCall<>(ApiService.getInstance().getCapiService().getSimilarAds(adId), new CapiAdListMapper());
    }

    /** A call whose successful body is mapped; errors pass through unchanged. */
    private static class MappedCall<T, R> implements Call<T> {
        private final Call<R> mRaw;
        private final RawDataMapper<T, R> mMapper;

        MappedCall(Call<R> raw, RawDataMapper<T, R> mapper) {
            mRaw = raw;
            mMapper = mapper;
        }

        private Response<T> map(Response<R> response) {
            // A failed response keeps its error body and raw response; the raw response is the
            // same non-successful one, which Response.error needs.
            if (!response.isSuccessful()) {
                return Response.error(response.errorBody(), response.raw());
            }
            // A successful response with no body stays bodiless without calling the mapper.
            return Response.success(response.body() == null ? null : mMapper.map(response.body()), response.raw());
        }

        @Override
        public Response<T> execute() throws IOException {
            return map(mRaw.execute());
        }

        @Override
        public void enqueue(final Callback<T> callback) {
            mRaw.enqueue(new Callback<R>() {
                @Override
                public void onResponse(Call<R> call, Response<R> response) {
                    Response<T> mapped;
                    // A RuntimeException from the mapper reaches the callback as onFailure instead
                    // of escaping from onResponse; execute does not catch it, so there it reaches
                    // the caller.
                    try {
                        mapped = map(response);
                    } catch (RuntimeException e) {
                        // Passes the wrapping call, not the raw one, so the callback sees the call
                        // it enqueued.
                        callback.onFailure(MappedCall.this, e);
                        return;
                    }
                    callback.onResponse(MappedCall.this, mapped);
                }

                @Override
                public void onFailure(Call<R> call, Throwable t) {
                    callback.onFailure(MappedCall.this, t);
                }
            });
        }

        @Override
        public boolean isExecuted() {
            return mRaw.isExecuted();
        }

        @Override
        public void cancel() {
            mRaw.cancel();
        }

        @Override
        public boolean isCanceled() {
            return mRaw.isCanceled();
        }

        @Override
        public Call<T> clone() {
            // Clones the raw call so the copy can run again; the mapper is shared between both.
            return new MappedCall<>(mRaw.clone(), mMapper);
        }

        @Override
        public Request request() {
            return mRaw.request();
        }

        @Override
        public Timeout timeout() {
            return mRaw.timeout();
        }
    }
}
