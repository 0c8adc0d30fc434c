/*
 * Declares the Retrofit endpoints of the main API, whose paths are resolved against the base URL
 * of the Retrofit instance that builds this interface. Methods returning Call send nothing until
 * the caller executes or enqueues them, while Single and Completable results come through an
 * RxJava adapter and send the request on subscription. Several endpoints fix query parameters in
 * the path, and Retrofit appends the @Query and @QueryMap values after them. A null @Query value
 * is left out of the URL, while a null @Path value makes Retrofit throw IllegalArgumentException
 * instead of sending a request.
 */
package com.ebay.app.common.networking

import com.ebay.app.common.categories.models.RawPapiCategoryList
import com.ebay.app.common.models.VehicleRegistrationLookupInfo
import com.ebay.app.common.models.VehicleValuation
import com.ebay.app.common.models.ad.raw.RawPapiAd
import com.ebay.app.common.models.raw.RawPapiAdCountIncrementRequest
import com.ebay.app.common.models.raw.RawPapiAdList
import com.ebay.app.common.models.raw.RawPapiGdprAcceptAllResponse
import com.ebay.app.common.models.raw.RawPapiHomeFeedAdList
import com.ebay.app.common.models.raw.RawPapiSalesForceCRMResponse
import com.ebay.app.common.networking.papiDataModels.PapiCategory
import com.ebay.app.common.networking.papiDataModels.PapiLocation
import com.ebay.app.messageBox.models.RawPapiConversation
import com.ebay.app.notificationCenter.models.NotificationCenterResponse
import com.ebay.app.notificationCenter.models.NotificationReadRequest
import com.ebay.app.search.map.models.MapHistogram
import com.ebay.app.search.models.RawPapiSavedSearch
import com.ebay.app.search.models.RawPapiSavedSearchList
import com.ebay.app.search.models.RawPapiSearchSuggestions
import com.ebay.app.userAccount.models.EcgAuthToken
import com.ebay.app.userAccount.models.OauthAuthentication
import com.ebay.app.userAccount.models.raw.RawPapiAccountActivation
import com.ebay.app.userAccount.models.raw.RawPapiUserAuthentication
import com.ebay.app.userAccount.models.raw.RawPapiUserProfile
import com.ebay.app.userAccount.models.raw.RawPapiUserRegistrationRequest
import com.ebay.app.userAccount.models.raw.RawPapiUserRegistrationResponse
import com.ebay.app.userAccount.models.raw.RawUserRatings
import io.reactivex.Completable
import io.reactivex.Single
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

internal interface PapiService {
    //region Authentication

    @POST("users/login")
    @FormUrlEncoded
    fun authenticateUser(@Field("username") username: String?,
                         @Field("password") password: String?,
                         @Field("rel") rel: String?,
                         @Field("socialAutoRegistration") socialAutoRegistration: Boolean? = null
    ): Single<RawPapiUserAuthentication>


    //region Token exchange

    /**
     * Exchanges the given token for an OAuth authentication.
     *
     * @return RX Single for observing server response.
     */
    @POST("token/oauth2")
    fun exchangeToken(@Body token: EcgAuthToken): Single<OauthAuthentication>

    //endregion
    //endregion

    //region Registration

    @POST("users/actions/activate")
    fun activateUser(@Body account: RawPapiAccountActivation): Call<RawPapiAccountActivation>

    /**
     * Hits the same activate endpoint as activateUser, but with Void the response body is never
     * converted, so only the status code can be checked.
     */
    @POST("users/actions/activate")
    fun activateNewUserIgnoreResult(@Body account: RawPapiAccountActivation): Call<Void>

    @POST("users/actions/register")
    fun registerNewUser(@Body account: RawPapiUserRegistrationRequest): Call<RawPapiUserRegistrationResponse>

    //endregion

    //region Profile services

    @GET("users/myProfile")
    fun getMyProfile(): Call<RawPapiUserProfile>

    /**
     * PUT replaces the profile with the body given, so build it from a fetched profile rather than
     * a partial one.
     */
    @PUT("users/myProfile")
    fun updateMyProfile(@Body updatedProfile: RawPapiUserProfile): Call<RawPapiUserProfile>

    @GET("users/{userId}/profile")
    fun getUserProfile(@Path("userId") userId: String?): Call<RawPapiUserProfile>

    @GET("users/{userId}/ratings")
    fun getUserRatings(@Path("userId") userId: String?): Single<RawUserRatings>

    /**
     * _in=id asks for ids only. userIds goes out as one string, so joining several ids is the
     * caller's job, and a null drops the parameter.
     */
    @GET("ads?_in=id")
    fun getUsersAdCount(@Query("userIds") userIds: String?): Call<RawPapiAdList>

