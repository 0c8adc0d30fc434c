/*
 * Gson model of per-ad statistics: a rank plus counts named map, phone and view. The fields are
 * boxed Integers, so a value absent from the data stays null instead of reading as zero. Each
 * with-method sets one field and returns this for chaining, and each getter returns the stored
 * value unchanged.
 */
package com.ebay.app.common.models.ad.raw;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RawPapiStatistics {

	@Expose
	@SerializedName("rank")
	private Integer mRank;

	@Expose
	@SerializedName("mapCount")
	private Integer mMapCount;

	@Expose
	@SerializedName("phoneCount")
	private Integer mPhoneCount;

	@Expose
	@SerializedName("viewCount")
	private Integer mViewCount;

	public Integer getMapCount() {
		return mMapCount;
	}

	public Integer getRank() {
		return mRank;
	}

	public Integer getViewCount() {
		return mViewCount;
	}

	public Integer getPhoneCount() {
		return mPhoneCount;
	}

	public RawPapiStatistics withRank(Integer rank) {
		mRank = rank;
		return this;
	}

	public RawPapiStatistics withMapCount(Integer mapCount) {
		mMapCount = mapCount;
		return this;
	}

	public RawPapiStatistics withPhoneCount(Integer phoneCount) {
		mPhoneCount = phoneCount;
		return this;
	}

	public RawPapiStatistics withViewCount(Integer viewCount) {
		mViewCount = viewCount;
		return this;
	}
}
