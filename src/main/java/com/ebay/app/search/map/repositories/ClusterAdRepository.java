/*
 * Loads the ads of one map cluster, which is one geohash cell, with a single CAPI search.
 * decodeGeohash turns the cell into a latitude/longitude box. The get task asks for up to
 * MAX_CLUSTER_ADS ads within a circle around the box centre, then keeps only the ads whose
 * location falls inside the box. Adding, updating and removing ads only go through the base class
 * helpers on the held list. The parameters come from the constructor and are read by every load.
 */
package com.ebay.app.search.map.repositories;

import android.text.TextUtils;

import com.ebay.app.common.data.ApiService;
import com.ebay.app.common.models.AdList;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.models.mapping.CapiAdListMapper;
import com.ebay.app.common.models.raw.RawCapiAdList;
import com.ebay.app.common.networking.api.ApiCallback;
import com.ebay.app.common.networking.api.apiModels.ApiError;
import com.ebay.app.common.repositories.AdRepository;
import com.ebay.app.common.repositories.PostQueue;
import com.ebay.app.common.repositories.RepositoryTask;
import com.ebay.app.myAds.networking.model.DeleteUserAdRequestBody;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The ads of one map cluster: CAPI `GET ads` around the centre of the cluster's geohash cell
 * (a circle that holds the cell), keeping the ads that lie in the cell. One page holds them all.
 */
public class ClusterAdRepository extends AdRepository {
    /**
     * The 32-character geohash alphabet: a character's index in this string gives its five bits.
     */
    private static final String BASE32 = "0123456789bcdefghjkmnpqrstuvwxyz";
    /**
     * Page size of the one request; the cell's ads are never paged beyond it.
     */
    static final int MAX_CLUSTER_ADS = 100;

    private final ClusterAdSearchParameters parameters;

    public ClusterAdRepository(ClusterAdSearchParameters parameters) {
        super(new PostQueue());
        this.parameters = parameters;
    }

    /** The cell's box: {south, west, north, east}. */
    static double[] decodeGeohash(String geohash) {
        double[] lat = {-90, 90};
        double[] lon = {-180, 180};
        boolean even = true;
        for (char c : geohash.toCharArray()) {
            int bits = BASE32.indexOf(c);
            for (int mask = 16; mask > 0; mask >>= 1) {
                double[] range = even ? lon : lat;
                double mid = (range[0] + range[1]) / 2;
                if ((bits & mask) != 0) {
                    range[0] = mid;
                } else {
                    range[1] = mid;
                }
                even = !even;
            }
        }
        // Reorders the two ranges into {south, west, north, east}, the layout the get task indexes
        // as box[0..3].
        return new double[]{lat[0], lon[0], lat[1], lon[1]};
    }

    @Override
    protected RepositoryTask createGetAdsTask(int fromIndex, int size) {
        // fromIndex and size are ignored: every load asks for page 0 of MAX_CLUSTER_ADS.
        return new RepositoryTask(() -> {
            mLastUpdateTime = System.currentTimeMillis();
            final double[] box = decodeGeohash(parameters.areaGeohash);
            double centreLat = (box[0] + box[2]) / 2;
            double centreLon = (box[1] + box[3]) / 2;
            // Half the cell's diagonal, with longitude degrees shrunk by cos(latitude) and scaled
            // by 111.32 (kilometres per degree), so the circle holds the whole cell. For
            // {0,0,45,45}: centre 22.5; 45 by 45·0.924 = 41.6 gives a diagonal of about 61.3,
            // times 111.32, halved, is about 3410 km.
            double halfDiagonalKm = Math.hypot(box[2] - box[0], (box[3] - box[1]) * Math.cos(Math.toRadians(centreLat))) * 111.32 / 2;
            Map<String, String> query = new HashMap<>();
            query.put("ad-status", "ACTIVE");
            query.put("latitude", String.valueOf(centreLat));
            query.put("longitude", String.valueOf(centreLon));
            // Locale.US keeps a dot as the decimal separator. Adding 0.001 before rounding to
            // three places keeps the sent radius above the true one.
            query.put("distance", String.format(Locale.US, "%.3f", halfDiagonalKm + 0.001));
            if (!TextUtils.isEmpty(parameters.categoryId)) {
                query.put("categoryId", parameters.categoryId);
            }
            if (!TextUtils.isEmpty(parameters.keyword)) {
                query.put("q", parameters.keyword);
            }
            ApiService.getInstance().getCapiService().searchAds(query, false, 0, MAX_CLUSTER_ADS)
                    .enqueue(new ApiCallback<RawCapiAdList>() {
                        @Override
                        public void onSuccess(RawCapiAdList result) {
                            // The circle reaches past the cell's corners, so the ads are filtered
                            // back to the box. Bounds are inclusive, and ads without a location
                            // are dropped.
                            List<Ad> inCell = new ArrayList<>();
                            for (Ad ad : new CapiAdListMapper().map(result).getAdList()) {
                                LatLng at = ad.getLocation();
                                if (at != null && at.latitude >= box[0] && at.latitude <= box[2]
                                        && at.longitude >= box[1] && at.longitude <= box[3]) {
                                    inCell.add(ad);
                                }
                            }
                            // The total given is the filtered count, not the server's count for
                            // the circle.
                            cacheAndNotifyListeners(new AdList(inCell.size(), inCell));
                        }

                        @Override
                        public void onFail(ApiError error) {
                            onNetworkErrorWhileRetrievingAds(error);
                        }
                    });
        });
    }

    @Override
    protected RepositoryTask createAddTask(Ad ad) {
        // Appends at the end of the current list; no request is made here.
        return new RepositoryTask(() -> addAdAndNotify(getCurrentSize(), ad));
    }

    @Override
    protected RepositoryTask createUpdateTask(Ad ad) {
        return new RepositoryTask(() -> updateAdAndNotify(ad));
    }

    @Override
    protected RepositoryTask createDeleteTask(Ad ad, int position, DeleteUserAdRequestBody requestBody) {
        // Removes by the ad itself; position and requestBody are not used.
        return new RepositoryTask(() -> removeAdAndNotify(ad));
    }
}
