/*
 * Carries the state of an ad form between screens as a Parcelable: a string dictionary, attribute
 * and type lists, image lists, field support flags, and length and digit limits. writeToParcel and
 * the Parcel constructor must keep the same field order, because each list travels as a count
 * followed by its items. Uploaded pictures live in cleanImages, which is filled lazily from the
 * DraftAd pictures string and written back by saveAdImages, both using the store chosen by
 * isEditAd. setCategoryId notifies the one registered listener and marks attributes dirty, and
 * setAttributes clears that mark.
 */
package com.ebay.app.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;
import android.util.Base64InputStream;
import android.util.Base64OutputStream;
import android.util.Log;

import com.ebay.app.util.AppUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;

public class PostAdData implements Parcelable {
    /**
     * Rebuilds instances through the Parcel constructor.
     */
    public static final Parcelable.Creator CREATOR = new PostAdDataCreator();

    public interface PostAdCategoryListener {
        public void onCategoryChanged();
    }

    /**
     * A missing key yields null; the cast assumes the stored value is a String.
     */
    public String get(String key) {
        return (String)dict.get(key);
    }

    public void put(String key, String value) {
        // Hashtable rejects null keys and values, so passing null here throws
        // NullPointerException.
        dict.put(key, value);
    }

    private Hashtable dict;
    private ArrayList attributes;
    private ArrayList adTypes;
    private ArrayList adTypesDisplay;
    private ArrayList priceTypes;
    private ArrayList priceTypesDisplay;
    private ArrayList imagePaths;
    private ArrayList cleanImages;
    private HashSet activeFeatures;
    /**
     * Set when the category changes from an earlier one and cleared by setAttributes, so true
     * means the attribute list was set before the current category.
     */
    private boolean dirtyAttributes;
    private boolean isEditAd;

    private String selectedCategory;
    private String selectedLocation;

    private String adTypeSupported;
    private String priceTypeSupported;
    private String emailSupported;
    private String phoneSupported;
    private String addressSupported;
    private String fullAddressSupported;
    private String streetSupported;
    private String zipSupported;
    private String adId;

    private int minTitleLength;
    private int maxTitleLength;
    private int minDescriptionLength;
    private int maxDescriptionLength;
    private int integerDigits;
    private int fractionDigits;

    /**
     * Lets the draft load happen at most once per object; it is not parceled, so an unparceled
     * copy may load once more.
     */
    private boolean imagesLoaded;

    /**
     * Holds at most one listener, since registerCategoryListener clears it before adding.
     */
    private List listeners;

    @Override
    public int describeContents() {
        return 0;
    }

    public HashSet getActiveFeatures() {
        return activeFeatures;
    }

    /**
     * Call this method to get the list of AdPicture objects, loaded from the draft if none are set yet.
     */
    private ArrayList getCleanImages() {
        // Loads only when no load was made before and the list is null or empty: an unparceled
        // object with zero parceled pictures reads the draft on first access, while one with three
        // keeps them and never reads it.
        if (!imagesLoaded && (cleanImages == null || cleanImages.size() == 0)) {
            // Set before loading, so a load that fails or finds nothing is not retried.
            imagesLoaded = true;
            loadAdImagesFromDraft();
        }

        return cleanImages;
    }

    public ArrayList getAdImages() {
        return getCleanImages();
    }

    public String getAdTypeSupported() {
        return adTypeSupported;
    }

    public ArrayList getAdTypes() {
        return adTypes;
    }

    public ArrayList getAdTypesDisplay() {
        return adTypesDisplay;
    }

    public String getAddressSupported() {
        return addressSupported;
    }

    public ArrayList getAttributes() {
        return attributes;
    }

    public String getCatId() {
        return selectedCategory;
    }

    public boolean getDirty() {
        return dirtyAttributes;
    }

    public String getEmailSupported() {
        return emailSupported;
    }

    public int getFractionDigits() {
        return fractionDigits;
    }

    public String getFullAddressSupported() {
        return fullAddressSupported;
    }

    public String getID() {
        return adId;
    }

    public int getImageCount() {
        // Sums pending paths and stored pictures, e.g. 2 paths and 3 pictures give 5; the
        // getCleanImages call may trigger the one-time draft load.
        int count = imagePaths != null ? imagePaths.size() : 0;
        count += getCleanImages().size();
        return count;
    }

    public ArrayList getImagePaths() {
        return imagePaths;
    }

    public int getIntegerDigits() {
        return integerDigits;
    }

    public String getLocationId() {
        return selectedLocation;
    }

    public int getMaxDescriptionLength() {
        return maxDescriptionLength;
    }

    public int getMaxTitleLength() {
        return maxTitleLength;
    }

