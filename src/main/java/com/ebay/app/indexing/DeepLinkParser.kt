package com.ebay.app.indexing

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.ebay.app.common.config.AppConfig
import com.ebay.app.common.models.ad.Ad

/**
 * Reads a link into the app from outside: the app's own scheme (the host names the screen, see
 * ExternalDeepLinkPaths) or an Adjust link (tracker parameter; on an Adjust host the first path
 * segment names the screen). Gives the screen to open with its arguments, the intent flags, and
 * the user segment the link may set.
 */
class DeepLinkParser(private val uri: Uri) {

    val isAdjustLink: Boolean =
        ADJUST_PARAMETERS.any { uri.getQueryParameter(it) != null } || uri.host?.endsWith(ADJUST_HOST) == true

    private val path: ExternalDeepLinkPaths =
        ExternalDeepLinkPaths.fromHost(if (uri.host?.endsWith(ADJUST_HOST) == true) uri.pathSegments.firstOrNull() else uri.host)

    /** The kind of screen the link names ("Invalid" when none). */
    val linkTarget: String = path.toString()

    /** The user segment the link assigns, if any. */
    val segment: String? = uri.getQueryParameter("segment")?.takeIf { it.isNotEmpty() }

    /** Home is brought forward rather than stacked again; other links keep the launch flags. */
    val flags: Int? = if (path == ExternalDeepLinkPaths.HOME_HOST) Intent.FLAG_ACTIVITY_CLEAR_TOP else null

    /** "activity" (screen class name), "args", and the deep-link mark. */
    val extras: Bundle
        get() {
            val args = Bundle()
            val activity = when (path) {
                ExternalDeepLinkPaths.SEARCH_HOST, ExternalDeepLinkPaths.CATEGORY_HOST -> {
                    val parameters = SearchParametersParser().parse(uri)
                    args.putParcelable("search-parameters", parameters)
                    if (parameters.keyword.isNullOrEmpty()) BROWSE_RESULTS else SEARCH_RESULTS
                }
                ExternalDeepLinkPaths.LOGIN_HOST -> LOGIN
                ExternalDeepLinkPaths.POST_HOST -> POST_AD
                ExternalDeepLinkPaths.VIEW_AD_HOST -> {
                    val adId = uri.getQueryParameter(AppConfig.getInstance().deepLinkQueryKeys.adIdQueryParameter)
                        ?: uri.lastPathSegment
                    if (adId.isNullOrEmpty()) HOME else {
                        args.putParcelable("ad", Ad(adId))
                        AD_DETAILS
                    }
                }
                ExternalDeepLinkPaths.MESSAGE_BOX_HOST -> MESSAGE_BOX
                ExternalDeepLinkPaths.MY_ADS_HOST -> MY_ADS
                ExternalDeepLinkPaths.MARKETING_CAROUSEL_HOST -> {
                    args.putBoolean("StartMarketingCarousel", true)
                    MY_ADS
                }
                else -> HOME
            }
            return Bundle().apply {
                putString("activity", activity)
                putBundle("args", args)
                putBoolean("com.ebay.app.DeepLink", true)
            }
        }

    private companion object {
        val ADJUST_PARAMETERS = listOf("adj_t", "adjust_tracker")
        const val ADJUST_HOST = "adj.st"

        // Screens by class name, so links can be read without every screen built.
        const val SEARCH_RESULTS = "com.ebay.app.search.activities.SearchAdListActivity"
        const val BROWSE_RESULTS = "com.ebay.app.search.browse.activities.BrowseAdListActivity"
        const val LOGIN = "com.ebay.app.userAccount.login.activities.LoginActivity"
        const val POST_AD = "com.ebay.app.postAd.activities.PostActivity"
        const val AD_DETAILS = "com.ebay.app.common.activities.SingleAdDetailsActivity"
        const val MESSAGE_BOX = "com.ebay.app.messageBoxSdk.activities.MessageBoxSdkActivity"
        const val MY_ADS = "com.ebay.app.myAds.activities.MyAdsActivity"
        const val HOME = "com.ebay.app.home.activities.HomeActivity"
    }
}
