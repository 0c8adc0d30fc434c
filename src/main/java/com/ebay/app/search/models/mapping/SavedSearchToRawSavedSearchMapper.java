/*
 * Converts a SavedSearch model into two raw request formats, Capi and Papi, which share the same
 * field layout. Each getRaw method copies the id, alert type, description and link, then maps
 * every alert destination through the matching map method. Those methods in turn use the static
 * helpers that wrap an enum's text or a link string in the raw wrapper types. The Capi and Papi
 * paths mirror each other step by step.
 */
package com.ebay.app.search.models.mapping;

import android.text.TextUtils;

import com.ebay.app.search.models.RawCapiAlertDestination;
import com.ebay.app.search.models.RawCapiAlertDestination.RawCapiDestinationType;
import com.ebay.app.search.models.RawCapiAlertDestination.RawCapiStatusType;
import com.ebay.app.search.models.RawCapiSavedSearch;
import com.ebay.app.search.models.RawCapiSavedSearch.RawCapiAlertType;
import com.ebay.app.search.models.RawCapiSavedSearch.RawCapiSearchLink;
import com.ebay.app.search.models.RawPapiSavedSearch;
import com.ebay.app.search.models.RawPapiSavedSearch.RawPapiAlertType;
import com.ebay.app.search.models.RawPapiSavedSearch.RawPapiSearchLink;
import com.ebay.app.search.models.mapping.RawPapiAlertDestination.RawPapiDestinationType;
import com.ebay.app.search.models.mapping.RawPapiAlertDestination.RawPapiStatusType;
import com.ebay.app.search.savedSearch.models.SavedSearch;
import com.ebay.app.search.savedSearch.models.SavedSearchAlertType;
import com.ebay.app.search.savedSearch.models.SavedSearchAlertType.DestinationType;
import com.ebay.app.search.savedSearch.models.SavedSearchAlertType.StatusType;

import java.util.ArrayList;
import java.util.List;

public class SavedSearchToRawSavedSearchMapper {

    public RawCapiSavedSearch getRawCapiSavedSearch(SavedSearch value) {
        RawCapiSavedSearch rawSS = new RawCapiSavedSearch();
        // An empty or null id is left unset on the raw object, so a saved search without an id is
        // sent without one.
        if (!TextUtils.isEmpty(value.getId()))
            rawSS.id = value.getId();
        RawCapiAlertType rawCapiAlertType = new RawCapiAlertType();
        // The alert type is written as its toString text, the counterpart of the valueOf lookup
        // the reading mappers use.
        rawCapiAlertType.value = value.getAlertType().toString();
        rawSS.alertType = rawCapiAlertType;

        List<RawCapiAlertDestination> savedSearchAlertTypeList = new ArrayList<>();
        // When the model has no destination list, the raw alertDestinations field is not assigned
        // at all, rather than set to an empty list.
        if (value.getAlertDestinations() != null) {
            for (SavedSearchAlertType alert : value.getAlertDestinations()) {
                RawCapiAlertDestination rawCapiAlertDestination = mapCapiSavedSearchAlertType(alert);
                savedSearchAlertTypeList.add(rawCapiAlertDestination);
            }
            rawSS.alertDestinations = savedSearchAlertTypeList;
        }
        rawSS.searchDescription = value.getSearchDescription();
        // The link is always wrapped; a null link string gives a wrapper with a null href but rel
        // still set.
        rawSS.searchLink = mapCapiSearchLink(value.getSearchLink());
        return rawSS;
    }

