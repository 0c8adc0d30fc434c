/*
 * Turns a raw Papi saved-search record into a SavedSearch. mapFromRaw copies the scalar fields and
 * passes the destination list to getDestinations. getDestinations converts each entry with
 * getSavedSearchAlertType, which falls back to UNKNOWN for missing type or status text.
 */
package com.ebay.app.search.models.mapping;

import android.text.TextUtils;

import com.ebay.app.common.data.RawMapper;
import com.ebay.app.search.models.RawPapiSavedSearch;
import com.ebay.app.search.savedSearch.models.SavedSearch;
import com.ebay.app.search.savedSearch.models.SavedSearch.AlertType;
import com.ebay.app.search.savedSearch.models.SavedSearchAlertType;
import com.ebay.app.search.savedSearch.models.SavedSearchAlertType.DestinationType;
import com.ebay.app.search.savedSearch.models.SavedSearchAlertType.StatusType;

import java.util.ArrayList;
import java.util.List;

public class PapiSavedSearchMapper implements RawMapper<SavedSearch, RawPapiSavedSearch> {
    @Override
    public SavedSearch mapFromRaw(RawPapiSavedSearch value) {
        // A null input returns an empty SavedSearch instead of null.
        SavedSearch savedSearch = new SavedSearch();
        if (value != null) {
            savedSearch.setId(value.id);
            // A null alert type maps to UNKNOWN; otherwise the text must name an AlertType
            // constant exactly.
            savedSearch.setAlertType(value.alertType == null ? AlertType.UNKNOWN : AlertType.valueOf(value.alertType.value));
            savedSearch.setAlertDestinations(getDestinations(value));
            savedSearch.setSearchDescription(value.searchDescription);
            savedSearch.setSearchLink(value.searchLink.href);
        }
        return savedSearch;
    }

    /**
     * One SavedSearchAlertType per raw entry, in the same order.
     */
    public List<SavedSearchAlertType> getDestinations(RawPapiSavedSearch value) {
        List<SavedSearchAlertType> savedSearchAlertTypeList = new ArrayList<>();
        for (RawPapiAlertDestination rawPapiAlertDestination : value.alertDestinations) {
            SavedSearchAlertType alert = getSavedSearchAlertType(rawPapiAlertDestination);
            savedSearchAlertTypeList.add(alert);
        }
        return savedSearchAlertTypeList;
    }

    /**
     * Each enum is resolved separately: null entry, null wrapper or empty text gives UNKNOWN. The
     * string fields become null only when the whole entry is null.
     */
    private SavedSearchAlertType getSavedSearchAlertType(RawPapiAlertDestination alert) {
        DestinationType destinationType = alert != null && alert.destinationType != null && !TextUtils.isEmpty(alert.destinationType.value) ? DestinationType.valueOf(alert.destinationType.value) : DestinationType.UNKNOWN;
        StatusType statusType = alert != null && alert.statusType != null && !TextUtils.isEmpty(alert.statusType.value) ? StatusType.valueOf(alert.statusType.value) : StatusType.UNKNOWN;
        return new SavedSearchAlertType(destinationType, alert != null ? alert.destination : null, statusType, alert != null ? alert.frequency : null);
    }
}
