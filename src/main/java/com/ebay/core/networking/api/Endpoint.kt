/*
 * Holds the settings for one backend environment: auth methods, project id, certificate policy,
 * deep link pattern, API configs and an image URL. equals, hashCode and toString are written by
 * hand and cover all ten constructor values. Any new field must be added to all three to keep
 * equal endpoints hashing alike.
 */
package com.ebay.core.networking.api

import com.ebay.core.interfaces.AppSettingsCoreInterface

class Endpoint(private var appSettings: AppSettingsCoreInterface,
               val httpAuthMethod: HttpAuthMethod,
               val userAuthenticationMethod: UserAuthenticationMethod,
               val googleProjectId: String,
               private val allowUntrustedCerts: Boolean,
               val deepLinkURLRegexp: String,
               val capiConfig: CapiConfig?,
               val papiConfig: ApiEnvironment?,
               val oauthConfig: OauthConfig?,
               val whiteListedImageUrl : String) {

    /**
     * value is the lowercase scheme text for each protocol.
     */
    enum class Protocol constructor(val value: String) {
        HTTP("http"),
        HTTPS("https")
    }

    enum class HttpAuthMethod {
        NONE,
        BASIC,
        OAUTH
    }

    enum class UserAuthenticationMethod {
        NONE,
        EMAIL,
        USER_ID
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is Endpoint) {
            return false
        }

        // The `!!` cannot throw, because the is-check above already excluded null and other types.
        val endpoint = other as Endpoint?
        if (appSettings != endpoint!!.appSettings) {
            return false
        }
        if (httpAuthMethod != endpoint.httpAuthMethod) {
            return false
        }
        if (userAuthenticationMethod != endpoint.userAuthenticationMethod) {
            return false
        }
        if (googleProjectId != endpoint.googleProjectId) {
            return false
        }
        if (allowUntrustedCerts != endpoint.allowUntrustedCerts) {
            return false
        }
        if (deepLinkURLRegexp != endpoint.deepLinkURLRegexp) {
            return false
        }
        if (capiConfig != endpoint.capiConfig) {
            return false
        }
        if (papiConfig != endpoint.papiConfig) {
            return false
        }
        // oauthConfig and whiteListedImageUrl are the last two fields checked; if both match, the
        // endpoints are equal.
        return if (oauthConfig != endpoint.oauthConfig) {
            false
        } else whiteListedImageUrl == endpoint.whiteListedImageUrl
    }

    override fun hashCode(): Int {
        // Each field folds in as 31 * result + its hash, over the same fields and order that
        // equals checks.
        var result = appSettings.hashCode()
        result = 31 * result + httpAuthMethod.hashCode()
        result = 31 * result + userAuthenticationMethod.hashCode()
        result = 31 * result + googleProjectId.hashCode()
        // The flag adds 1 when true and 0 when false.
        result = 31 * result + if (allowUntrustedCerts) 1 else 0
        result = 31 * result + deepLinkURLRegexp.hashCode()
        // A null config adds 0, matching equals, which treats two nulls as equal.
        result = 31 * result + (capiConfig?.hashCode() ?: 0)
        result = 31 * result + (papiConfig?.hashCode() ?: 0)
        result = 31 * result + (oauthConfig?.hashCode() ?: 0)
        result = 31 * result + whiteListedImageUrl.hashCode()
        return result
    }

    override fun toString(): String {
        // The text labels appSettings as appSettingsCoreInterface and embeds each config's own
        // toString.
        return "Endpoint(" +
                "appSettingsCoreInterface=" + appSettings +
                ", httpAuthMethod=" + httpAuthMethod +
                ", userAuthenticationMethod=" + userAuthenticationMethod +
                ", googleProjectId=" + googleProjectId +
                ", allowUntrustedCerts=" + allowUntrustedCerts +
                ", deepLinkURLRegexp=" + deepLinkURLRegexp +
                ", capiConfig=" + capiConfig +
                ", papiConfig=" + papiConfig +
                ", oauthConfig=" + oauthConfig +
                ", whiteListedImageUrl=" + whiteListedImageUrl +
                ")"
    }
}
