package com.ebay.app.search.savedSearch.models;

import java.util.List;

/**
 * A search the user saved: its description, the search link that repeats it, and where its alerts
 * go.
 */
public class SavedSearch {

    /** The kind of alert; the name is the alert-type value the APIs use. */
    public enum AlertType {
        UNKNOWN, SEARCH
    }

    private String mId;
    private AlertType mAlertType = AlertType.UNKNOWN;
    private List<SavedSearchAlertType> mAlertDestinations;
    private String mSearchDescription;
    private String mSearchLink;

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public AlertType getAlertType() {
        return mAlertType;
    }

    public void setAlertType(AlertType alertType) {
        mAlertType = alertType;
    }

    public List<SavedSearchAlertType> getAlertDestinations() {
        return mAlertDestinations;
    }

    public void setAlertDestinations(List<SavedSearchAlertType> alertDestinations) {
        mAlertDestinations = alertDestinations;
    }

    public String getSearchDescription() {
        return mSearchDescription;
    }

    public void setSearchDescription(String searchDescription) {
        mSearchDescription = searchDescription;
    }

    public String getSearchLink() {
        return mSearchLink;
    }

    public void setSearchLink(String searchLink) {
        mSearchLink = searchLink;
    }
}
