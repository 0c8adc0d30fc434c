/*
 * Gson model of one picture URL tagged with a size name. getInstance accepts only the size names
 * listed in the nested Size enum and returns null for anything else, so callers must check the
 * result. AdPictureMapper relies on this to drop image entries whose key is not a known size.
 */
package com.ebay.app.common.models.ad.raw;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.net.URI;
import java.util.HashMap;
import java.util.Map;

public class RawPapiPicture {

	@Expose
	@SerializedName("size")
	private String mSize;

	@Expose
	@SerializedName("pictureUrl")
	private URI mPictureUrl;

	public static RawPapiPicture getInstance(String size, URI pictureUrl) {
		// The lookup is exact and case-sensitive: "normal" and "thumbnail" pass, while "Normal",
		// "large" or null give null.
		if(!Size.isValidSize(size)) return null;
		RawPapiPicture rawPicture = new RawPapiPicture();
		rawPicture.mSize = size;
		rawPicture.mPictureUrl = pictureUrl;
		return rawPicture;
	}

	public String getSize() {
		return mSize;
	}

	public URI getPictureUrl() {
		return mPictureUrl;
	}

	private enum Size {
		NORMAL("normal"),
		THUMBNAIL("thumbnail");

		private final String value;
		Size(String value) {
			this.value = value;
		}

		@Override
		public String toString(){
			return value;
		}

		/**
		 * Maps each constant's wire string to the constant. The static block below fills it once,
		 * so isValidSize is a single map lookup.
		 */
		private static final Map<String, Size> CONSTANTS = new HashMap<String, Size>();

		static {
			for (Size c: values()) {
				CONSTANTS.put(c.value, c);
			}
		}
		public static boolean isValidSize(String value) {
			return CONSTANTS.get(value) != null;
		}
	}
}
