/*
 * Converts between raw saved-search records and SavedSearch models in both directions. mapFromRaw
 * fills a new SavedSearch field by field and hands the raw destinations to getDestinations.
 * getDestinations turns each one into a SavedSearchAlertType through getSavedSearchAlertType.
 * Going the other way, the static helpers wrap a link string or an enum's text in the raw wrapper
 * types, and mapSavedSearchAlertType uses them to build a whole raw destination.
 */
package com.ebay.app.search.models.mapping;

import android.text.TextUtils;

import com.ebay.app.common.data.RawMapper;
import com.ebay.app.search.models.RawCapiAlertDestination;
import com.ebay.app.search.models.RawCapiSavedSearch;
import com.ebay.app.search.savedSearch.models.SavedSearch;
import com.ebay.app.search.savedSearch.models.SavedSearchAlertType;
import com.ebay.app.search.savedSearch.models.SavedSearchAlertType.DestinationType;
import com.ebay.app.search.savedSearch.models.SavedSearchAlertType.StatusType;

import java.util.ArrayList;
import java.util.List;

public class CapiSavedSearchMapper implements RawMapper<SavedSearch, RawCapiSavedSearch> {
    @Override
    public SavedSearch mapFromRaw(RawCapiSavedSearch value) {
        // A null input still yields a new, empty SavedSearch rather than null.
        SavedSearch savedSearch = new SavedSearch();
        if (value != null) {
            savedSearch.setId(value.id);
            // A missing alert type becomes UNKNOWN; otherwise the raw text is looked up as an
            // exact enum constant name.
            savedSearch.setAlertType(value.alertType == null ? SavedSearch.AlertType.UNKNOWN : SavedSearch.AlertType.valueOf(value.alertType.value));
            savedSearch.setAlertDestinations(getDestinations(value));
            savedSearch.setSearchDescription(value.searchDescription);
            savedSearch.setSearchLink(value.searchLink.href);
        }
        return savedSearch;
    }

    /**
     * Keeps the order and count of the raw destinations, producing one SavedSearchAlertType per
     * entry. A null entry still produces an element.
     */
    public List<SavedSearchAlertType> getDestinations(RawCapiSavedSearch value) {
        List<SavedSearchAlertType> savedSearchAlertTypeList = new ArrayList<>();
        for (RawCapiAlertDestination rawCapiAlertDestination : value.alertDestinations) {
            SavedSearchAlertType alert = getSavedSearchAlertType(rawCapiAlertDestination);
            savedSearchAlertTypeList.add(alert);
        }
        return savedSearchAlertTypeList;
    }

    /**
     * Destination type and status each fall back to UNKNOWN on their own when the entry, its
     * wrapper or the wrapper's text is null or empty. Destination and frequency are copied as they
     * are, or become null when the whole entry is null. For example, an entry whose status wrapper
     * holds an empty string gets StatusType.UNKNOWN, while its destination type is still looked up
     * by name.
     */
    private SavedSearchAlertType getSavedSearchAlertType(RawCapiAlertDestination alert) {
        DestinationType destinationType = alert != null && alert.destinationType != null && !TextUtils.isEmpty(alert.destinationType.value) ? DestinationType.valueOf(alert.destinationType.value) : DestinationType.UNKNOWN;
        StatusType statusType = alert != null && alert.statusType != null && !TextUtils.isEmpty(alert.statusType.value) ? StatusType.valueOf(alert.statusType.value) : StatusType.UNKNOWN;
        return new SavedSearchAlertType(destinationType, alert != null ? alert.destination : null, statusType, alert != null ? alert.frequency : null);
    }

    /**
     * Reverse of getSavedSearchAlertType: both enums are written as their toString text. A round
     * trip through both methods gives back the same constants only while toString matches the
     * constant name that valueOf expects.
     */
    public RawCapiAlertDestination mapSavedSearchAlertType(SavedSearchAlertType alert) {
        RawCapiAlertDestination rawCapiAlertDestination = new RawCapiAlertDestination();
        rawCapiAlertDestination.destination = alert.destination;
        rawCapiAlertDestination.destinationType = mapDestinationType(alert.destinationType);
        rawCapiAlertDestination.statusType = mapStatusType(alert.statusType);
        rawCapiAlertDestination.frequency = alert.frequency;
        return rawCapiAlertDestination;
    }

    /**
     * The rel value is fixed to "saved-search" for every link built here; only href varies.
     */
    public static RawCapiSavedSearch.RawCapiSearchLink mapSearchLink(String searchLink) {
        RawCapiSavedSearch.RawCapiSearchLink link = new RawCapiSavedSearch.RawCapiSearchLink();
        link.href = searchLink;
        link.rel = "saved-search";
        return link;
    }

    public static RawCapiAlertDestination.RawCapiDestinationType mapDestinationType(DestinationType destinationType) {
        RawCapiAlertDestination.RawCapiDestinationType rawDestination = new RawCapiAlertDestination.RawCapiDestinationType();
        rawDestination.value = destinationType.toString();
        return rawDestination;
    }

    public static RawCapiAlertDestination.RawCapiStatusType mapStatusType(StatusType statusType) {
        RawCapiAlertDestination.RawCapiStatusType rawStatusType = new RawCapiAlertDestination.RawCapiStatusType();
        rawStatusType.value = statusType.toString();
        return rawStatusType;
    }

}
