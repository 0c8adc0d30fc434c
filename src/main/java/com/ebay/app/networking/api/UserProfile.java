/*
 * Holds the user's watchlist as a set of integer ad ids, along with counts of the user's ads and
 * saved searches. It round-trips through a Parcel, and writeToParcel and the Parcel constructor
 * must agree on the order: watchlist size, each id, ad count, saved-search count. It also
 * round-trips through JSON via toJson and the String constructor using the keys watchlist,
 * userAdCount and savedSearchCount. String ad ids are parsed to int, so a non-numeric id throws
 * NumberFormatException.
 */
package com.ebay.app.networking.api;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.util.HashSet;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class UserProfile implements Parcelable {
	// static members
	@SuppressWarnings("rawtypes")
	public static final Parcelable.Creator CREATOR = new UserProfileCreator();
	private static final String logTag = UserProfile.class.getSimpleName();

	// instance members
    @SuppressWarnings("rawtypes")
	private HashSet watchlist = new HashSet();
	private int userAdCount = 0;
	private int savedSearchCount = 0;

	// constructors	
	public UserProfile() {
		super();
	}

    public UserProfile(Parcel parcel)
    {
        this();
        // Reads the count first, then that many ids, mirroring writeToParcel.
        int size = parcel.readInt();
        for (int j = 0; j < size; j++)
            this.watchlist.add(Integer.valueOf(parcel.readInt()));
        this.userAdCount = parcel.readInt();
        this.savedSearchCount = parcel.readInt();
    }

	public UserProfile(String jsonString) {
		this();
		// On a parse failure, whatever was read before the error is kept; e.g. if savedSearchCount
		// is missing, the watchlist and userAdCount are set but savedSearchCount stays 0.
		try {
			JSONObject obj = (JSONObject)new JSONTokener(jsonString).nextValue();
			JSONArray jsonWatchList = obj.getJSONArray("watchlist");
			for (int i = 0; i < jsonWatchList.length(); i++)
				watchlist.add(jsonWatchList.getInt(i));
			userAdCount = obj.getInt("userAdCount");
			savedSearchCount = obj.getInt("savedSearchCount");
		} catch (Exception e) {
			Log.e(logTag, "unable to parse JSON UserProfile '" + jsonString + "'");
		}
	}

	public int getUserAdCount() {
		return userAdCount;
	}
	
	// methods
	public void setUserAdCount(int count) {
		userAdCount = count;
	}
	
    public void addWatchlistItem(String adId)
    {
        // Parsing means "007" and addWatchlistId(7) refer to the same entry.
        this.watchlist.add(Integer.parseInt(adId));
    }

    public HashSet getWatchlist()
    {
        // Returns the live set, so callers that modify it change this profile directly.
        return this.watchlist;
    }

    public void addWatchlistId(int adId)
    {
        watchlist.add(adId);
    }

    public void removeWatchlistItem(String adId)
    {
        watchlist.remove(Integer.parseInt(adId));
    }
	
	public int getWatchlistSize() {
		return watchlist.size();
	}
	
	public void setSavedSearchCount(int count) {
		savedSearchCount = count;
	}

    public boolean isWatchlisted(String adId)
    {
        return this.watchlist.contains(Integer.parseInt(adId));
    }

    public void clearWatchlist()
    {
        this.watchlist.clear();
    }

	public int describeContents() {
		return 0;
	}
	
	public int getSavedSearchCount() {
		return savedSearchCount ;
	}
	
	
	public void incrementSavedSearchCount(){
		savedSearchCount = savedSearchCount +1;
	}
	
	// methods
	public JSONObject toJson() {
		JSONObject obj = new JSONObject();
		try {
	        JSONArray watchList = new JSONArray();
	        // Set iteration order is unspecified, so the JSON array order need not match insertion
	        // order.
	        for(Iterator i = watchlist.iterator(); i.hasNext(); ) {
	            Integer ad = (Integer)i.next();
	            watchList.put(ad.intValue());
	        }
			obj.put("watchlist", watchList);
			obj.put("userAdCount", userAdCount);
			obj.put("savedSearchCount", savedSearchCount);
		} catch (Exception e) {
			Log.e(logTag, "unable to create JSON UserProfile");
		}
		return obj;
	}
	
	public void writeToParcel(Parcel parcel, int flags) {
        // The size goes first so the Parcel constructor knows how many ids to read back.
        parcel.writeInt(watchlist.size());
        for (Iterator iterator = watchlist.iterator(); iterator.hasNext(); )
            parcel.writeInt(((Integer)iterator.next()).intValue());
        parcel.writeInt(userAdCount);
        parcel.writeInt(savedSearchCount);
	}	
}
