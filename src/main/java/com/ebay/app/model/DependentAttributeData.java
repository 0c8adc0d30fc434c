/*
 * Stores, for each value a parent attribute can take, the dependent attribute's option list, its
 * display labels and its required flag, in three tables keyed by that parent value.
 * AttributeData.setParentValue reads the lists and AttributeData.isRequired reads the flag. The
 * parcel holds the id and then the three tables in a fixed order, and the Parcel constructor reads
 * them back through AppUtils in that same order.
 */
package com.ebay.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.ebay.app.util.AppUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;

public class DependentAttributeData
    implements Parcelable, Serializable
{
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {

        public DependentAttributeData createFromParcel(Parcel parcel)
        {
            return new DependentAttributeData(parcel);
        }

        public DependentAttributeData[] newArray(int i)
        {
            return new DependentAttributeData[i];
        }
    };
    private static final long serialVersionUID = 1L;
    private String id;
    private Hashtable optionsListDisplayStringMap;
    private Hashtable optionsListMap;
    private Hashtable optionsRequiredMap;

    public DependentAttributeData()
    {
        id = null;
        optionsRequiredMap = new Hashtable();
        optionsListMap = new Hashtable();
        optionsListDisplayStringMap = new Hashtable();
    }
    
    public DependentAttributeData(Parcel parcel)
    {
        id = parcel.readString();
        optionsRequiredMap = AppUtils.readStringTable(parcel);
        optionsListMap = AppUtils.readListTable(parcel);
        optionsListDisplayStringMap = AppUtils.readListTable(parcel);
    }

    public int describeContents()
    {
        return 0;
    }

    public String getId()
    {
        return id;
    }

    /**
     * A null or unknown key returns a fresh empty list that is not stored, so changes to it are
     * lost.
     */
    public final ArrayList getOptionsList(String s)
    {
        ArrayList options;
        if(s != null && optionsListMap.containsKey(s))
            options = (ArrayList)optionsListMap.get(s);
        else
            options = new ArrayList();
        return options;
    }

    /**
     * A null or unknown key returns a fresh empty list that is not stored, so changes to it are
     * lost.
     */
    public final ArrayList getOptionsListDisplayString(String s)
    {
        ArrayList displayStrings;
        if(s != null && optionsListDisplayStringMap.containsKey(s))
            displayStrings = (ArrayList)optionsListDisplayStringMap.get(s);
        else
            displayStrings = new ArrayList();
        return displayStrings;
    }

    /**
     * True only when the stored value for s is exactly "required"; a null key or a missing entry
     * gives false.
     */
    public final boolean isRequired(String s)
    {
        String requiredValue;
        boolean flag;
        if(s != null)
            requiredValue = (String)optionsRequiredMap.get(s);
        else
            requiredValue = null;
        if(requiredValue != null && ((String)optionsRequiredMap.get(s)).equals("required"))
            flag = true;
        else
            flag = false;
        return flag;
    }

    /**
     * A null list is stored as an empty one, and the map is recreated if it is null. Hashtable
     * rejects null keys, so s must be non-null.
     */
    public final void putOptionsList(String s, ArrayList options)
    {
        ArrayList value;
        if(options == null)
            value = new ArrayList();
        else
            value = options;
        if(optionsListMap == null)
            optionsListMap = new Hashtable();
        optionsListMap.put(s, value);
    }

    /**
     * A null list is stored as an empty one, and the map is recreated if it is null. Hashtable
     * rejects null keys, so s must be non-null.
     */
    public final void putOptionsListDisplayString(String s, ArrayList displayStrings)
    {
        ArrayList value;
        if(displayStrings == null)
            value = new ArrayList();
        else
            value = displayStrings;
        if(optionsListDisplayStringMap == null)
            optionsListDisplayStringMap = new Hashtable();
        optionsListDisplayStringMap.put(s, value);
    }

    public void setId(String s)
    {
        id = s;
    }

    /**
     * Either argument being null skips the put, leaving any earlier value for that key in place.
     */
    public final void setRequiredOption(String s, String requiredOption)
    {
        if(s != null && requiredOption != null)
            optionsRequiredMap.put(s, requiredOption);
    }

    /**
     * Table order must match the Parcel constructor: required flags, then options, then display
     * strings.
     */
    public void writeToParcel(Parcel parcel, int i)
    {
        parcel.writeString(id);
        AppUtils.writeStringTable(parcel, optionsRequiredMap);
        AppUtils.writeListTable(parcel, optionsListMap);
        AppUtils.writeListTable(parcel, optionsListDisplayStringMap);
    }
}
