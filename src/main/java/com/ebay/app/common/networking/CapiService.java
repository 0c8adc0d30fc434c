package com.ebay.app.common.networking;

import com.ebay.app.common.categories.models.RawCapiCategoryList;
import com.ebay.app.common.categories.models.RawMetaData;
import com.ebay.app.common.location.models.raw.RawCapiLocationSuggestionList;
import com.ebay.app.common.location.models.raw.RawLocations;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.models.ad.extendedInfo.raw.RawCapiExtendedInfo;
import com.ebay.app.common.models.ad.raw.RawAdStatList;
import com.ebay.app.common.models.ad.raw.RawAttributeList;
import com.ebay.app.common.models.ad.raw.RawCapiAd;
import com.ebay.app.common.models.ad.raw.RawCapiPicture;
import com.ebay.app.common.models.ad.raw.TkAd;
import com.ebay.app.common.models.raw.RawCapiAdList;
import com.ebay.app.common.models.raw.RawRevealPhoneNumber;
import com.ebay.app.common.notifications.raw.NotificationSubscription;
import com.ebay.app.contactPoster.models.RawReplyTemplate;
import com.ebay.app.contactPoster.models.RawReplyToAdAttachmentResponse;
import com.ebay.app.contactPoster.models.RawReplyToAdConversation;
import com.ebay.app.contactPoster.models.RawReplyToAdEmail;
import com.ebay.app.contactPoster.models.raw.EchelonRequest;
import com.ebay.app.contactPoster.models.raw.EchelonResponse;
import com.ebay.app.featurePurchase.models.raw.RawApplyPurchasedFeaturesRequestBody;
import com.ebay.app.featurePurchase.models.raw.RawFeatureOrderRequestBody;
import com.ebay.app.featurePurchase.models.raw.RawFeatureOrderResponse;
import com.ebay.app.featurePurchase.models.raw.RawFeatureOrderReviewResponse;
import com.ebay.app.featurePurchase.models.raw.RawPaymentMethods;
import com.ebay.app.featurePurchase.models.raw.RawPurchasableFeatureGroupList;
import com.ebay.app.featurePurchase.models.raw.RawReconcilePaymentRequest;
import com.ebay.app.featurePurchase.models.worldPay.raw.RawWorldPayPaymentBody;
import com.ebay.app.flagAds.models.raw.RawFlagAdBody;
import com.ebay.app.flagAds.models.raw.RawFlagAdReasonList;
import com.ebay.app.messageBox.models.RawConversation;
import com.ebay.app.messageBox.models.RawConversationList;
import com.ebay.app.myAds.networking.model.DeleteUserAdRequestBody;
import com.ebay.app.myAds.repositories.AdDeleteReasonList;
import com.ebay.app.search.models.RawCapiSavedSearch;
import com.ebay.app.search.models.RawCapiSavedSearchList;
import com.ebay.app.search.models.RawCapiSearchSuggestions;
import com.ebay.app.search.models.SearchMetaData;
import com.ebay.app.userAccount.login.models.PasswordResetGreeting;
import com.ebay.app.userAccount.login.models.ResetPasswordRequestBody;
import com.ebay.app.userAccount.models.ReplyToAdResponse;
import com.ebay.app.userAccount.models.raw.RawCapiAccountActivationRequest;
import com.ebay.app.userAccount.models.raw.RawCapiAccountActivationResponse;
import com.ebay.app.userAccount.models.raw.RawCapiUserAuthentication;
import com.ebay.app.userAccount.models.raw.RawCapiUserProfile;
import com.ebay.app.userAccount.models.raw.RawCapiUserRegistrationRequest;
import com.ebay.app.userAccount.models.raw.RawCapiUserRegistrationResponse;
import com.ebay.app.userAccount.models.raw.RawCreateUserProfileBody;
import com.ebay.app.userAccount.models.raw.RawEditUserProfileBody;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface CapiService {

    /**
     * Sends a reply to an ad. copyMe is a boxed Boolean, so null drops the query parameter
     * altogether instead of sending false. A null channelHeader drops X-ECG-CAS-CHANNEL-ID. The
     * same header name is also passed by getAdDetails, getAdDetailsRX, incrementAdCounter and
     * getRawReplyTemplate, so renaming it means changing all of them. The email body must not be
     * null, or the request fails before it is sent.
     */
    @POST("replies/reply-to-ad")
    Call<ReplyToAdResponse> sendReplyEmail(@Body RawReplyToAdEmail email, @Query("copyMe") Boolean copyToUser, @Header("X-ECG-CAS-CHANNEL-ID") String channelHeader);

    @POST("replies/reply-file")
    Call<RawReplyToAdAttachmentResponse> addReplyAttachment(@Query("adId") String adId, @Body RequestBody file);

    /**
     * Posts a reply into an ad conversation. The result is Call<Void>, so any body the server
     * returns is dropped and only a 2xx status means success. getQuickReply reads the same
     * RawReplyToAdConversation type from the metadata path under this one, so an object loaded
     * there has the shape this request expects.
     */
    @POST("replies/reply-to-ad-conversation")
    Call<Void> replyToAdConversation(@Body RawReplyToAdConversation request);

    /**
     * Places a feature order. The body type is shared with submitFeatureOrderReview, so one built
     * RawFeatureOrderRequestBody can be sent to either path; only the path and the parsed response
     * type differ. RawFeatureOrderResponse is also what submitReconcilePayFlowOrder returns.
     */
    @POST("orders")
    Call<RawFeatureOrderResponse> submitFeatureOrder(@Body RawFeatureOrderRequestBody body);

    /**
     * Sends the same order body to orders/review and parses RawFeatureOrderReviewResponse instead
     * of RawFeatureOrderResponse. Nothing in this interface ties the two calls together, so any
     * required sequence between review and order rests with the caller.
     */
    @POST("orders/review")
    Call<RawFeatureOrderReviewResponse> submitFeatureOrderReview(@Body RawFeatureOrderRequestBody body);

    /**
     * Reconciles a payment and returns RawFeatureOrderResponse, the same type as
     * submitFeatureOrder, so both results fit one handler. This path is separate from payments,
     * used by submitWorldPayPayment, and from payments/supports, used by
     * getSupportedPaymentMethods.
     */
    @POST("payments/reconcile")
    Call<RawFeatureOrderResponse> submitReconcilePayFlowOrder(@Body RawReconcilePaymentRequest request);

    /**
     * Submits a payment body to payments. With Call<Void> nothing in the response body is read. A
     * 2xx status is the only success signal, and any failure details have to come from errorBody.
     * A null body throws before any request is sent.
     */
    @POST("payments")
    Call<Void> submitWorldPayPayment(@Body RawWorldPayPaymentBody body);

    /**
     * Log in a user.
     * @param username The username
     * @param password The password that matches the username
     * @param method The value sent as "rel"
     * @param stageRegistration Value sent as "socialAutoRegistration"
     * @return The rawUserAuthentication
     */
    @FormUrlEncoded
    @POST("users/login")
    io.reactivex.Single<RawCapiUserAuthentication> authenticateUser(@Field("username") String username, @Field("password") String password,
                                                   @Field("rel") String method, @Field("socialAutoRegistration") Boolean stageRegistration);

    /**
     * Check whether the user with the given id is registered.
     *
     * @param id The user's id
     */
    @GET("users/registered/{id}")
    Call<Void> checkUserRegistration(@Path("id") String id);

    /**
     * Populates a users profile with their viewable information.
     * @param userId User's CAPI ID.
     * @return A user profile built from retrieved data.
     */
    @GET("users/{identifier}/profile")
    Call<RawCapiUserProfile> getUserProfile(@Path("identifier") String userId);

    /**
     * Edit a users profile with the updated information
     * @param userId users rest id
     * @param profileBody Partial user profile to update
     */
    @PATCH("users/{userId}/profile")
    Call<Void> updateUserProfile(@Path("userId") String userId, @Body RawEditUserProfileBody profileBody);

    /**
     * Create a first profile for given user
     * @param userInfo profile information
     */
    @POST("users/{username}/profile")
    Call<Void> createUserProfile(@Path("username") String email,@Body RawCreateUserProfileBody userInfo);

    /**
     * Edit the user's profile
     * @param userId User's CAPI username
     * @param profile The user's profile
     * @return A user profile built from retrieved data.
     */
    @PUT("users/{userId}/profile")
    Call<RawCapiUserProfile> editUserProfile(@Path("userId") String userId, @Body RawCapiUserProfile profile);

    /**
     * Initiate password reset for a user
     * @param emailAddress User's CAPI email address
     */
    @POST("users/{emailAddress}/forgotpassword")
    Call<Void> sendForgotPassword(@Path("emailAddress") String emailAddress);

    /**
     * Get the user full name and greeting based on resetpassword token
     * @param userId User's CAPI id
     * @param token Reset password token associated to user account
     * @return A password reset greeting object containing account holder's name
     */
    @GET("users/{userId}/resetpassword")
    Call<PasswordResetGreeting> getUserGreetingForPasswordReset(@Path("userId") String userId, @Query("token") String token, @Query("signature") String signature);

    /**
     * Reset password of a user.
     * @param userId User's CAPI id
     * @param body Reset password request body
     */
    @POST("users/{userId}/resetpassword")
    Call<Void> resetPassword(@Path("userId") String userId, @Body ResetPasswordRequestBody body);

    /**
     * Get the metadata for posting ads to a specific category
     * @param categoryId ID of the desired category
     * @return Metadata for posting ads to 'categoryID'
     */
    @GET("ads/metadata/{categoryId}")
    Call<RawMetaData> getCategoryMetaDataForPost(@Path("categoryId") String categoryId);

    /**
     * Get the metadata for searching for ads in specific category
     * @param categoryId ID of the desired category
     * @return Metadata for searching in 'categoryID'
     */
    @GET("ads/search-metadata/{categoryId}")
    Call<SearchMetaData> getCategoryMetadataForSearch(@Path("categoryId") String categoryId);

    /**
     * Get the list of categories
     *
     * @param eTag is used to support caching on HTTP level
     * @return List of categories
     */
    @GET("categories")
    Call<RawCapiCategoryList> getCategories(@Header("If-None-Match") String eTag);

    /**
     * Get the list of attributues and corresponding available values for an ad of categoryId
     * @param categoryId the categoryId for the results
     * @param attribute The attribute whose values are requested
     * @param options Additional query parameters
     * @return The dependent options for the attribute, for the given ad.
     */
    @GET("attributes/metadata/{categoryId}/{attribute}")
    Call<RawAttributeList> getAttributeAvailableValues(@Path("categoryId") String categoryId, @Path("attribute") String attribute,
                                                                @QueryMap Map<String, String> options);
    /**
     * Get the default attribute values for an ad of categoryId
     * @param categoryId the categoryId for the results
     * @param options Additional query parameters
     * @return The default attribute values
     */
    @GET("attributes/metadata/{categoryId}/defaults")
    Call<RawAttributeList> getDefaultsForAttributes(@Path("categoryId") String categoryId,
                                                             @QueryMap Map<String, String> options);

    /**
     * Search for ads
     * @param kVPairs A Map of KV Pairs to be used as conditional criteria
     * @param includeTopAds Cause top ads to be returned with the results
     * @param pageNum The page number to fetch our of the set of all results
     * @param pageSize Number of results per page
     * @return Page of ad results to be shown in the SERP.
     */
    @GET("ads?_in=title,description,price,price-frequency,highest-price,ad-type,ad-address.city,ad-address.state,ad-address.latitude,ad-address.longitude,pictures,category,locations,creation-date-time,start-date-time,user-id,rank,view-ad-count,features-active,link,phone,ad-source-id,user-logos,ad-channel-id,attributes,external-partner-listing,extended-info,videos")
    Call<RawCapiAdList> searchAds(@QueryMap Map<String, String> kVPairs,
                                    @Query("includeTopAds") boolean includeTopAds,
                                    @Query("page") int pageNum,
                                    @Query("size") int pageSize);

    /**
     * Get details of an ad
     *
     * @param adId The unique identifier for the ad to be retrieved
     * @return The complete ad, if found
     */
    @GET("ads/{adId}")
    @Headers({ "descr_no_format: true" })
    Call<RawCapiAd> getAdDetails(@Path("adId") String adId, @Header("X-ECG-CAS-CHANNEL-ID") String channel);

    /**
     * Get details of an ad
     *
     * @param adId The unique identifier for the ad to be retrieved
     * @return The complete ad, if found
     */
    @GET("ads/{adId}")
    @Headers({ "descr_no_format: true" })
    io.reactivex.Single<RawCapiAd> getAdDetailsRX(@Path("adId") String adId, @Header("X-ECG-CAS-CHANNEL-ID") String channel);

    /**
     * Get the reasons that can be given when an ad is deleted.
     *
     * @return The delete reasons.
     */
    @GET("ads/delete-reasons")
    io.reactivex.Single<AdDeleteReasonList> getAdDeleteReasons();

    /**
     * Get the statistics of the given ads of a user.
     */
    @GET("users/{username}/stats")
    Call<RawAdStatList> getAdsStats(@Path("username") String username, @Query("adIds") String adIds);

    /**
     * Get attributes for the given vehicle identifier.
     */
    @GET("vrn/{vin}")
    Call<Object> getAttributesForVin(@Path("vin") String vin, @Query("categoryId") String categoryId);

    /**
     * Gets the newest ad matching the given search parameters
     *
     * @param kVPairs The search parameters
     * @return A list holding at most one ad
     */
    @GET("ads?_in=id&includeTopAds=false&page=0&size=1")
    Call<RawCapiAdList> getNewestAdInSearch(@QueryMap Map<String, String> kVPairs);

    /**
     * Retrieves list of categories with an active ads count for each category.
     *
     * @return An object that will give the result of the call when present.
     */
    @GET("ads?ad-status=ACTIVE&page=0&histogramsExpand=category&size=0")
    Call<RawCapiAdList> getCategoriesHistogram(@QueryMap Map<String, String> postPageRequest);

    /**
     * Gets the details of an ad of the given user.
     *
     * @return The details of the ad found.
     */
    @GET("users/{username}/ads/{adId}/?_in=title,price,highest-price,description,category,locations,ad-address,attributes,creation-date-time,start-date-time,end-date-time,pictures,ad-status,ad-type,phone,link,features-active,feature-group-active,rank,view-ad-count,phone-click-count,map-view-count,poster-contact-name,extended-info,videos&_expanded=true")
    @Headers({ "descr_no_format: true" })
    Call<RawCapiAd> getUserAdDetails(@Path("username") String username,
                                             @Path("adId") String adId);

    /**
     * Retrieves a page containing the users' ads.
     *
     * @param userId CAPI user ID
     * @param page The page of results to fetch.
     * @return An object that will give the result of the call when present.
     */
    @GET("users/{username}/ads?_in=title,description,price,highest-price,pictures,category,locations,creation-date-time,start-date-time,end-date-time,ad-status,ad-type,rank,view-ad-count,phone-click-count,map-view-count,features-active,feature-group-active,modification-date-time,phone,attributes,extended-info,videos&size=20")
    Call<RawCapiAdList> getUserAds(@Path("username") String userId, @Query("page") int page);

    /**
     * Updates the status of an existing ad.
     *
     * @param userId      The unique identifier of the user.
     * @param adId      The unique identifier of the ad.
     * @param status    The new status of the ad.
     * @return HTTP Result (200 handled with the onResponse function of the Callback, errors show up in onFailure).
     */
    @PUT("users/{username}/ads/{status}/{adId}")
    Call<Void> updateAdStatus(@Path("username") String userId, @Path("adId") String adId, @Path("status")Ad.AdStatus status);

    /**
     * Increment an ad counter in the server
     * @param counterName Counter name
     * @param adId Ad ID (rest Id)
     * @param locationName Source of the increment
     * @param accessHeader Header used to access the ads
     */
    @PUT("counters/ads/{counterType}/{adId}")
    io.reactivex.Completable incrementAdCounter(@Path("counterType") String counterName, @Path("adId") String adId,
                              @Query("source") String locationName, @Header("X-ECG-CAS-CHANNEL-ID") String accessHeader);


    /**
     * Increment an ad counter in the server
     * @param counterName Counter name
     * @param adId Ad ID (rest Id)
     */
    @PUT("counters/ad/{adId}")
    io.reactivex.Completable incrementCounter(@Path("adId") String adId, @Query("counterType") String counterName);

    /**
     * Add an ad to the current user's watch list
     * @param userId Rest Id of the user
     * @param adId Ad Id of the ad to be added to the favorites
     */
    @PUT("users/{username}/watchlist/{adId}?_in=id")
    Call<Void> addAdToUsersFavorites(@Path("username") String userId, @Path("adId") String adId);

    /**
     * Delete an ad from the user's favorites
     * @param userId Rest Id of the user
     * @param adId Ad Id of the ad to be deleted from the favorites
     */
    @DELETE("users/{username}/watchlist/{adId}")
    Call<Void> deleteAdFromUsersFavorites(@Path("username") String userId, @Path("adId") String adId);

    /**
     * Get the user's favorites list
     * @param userId User's unique id
     * @param page Page number (0 - based)
     * @param size Ads per page
     * @return The list of ads
     */
    @GET("users/{username}/watchlist?_in=title,description,price,highest-price,ad-type,ad-address.city,ad-address.state,ad-address.latitude,ad-address.longitude,pictures,category,locations,start-date-time,features-active,phone,attributes,ad-status,extended-info,videos")
    Call<RawCapiAdList> getUsersFavoritesWithAttributes(@Path("username") String userId, @Query("page") int page,
                                                                    @Query("size") int size);

    /**
     * Delete an ad for the current User.
     */
    @DELETE("users/{username}/ads/{adId}")
    Call<Void> deleteUserAd(@Path("username") String userId,
                                                            @Path("adId") String adId);

    /**
     * Get all saved searches for a particular user
     * @param username Current user's CAPI ID (must be logged in)
     * @param pageNumber Page number to load
     * @param pageSize Number of results per page
     * @return List of saved searches
     */
    @GET("users/{username}/alerts")
    Call<RawCapiSavedSearchList> getAllSavedSearches(@Path("username") String username, @Query("page") int pageNumber,
                                                              @Query("size") int pageSize);

    /**
     * Get all saved searches regardless of username
     * @param pageNumber Page number to load
     * @param pageSize Number of results per page
     * @return List of saved searches
     */
    @GET("alerts")
    Call<RawCapiSavedSearchList> getAllSavedSearchesSansUsernameInPath(@Query("page") int pageNumber, @Query("size") int pageSize);

    /**
     * Create a saved search on the server side
     * @param savedSearch The saved search to save
     * @return The saved search with most of the fields populated
     */
    @POST("alerts")
    Call<RawCapiSavedSearch> createSavedSearch(@Body RawCapiSavedSearch savedSearch);

    /**
     * Delete a saved search on the server side
     * @param searchAlertId The saved search Id
     */
    @DELETE("alerts/{alertId}")
    Call<Void> deleteSavedSearch(@Path("alertId") String searchAlertId);

    /**
     * Flag an ad
     * @param adId ID of the ad to flag
     * @param flagAdBody Object holding the request body (reasons for flagging, etc.)
     */
    @PUT("flags/ads/{adId}")
    Call<Void> flagAd(@Path("adId") String adId, @Body RawFlagAdBody flagAdBody);

    /**
     * Flag a conversation
     * @param userId ID of the user who owns the conversation
     * @param conversationId ID of the conversation
     */
    @PUT("users/{username}/conversations/flag/{conversationId}")
    Call<Void> flagConversation(@Path("username") String userId, @Path("conversationId") String conversationId);

    /**
     * Get the reasons for flagging
     * @param categoryId Category ID of the ad being flagged
     * @return Reasons an ad can be flagged
     */
    @GET("flags/ads/reasons")
    Call<RawFlagAdReasonList> flagAdReasons(@Query("categoryId") String categoryId);

    /**
     * Get a list of messages (conversations) belonging to the logged in user
     * @param userId CAPI User's ID
     * @return A list of conversations
     */
    @GET("users/{username}/conversations?page=0&size=100")
    Call<RawConversationList> getAllConversations(@Path("username") String userId);

    /**
     * Get all the messages (conversation) belonging to a specific conversation ID
     * @param userId CAPI user ID
     * @param conversationId CAPI conversation ID
     * @param messageLimit The number of messages to retrieve
     * @return A specific conversation with the given messageLimit
     */
    @GET("users/{username}/conversations/{conversationId}")
    Call<RawConversation> getPopulatedConversation(@Path("username") String userId,
                                                   @Path("conversationId") String conversationId,
                                                   @Query("tail") int messageLimit);

    /**
     * Delete a conversation belonging to a specific a user
     * @param username CAPI user ID
     * @param conversationId CAPI conversation ID
     */
    @DELETE("users/{username}/conversations/{conversationId}")
    Call<Void> deleteConversation(@Path("username") String username, @Path("conversationId") String conversationId);

    /**
     * Get ad conversation quick reply default text body and name for the client to pick up
     * @param adId ID of the ad for which the metadata (template, etc.) will be loaded
     * @return Metadata object holding the template and username info
     */
    @GET("replies/reply-to-ad-conversation/metadata/{adId}")
    Call<RawReplyToAdConversation> getQuickReply(@Path("adId") String adId);

    /**
     * Send a GET call to retrieve the raw client template
     * @param template The template type
     * @param accessHeader Header used to access the ads
     * @return The RawReplyTemplate to be populated
     */
    @GET("replies/reply-to-ad/metadata")
    Call<RawReplyTemplate> getRawReplyTemplate(@Query("template") String template, @Header("X-ECG-CAS-CHANNEL-ID") String accessHeader);

    /**
     * Activating a User.
     * @param request The activation request.
     * @return activation response message.
     */
    @POST("users/activate")
    Call<RawCapiAccountActivationResponse> activateNewUser(@Body RawCapiAccountActivationRequest request);

    /**
     * Activating a User.
     * @param request The activation request.
     */
    @POST("users/activate")
    Call<Void> activateNewUserIgnoreResult(@Body RawCapiAccountActivationRequest request);

    /**
     * Register a user.
     * @param request The registration request.
     * @return The registration response.
     */
    @POST("users")
    Call<RawCapiUserRegistrationResponse> registerNewUser(@Body RawCapiUserRegistrationRequest request);

    /**
     * Get the phone number of a seller
     * @param adId The ad id the phone will be retrieved for
     * @return The raw response object w/ the seller's phone number
     */
    @GET("ads/phone/{adId}")
    io.reactivex.Single<RawRevealPhoneNumber> getRevealPhoneNumber(@Path("adId") String adId);

    /**
     * Get the nearest user's corresponding location
     * @param lat The latitude
     * @param lon The longitude
     * @return The location closest to user's given lat/lon
     */
    @GET("locations")
    Call<RawLocations> getNearestLocation(@Query("latitude") double lat, @Query("longitude") double lon,
                                               @Query("depth") int depth);

    /**
     * Get all locations
     *
     * @param eTag is used to support caching on HTTP level
     * @return All locations
     */
    @GET("locations")
    Call<RawLocations> getLocations(@Header("If-None-Match") String eTag);

    /**
     * Get location suggestions
     */
    @GET("suggestions/locations")
    io.reactivex.Single<RawCapiLocationSuggestionList> getLocationSuggestions(@Query("q") String q);

    /**
     * Get category suggestions
     */
    @GET("suggestions/categories")
    io.reactivex.Single<RawCapiCategoryList> getCategorySuggestions(@Query("q") String q);

    /**
     * Asks for category guesses from an ad title passed as a path segment. By contrast,
     * getCategorySuggestions sends its text as the q query. Both return RawCapiCategoryList, so
     * results of either can go through the same list handling. A null title throws
     * IllegalArgumentException when the request is made, since path values cannot be null. An
     * empty string leaves the path ending at guess/.
     */
    @GET("categories/guess/{title}")
    io.reactivex.Single<RawCapiCategoryList> getCategorySuggestionsAlternative(@Path("title") String encodedTitle);

    /**
     * Get suggested items visible in auto complete lists
     */
    @GET("suggestions/ads")
    Call<RawCapiSearchSuggestions> getSearchSuggestions(@Query("size") int size,
                                                        @Query("provideCategories") Boolean provideCategories,
                                                        @Query("categoryId") String categoryId,
                                                        @Query("q") String q);

    /**
     * Send a GET call to retrieve the similar ads related to the given ad.
     */
    @GET("ads/{adId}/similar-items?_in=title,description,price,price-frequency,highest-price,ad-type,ad-address.city,ad-address.state,ad-address.latitude,ad-address.longitude,pictures,category,locations,creation-date-time,start-date-time,user-id,rank,view-ad-count,features-active,link,phone,ad-source-id,user-logos,ad-channel-id,attributes,external-partner-listing,extended-info,videos")
    Call<RawCapiAdList> getSimilarAds(@Path("adId") String adId);

    /**
     * Send a POST to /ads, and throw back the reply in the callback to determine if the Ad has been posted
     *
     * @param ad the ad to post
     * @return The posted ad
     */
    @POST("ads")
    Call<TkAd> postAd(@Body TkAd ad);

    /**
     * Send an echelon rate-limit request
     *
     * @param rateLimitPostPayload echelon request
     */
    @POST("tns")
    Call<EchelonResponse> rateLimitRequest(@Body EchelonRequest rateLimitPostPayload);

    /**
     * Get information about supported feature purchase payment methods
     *
     * @param locationId The locationId of the ad for which payment methods will be retrieved
     * @param categoryId The categoryId of the ad for which payment methods will be retrieved
     */
    @GET("payments/supports")
    Call<RawPaymentMethods> getSupportedPaymentMethods(@Query("locationId") String locationId, @Query("categoryId") String categoryId);

    /**
     * Upload ad image
     *
     * @param image - RequestBody to be uploaded
     * @return A response containing the id and links for the uploaded image
     */
    @POST("pictures")
    Call<RawCapiPicture> uploadAdImage(@Body RequestBody image);

    /**
     * Upload ad image
     *
     * @param image - RequestBody to be uploaded
     * @return A response containing the id and links for the uploaded image
     */
    @POST("pictures")
    io.reactivex.Single<RawCapiPicture> uploadAdImageRX(@Body RequestBody image);

    /**
     * Update an ad for the given user.
     *
     * @param userId The unique identifier of the user.
     * @param adId The unique identifier of the ad to be edited.
     * @param tkAd The ad to be used to update the ad on the server.
     * @return HTTP Result (200 +- 204 handled with the onResponse function of the Callback, errors show up in onFailure).
     */
    @PUT("users/{username}/ads/{adId}")
    Call<TkAd> updateUserAd(@Path("username") String userId, @Path("adId") String adId, @Body TkAd tkAd);

    /**
     * Post an ad for the given user.
     *
     * @param userId The unique identifier of the user.
     * @param tkAd The ad to be used to post the ad on the server.
     * @return HTTP Result (200 +- 204 handled with the onResponse function of the Callback, errors show up in onFailure).
     */
    @POST("users/{username}/ads")
    Call<TkAd> postUserAd(@Path("username") String userId, @Body TkAd tkAd);

    /**
     * Repost an ad for the current user.
     *
     * @param userId The unique identifier of the user.
     * @param adId The unique identifier of the ad.
     * @return HTTP Result (200 handled with the onResponse function of the Callback, errors show up in onFailure).
     */
    @PUT("users/{username}/ads/repost/{adId}")
    Call<Void> repostAd(@Path("username") String userId, @Path("adId") String adId);

    /**
     * Repost an ad to enable auto renewal for the ad.
     *
     * @param userId The unique identifier of the user.
     * @param adId The unique identifier of the ad.
     * @param isAutomaticRepost boolean representing if this is auto renewal
     * @return HTTP Result (200 handled with the onResponse function of the Callback, errors show up in onFailure).
     */
    @POST("users/{username}/ads/repost/{adId}")
    Call<Void> repostAdWithAutoRenew(@Path("username") String userId,
                               @Path("adId") String adId,
                               @Query("isAutomaticRepost") boolean isAutomaticRepost);

    /**
     * Get extended info by URL.
     *
     * @param url The url to be retrieved.
     * @return HTTP Result (200 +- 204 handled with the onResponse function of the Callback, errors show up in onFailure).
     */
    @GET
    Call<RawCapiExtendedInfo> getExtendedInfo(@Url String url);

    /**
     * Get the status for auto renew of an ad from extended info
     *
     * @param adId The unique identifier of the ad.
     * @return HTTP Result (200 handled with the onResponse function of the Callback, errors show up in onFailure).
     */
    @GET("ads/{adId}/extended-info/automatic_repost_ad")
    Call<RawCapiExtendedInfo> getAutoRenewalStatus(@Path("adId") String adId);

    /**
     * Delete an ad with reason body
     * @param userId The unique identifier of the user.
     * @param adId The unique identifier of the ad.
     * @param requestBody A request body specifying why ad was deleted
     * @return HTTP Result (200 handled with the onResponse function of the Callback, errors show up in onFailure).
     */
    @HTTP(method = "DELETE", path = "users/{username}/ads/{adId}", hasBody = true)
    Call<Void> deleteUserAdWithBody(@Path("username") String userId,
                                    @Path("adId") String adId,
                                    @Body DeleteUserAdRequestBody requestBody);

    /**
     * Unsubscribe from notifications
     * @param accessToken User authorization header
     * @param removeRequest The request body
     * @return The request to be called
     */
    @HTTP(method = "DELETE", path = "notifications", hasBody = true)
    Call<NotificationSubscription> unsubscribeFromNotifications(@Header("X-ECG-Authorization-User") String accessToken,
                                                                @Body NotificationSubscription removeRequest);
    /**
     * Subscribe to notifications
     * @param request The request body
     * @return The request to be called
     */
    @POST("notifications")
    Call<NotificationSubscription> subscribeToNotifications(@Body NotificationSubscription request);

    /**
     * Apply purchased features to an ad
     * @param adId identifier of the ad
     * @param applyPurchasedFeaturesRequestBody object containing purchase token and applicable feature codes
     */
    @POST("features/ad/{adId}")
    Call<Void> applyPurchasedFeatures(@Path("adId") String adId,
                                      @Body RawApplyPurchasedFeaturesRequestBody applyPurchasedFeaturesRequestBody);

    /**
     * Get a list of purchasable feature groups and their features
     * @param parameterMap parameterMap object containing query parameters
     */
    @GET("features/ad")
    Call<RawPurchasableFeatureGroupList> getPurchasableFeatures(@QueryMap Map<String, String> parameterMap);

    /**
     * Get the ids of the ads of the given users, used to count their ads
     * @param userIds ids of the users
     */
    @GET("ads?_in=id")
    Call<RawCapiAdList> getUsersAdCount(@Query("userIds") String userIds);

}
