/*
 * Represents one ad image as a table of link URLs keyed by rel, along with a local path, clean and
 * failed flags, and a cached XML form. generateAdPics splits a table of per-rel URL lists into one
 * AdPicture per index. toXml turns the links into a pic:picture document with a pic:link for each
 * rel. The object can be passed as a Parcelable, which stores images, clean, path and xml in that
 * fixed order, or be Java-serialized.
 */
package com.ebay.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.ebay.app.config.AppSettings;
import com.ebay.app.util.AppUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Set;

import org.a.a.a.h;

/** 
 * Holds the picture links of a single ad image.
 */

public class AdPicture implements Parcelable, Serializable {

	/**
	 * Maps a rel name to its URL; in toXml the URL becomes the href attribute and the rel name the
	 * rel attribute.
	 */
	private Hashtable images;
	private boolean clean = false;
	private String path;
	private boolean failed = false;
	/**
	 * Cached XML, which toXml may rebuild; setXml replaces it with an outside value.
	 */
	private String xml = "";
	private static final long serialVersionUID = 7845833656341763592L;
	private static final String leadXML = "<pic:picture xmlns:types=\"http://www.marketplace.example/schema/types/v1\" xmlns:cat=\"http://www.marketplace.example/schema/category/v1\" xmlns:loc=\"http://www.marketplace.example/schema/location/v1\" xmlns:ad=\"http://www.marketplace.example/schema/ad/v1\" xmlns:attr=\"http://www.marketplace.example/schema/attribute/v1\" xmlns:pic=\"http://www.marketplace.example/schema/picture/v1\" xmlns:user=\"http://www.marketplace.example/schema/user/v1\" xmlns:rate=\"http://www.marketplace.example/schema/rate/v1\" xmlns:reply=\"http://www.marketplace.example/schema/reply/v1\" xmlns:feed=\"http://www.marketplace.example/schema/feed/v1\">";
	private static final String tagXML = "<pic:link href=\"%s\" rel=\"%s\"/>";
	private static final String tailXML = "</pic:picture>";
	
	
	public AdPicture(String path) {
		this.images = new Hashtable();		
		this.setPath(path);
	}

	/**
	 * Takes the index-th URL from each rel's list and leaves out any rel whose list is too short.
	 * For example, lists of sizes 3 and 2 at index 2 keep only the first rel. Pictures built this
	 * way start clean with an empty path.
	 */
	public AdPicture(Hashtable images, int index) {
		this.images = new Hashtable();		
		this.setPath("");
		this.setClean();
		
		@SuppressWarnings("unchecked")
		Set<String> keys = images.keySet();

		for (String key : keys) {
			ArrayList<String> urlArray = (ArrayList<String>) images.get(key);
			if(urlArray.size() > index)
			this.images.put(key, urlArray.get(index));
		}
	}

	public AdPicture(Parcel parcel) {
		this.images = AppUtils.readHashtable(parcel);
		// Reads in the same order that writeToParcel writes, with clean decoded from 1 or 0.
		this.clean = parcel.readInt() == 1;
		this.path = parcel.readString();
		this.xml = parcel.readString();
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		public AdPicture createFromParcel(Parcel in) {
			return new AdPicture(in);
		}

		public AdPicture[] newArray(int size) {
			return new AdPicture[size];
		}
	};
	
	public static ArrayList generateAdPics(Hashtable images) {
		ArrayList adPics;
		if (images == null || images.keySet().size() == 0) {
			adPics = new ArrayList();
		} else {
			// The picture count comes from the list of whichever key the enumeration yields first.
			// For example, two rels with 4 URLs each yield 4 pictures, indices 0 to 3.
			int numAdPics = ((ArrayList) images.get(images.keys().nextElement())).size();

			adPics = new ArrayList(numAdPics);
			for (int i = 0; i < numAdPics; i++) {
				adPics.add(new AdPicture(images, i));
			}
		}
		return adPics;
	}
	
	public String getPath() {
		return this.path;
	}
	
	public String getUrlForRel(String rel) {
		return (String)images.get(rel);
	}
	
	public boolean hasFailed() {
		return this.failed;
	}
		
	public boolean isClean() {
		return clean == true;
	}
	
	public boolean isDirty() {
		return clean == false;
	}
	
	public void setClean() {
		this.clean = true;
	}

	public void setDirty() {
		this.clean = false;
	}
	
	public void setFailed(boolean failed) {
		this.failed = failed;
	}
	
	public void setPath(String path) {
		this.path = path;
	}
	
	public void setXml(String xmlString) {	

		xml = xmlString;
		// Setting XML from outside also marks the picture clean.
		this.clean = true;
	}
	
	public String toString() {
		return "clean: " + this.clean + " failed: " + this.failed + " path: " + this.path;
	}


	public String toXml() {
		// The XML is rebuilt only when h.a(xml) holds; otherwise the cached string is returned
		// unchanged.
		if(h.a(xml)) {		
		StringBuilder builder = new StringBuilder();
		builder.append(leadXML);

		// when only a single picture is posted, only the first link is written
		if (AppSettings.getInstance().postSinglePicture) {
			// Only the rel that the key enumeration yields first is written. Hashtable order is
			// not insertion order, so which rel that is depends on the table.
			String key = (String) images.keys().nextElement();
			builder.append(String.format(tagXML, images.get(key), key));
		} else {
			@SuppressWarnings("unchecked")
			Set<String> keys = (Set<String>) images.keySet();

			for (String key : keys) {
				builder.append(String.format(tagXML, images.get(key), key));
			}
		}
		builder.append(tailXML);
		// Cached, so the next call returns this string unless h.a(xml) leads to a rebuild.
		xml = builder.toString();
		}

		return xml;
	}

	public void writeToParcel(Parcel parcel, int flags) {
		// The write order must match the Parcel constructor's read order: images, then clean as 1
		// or 0, then path, then xml.
		AppUtils.writeHashtable(parcel, images);
		parcel.writeInt(clean ? 1 : 0);
		parcel.writeString(path);
		parcel.writeString(xml);
	}
}
