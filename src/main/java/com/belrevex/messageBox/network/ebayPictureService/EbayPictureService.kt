/*
 * Retrofit interface that posts a multipart request to ws/api.dll with an UploadSiteHostedPictures
 * call-name header, sending an XML payload part and a picture part, and emits the raw response
 * body as a Single.
 */
package com.belrevex.messageBox.network.ebayPictureService

import io.reactivex.Single
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

internal interface EbayPictureService {
    @Multipart
    @Headers(
        "X-EBAY-API-CALL-NAME: UploadSiteHostedPictures"
    )
    @POST("ws/api.dll")
    fun uploadPicture(
        @Part("XML Payload") xmlPayload: RequestBody?,
        @Part picture: MultipartBody.Part?
    ): Single<ResponseBody>
}
