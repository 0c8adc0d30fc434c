/*
 * Wraps a list of keyword and category-id suggestions and passes it through Android Parcel. The
 * parcel holds a count followed by one keyword, category-id pair per suggestion, and the
 * constructor reads them back in that order.
 */
package com.ebay.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Iterator;

public class CategoriesSuggestions
    implements Parcelable
{

	public ArrayList suggestions;

	public CategoriesSuggestions()
	{
		suggestions = new ArrayList();
	}

	public CategoriesSuggestions(Parcel parcel)
	{
		suggestions = new ArrayList();
		int i = parcel.readInt();
		for(int j = 0; j < i; j++)
		{
			String keyword = parcel.readString();
			String categoryId = parcel.readString();
			Suggestion suggestion = new Suggestion(keyword, categoryId);
			suggestions.add(suggestion);
		}

	}

	/**
	 * Duplicates are kept; no check is made against existing entries.
	 */
	public void add(Suggestion suggestion)
	{
		suggestions.add(suggestion);
	}

	public int describeContents()
	{
		return 0;
	}

	/**
	 * Builds a new list each call; the loop's update clause adds the keyword after the body has
	 * assigned the current suggestion.
	 */
	public ArrayList getKeywords()
	{
		ArrayList keywords = new ArrayList();
		Suggestion suggestion;
		for(Iterator iterator = suggestions.iterator(); iterator.hasNext(); keywords.add(suggestion.keyword))
			suggestion = (Suggestion)iterator.next();

		return keywords;
	}

	public ArrayList getSuggestions()
	{
		return suggestions;
	}

	public int size()
	{
		return suggestions.size();
	}

	/**
	 * A null or empty list writes a count of 0. Otherwise the body writes each keyword and the
	 * loop's update clause then writes its category id, matching the read order.
	 */
	public void writeToParcel(Parcel parcel, int i)
	{
		Suggestion suggestion;
		if(suggestions == null || suggestions.size() == 0)
		{
			parcel.writeInt(0);
		} else
		{
			parcel.writeInt(suggestions.size());
			for(Iterator iterator = suggestions.iterator(); iterator.hasNext(); parcel.writeString(suggestion.categoryId))
			{
				suggestion = (Suggestion)iterator.next();
				parcel.writeString(suggestion.keyword);
			}

		}
	}

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {

        public CategoriesSuggestions createFromParcel(Parcel parcel)
        {
            return new CategoriesSuggestions(parcel);
        }

        public CategoriesSuggestions[] newArray(int i)
        {
            return new CategoriesSuggestions[i];
        }
    };

}
