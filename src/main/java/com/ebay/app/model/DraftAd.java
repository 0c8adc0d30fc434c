/*
 * Keeps the text fields of an ad being posted or edited in one of two preference stores,
 * "PostAdPrefix" for new ads and "MyAds" for edits. One shared instance is created lazily, and
 * every Instance(isEdit) call switches the static preferences field that all getters, setters and
 * clearDraft then read and write. Each setter writes one key and applies it straight away, and
 * clearDraft removes all six keys from whichever store is current.
 */
package com.ebay.app.model;

import com.ebay.app.util.AppContext;
import com.ebay.app.util.PrefsEditor;
import com.ebay.app.util.SharedPrefs;

public class DraftAd {
    private static DraftAd instance;
    private static SharedPrefs postAdPreferences;
    private static SharedPrefs editAdPreferences;
    /**
     * Store used by every read and write; it is reassigned on each Instance call, so it follows
     * the flag passed most recently, not the flag of the caller holding the instance.
     */
    private static SharedPrefs preferences;

    private final static String TITLE_KEY = "StepFourAttributeTitle";
    private final static String DESCRIPTION_KEY = "StepFourAttributeDescription";
    private final static String PHOTO_SERIAL_KEY = "StepFourAttributePhotoSerial";
    private final static String LOCATION_KEY = "PostAdLocation";
    private final static String CATEGORY_KEY = "PostAdCategory";
    private final static String IS_EDIT_KEY = "PostAdIsEditing";

    private DraftAd(){
        // Both stores are opened once, when the first Instance call builds the object; later calls
        // only choose between them.
        editAdPreferences = SharedPrefs.open(AppContext.get().getApplicationContext(), "MyAds", 0);
        postAdPreferences = SharedPrefs.open(AppContext.get().getApplicationContext(), "PostAdPrefix", 0);
    }

    public static DraftAd Instance(boolean isEdit) {
        if (instance == null) {
            instance = new DraftAd();
        }
        // Runs on every call, even when the instance already exists: Instance(true) followed by
        // Instance(false) returns the same object, and a getTitle on it afterwards reads the
        // "PostAdPrefix" store.
        if (isEdit) {
            preferences = editAdPreferences;
        } else {
            preferences = postAdPreferences;
        }
        return instance;
    }

    private void setPref(String key, String value) {
        PrefsEditor editor = preferences.edit();
        editor.putString(key, value);
        editor.apply();
    }

    private void setPref(String key, boolean value) {
        PrefsEditor editor = preferences.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    /**
     * Clear the ads preferences.
     */
    public void clearDraft() {
        PrefsEditor editor = preferences.edit();

        editor.remove(DESCRIPTION_KEY);
        editor.remove(CATEGORY_KEY);
        editor.remove(PHOTO_SERIAL_KEY);
        editor.remove(TITLE_KEY);
        editor.remove(LOCATION_KEY);
        editor.remove(IS_EDIT_KEY);

        editor.apply();
    }

    public String getCategory() {
        // These no-argument forms fall back to the empty string, which isDraftInProgress relies on
        // to detect an unset field.
        return getCategory("");
    }

    public String getCategory(String defaultVal) {

        return preferences.getString(CATEGORY_KEY, defaultVal);
    }

    public String getDescription() {
        return preferences.getString(DESCRIPTION_KEY, "");
    }

    public String getLocation() {
        return getLocation("");
    }

    public String getLocation(String defaultVal) {
        return preferences.getString(LOCATION_KEY, defaultVal);
    }

    /**
     * Call this method to retrieve the serial array string of pictures
     */
    public String getPictures() {
        return preferences.getString(PHOTO_SERIAL_KEY, "");
    }

    public String getTitle() {
        return getTitle("");
    }

    public String getTitle(String defaultVal) {
        return preferences.getString(TITLE_KEY, defaultVal);
    }

    /**
     * Checks if a post ad is in progress.
     * Indicated by if any of the fields have any content.
     */
    public boolean isDraftInProgress() {

        // Only description, category, pictures and title are checked; a stored location or edit
        // flag alone leaves this false.
        return !getDescription().isEmpty()
                || !getCategory().isEmpty()
                || !getPictures().isEmpty()
                || !getTitle().isEmpty()
                ;
    }

    public boolean isEdit() {
        // Reads the flag written by setIsEdit, so the answer depends on which store the last
        // Instance call selected.
        return preferences != null ? preferences.getBoolean(IS_EDIT_KEY) : false;
    }

    /**
     * Call this method to store the category that the user chose.
     */
    public void setCategory(String category) {
        setPref(CATEGORY_KEY, category);
    }

    public void setDescription(String desc) {
        setPref(DESCRIPTION_KEY, desc);
    }

    public void setIsEdit(boolean isEdit) {
        setPref(IS_EDIT_KEY, isEdit);
    }

    /**
     * Call this method to store the location that the user chose.
     */
    public void setLocation(String location) {
        setPref(LOCATION_KEY, location);
    }

    public void setPictures(String string) {
        // Holds the Base64 text produced by PostAdData.saveAdImages, stored as given.
        setPref(PHOTO_SERIAL_KEY, string);
    }

    public void setTitle(String title) {
        setPref(TITLE_KEY, title);
    }
}