    /**
     * The fixed _in list limits the returned fields, and page and size are appended after it:
     * username u, page 2 and size 20 give users/u/watchlist?_in=...&page=2&size=20. Paging here
     * uses page, not the pageNum of the search calls.
     */
    @GET("users/{username}/watchlist?_in=title,description,price,ad-type,ad-address.city,ad-address.state,ad-address.latitude,ad-address.longitude,pictures,category,locations,start-date-time,features-active,phone,attributes,ad-status")
    fun getUsersFavoritesWithAttributes(
            @Path("username") username: String?,
            @Query("page") pageNum: Int,
            @Query("size") size: Int): Call<RawPapiAdList>

    /**
     * Adding and removing a favourite both return Call<Void>, so success is read only from the
     * status code, and both need a non-null username for the path.
     */
    @PUT("users/{username}/watchlist/{adId}?_in=id")
    fun addAdToUsersFavorites(@Path("username") username: String?, @Path("adId") adId: String): Call<Void>

    @DELETE("users/{username}/watchlist/{adId}")
    fun deleteAdFromUsersFavorites(@Path("username") username: String?, @Path("adId") adId: String): Call<Void>

    //endregion

    //region Search services

    /**
     * Run a search with a restricted set of fields on the ad.
     */
    @GET("ads?_in=title,description,price,highest-price,ad-type,ad-address.city,ad-address.state,ad-address.latitude,ad-address.longitude,pictures,category,locations,creation-date-time,start-date-time,user-id,rank,view-ad-count,features-active,link,phone,ad-source-id,user-logos,ad-channel-id,attributes,external-partner-listing,extended-info")
    fun searchAds(
            @QueryMap searchOptions: Map<String, String>,
            @Query("includeTopAds") includeTopAds: Boolean,
            @Query("pageNum") pageNum: Int,
            @Query("size") size: Int): Call<RawPapiAdList>

    /**
     * topRight and bottomLeft are passed as strings the caller formats. A null keywords is left
     * out of the URL. A larger markerGeohashPrecision means longer geohashes and smaller cells.
     */
    @GET("mapHistogram")
    fun getMapHistogram(
            @Query("markerGeohashPrecision") markerGeohashPrecision: Int,
            @Query("categoryId") categoryId: Int,
            @Query("keywords") keywords: String?,
            @Query("topRight") topRight: String,
            @Query("bottomLeft") bottomLeft: String): Call<MapHistogram>

    /**
     * Run a search with all fields on the ad.
     */
    @GET("ads")
    fun search(
            @QueryMap searchOptions: Map<String, String>,
            @Query("pageNum") pageNum: Int,
            @Query("size") size: Int
    ): Call<RawPapiAdList>

    /**
     * size=0 asks for no ads, so the reply serves only for its category histogram. The options are
     * appended after the fixed query, so a key repeated there is sent twice.
     */
    @GET("ads?ad-status=ACTIVE&page=0&histogramsExpand=category&size=0")
    fun getCategoriesHistogram(@QueryMap options: Map<String, String>): Call<RawPapiAdList>

    /**
     * page=0 and size=1 with ids only return at most the first ad of the search, so the order set
     * in searchOptions decides which ad that is.
     */
    @GET("ads?_in=id&includeTopAds=false&page=0&size=1")
    fun getNewestAdInSearch(@QueryMap searchOptions: Map<String, String>): Call<RawPapiAdList>

    /**
     * Parameter names differ from the query keys: max goes out as size and text as q. A null
     * hasCategories or text is left out of the URL.
     */
    @GET("suggestions/ads")
    fun getSearchSuggestions(
            @Query("size") max: Int,
            @Query("provideCategories") hasCategories: Boolean?,
            @Query("categoryId") categoryId: String,
            @Query("q") text: String?
    ): Call<RawPapiSearchSuggestions>

    /**
     * Fetches category suggestions for an ad title.
     */
    @GET("suggestedCategories")
    fun getCategorySuggestions(@Query("title") title: String): Single<RawPapiCategoryList>

    /**
     * eTag goes in If-None-Match, so the server may answer 304 with no body. Retrofit counts 304
     * as unsuccessful, so body() is null and callers must check code() before reading it.
     */
    @GET("categories")
    fun getCategories(@Header("If-None-Match") eTag: String): Call<PapiCategory>

    /**
     * Same conditional fetch as getCategories, with its own eTag for locations.
     */
    @GET("locations")
    fun getLocations(@Header("If-None-Match") eTag: String): Call<PapiLocation>

    //endregion

    //region Home feed

    @GET("homePageFeed")
    fun homePageFeed(
            @QueryMap params: MutableMap<String, String>,
            @Query("pageNum") pageNum: Int,
            @Query("pageSize") pageSize: Int): Call<RawPapiHomeFeedAdList>

    //endregion

    //region CRUD operations for ads

    @POST("ads")
    fun postAd(@Body ad: RawPapiAd): Call<RawPapiAd>

    /**
     * The path holds no ad id, so the server can only identify the ad from the body.
     */
    @PUT("ads")
    fun updateUserAd(@Body ad: RawPapiAd): Call<RawPapiAd>

