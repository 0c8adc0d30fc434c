/*
 * Represents a save-search nudge as an Ad that tracks whether a saved search exists by listening
 * for saved-search creation and deletion. Construction registers the instance with
 * SavedSearchListenerRegistry in both roles, and destroy() unregisters both, so each nudge stays
 * subscribed until destroy() runs. The callbacks only flip isSavedSearch. Equality ignores that
 * flag, so any two nudges compare equal.
 */
package com.ebay.app.search.models

import com.ebay.app.common.models.AdInterface
import com.ebay.app.common.models.ad.Ad
import com.ebay.app.search.savedSearch.models.SavedSearch
import com.ebay.app.search.savedSearch.repositories.SavedSearchListenerRegistry
import com.ebay.app.search.savedSearch.repositories.SavedSearchListeners
import com.ebay.app.search.savedSearch.repositories.SavedSearchListeners.SavedSearchCreatedListener
import com.ebay.app.search.savedSearch.repositories.SavedSearchListeners.SavedSearchDeletedListener

class SaveSearchNudge: SavedSearchCreatedListener, SavedSearchDeletedListener, Ad() {

    var isSavedSearch = false

    init {
        // Each cast picks which listener role is registered, so the object is registered once as a
        // deletion listener and once as a creation listener.
        SavedSearchListenerRegistry.register(this as SavedSearchListeners.SavedSearchDeletedListener)
        SavedSearchListenerRegistry.register(this as SavedSearchListeners.SavedSearchCreatedListener)

    }

    override fun getAdProvider(): AdInterface.AdProvider {
        return AdInterface.AdProvider.SAVE_SEARCH_NUDGE
    }

    override fun pause() {

    }

    override fun resume() {

    }

    override fun destroy() {
        SavedSearchListenerRegistry.unregister(this as SavedSearchListeners.SavedSearchDeletedListener)
        SavedSearchListenerRegistry.unregister(this as SavedSearchListeners.SavedSearchCreatedListener)

    }

    /**
     * The search and position are ignored, so creating any saved search sets the flag.
     */
    override fun onSavedSearchCreated(search: SavedSearch?, position: Int) {
        isSavedSearch = true
    }

    override fun onSavedSearchDeleted(search: SavedSearch?) {
        isSavedSearch = false
    }

    /**
     * All instances are equal whatever their isSavedSearch value, so a collection treats every
     * nudge as the same item.
     */
    override fun equals(other: Any?): Boolean {
        return other is SaveSearchNudge
    }

    /**
     * Hashing the class object gives every instance the same hash, which keeps hashCode consistent
     * with equals.
     */
    override fun hashCode(): Int {
        return SaveSearchNudge::class.java.hashCode()
    }
}
