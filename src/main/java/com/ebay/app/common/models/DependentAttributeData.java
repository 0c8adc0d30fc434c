package com.ebay.app.common.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.ebay.app.common.models.ad.SupportedValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Dependent to be used throughout the app.
 */
public class DependentAttributeData implements Parcelable {

    /**
     * Keyed by selected option. Each key maps to the supported values offered when that option is
     * chosen.
     */
    private Map<String, List<SupportedValue>> optionsListMap;

    public DependentAttributeData() {
        optionsListMap = new HashMap<>();
    }

    /**
     * An object to display the options for a given dependent attribute
     *
     * @param selectedOption       the selected option to display the options for
     * @return the list of supported options for this dependent attribute based on the selected option
     */
    public final List<SupportedValue> getOptionsList(String selectedOption) {
        // A null or unknown selection returns a new empty list. A known one returns the stored
        // list itself, so changes to it show up here.
        if(selectedOption != null && optionsListMap.containsKey(selectedOption)) {
            return optionsListMap.get(selectedOption);
        } else {//If there is no selected option match
            return new ArrayList<>();
        }
    }

    /**
     * Add a list of options to a given dependent attribute
     *
     * @param selectedOption      the selected option to display the options for
     * @param options             the list of supported options for this dependent attribute based on the selected value
     */
    public final void putOptionsList(String selectedOption, List<SupportedValue> options) {
        // Null options are stored as an empty list, so a stored key never maps to null.
        if(options == null) {
            options = new ArrayList<>();
        }

        if(optionsListMap == null){
            optionsListMap = new HashMap<>();
        }

        optionsListMap.put(selectedOption, options);
    }

    /**
     * @return A copy of the map from each selected option to its list of supported values
     */
    public final Map<String, List<SupportedValue>> getOptionsListMap() {
        // Shallow copy: the map is new, but the value lists are shared with this object.
        return new HashMap<>(optionsListMap);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    // Needed to handle Parceling.
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeMap(optionsListMap);
    }



    /**
     * Must read exactly what writeToParcel writes, which is the single map.
     */
    protected DependentAttributeData(Parcel in) {
        optionsListMap = new HashMap<>();
        in.readMap(optionsListMap, getClass().getClassLoader());
    }

    public static final Creator<DependentAttributeData> CREATOR = new Creator<DependentAttributeData>() {
        @Override
        public DependentAttributeData createFromParcel(Parcel in) {
            return new DependentAttributeData(in);
        }

        @Override
        public DependentAttributeData[] newArray(int size) {
            return new DependentAttributeData[size];
        }
    };

    @Override
    public boolean equals(Object o) {

        if(this == o) {
            return true;
        }

        if(o == null || getClass() != o.getClass()) {
            return false;
        }

        DependentAttributeData that = (DependentAttributeData) o;

        return !(optionsListMap != null ? !optionsListMap.equals(that.optionsListMap) : that.optionsListMap != null);
    }

    @Override
    public int hashCode() {
        return optionsListMap != null ? optionsListMap.hashCode() : 0;
    }
}