    //endregion

    //region Allow user to save search
    @POST("alerts")
    fun createSavedSearch(@Body search: RawPapiSavedSearch): Call<RawPapiSavedSearch>

    /**
     * Same paging as getAllSavedSearches, but without a username in the path.
     */
    @GET("alerts")
    fun getAllSavedSearchesSansUsernameInPath(@Query("page") pageNum: Int, @Query("size") size: Int): Call<RawPapiSavedSearchList>

    @GET("users/{username}/alerts")
    fun getAllSavedSearches(
            @Path("username") username: String?,
            @Query("page") pageNum: Int,
            @Query("size") size: Int): Call<RawPapiSavedSearchList>

    @DELETE("alerts/{alertId}")
    fun deleteSavedSearch(@Path("alertId") alertId: String?): Call<Void>
    //endregion

    //region Ad counters
    @PATCH("ads/{id}/statistics/actions/inc-counts")
    fun incrementAdCounter(@Path("id") id: String, @Body request: RawPapiAdCountIncrementRequest): Completable

    /**
     * Unlike incrementAdCounter, this PUT carries no body and names the counter in the counterType
     * query. The Completable errors on any non-2xx reply.
     */
    @PUT("counters/ad/{adId}")
    fun incrementCounter(@Path("adId") adId: String, @Query("counterType") counterType: String): Completable
    //endregion

    //region Sell with vehicle
    @GET("priceAnalysis")
    fun getPostPriceAnalysis(@Query("make") make: String,
                             @Query("model") model: String,
                             @Query("year") year: Int?,
                             @Query("vin") vin: String?,
                             @Query("kilometers") kilometers: Int?,
                             @Query("trim") trim: String?,
                             @Query("latitude") latitude: Double?,
                             @Query("longitude") longitude: Double?,
                             @Query("postcode") postcode: String?,
                             @Query("locationId") locationId: Int?): Single<Any>

    /**
     * Single<Any> leaves the result untyped, so callers must cast whatever the converter produces.
     * year is a String here but an Int? in getPostPriceAnalysis.
     */
    @GET("vehicles/trim")
    fun getVehicleTrimOptions(@Query("make") make: String,
                              @Query("model") model: String,
                              @Query("year") year: String): Single<Any>

    /**
     * Because the result is wrapped in Response, a non-2xx reply still completes the Single
     * successfully, so callers must check isSuccessful. locationUrl is sent as registryAuthority.
     */
    @GET("vehicles/info")
    fun getVehicleRegistrationLookupInfo(@Query("registryCode") regCode: String,
                                         @Query("registryAuthority") locationUrl: String): Single<Response<VehicleRegistrationLookupInfo>>

    /**
     * postCode is sent under the query key code.
     */
    @GET("vehicles/valuation")
    fun getVehicleValuation(@Query("code") postCode: String): Call<VehicleValuation>
    //endregion

    //region Draft ads
    @PUT("draftAd")
    fun saveDraft(@Body ad: RawPapiAd): Call<Void>

    /**
     * saveDraft, getDraft and deleteDraft all use the draftAd path with no id, so together they
     * act on a single draft.
     */
    @GET("draftAd")
    fun getDraft(): Call<RawPapiAd>

    @DELETE("draftAd")
    fun deleteDraft(): Call<Void>
    //endregion

    //region Conversations
    @GET("getConversation/user/{userId}/conversation/{conversationId}")
    fun getPopulatedConversation(@Path("userId") userId: String?, @Path("conversationId") conversationId: String?, @Query("tail") messageCount: Int): Call<RawPapiConversation>
    //endregion

    //region Notification Center
    @GET("notificationCenter")
    fun getNotifications(@Query("limit") limit: Int, @Query("lastSeenNotificationId") lastSeenNotificationId: String): Single<NotificationCenterResponse>

    /**
     * These notification calls return nullable Completables, so call sites need safe calls even
     * though Retrofit always returns an object. Unlike MockableService, newNotificationCount uses
     * a fixed path with the last seen id as a query, and readNotification sends a
     * NotificationReadRequest body.
     */
    @DELETE("notificationCenter/{id}")
    fun deleteNotification(@Path("id") id: String?): Completable?

    @DELETE("notificationCenter/newNotificationCount")
    fun newNotificationCount(@Query("lastSeenNotificationId") lastSeenNotificationId: String): Completable?

    @PATCH("notificationCenter/{id}")
    fun readNotification(@Path("id") id: String?, @Body request: NotificationReadRequest): Completable?
    //endregion

    //region Consent and CRM
    @GET("gdprConsent/acceptAll")
    fun getGdprAcceptAll() : Single<RawPapiGdprAcceptAllResponse>

    @POST("crm/contact/key")
    fun getSalesForceCRMKey() : Single<RawPapiSalesForceCRMResponse>
    //endregion

    companion object
}
