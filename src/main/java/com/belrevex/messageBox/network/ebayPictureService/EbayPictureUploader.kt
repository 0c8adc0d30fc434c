/*
 * Uploads a picture in one multipart call: an XML request naming the picture, plus the file
 * itself. The XML answer is read for its Ack and FullURL. The Retrofit service is built once per
 * uploader, with the signed-in user's auth interceptor and an RxJava2 adapter, so upload returns a
 * Single that emits the URL. A missing URL or an Ack other than Success becomes an IOException,
 * which reaches subscribers as the Single's error.
 */
package com.belrevex.messageBox.network.ebayPictureService

import android.util.Xml
import com.ebay.app.common.data.ApiService
import com.ebay.app.common.utils.AppEnvironment
import io.reactivex.Single
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import org.xmlpull.v1.XmlPullParser
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import java.io.File
import java.io.IOException

/**
 * Uploads a chat picture to the picture service (UploadSiteHostedPictures), as the signed-in
 * user, and gives the URL it is served from.
 */
class EbayPictureUploader(baseUrl: String) {

    /**
     * Takes the base URL from the app environment's CAPI config; the !! throws
     * NullPointerException if no CAPI config is set.
     */
    constructor() : this(AppEnvironment.getInstance().endpoint.capiConfig!!.baseUrl)

    private val service: EbayPictureService = Retrofit.Builder()
            .baseUrl(baseUrl)
            // the picture service takes the signed-in user's token, as CAPI does
            .client(OkHttpClient.Builder().addInterceptor(
                    ApiService.UserAuthInterceptor(AppEnvironment.getInstance().endpoint.userAuthenticationMethod)).build())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(EbayPictureService::class.java)

    fun upload(picture: File, mimeType: String): Single<String> {
        // The XML part goes first, as text/xml, followed by the picture part.
        val payload = RequestBody.create(MediaType.parse("text/xml"), requestXml(picture.name))
        // The picture is sent under the form field "image", with its file name and the caller's
        // MIME type, and its bytes are read straight from the file.
        val part = MultipartBody.Part.createFormData("image", picture.name,
                RequestBody.create(MediaType.parse(mimeType), picture))
        // use closes the response body after it is read, including when fullUrl throws.
        return service.uploadPicture(payload, part).map { body -> body.use { fullUrl(it.string()) } }
    }

    /**
     * Only & and < are escaped in the name, so "a&b.jpg" is sent as "a&amp;b.jpg".
     */
    private fun requestXml(name: String) =
            "<?xml version=\"1.0\" encoding=\"utf-8\"?>" +
                    "<UploadSiteHostedPicturesRequest xmlns=\"urn:ebay:apis:eBLBaseComponents\">" +
                    "<PictureName>" + name.replace("&", "&amp;").replace("<", "&lt;") + "</PictureName>" +
                    "<PictureSet>Supersize</PictureSet>" +
                    "</UploadSiteHostedPicturesRequest>"

    /** The FullURL of a successful answer; an answer without one is an error. */
    private fun fullUrl(answer: String): String {
        // A pull parser walks the answer tag by tag; nextText reads the text inside the current
        // tag.
        val parser = Xml.newPullParser()
        parser.setInput(answer.reader())
        var ack: String? = null
        var url: String? = null
        // If Ack or FullURL appears more than once, the last value read wins.
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            if (parser.eventType == XmlPullParser.START_TAG) {
                when (parser.name) {
                    "Ack" -> ack = parser.nextText()
                    "FullURL" -> url = parser.nextText()
                }
            }
        }
        // Only an exact "Success" counts; an answer with a URL but an Ack of "Warning" still
        // throws.
        if (ack != "Success" || url.isNullOrEmpty()) {
            throw IOException("Picture not uploaded: $answer")
        }
        // The check above guarantees url is neither null nor empty here.
        return url
    }
}