    public int getMinDescriptionLength() {
        return minDescriptionLength;
    }

    public int getMinTitleLength() {
        return minTitleLength;
    }

    public String getPhoneSupported() {
        return phoneSupported;
    }

    public String getPriceTypeSupported() {
        return priceTypeSupported;
    }

    public ArrayList getPriceTypes() {
        return priceTypes;
    }

    public ArrayList getPriceTypesDisplay() {
        return priceTypesDisplay;
    }

    public String getStreetSupported() {
        return streetSupported;
    }

    public String getZipSupported() {
        return zipSupported;
    }

    public boolean isAdTypeRequired() {
        // Required is defined as supported; there is no separate flag.
        return isAdTypeSupported();
    }

    public boolean isAdTypeSupported() {
        // False for null or the exact text "unsupported"; any other value, including an empty
        // string, counts as supported.
        return adTypeSupported != null && !"unsupported".equals(adTypeSupported);
    }

    public boolean isEditAd() {
        return isEditAd;
    }

    public boolean isPriceTypeRequired() {
        return isPriceTypeSupported();
    }

    public boolean isPriceTypeSupported() {
        return priceTypeSupported != null && !"unsupported".equals(priceTypeSupported);
    }

    public PostAdData(){
        // -1 is the starting value for each limit until a setter or the parcel supplies one.
        minTitleLength = -1;
        maxTitleLength = -1;
        minDescriptionLength = -1;
        maxDescriptionLength = -1;
        integerDigits = -1;
        fractionDigits = -1;
        dirtyAttributes = false;
        dict = new Hashtable();
        // The attribute, type and feature lists stay null here; cleanImages being null lets the
        // first getCleanImages call fill it from the draft.
        imagePaths = new ArrayList();
        listeners = new LinkedList();
    }

    public PostAdData(Parcel in){
        // These defaults are overwritten at the end by the parceled limits; listeners is always
        // fresh because listeners are never parceled.
        minTitleLength = -1;
        maxTitleLength = -1;
        minDescriptionLength = -1;
        maxDescriptionLength = -1;
        integerDigits = -1;
        fractionDigits = -1;
        dirtyAttributes = false;
        listeners = new LinkedList();

        //first read dict back in
        dict = AppUtils.readDict(in);

        //read attributes
        int length = in.readInt();
        // Each list is read as a count then that many items, mirroring writeToParcel; a list that
        // was null when written comes back empty.
        this.attributes = new ArrayList(length);
        for(int i = 0; i < length; i++){
            attributes.add((AttributeData) in.readParcelable(AttributeData.class.getClassLoader()));
        }

        //read adTypes
        length = in.readInt();
        this.adTypes = new ArrayList(length);
        for(int i = 0; i < length; i++){
            adTypes.add(in.readString());
        }

        //read adTypesDisplay
        length = in.readInt();
        this.adTypesDisplay = new ArrayList(length);
        for(int i = 0; i < length; i++){
            adTypesDisplay.add(in.readString());
        }

        //read priceTypes
        length = in.readInt();
        this.priceTypes = new ArrayList(length);
        for(int i = 0; i < length; i++){
            priceTypes.add(in.readString());
        }

        //read priceTypesDisplay
        length = in.readInt();
        this.priceTypesDisplay = new ArrayList(length);
        for(int i = 0; i < length; i++){
            priceTypesDisplay.add(in.readString());
        }

        //read imagePaths
        length = in.readInt();
        this.imagePaths = new ArrayList(length);
        for(int i = 0; i < length; i++){
            imagePaths.add(in.readString());
        }

        //read cleanImages
        length = in.readInt();
        this.cleanImages = new ArrayList(length);
        for(int i = 0; i < length; i++){
            cleanImages.add((AdPicture) in.readParcelable(AdPicture.class.getClassLoader()));
        }

        //read activeFeatures
        length = in.readInt();
        this.activeFeatures = new HashSet(length);
        for(int i = 0; i < length; i++){
            activeFeatures.add(in.readString());
        }

        // Booleans travel as ints: 1 is true and any other value is read as false.
        dirtyAttributes = in.readInt() == 1;
        isEditAd = in.readInt() == 1;
        selectedCategory = in.readString();
        selectedLocation = in.readString();

        adTypeSupported = in.readString();
        priceTypeSupported = in.readString();
        emailSupported = in.readString();
        phoneSupported= in.readString();
        addressSupported = in.readString();
        fullAddressSupported = in.readString();
        streetSupported = in.readString();
        zipSupported = in.readString();
        // A null id was written as the empty string, so after a round trip adId is "" rather than
        // null.
        adId = in.readString();

        minTitleLength = in.readInt();
        maxTitleLength = in.readInt();
        minDescriptionLength = in.readInt();
        maxDescriptionLength = in.readInt();
        integerDigits = in.readInt();
        fractionDigits = in.readInt();
    }

