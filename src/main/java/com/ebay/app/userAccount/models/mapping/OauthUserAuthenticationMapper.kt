/*
 * Turns an OAuth token response into a UserAuthentication by decoding the access token's payload
 * to get email, user id and session state. The second dot-separated segment of the access token is
 * read as URL-safe Base64 JSON; when that decode fails, an empty authentication is returned
 * instead of throwing. The raw response is saved through StateUtils only after a successful
 * decode, and only while shared id is disabled.
 */
package com.ebay.app.userAccount.models.mapping

import android.util.Base64
import com.ebay.app.common.data.RawMapper
import com.ebay.app.common.utils.StateUtils
import com.ebay.app.userAccount.authorization.SharedIdContentProvider
import com.ebay.app.userAccount.models.OauthAccessBody
import com.ebay.app.userAccount.models.OauthAuthentication
import com.ebay.app.userAccount.models.OauthBody
import com.ebay.app.userAccount.models.UserAuthentication
import com.google.gson.GsonBuilder

class OauthUserAuthenticationMapper constructor(private val stateUtils: StateUtils, private val sharedIdContentProvider: SharedIdContentProvider) : RawMapper<UserAuthentication, OauthAuthentication> {

    constructor() : this(StateUtils(), SharedIdContentProvider.instance())

    override fun mapFromRaw(rawAuth: OauthAuthentication?): UserAuthentication {
        val encryptedUserId = rawAuth?.idToken
        val accessToken = rawAuth?.accessToken ?: ""
        val refreshToken = rawAuth?.refreshToken ?: ""
        val expiresInMillis = rawAuth?.expirationTimeInSeconds ?: 0L

        val oauthAccessBody = getOauthAccessBody(accessToken)
        // When decoding fails, nothing is saved and the empty result is returned; for example, an
        // empty token splits into a single segment and gives null.
        val userAuth = oauthAccessBody?.let {
            if (!sharedIdContentProvider.isSharedIdEnabled()) {
                stateUtils.saveOauthResponse(rawAuth)
            }
            UserAuthentication(oauthAccessBody.email, oauthAccessBody.userId, accessToken, refreshToken, oauthAccessBody.sessionState, expiresInMillis, rawAuth) }
        return userAuth ?: UserAuthentication.emptyUserAuth()
    }

    private fun getOauthAccessBody(accessToken: String): OauthAccessBody? {
        // Any exception from splitting, Base64 decoding or JSON parsing is swallowed, so a
        // malformed token maps to null rather than failing.
        try {
            val decodedBody = accessToken.split(".")
            if (decodedBody.count() > 1) {
                return GsonBuilder().create().fromJson(String(Base64.decode(decodedBody[1], Base64.URL_SAFE), Charsets.UTF_8), OauthAccessBody::class.java)
            }
        } catch (e: Exception) { /* Do nothing */ }

        return null
    }

    private fun getOauthBody(accessToken: String): OauthBody? {
        try {
            val decodedBody = accessToken.split(".")
            if (decodedBody.size > 1) {
                return GsonBuilder().create()  .fromJson(String(Base64.decode(decodedBody[1], Base64.URL_SAFE), Charsets.UTF_8), OauthBody::class.java)
            }
        }
        catch (e: Exception) {
            /* Do nothing */
        }

        return null
    }
}
