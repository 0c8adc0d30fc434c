/*
 * Gson model of one link that pairs a relation name with a URI. getInstance fills both fields
 * directly, without checking either value, and the getters return them unchanged.
 */
package com.ebay.app.common.models.ad.raw;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.net.URI;

public class RawPapiLink {

	@Expose
	@SerializedName("rel")
	private String mRel;

	@Expose
	@SerializedName("url")
	private URI mUrl;

	public static RawPapiLink getInstance(URI url, String rel) {
		RawPapiLink rawPapiLink = new RawPapiLink();
		rawPapiLink.mUrl = url;
		rawPapiLink.mRel = rel;
		return rawPapiLink;
	}

	public URI getUrl() {
		return mUrl;
	}

	public String getRel() {
		return mRel;
	}
}
