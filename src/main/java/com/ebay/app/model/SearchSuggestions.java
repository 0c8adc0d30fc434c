/*
 * Keeps an ordered list of Suggestion objects and writes it to a Parcel as a count followed by a
 * keyword and categoryId string per item; the Parcel constructor reads the same layout back. The
 * selected flag is not written, so rebuilt suggestions start unselected.
 */
package com.ebay.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Represents a set of search suggestions.
 */
public class SearchSuggestions implements Parcelable {
    /**
     * A raw list that must hold only Suggestion objects, since getKeywords and writeToParcel cast
     * each element.
     */
    public ArrayList suggestions;

    public SearchSuggestions() {
        super();
        this.suggestions = new ArrayList<>();
    }

    public SearchSuggestions(Parcel in) {
        super();
        int count = in.readInt();
        suggestions = new ArrayList<>();
        for (int x = 0; x < count; x++) {
            String keyword = in.readString();
            String category = in.readString();
            Suggestion s = new Suggestion(keyword, category);
            suggestions.add(s);
        }
    }

    public void add(Suggestion suggestion) {
        this.suggestions.add(suggestion);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public ArrayList getKeywords() {
        ArrayList keywordList = new ArrayList<String>();
        for (Suggestion suggestion : (ArrayList<Suggestion>)suggestions) {
            keywordList.add(suggestion.keyword);
        }
        return keywordList;
    }

    /**
     * Returns the live list, so changes made by the caller affect this object.
     */
    public ArrayList getSuggestions() {
        return this.suggestions;
    }

    public int size() {
        return suggestions.size();
    }

    public void writeToParcel(Parcel out, int flags) {
        // A null or empty list writes a count of 0, which the reader turns into an empty list.
        if (suggestions == null || suggestions.size() == 0) {
            out.writeInt(0);
            return;
        }
        out.writeInt(suggestions.size());
        for (Suggestion suggestion : (ArrayList<Suggestion>)suggestions) {
            out.writeString(suggestion.keyword);
            out.writeString(suggestion.categoryId);
        }
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public SearchSuggestions createFromParcel(Parcel in) {
            return new SearchSuggestions(in);
        }

        public SearchSuggestions[] newArray(int size) { return new SearchSuggestions[size]; }
    };
}
