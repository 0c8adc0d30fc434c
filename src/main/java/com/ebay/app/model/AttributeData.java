/*
 * Holds one listing attribute's definition, its options and the user's current choice, and carries
 * it between components through Android Parcel and Java serialization. The options list and the
 * options display-string list are parallel: the lookup methods map a raw option to its label by
 * position. For dependent attributes, a DependentAttributeData supplies the option lists and the
 * required flag for each value of a parent attribute. setParentValue swaps those in when the
 * parent's selection changes, and isRequired then reads the flag for that parent value. The parcel
 * constructor and writeToParcel must keep exactly the same field order, and loadFromString
 * restores selections from a delimited string.
 */
package com.ebay.app.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.ebay.app.data.attributes.AttributeLookup;
import com.ebay.app.exceptions.AttributeOptionException;
import com.ebay.app.StringResources;
import com.ebay.app.util.AppContext;
import com.ebay.app.util.AppUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AttributeData
    implements Parcelable, Serializable
{
    
       /**
        * Ad-type bit flags occupy the low four bits: OFFERED (1) and WANTED (2) are single bits,
        * and ALL (15) sets every low bit.
        */
       public static final int AD_TYPE_ALL = 15;
       public static final int AD_TYPE_NONE = 0;
       public static final int AD_TYPE_OFFERED = 1;
       public static final int AD_TYPE_WANTED = 2;
       public static final Parcelable.Creator CREATOR;
       /**
        * Values compared against requiredOption; only "required" and "unsupported" are tested by
        * this class's own methods.
        */
       public static final String OPTIONAL = "optional";
       /**
        * Equals the per-attribute stride of 5 that loadFromString hard-codes when indexing the
        * split parts.
        */
       private static final int NumSavedFields = 5;
       /**
        * Price-type flags are the single bits 16, 32, 64 and 128, so ALL is 16+32+64+128 = 240 and
        * they never overlap the ad-type bits.
        */
       public static final int PRICE_TYPE_ALL = 240;
       public static final int PRICE_TYPE_AMOUNT = 16;
       public static final int PRICE_TYPE_CONTACT = 64;
       public static final int PRICE_TYPE_FREE = 32;
       public static final int PRICE_TYPE_NONE = 0;
       public static final int PRICE_TYPE_SWAP = 128;
       public static final String REQUIRED = "required";
       public static final String SUPPORTED = "supported";
       public static final String UNSUPPORTED = "unsupported";
       private static final long serialVersionUID = 1L;
       private ArrayList categoryIdList;
       private int categoryListGroupId;
       private DependentAttributeData dependentAttributeData;
       /**
        * Name of the attribute this one depends on; a non-empty value marks the attribute as
        * dependent for hasDependentParent and setParentValue.
        */
       private String dependentParent;
       private String displayString;
       private String name;
       private String subType;
       private String dateRangeEnd;
       private String dateRangeStart;
       private String selectedOption;
       private String selectedDate;
       /**
        * The parent's selected option last applied by setParentValue; isRequired uses it as the
        * key into dependentAttributeData.
        */
       private String parentValue;
       private String searchStyle;
       private String priceRange;
       private String requiredOption;
       /**
        * Parallel to optionsList: index i holds the label shown for optionsList[i].
        */
       private ArrayList optionsListDisplayString;
       private ArrayList optionsList;
       private AttributeType type;
       
       /**
        * A new instance starts with type UNKNOWN so that type-based checks and writeToParcel's
        * ordinal never meet a null type.
        */
       public AttributeData()
       {
            type = AttributeType.UNKNOWN;
       }
       
       /**
        * Reads fields in exactly the order writeToParcel writes them; a change to one side without
        * the other shifts every later field. Lists that were null when written come back as empty
        * lists, because a count of 0 is written for them.
        */
       public AttributeData(Parcel parcel)
       {
           dependentAttributeData = (DependentAttributeData)parcel.readParcelable(DependentAttributeData.class.getClassLoader());
           dependentParent = parcel.readString();
           int j = parcel.readInt();
           categoryIdList = new ArrayList(j);
           for(int k = 0; k < j; k++)
               categoryIdList.add(parcel.readString());
    
           categoryListGroupId = parcel.readInt();
           displayString = parcel.readString();
           name = parcel.readString();
           int i = parcel.readInt();
    
           optionsList = new ArrayList(i);
           for(int l = 0; l < i; l++)
               optionsList.add(parcel.readString());
    
           i = parcel.readInt();
           optionsListDisplayString = new ArrayList(i);
           for(int m = 0; m < i; m++)
               optionsListDisplayString.add(parcel.readString());
    
           requiredOption = parcel.readString();
           searchStyle = parcel.readString();
           selectedOption = parcel.readString();
           priceRange = parcel.readString();
           selectedDate = parcel.readString();
           dateRangeStart = parcel.readString();
           dateRangeEnd = parcel.readString();
           subType = parcel.readString();
           // The type travels as its enum ordinal, so reordering or inserting AttributeType
           // constants would decode previously parceled data as the wrong type.
           type = AttributeType.values()[parcel.readInt()];
           parentValue = parcel.readString();
       }
       
       public int describeContents()
       {
           return 0;
       }
       
       /**
        * Treats only "true" and "1" as true; every other value, including null, gives false.
        */
       public boolean getBooleanOption(String s)
       {
           boolean flag;
           if ("true".equals(s) || "1".equals(s))
               flag = true;
           else
               flag = false;
           return flag;
       }
       
       public final ArrayList getCategoryIdList()
       {
           return categoryIdList;
       }
       
       public final int getCategoryListGroupId()
       {
           return categoryListGroupId;
       }
       
       public DependentAttributeData getDependentAttributeData()
       {
           return dependentAttributeData;
       }
       
       /**
        * Never returns null; an unset parent becomes the empty string.
        */
       public String getDependentParent()
       {
           String s;
           if(dependentParent == null)
               s = "";
           else
               s = dependentParent;
           return s;
       }
       
       public final String getDisplayString()
       {
           return displayString;
       }
       
       public final String getName()
       {
           return name;
       }
       
       /**
        * Finds the position of s in optionsList and returns the display string at that same index.
        * If the options list is null or s is not in it, s itself is returned. Example: options
        * ["n","u"] with labels ["New","Used"] and s "u" gives "Used". The display list must be at
        * least as long as the options list.
        */
       public String getOptionDisplayFromOption(String s)
       {
           ArrayList options = getOptionsList();
           String display = s;
           if(options != null)
           {
               ArrayList iteratedOptions = getOptionsList();
               int i = 0;
               Iterator iterator = iteratedOptions.iterator();
               do
               {
                   if(!iterator.hasNext())
                   {
                       display = s;
                       break;
                   }
                   String option = (String)iterator.next();
                   if(option.equals(s))
                   {
                       display = (String)getOptionsListDisplayString().get(i);
                       break;
                   }
                   i++;
               } while(true);
           }
           return display;
       }
       
       /**
        * Searches the display-string list, not the raw options, and returns the first matching
        * index, or -1 when the list is null or has no match; s must be non-null.
        */
       public int getOptionDisplayIndex(String s)
       {
           if(getOptionsListDisplayString() == null)
               return -1;
           int i = 0;
           for(Iterator iterator = getOptionsListDisplayString().iterator(); iterator.hasNext(); i++)
               if(!s.equals((String)iterator.next()))
                   continue;
               else
                   return i;
    
           return -1;
       }
       
       /**
        * Produces the value to submit for this attribute or throws AttributeOptionException when
        * there is none. A DATE attribute with subType "RANGE" replaces the selection with
        * "start,end", for example "a,b" for start "a" and end "b". A non-required attribute whose
        * selection is null or equals the localized Optional label is rejected, as is any null or
        * empty result.
        */
       public final String getOptionFromSelectedString()
       {
           String selected = getSelectedOption();
           String optionalLabel = AppContext.getInstance().getString(StringResources.Optional);
           if(subType != null && subType.equals("RANGE") && type == AttributeType.DATE)
           {
               if(dateRangeStart == null || dateRangeStart.length() == 0 || dateRangeEnd == null || dateRangeEnd.length() == 0)
                   throw new AttributeOptionException();
               selected = (new StringBuilder()).append(dateRangeStart).append(",").append(dateRangeEnd).toString();
           }
           if(!isRequired() && (selected == null || selected.equalsIgnoreCase(optionalLabel)))
               throw new AttributeOptionException();
           if(selected == null || selected.length() == 0)
               throw new AttributeOptionException();
           else
               return selected;
       }
       
       public final ArrayList getOptionsList()
       {
           return optionsList;
       }
       
       public final ArrayList getOptionsListDisplayString()
       {
           return optionsListDisplayString;
       }
       
       public String getRangeEnd()
       {
           return dateRangeEnd;
       }
       
       public String getRangeStart()
       {
           return dateRangeStart;
       }
       
       public String getRequiredOption()
       {
           return requiredOption;
       }
       
       public final String getSearchStyle()
       {
           return searchStyle;
       }
       
       public final String getSelectedDate()
       {
           return selectedOption;
       }
       
       public final String getSelectedOption()
       {
           return selectedOption;
       }
       
       public final String getShowPriceRange()
       {
           return priceRange;
       }
       
       /**
        * Never returns null, so callers can call equals on the result directly.
        */
       public final String getSubType()
       {
           String s;
           if(subType == null)
               s = "";
           else
               s = subType;
           return s;
       }
       
       public final AttributeType getType()
       {
           return type;
       }
       
       public boolean hasDependentParent()
       {
           boolean flag;
           if(dependentParent != null && dependentParent.length() > 0)
               flag = true;
           else
               flag = false;
           return flag;
       }
       
       /**
        * Only required attributes can fail: a non-required one always returns true. A required
        * DATE range needs both ends non-empty. Any other required attribute needs a real
        * selection, meaning not null, not empty, not the literal "null" and not the localized
        * Required label. If the lookup finds a required parent, that parent needs a real selection
        * as well. lookup must be non-null outside the date-range case.
        */
       public boolean hasValidOption(AttributeLookup lookup)
       {
           boolean flag = true;
           String requiredLabel = AppContext.getInstance().getString(StringResources.Required);
           if(isRequired())
           {
               String currentSubType = getSubType();
               if(currentSubType != null && currentSubType.equals("RANGE") && getType() == AttributeType.DATE)
               {
                   if(getRangeStart() == null || getRangeStart().length() == 0 || getRangeEnd() == null || getRangeEnd().length() == 0)
                       flag = false;
               } else
               {
                   AttributeData parent = lookup.findParentAttribute(this);
                   if(parent != null && parent.isRequired())
                   {
                       String parentOption = parent.getSelectedOption();
                       if(parentOption == null || parentOption.length() == 0 || parentOption.equalsIgnoreCase("null") || parentOption.equalsIgnoreCase(requiredLabel))
                           flag = false;
                   }
                   if(selectedOption == null || selectedOption.length() == 0 || selectedOption.equalsIgnoreCase("null") || selectedOption.equalsIgnoreCase(requiredLabel))
                       flag = false;
               }
           }
           return flag;
       }
       
       /**
        * Non-ENUM attributes are always shown; an ENUM is shown only when it has at least one
        * option.
        */
       public boolean isDisplay()
       {
           boolean flag;
           if(type != AttributeType.ENUM)
               flag = true;
           else
           if(optionsList == null || optionsList.size() == 0)
               flag = false;
           else
               flag = true;
           return flag;
       }
       
       /**
        * When dependent data and a parent value are both present, the per-parent-value flag
        * decides and requiredOption is ignored. Otherwise, only an exact "required" counts.
        */
       public boolean isRequired()
       {
           boolean flag;
           if(dependentAttributeData != null && parentValue != null)
               flag = dependentAttributeData.isRequired(parentValue);
           else
               flag = "required".equals(requiredOption);
           return flag;
       }
       
       /**
        * Anything other than exactly "unsupported", including null, counts as supported.
        */
       public boolean isSupported()
       {
           boolean flag;
           if("unsupported".equals(requiredOption))
               flag = false;
           else
               flag = true;
           return flag;
       }
       
       /**
        * Selects the first option that means the flag: "1" or "true" for true, "0" or "false" for
        * false. Example: options ["0","1"] with flag true selects "1". If no option matches, the
        * selection is left unchanged. optionsList must be non-null.
        */
       public void setBooleanOption(boolean flag)
       {
           int i = 0;
           Iterator iterator = optionsList.iterator();
           do
           {
               if(!iterator.hasNext())
                   break;
               String s = (String)iterator.next();
               if(flag && ("1".equals(s) || "true".equals(s)) || !flag && ("0".equals(s) || "false".equals(s)))
               {
                   selectedOption = (String)optionsList.get(i);
                   break;
               }
               i++;
           } while(true);
       }
       
       public final void setCategoryIdList(ArrayList categoryIds)
       {
           categoryIdList = categoryIds;
       }
       
       public final void setCategoryListGroupId(int i)
       {
           categoryListGroupId = i;
       }
       
       public void setDependentAttributeData(DependentAttributeData dependentData)
       {
           dependentAttributeData = dependentData;
       }
       
       /**
        * Null or empty input is ignored, so this setter cannot clear an existing parent.
        */
       public void setDependentParent(String s)
       {
           if(s != null && s.length() > 0)
               dependentParent = s;
       }
       
       public final void setDisplayString(String s)
       {
           displayString = s;
       }
       
       public final void setName(String s)
       {
           name = s;
       }
       
       public final void setOptionsList(ArrayList options)
       {
           optionsList = options;
       }
       
       public final void setOptionsListDisplayString(ArrayList displayStrings)
       {
           optionsListDisplayString = displayStrings;
       }
       
       /**
        * Takes effect only for dependent ENUM attributes, and then requires dependentAttributeData
        * to be non-null. The option and label lists are replaced by the ones for the parent's
        * selected option; an unknown or null parent selection yields empty lists. Example: the
        * parent selects "X", X maps to ["a","b"], and a current selection "c" is dropped to null.
        */
       public void setParentValue(AttributeData parent)
       {
           String parentOption = parent.selectedOption;
           if(dependentParent != null && type == AttributeType.ENUM)
           {
               optionsList = dependentAttributeData.getOptionsList(parentOption);
               optionsListDisplayString = dependentAttributeData.getOptionsListDisplayString(parentOption);
               parentValue = parentOption;
               if(selectedOption != null && optionsList != null)
               {
                   // Clear the selection when it is not among the parent's options
                   Iterator iterator = optionsList.iterator();
                   do
                   {
                       if(!iterator.hasNext())
                       {
                           selectedOption = null;
                           break;
                       }
                       String option = (String)iterator.next();
                       if(selectedOption.equals(option))
                           break;
                   } while(true);
               }
           }
       }
       
       public void setRangeEnd(String s)
       {
           dateRangeEnd = s;
       }
       
       public void setRangeStart(String s)
       {
           dateRangeStart = s;
       }
       
       public void setRequiredOption(String s)
       {
           requiredOption = s;
       }
       
       public final void setSearchStyle(String s)
       {
           searchStyle = s;
       }
       
       public final void setSelectedDate(String s)
       {
           selectedOption = s;
       }
       
       public final void setSelectedOption(String s)
       {
           selectedOption = s;
       }
       
       public final void setShowPriceRange(String s)
       {
           priceRange = s;
       }
       
       public final void setSubType(String s)
       {
           subType = s;
       }
       
       public final void setType(AttributeType attributeType)
       {
           type = attributeType;
       }
       
       /**
        * Maps a type name case-insensitively through fromString; unrecognised or null names give
        * UNKNOWN instead of throwing.
        */
       public final void setType(String s)
       {
           type = AttributeType.fromString(s);
       }
       
       public final String toString()
       {
           return (new StringBuilder()).append(categoryIdList).append(" : ").append(displayString).append(" : ").append(type.toString()).append(" : ").append(name).append(" : ").append(optionsList).append(" : ").append(optionsListDisplayString).append(" : ").append(priceRange).append(" : ").append(selectedDate).append(" : ").append(searchStyle).toString();
       }
       
       /**
        * Field order here defines the parcel layout read by the Parcel constructor. Null lists are
        * written as a count of 0 with no items.
        */
       public void writeToParcel(Parcel parcel, int i)
       {
           int j;
           ArrayList displayStrings;
           int k;
           parcel.writeParcelable(dependentAttributeData, 0);
           parcel.writeString(dependentParent);
           if(categoryIdList != null)
               j = categoryIdList.size();
           else
               j = 0;
           parcel.writeInt(j);
           if(categoryIdList != null)
           {
               Iterator iterator2 = categoryIdList.iterator();
               while(iterator2.hasNext()) 
               {
                   String categoryId = (String)iterator2.next();
                   parcel.writeString(categoryId);
               }
           }
           parcel.writeInt(categoryListGroupId);
           parcel.writeString(displayString);
           parcel.writeString(name);
           if(optionsList != null)
               k = optionsList.size();
           else
               k = 0;
           parcel.writeInt(k);
           if(optionsList != null)
           {
               Iterator iterator1 = optionsList.iterator();
               while(iterator1.hasNext()) 
               {
                   String option = (String)iterator1.next();
                   parcel.writeString(option);
               }
           }
           if(optionsListDisplayString != null)
               displayStrings = optionsListDisplayString;
           else
               displayStrings = new ArrayList();
           parcel.writeInt(displayStrings.size());
           if(optionsListDisplayString != null)
           {
               Iterator iterator = optionsListDisplayString.iterator();
               while(iterator.hasNext()) 
               {
                   String displayValue = (String)iterator.next();
                   parcel.writeString(displayValue);
               }
           }
           parcel.writeString(requiredOption);
           parcel.writeString(searchStyle);
           parcel.writeString(selectedOption);
           parcel.writeString(priceRange);
           parcel.writeString(selectedDate);
           parcel.writeString(dateRangeStart);
           parcel.writeString(dateRangeEnd);
           parcel.writeString(subType);
           // Writes the ordinal, which matches the values() lookup in the Parcel constructor.
           parcel.writeInt(type.ordinal());
           parcel.writeString(parentValue);
       }
       
       /**
        * i is the minimum and j the maximum price, with -1 meaning unset; flag chooses
        * AppUtils.formatPrice over plain digits. Both unset gives null, only the max set uses
        * MaxPriceOnlyFormat, and only the min set uses MinPriceOnlyFormat. Example: i=-1, j=500,
        * flag false formats "500" into the max-only string. Any other pair, including a value
        * below -1 such as i=-5 with j=-1, uses the min-max format.
        */
       public static String buildPriceRangeText(Context context, int i, int j, boolean flag)
       {
           String s;
           if(i != -1 || j != -1)
               if(i == -1 && j > -1)
               {
                   String format = context.getString(StringResources.MaxPriceOnlyFormat);
                   Object args[] = new Object[1];
                   if(flag)
                       s = AppUtils.formatPrice(Integer.valueOf(j));
                   else
                       s = String.valueOf(j);
                   args[0] = s;
                   s = String.format(format, args);
               } else
               if(i > -1 && j == -1)
               {
                   String format = context.getString(StringResources.MinPriceOnlyFormat);
                   Object args[] = new Object[1];
                   String minText;
                   if(flag)
                       minText = AppUtils.formatPrice(Integer.valueOf(i));
                   else
                       minText = String.valueOf(i);
                   args[0] = minText;
                   s = String.format(format, args);
               } else
               {
                   String format = context.getString(StringResources.MinMaxPriceFormat);
                   Object args[] = new Object[2];
                   String minText;
                   if(flag)
                       minText = AppUtils.formatPrice(Integer.valueOf(i));
                   else
                       minText = String.valueOf(i);
                   args[0] = minText;
                   String maxText;
                   if(flag)
                       maxText = AppUtils.formatPrice(Integer.valueOf(j));
                   else
                       maxText = String.valueOf(j);
                   args[1] = maxText;
                   s = String.format(format, args);
               }
           else
               s = null;
           return s;
       }
       
       /**
        * Restores selections into list in place. The leading count says how many entries to apply,
        * and list must hold at least that many, in the saved order. An entry is applied only when
        * its saved type and name both equal the list item's. Otherwise the item keeps its current
        * selection.
        */
       public static void loadFromString(String s, List list)
       {
           // Leading count, then 5 fields per saved attribute: type, name, (unused), selected option
           String parts[] = s.split("\\|\\|");
           // An empty input still splits into one empty part, so it reaches parseInt and throws
           // NumberFormatException.
           if(parts.length != 0)
           {
               int i = Integer.parseInt(parts[0]);
               for(int j = 0; j < i; j++)
               {
                   AttributeData data = (AttributeData)list.get(j);
                   // Uses valueOf rather than fromString, so an unknown saved type name throws
                   // IllegalArgumentException. The replace calls turn each escaped "\|" back into
                   // a plain "|".
                   AttributeType savedType = AttributeType.valueOf(parts[j * 5 + 1].replace("\\|", "|"));
                   String savedName = parts[j * 5 + 2].replace("\\|", "|");
                   String savedOption = parts[j * 5 + 4].replace("\\|", "|");
                   if(data.getType() == savedType && data.getName().equals(savedName))
                       data.setSelectedOption(savedOption);
               }
    
           }
       }
       
       /**
        * Creator used by Android to rebuild instances from a parcel through the Parcel
        * constructor.
        */
       static 
       {
           CREATOR = new Parcelable.Creator() {
               
               public AttributeData createFromParcel(Parcel parcel)
               {
                   return new AttributeData(parcel);
               }
               
               public AttributeData[] newArray(int i)
               {
                   return new AttributeData[i];
               }
           };
       }
       
       public static enum AttributeType
       {
           NUMBER,
           LONG,
           ENUM,
           DATE,
           STRING,
           SHORT,
           BOOLEAN,
           RANGE,
           INTEGER,
           FLOAT,
           DATETIME,
           UNKNOWN;
           
           /**
            * Upper-cases the name before the lookup, so "date" maps to DATE. Any failure,
            * including a null name, gives UNKNOWN.
            */
           public static AttributeType fromString(String s)
           {
               AttributeType attributetype;
               try
               {
                   attributetype = (AttributeType)valueOf(AttributeType.class, s.toUpperCase());
               }
               catch(Exception exception)
               {
                   attributetype = UNKNOWN;
               }
               return attributetype;
           }
       }

}
