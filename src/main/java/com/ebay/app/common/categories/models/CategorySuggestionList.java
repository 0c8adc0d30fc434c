/*
 * Holds an ordered list of suggestions and exposes the list, its size and the entries' names as
 * keywords. A CREATOR builds an instance from a Parcel by reading the list with this class's
 * loader.
 */
package com.ebay.app.common.categories.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.ebay.app.common.models.Suggestion;

import java.util.ArrayList;
import java.util.List;

public class CategorySuggestionList {

    public static final Parcelable.Creator<CategorySuggestionList> CREATOR = new Parcelable.Creator<CategorySuggestionList>() {
        public CategorySuggestionList createFromParcel(Parcel in) {
            return new CategorySuggestionList(in);
        }

        public CategorySuggestionList[] newArray(int size) {
            return new CategorySuggestionList[size];
        }
    };

    private List<Suggestion> mSuggestions = new ArrayList<>();

    public CategorySuggestionList() {}

    public CategorySuggestionList(Parcel in) {
        // Reads the parceled entries into the empty list, loading their classes through this
        // class's class loader.
        in.readList(mSuggestions, getClass().getClassLoader());
    }

    public void add(Suggestion suggestion) {
        mSuggestions.add(suggestion);
    }

    public int size() {
        return mSuggestions.size();
    }

    /**
     * Keywords keep the order of the suggestions, one name per entry.
     */
    public ArrayList<String> getKeywords() {
        ArrayList<String> keywords = new ArrayList<>();
        for (Suggestion suggestion : mSuggestions) {
            keywords.add(suggestion.getName());
        }
        return keywords;
    }

    public List<Suggestion> getSuggestions() {
        // Returns the live list, so changes made through it change this object.
        return mSuggestions;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CategorySuggestionList that = (CategorySuggestionList) o;

        // Sizes are compared first, then each pair in order with Suggestion.equals, so the same
        // entries in another order are not equal.
        if (mSuggestions.size() != that.mSuggestions.size()) return false;

        for (int i = 0; i < mSuggestions.size(); i++) {
            if (!mSuggestions.get(i).equals(that.mSuggestions.get(i))) return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        return mSuggestions.hashCode();
    }
}
