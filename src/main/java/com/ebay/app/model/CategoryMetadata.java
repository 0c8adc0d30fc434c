/*
 * Holds per-category settings for posting and searching: supported ad and price types with their
 * display labels, attribute definitions, contact and address support flags, and length and digit
 * limits. The constructor sets every support flag to "unsupported" and every numeric limit to the
 * sentinel -1, so fields that were never set still read as unsupported or unknown. Every field is
 * public and is read or written directly.
 */
package com.ebay.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

public class CategoryMetadata
    implements Parcelable, Serializable
{

	public ArrayList adTypes;
	public ArrayList adTypesDisplay;
	public String addressSupported;
	public ArrayList attributesList;
	public String emailSupported;
	public String fullAddressSupported;
	public int maxDescriptionLength;
	public int maxTitleLength;
	public int minDescriptionLength;
	public int minTitleLength;
	public String phoneSupported;
	public ArrayList priceTypes;
	public ArrayList priceTypesDisplay;
	public ArrayList sortTypes;
	public ArrayList sortTypesDisplay;
	public String streetSupported;

	/**
	 * Only attributesList gets a list; the ad, price and sort type lists stay null until assigned.
	 */
	public CategoryMetadata()
	{
		attributesList = new ArrayList();
		adTypeSupported = "unsupported";
		adTypeSearchSupported = "unsupported";
		priceTypeSupported = "unsupported";
		priceTypeSearchSupported = "unsupported";
		addressSupported = "unsupported";
		fullAddressSupported = "unsupported";
		streetSupported = "unsupported";
		zipSupported = "unsupported";
		emailSupported = "unsupported";
		phoneSupported = "unsupported";
		minTitleLength = -1;
		maxTitleLength = -1;
		minDescriptionLength = -1;
		maxDescriptionLength = -1;
		integerDigits = -1;
		fractionDigits = -1;
	}

	public int describeContents()
	{
		return 0;
	}

	public void writeToParcel(Parcel parcel, int i)
	{
	}

	private static final long serialVersionUID = -1155228171163921152L;
	public String adTypeSearchSupported;
	public String adTypeSupported;
	public int fractionDigits;
	public int integerDigits;
	public String priceTypeSearchSupported;
	public String priceTypeSupported;
	public String zipSupported;

}