    private void loadAdImagesFromDraft() {
        // Calling Instance here also switches DraftAd's shared store, for all later DraftAd calls,
        // to the one matching isEditAd.
        InputStream instream = new ByteArrayInputStream(DraftAd.Instance(isEditAd).getPictures().getBytes());
        InputStream inb64 = new Base64InputStream(instream, Base64.NO_WRAP);

        // Replaced with an empty list before reading, so any failure below leaves an empty or
        // partly filled list, never null.
        cleanImages = new ArrayList();

        try {
            // An empty draft string has no stream header, so this constructor throws and the
            // IOException handler leaves the list empty.
            ObjectInputStream ois = new ObjectInputStream(inb64);

            // Layout matches saveAdImages: an int count, then that many serialized AdPicture
            // objects.
            int photoCount = ois.readInt();
            for (int i = 0; i < photoCount; i++) {
                cleanImages.add((AdPicture) ois.readObject());
            }

            ois.close();
        } catch (StreamCorruptedException e) {

        } catch (IOException e) {
        } catch (ClassNotFoundException e) {
        }
    }

    public void registerCategoryListener(PostAdCategoryListener listener) {
        // Replaces any earlier listener instead of adding another.
        if (listeners != null) {
            listeners.clear();
            listeners.add(listener);
        }
    }

    public void saveAdImages() {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Writes the layout loadAdImagesFromDraft reads: a count, then each AdPicture, serialized
        // and Base64-encoded without line breaks.
        OutputStream out = new Base64OutputStream(baos, Base64.NO_WRAP);

        try {
            ObjectOutputStream oos = new ObjectOutputStream(out);
            // getCleanImages may load the draft first, so saving before any read writes the stored
            // pictures back rather than an empty list.
            oos.writeInt(getCleanImages().size());
            for (AdPicture picture : (ArrayList<AdPicture>)getCleanImages()) {
                oos.writeObject(picture);
            }
            // Closing the object stream also closes the Base64 stream, which emits the final
            // encoded bytes; baos must not be read before this.
            oos.close();
            out.flush();
            baos.flush();

        } catch (IOException e) {
            Log.e(getClass().getSimpleName(), "I/O error.", e);
        }

        // Runs even after an I/O error, storing whatever was encoded so far, possibly an empty
        // string.
        DraftAd.Instance(isEditAd).setPictures(baos.toString());
        
        try {
            baos.close();
        } catch (IOException e) {
            Log.e(getClass().getSimpleName(), "I/O error.", e);
        }
    }

    public void setActiveFeatures(HashSet activeFeatures)
    {
        this.activeFeatures = activeFeatures;
    }

    public void setAdImages(ArrayList images) {
        // Does not set imagesLoaded, so an empty list passed here is still replaced by the draft
        // load on the next read if no load has happened yet.
        cleanImages = images;
    }

    public void setAdTypeSupported(String adTypeSupported) {
        this.adTypeSupported = adTypeSupported;
    }

    public void setAdTypes(ArrayList adTypes, ArrayList adTypesDisplay) {
        this.adTypes = adTypes;
        this.adTypesDisplay = adTypesDisplay;
    }

    public void setAddressSupported(String addressSupported) {
        this.addressSupported = addressSupported;
    }

    public void setAttributes(ArrayList attributes) {
        // New attributes clear the dirty mark set by setCategoryId.
        dirtyAttributes = false;
        this.attributes = attributes;
    }

    public void setCategoryId(String selectedCategory) {
        // Null or an unchanged id does nothing: no dirty mark and no notification.
        if (selectedCategory != null && !selectedCategory.equals(this.selectedCategory)) {
            // The first category set does not mark attributes dirty but a switch does: null to "A"
            // only notifies, while "A" to "B" marks dirty and notifies.
            if (this.selectedCategory != null) {
                setDirty();
            }
            this.selectedCategory = selectedCategory;
            // The listener runs after the new id is stored, so getCatId already returns it.
            if (listeners != null) {
                for (PostAdCategoryListener listener : (List<PostAdCategoryListener>) listeners) {
                    listener.onCategoryChanged();
                }
            }
        }
    }

    public void setDirty() {
        dirtyAttributes = true;
    }

    public void setEmailSupported(String emailSupported) {
        this.emailSupported = emailSupported;
    }

    public void setFractionDigits(int fractionDigits) {
        this.fractionDigits = fractionDigits;
    }

