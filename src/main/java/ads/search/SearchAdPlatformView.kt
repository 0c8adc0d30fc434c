/*
 * Shows a search ad inside a Flutter platform view. At construction it reads the query, channel,
 * style, partner and test flag from creationParams and packs them into a Bundle of csa_
 * parameters. That Bundle goes into a search request, which is then loaded into the SearchAdView.
 * getView returns that view, a SearchAdListener built with this platform view is attached after
 * loading, and dispose tears the view down.
 */
package ads.search

import adrequest.RequestData
import adrequest.RequestParams

import app.bridge.TaggedDispatcher

import searchrequest.SearchRequest

import requestbuilder.SearchRequestBuilder

import android.content.Context
import android.os.Bundle
import android.view.View

import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.search.SearchAdView
import com.google.android.gms.internal.measurement.E2_2

import channel.PlatformChannel

import io.flutter.plugin.platform.PlatformView

import adsize.AdDimension

class SearchAdPlatformView(
    context: Context,
    id: Int,
    creationParams: Map<String, Any>,
    binaryMessenger: TaggedDispatcher
) : PlatformView {
    val searchAdView: SearchAdView = SearchAdView(context)
    /**
     * The channel name is derived from the view id, so each platform view instance gets its own
     * channel.
     */
    val channel = PlatformChannel(
        binaryMessenger, E2_2.j(id, "com.example.marketplace/adsSense")
    )

    override fun getView(): View = searchAdView

    init {
        val builder = SearchRequestBuilder()

        val bundle = Bundle()
        // Each cast throws if the key is missing or holds another type, so construction fails
        // before anything is loaded.
        val query = creationParams["query"] as String
        val adChannel: String = creationParams["channel"] as String
        val styleId: String = creationParams["styleId"] as String
        val adPage: String = creationParams["partnerId"] as String
        val isTest: Boolean = creationParams["isTest"] as Boolean
        builder.query = query
        // The ad count is fixed at one; it is not read from creationParams.
        bundle.putString("csa_number", 1.toString())

        bundle.putString(
            /* key = */ "csa_channel", /* value = */ adChannel
        )
        bundle.putString(
            /* key = */ "csa_styleId", /* value = */ styleId
        )
        // The boolean becomes the literal string "on" or "off".
        bundle.putString(
            /* key = */ "csa_adtest", /* value = */ if (isTest) "on" else "off"
        )
        // The platform view id is sent as the ad page, while the partnerId value becomes the ad
        // unit id below.
        bundle.putString(
            /* key = */ "csa_adPage", /* value = */ id.toString()
        )

        val queryInfo: AdDimension = AdDimension.SEARCH
        searchAdView.setAdSize(queryInfo)
        searchAdView.setAdUnitId(adPage)

        // Attach the AdSense parameters as AdMob network extras
        ((builder.params as RequestParams).extras as Bundle).putBundle(AdMobAdapter::class.java.name, bundle)

        // The request is created only after the Bundle is attached to the builder's extras, so it
        // includes those parameters.
        val r: SearchRequest = SearchRequest(builder)

        // The load is skipped unless the view reports the SEARCH size; otherwise construction ends
        // with an exception.
        if (queryInfo != searchAdView.getAdSize()) {

            throw IllegalStateException(
                "You must use AdSize.SEARCH for a DynamicHeightSearchAdRequest"
            )
        }
        searchAdView.F.loadRequest(r.data as RequestData)

        searchAdView.setAdListener(SearchAdListener(this))
    }

    override fun dispose() {
        searchAdView.F.destroy()
    }
}
