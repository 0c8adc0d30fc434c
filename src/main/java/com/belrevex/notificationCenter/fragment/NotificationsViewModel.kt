/*
 * Keeps four pieces of state: the store's last list, the ids hidden while an undo offer is open,
 * the selected rows, and how many rows are shown. Every change goes through publish, which
 * rebuilds the rows and all view flags from that state, so no LiveData is set apart from it.
 * One-off happenings (a delete, a selection count, an error, a scroll to top) go out through
 * EventLiveData. A delete runs in two steps: deleteItem or deleteSelected hides rows at once, and
 * then undo or commit ends it.
 */
package com.belrevex.notificationCenter.fragment

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.belrevex.notificationCenter.R
import com.belrevex.notificationCenter.data.WelcomeNotificationStore
import com.belrevex.notificationCenter.di.ServiceLocator
import com.belrevex.notificationCenter.entity.ListItem
import com.belrevex.notificationCenter.entity.NotificationItem
import com.belrevex.notificationCenter.entity.NotificationListItem
import com.belrevex.notificationCenter.entity.NotificationSingleItem
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * The notification list: loads the user's notifications, shows them a page at a time, hides a
 * deleted row at once and deletes it in the store only when the undo offer has passed, and keeps
 * the rows the user selected for a bulk delete. The welcome notification stands in for an empty
 * store until the user deletes it.
 */
class NotificationsViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Asked once, when the model is made.
     */
    private val repository = ServiceLocator.getInstance().component().repository()
    private val welcome = WelcomeNotificationStore(application)
    /**
     * Holds only the load subscriptions; deletes sent to the store are not added here.
     */
    private val disposables = CompositeDisposable()

    private val items = MutableLiveData<List<ListItem>>()
    private val listVisible = MutableLiveData<Boolean>()
    private val emptyVisible = MutableLiveData<Boolean>()
    private val refreshing = MutableLiveData<Boolean>()
    private val refreshEnabled = MutableLiveData<Boolean>()
    private val swipeEnabled = MutableLiveData<Boolean>()
    private val actionModeActive = MutableLiveData<Boolean>()
    /**
     * Carries the row just hidden, so the view can offer undo and later call undoDelete or
     * commitDelete with it.
     */
    private val deletedItem = EventLiveData<NotificationItem>()
    /**
     * Same as deletedItem, but for the rows a bulk delete hid together.
     */
    private val deletedItems = EventLiveData<List<NotificationItem>>()
    /**
     * Carries the selection size after each toggle.
     */
    private val selectionChanges = EventLiveData<Int>()
    private val errorMessages = EventLiveData<String>()
    private val scrollToTopEvents = EventLiveData<Unit>()

    /** Everything the store gave, newest first; rows deleted in the store are taken out. */
    private var loaded: List<NotificationItem> = emptyList()
    /** A load succeeded: only then may an empty store show the welcome row. */
    private var loadedOnce = false
    /**
     * May exceed the list size; take in publish then shows all rows.
     */
    private var shownCount = 0
    /**
     * Lets onScreenStarted skip the first start.
     */
    private var startedBefore = false
    /** Rows deleted on screen whose undo offer is still open. */
    private val pendingDeletes = mutableSetOf<String>()
    /**
     * Keyed by id and kept in the order the rows were selected, which deleteSelected passes on.
     */
    private val selected = linkedMapOf<String, NotificationItem>()

    fun items(): LiveData<List<ListItem>> = items
    fun listVisible(): LiveData<Boolean> = listVisible
    fun emptyVisible(): LiveData<Boolean> = emptyVisible
    fun refreshing(): LiveData<Boolean> = refreshing
    fun refreshEnabled(): LiveData<Boolean> = refreshEnabled
    fun swipeEnabled(): LiveData<Boolean> = swipeEnabled
    fun actionModeActive(): LiveData<Boolean> = actionModeActive
    fun deletedItem(): LiveData<NotificationItem> = deletedItem
    fun deletedItems(): LiveData<List<NotificationItem>> = deletedItems
    fun selectionChanges(): LiveData<Int> = selectionChanges
    fun errorMessages(): LiveData<String> = errorMessages
    fun scrollToTopEvents(): LiveData<Unit> = scrollToTopEvents

    /** Loads the list again and shows its top (first load, pull to refresh). */
    fun refresh() = load(true)

    /**
     * On failure the last good list stays, and loadedOnce stays false if no load has ever
     * succeeded, so neither the empty view nor the welcome row appears before one does.
     */
    private fun load(scrollToTop: Boolean) {
        refreshing.value = true
        disposables.add(repository.notifications()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ list ->
                val firstLoad = !loadedOnce
                loaded = list
                loadedOnce = true
                // The first load shows one page; later loads keep the pages already open. Example:
                // after two loadNextPage calls shownCount is 60, and a refresh keeps 60 rather
                // than dropping back to 20.
                shownCount = maxOf(PAGE_SIZE, if (firstLoad) 0 else shownCount)
                refreshing.value = false
                publish()
                // Sent after publish, so the list already holds the new rows when it scrolls.
                if (scrollToTop) scrollToTopEvents.value = Unit
            }, {
                refreshing.value = false
                publish()
                errorMessages.value = getApplication<Application>().getString(R.string.notification_center_load_failed)
            }))
    }

    /** Coming back to the list (say from a notification's screen) shows what changed meanwhile. */
    fun onScreenStarted() {
        // Later starts reload with load(false), so the list keeps its scroll position.
        if (startedBefore) load(false)
        startedBefore = true
    }

    /**
     * Counts only rows not waiting on an undo. Example: 45 visible and 20 shown gives true; after
     * two more pages (60) it gives false.
     */
    fun hasMorePages() = shownCount < visibleNotifications().size

    fun loadNextPage() {
        shownCount += PAGE_SIZE
        publish()
    }

    /**
     * publish runs before the event, so the row is gone from the list before undo is offered.
     */
    fun deleteItem(item: NotificationItem) {
        pendingDeletes.add(item.id)
        selected.remove(item.id)
        publish()
        deletedItem.value = item
    }

    /**
     * The row comes back at its old place, since loaded keeps its order.
     */
    fun undoDelete(item: NotificationItem) {
        pendingDeletes.remove(item.id)
        publish()
    }

    fun commitDelete(item: NotificationItem) {
        // A row that was undone, or already committed, is skipped, so committing twice never
        // deletes twice.
        if (!pendingDeletes.contains(item.id)) return
        if (item.id == NotificationItem.WELCOME_ID) {
            welcome.dismiss()
            pendingDeletes.remove(item.id)
            publish()
            return
        }
        // Not tied to this model's life: the delete goes out even when the screen closes now.
        repository.delete(item.id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // The row leaves loaded before pendingDeletes, so publish never shows it again in
                // between.
                loaded = loaded.filter { it.id != item.id }
                pendingDeletes.remove(item.id)
                publish()
            }, {
                // On failure the row is shown again, as it never left loaded.
                pendingDeletes.remove(item.id)
                publish()
                errorMessages.value = getApplication<Application>().getString(R.string.notification_center_delete_failed)
            })
    }

    fun deleteSelected() {
        // Copied before clear, so the event still holds the rows after the selection is emptied.
        val items = selected.values.toList()
        if (items.isEmpty()) return
        items.forEach { pendingDeletes.add(it.id) }
        selected.clear()
        publish()
        deletedItems.value = items
    }

    fun undoBulkDelete(items: List<NotificationItem>) {
        items.forEach { pendingDeletes.remove(it.id) }
        publish()
    }

    /**
     * Each row becomes its own store call, and rows undone meanwhile are skipped by commitDelete's
     * check.
     */
    fun commitBulkDelete(items: List<NotificationItem>) = items.forEach { commitDelete(it) }

    fun selectItem(item: NotificationItem) {
        // A toggle: remove returns null only when the row was not selected. Example: select A then
        // B gives 2, and tapping A again gives 1.
        if (selected.remove(item.id) == null) selected[item.id] = item
        publish()
        selectionChanges.value = selected.size
    }

    fun selectedCount() = selected.size

    fun clearSelection() {
        // Avoids a publish when nothing changes.
        if (selected.isEmpty()) return
        selected.clear()
        publish()
    }

    private fun visibleNotifications() = loaded.filter { !pendingDeletes.contains(it.id) }

    /**
     * Built fresh on each publish; its date comes from the store, which records it on first read.
     */
    private fun welcomeItem() = NotificationItem(NotificationItem.WELCOME_ID, null, null, welcome.date(), null, false)

    private fun publish() {
        val rows = ArrayList<ListItem>()
        visibleNotifications().take(shownCount).mapTo(rows) { NotificationListItem(it, selected.containsKey(it.id)) }
        // Checks the store's full list rather than the visible one, so hiding every row for undo
        // shows the empty view, not the welcome row.
        if (loadedOnce && loaded.isEmpty() && !welcome.isDismissed() && !pendingDeletes.contains(NotificationItem.WELCOME_ID)) {
            rows.add(NotificationSingleItem(welcomeItem(), selected.containsKey(NotificationItem.WELCOME_ID)))
        }
        items.value = rows
        listVisible.value = rows.isNotEmpty()
        // False before the first successful load, so an empty view never flashes while loading.
        emptyVisible.value = loadedOnce && rows.isEmpty()
        val selecting = selected.isNotEmpty()
        refreshEnabled.value = !selecting
        // Refresh and swipe-to-delete are off while rows are selected, so taps there only toggle
        // selection.
        swipeEnabled.value = !selecting
        // Set only on a change, so observers are not told the action mode started again.
        if (actionModeActive.value != selecting) actionModeActive.value = selecting
    }

    override fun onCleared() {
        // Stops pending loads when the screen goes; delete calls keep running.
        disposables.clear()
    }

    private companion object {
        /**
         * Rows per page, and the least a load ever shows.
         */
        const val PAGE_SIZE = 20
    }
}