    public void setFullAddressSupported(String fullAddressSupported) {
        this.fullAddressSupported = fullAddressSupported;
    }

    public void setID(String id) {
        adId = id;
    }

    public void setIntegerDigits(int integerDigits) {
        this.integerDigits = integerDigits;
    }

    public void setIsEditAd(boolean isEdit) {
        isEditAd = isEdit;
    }

    public void setLocationId(String locationId) {
        selectedLocation = locationId;
    }

    public void setMaxDescriptionLength(int maxDescriptionLength) {
        this.maxDescriptionLength = maxDescriptionLength;
    }

    public void setMaxTitleLength(int maxTitleLength) {
        this.maxTitleLength = maxTitleLength;
    }

    public void setMinDescriptionLength(int minDescriptionLength) {
        this.minDescriptionLength = minDescriptionLength;
    }

    public void setMinTitleLength(int minTitleLength) {
        this.minTitleLength = minTitleLength;
    }

    public void setPhoneSupported(String phoneSupported) {
        this.phoneSupported = phoneSupported;
    }

    public void setPriceTypeSupported(String priceTypeSupported) {
        this.priceTypeSupported = priceTypeSupported;
    }

    public void setPriceTypes(ArrayList priceTypes, ArrayList priceTypesDisplay) {
        this.priceTypes = priceTypes;
        this.priceTypesDisplay = priceTypesDisplay;
    }

    public void setStreetSupported(String streetSupported) {
        this.streetSupported = streetSupported;
    }

    public void setZipSupported(String zipSupported) {
        this.zipSupported = zipSupported;
    }

    @Override
    public void writeToParcel(Parcel out, int flags){
        //write dict
        AppUtils.writeDict(out, dict);

        //write attributes
        out.writeInt(attributes != null ? attributes.size() : 0);
        // A null list is written as size 0 with no items, matching the reader's loop.
        if(attributes != null)
            for(AttributeData attr : (ArrayList<AttributeData>) attributes){
                out.writeParcelable(attr, 0);
            }

        //write adTypes
        out.writeInt(adTypes != null ? adTypes.size() : 0);
        if(adTypes != null)
            for(String type : (ArrayList<String>) adTypes){
                out.writeString(type);
            }

        //write adTypesDisplay
        out.writeInt(adTypesDisplay != null ? adTypesDisplay.size() : 0);
        if(adTypesDisplay != null)
            for(String type : (ArrayList<String>) adTypesDisplay){
                out.writeString(type);
            }

        //write priceTypes
        out.writeInt(priceTypes != null ? priceTypes.size() : 0);
        if(priceTypes != null)
            for(String type : (ArrayList<String>) priceTypes){
                out.writeString(type);
            }

        //write priceTypesDisplay
        out.writeInt(priceTypesDisplay != null ? priceTypesDisplay.size() : 0);
        if(priceTypesDisplay != null)
            for(String type : (ArrayList<String>) priceTypesDisplay){
                out.writeString(type);
            }

        //write imagePaths
        out.writeInt(imagePaths != null ? imagePaths.size() : 0);
        if(imagePaths != null)
            for(String type : (ArrayList<String>) imagePaths){
                out.writeString(type);
            }

        //write cleanImages
        out.writeInt(cleanImages != null ? cleanImages.size() : 0);
        // Writes only pictures already in memory; this does not trigger the draft load.
        if(cleanImages != null)
            for(AdPicture pic : (ArrayList<AdPicture>) cleanImages){
                out.writeParcelable(pic, 0);
            }

        //write activeFeatures
        out.writeInt(activeFeatures != null ? activeFeatures.size() : 0);
        if(activeFeatures != null)
            for(String type : (HashSet<String>) activeFeatures){
                out.writeString(type);
            }

        //write booleans
        out.writeInt(dirtyAttributes ? 1 : 0);
        out.writeInt(isEditAd ? 1 : 0);

        //write strings
        out.writeString(selectedCategory);
        out.writeString(selectedLocation);

        out.writeString(adTypeSupported);
        out.writeString(priceTypeSupported);
        out.writeString(emailSupported);
        out.writeString(phoneSupported);
        out.writeString(addressSupported);
        out.writeString(fullAddressSupported);
        out.writeString(streetSupported);
        out.writeString(zipSupported);
        // Only adId is replaced by "" when null; the other strings are written as they are, null
        // included.
        out.writeString((adId != null) ? adId : "");

        //write integers
        out.writeInt(minTitleLength);
        out.writeInt(maxTitleLength);
        out.writeInt(minDescriptionLength);
        out.writeInt(maxDescriptionLength);
        out.writeInt(integerDigits);
        out.writeInt(fractionDigits);
    }

}
