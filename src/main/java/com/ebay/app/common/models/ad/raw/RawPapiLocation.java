/*
 * Gson model of an ad location: a numeric id, a free-text address and a latitude and longitude.
 * Each with-method sets one field and returns the same instance, so a location is built by
 * chaining calls. Boxed types let any field stay null when it is unknown. AdToRawAdMapper builds
 * one this way from the ad's address and a looked-up location.
 */
package com.ebay.app.common.models.ad.raw;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RawPapiLocation {

	@Expose
	@SerializedName("locationId")
	private Long mLocationId;

	@Expose
	@SerializedName("address")
	private String mAddress;

	@Expose
	@SerializedName("latitude")
	private Double mLatitude;

	@Expose
	@SerializedName("longitude")
	private Double mLongitude;

	public Long getLocationId() {
		return mLocationId;
	}

	/**
	 * Returns this rather than a copy, so every holder of the instance sees the new id.
	 */
	public RawPapiLocation withLocationId(Long id) {
		mLocationId = id;
		return this;
	}

	public String getAddress() {
		return mAddress;
	}

	public RawPapiLocation withAddress(String address) {
		mAddress = address;
		return this;
	}

	public Double getLatitude() {
		return mLatitude;
	}

	public RawPapiLocation withLatitude(Double latitude) {
		mLatitude = latitude;
		return this;
	}

	public Double getLongitude() {
		return mLongitude;
	}

	public RawPapiLocation withLongitude(Double longitude) {
		mLongitude = longitude;
		return this;
	}
}