    public RawPapiSavedSearch getRawPapiSavedSearch(SavedSearch value) {
        RawPapiSavedSearch rawSS = new RawPapiSavedSearch();
        // Same id rule as the Capi path: only a non-empty id is copied.
        if (!TextUtils.isEmpty(value.getId()))
            rawSS.id = value.getId();
        RawPapiAlertType rawPapiAlertType = new RawPapiAlertType();
        rawPapiAlertType.value = value.getAlertType().toString();
        rawSS.alertType = rawPapiAlertType;

        List<RawPapiAlertDestination> savedSearchAlertTypeList = new ArrayList<>();
        // As in the Capi path, a null destination list leaves the raw field unassigned.
        if (value.getAlertDestinations() != null) {
            for (SavedSearchAlertType alert : value.getAlertDestinations()) {
                RawPapiAlertDestination rawPapiAlertDestination = mapPapiSavedSearchAlertType(alert);
                savedSearchAlertTypeList.add(rawPapiAlertDestination);
            }
            rawSS.alertDestinations = savedSearchAlertTypeList;
        }
        rawSS.searchDescription = value.getSearchDescription();
        rawSS.searchLink = mapPapiSearchLink(value.getSearchLink());
        return rawSS;
    }

    /**
     * Copies the destination and frequency strings directly and turns both enums into wrappers
     * holding their text.
     */
    public RawCapiAlertDestination mapCapiSavedSearchAlertType(SavedSearchAlertType alert) {
        RawCapiAlertDestination rawCapiAlertDestination = new RawCapiAlertDestination();
        rawCapiAlertDestination.destination = alert.destination;
        rawCapiAlertDestination.destinationType = mapCapiDestinationType(alert.destinationType);
        rawCapiAlertDestination.statusType = mapCapiStatusType(alert.statusType);
        rawCapiAlertDestination.frequency = alert.frequency;
        return rawCapiAlertDestination;
    }

    /**
     * Papi counterpart of the Capi destination mapping, producing the Gson-bound
     * RawPapiAlertDestination.
     */
    public RawPapiAlertDestination mapPapiSavedSearchAlertType(SavedSearchAlertType alert) {
        RawPapiAlertDestination rawPapiAlertDestination = new RawPapiAlertDestination();
        rawPapiAlertDestination.destination = alert.destination;
        rawPapiAlertDestination.destinationType = mapPapiDestinationType(alert.destinationType);
        rawPapiAlertDestination.statusType = mapPapiStatusType(alert.statusType);
        rawPapiAlertDestination.frequency = alert.frequency;
        return rawPapiAlertDestination;
    }

    /**
     * Both formats use the fixed rel "saved-search"; only href comes from the model.
     */
    public static RawCapiSearchLink mapCapiSearchLink(String searchLink) {
        RawCapiSearchLink link = new RawCapiSearchLink();
        link.href = searchLink;
        link.rel = "saved-search";
        return link;
    }

    public static RawPapiSearchLink mapPapiSearchLink(String searchLink) {
        RawPapiSearchLink link = new RawPapiSearchLink();
        link.href = searchLink;
        link.rel = "saved-search";
        return link;
    }

    /**
     * The wrapper's value is the enum's toString text, which the reading side parses back with
     * valueOf.
     */
    public static RawCapiDestinationType mapCapiDestinationType(DestinationType destinationType) {
        RawCapiDestinationType rawDestination = new RawCapiDestinationType();
        rawDestination.value = destinationType.toString();
        return rawDestination;
    }

    public static RawPapiDestinationType mapPapiDestinationType(DestinationType destinationType) {
        RawPapiDestinationType rawDestination = new RawPapiDestinationType();
        rawDestination.value = destinationType.toString();
        return rawDestination;
    }

    /**
     * Status is wrapped the same way as destination type, as the enum's toString text.
     */
    public static RawCapiStatusType mapCapiStatusType(StatusType statusType) {
        RawCapiStatusType rawStatusType = new RawCapiStatusType();
        rawStatusType.value = statusType.toString();
        return rawStatusType;
    }

    public static RawPapiStatusType mapPapiStatusType(StatusType statusType) {
        RawPapiStatusType rawStatusType = new RawPapiStatusType();
        rawStatusType.value = statusType.toString();
        return rawStatusType;
    }
}
