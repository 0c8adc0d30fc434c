/*
 * Shows a list of notifications held by NotificationsViewModel, turning its observable state into
 * view changes and user gestures back into view-model calls. onCreateView builds the RecyclerView
 * first and then binds the view model, whose refresh call starts the first load. Swipe-to-delete,
 * paging on scroll, pull-to-refresh and a contextual action mode for bulk delete all go through
 * the view model. Deletions show an undo snackbar and are committed only when it is dismissed
 * without Undo. The lateinit viewModel is shared by the swipe callback, scroll listener and
 * action-mode callbacks, so none of them may run before bindViewModel.
 */
package com.belrevex.notificationCenter.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.ActionMode
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.belrevex.notificationCenter.R
import com.belrevex.notificationCenter.adaptor.NotificationsAdapter
import com.belrevex.notificationCenter.adaptor.viewholder.NonSwipeableViewHolder
import com.belrevex.notificationCenter.di.ServiceLocator
import com.belrevex.notificationCenter.entity.NotificationItem
import com.belrevex.notificationCenter.entity.NotificationListItem
import com.belrevex.notificationCenter.entity.NotificationSingleItem
import com.belrevex.notificationCenter.extensions.observe
import com.belrevex.notificationCenter.extensions.setVisible
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar

class NotificationsFragment : Fragment(),
    ActionMode.Callback,
    NotificationActionListener {

    /**
     * Both values are resolved in property initializers, so the service locator must be ready
     * before the fragment is instantiated.
     */
    private val emptyViewBinder = ServiceLocator.getInstance().component().emptyViewBinder()
    private val styleConfig = ServiceLocator.getInstance().component().styleComponent().styleConfig()

    /**
     * The adapter gets this fragment as its NotificationActionListener, so row selection reaches
     * onItemSelected and hasSelectedItems.
     */
    private val adapter = NotificationsAdapter(this)

    /**
     * Drag flags are 0, so rows cannot be moved. The default swipe directions start as
     * SWIPE_DIRECTIONS and are changed later by setSwipeEnabled.
     */
    private val swipeCallback = object : ItemTouchHelper.SimpleCallback(0, SWIPE_DIRECTIONS) {
        override fun onMove(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder,
            target: RecyclerView.ViewHolder
        ) = false

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
            // Both item kinds are unwrapped to their notification before deleting. A swiped item
            // of any other type causes no view-model call.
            val item = adapter.getItem(viewHolder.adapterPosition)
            if (item is NotificationListItem) {
                viewModel.deleteItem(item.notification())
            } else if (item is NotificationSingleItem) {
                viewModel.deleteItem(item.notification())
            }
        }

        override fun getSwipeDirs(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder
        ): Int {
            // This check overrides the defaults per row, so a NonSwipeableViewHolder stays fixed
            // even while swiping is enabled. Other rows get whatever setSwipeEnabled last set.
            if (viewHolder is NonSwipeableViewHolder) {
                return 0
            }

            return super.getSwipeDirs(recyclerView, viewHolder)
        }
    }

    private var actionMode: ActionMode? = null
    private lateinit var viewModel: NotificationsViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_notifications, container, false)
        setupRecyclerView(view)
        bindViewModel(view)
        return view
    }

    private fun setupRecyclerView(view: View) {
        val recyclerView = view.findViewById<RecyclerView>(R.id.notificationsRecyclerView)
        recyclerView.setBackgroundResource(styleConfig.backgroundRes())

        // itemDecoration() yields a function that builds the decoration from the view's context.
        val itemDecoration = styleConfig.itemDecoration()
        recyclerView.addItemDecoration(itemDecoration(view.context))
        recyclerView.adapter = adapter

        ItemTouchHelper(swipeCallback).attachToRecyclerView(recyclerView)

        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                // The cast throws if the list uses a different layout manager.
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                val lastVisibleItem = layoutManager.findLastVisibleItemPosition()
                val firstVisibleItem = layoutManager.findFirstVisibleItemPosition()

                // With 50 items and a threshold of 5, a page is requested once the last visible
                // position reaches 44. The dy > 0 check means scrolling upward near the end never
                // requests a page.
                val hasReachedToEnd = lastVisibleItem >= layoutManager.itemCount - 1 - PAGING_LOAD_THRESHOLD
                if (viewModel.hasMorePages() && hasReachedToEnd && dy > 0) {
                    viewModel.loadNextPage()
                }
            }
        })

        val emptyViewContainer = view.findViewById<FrameLayout>(R.id.notificationsEmptyViewContainer)
        emptyViewBinder.bind(emptyViewContainer)
    }

    private fun bindViewModel(view: View) {
        // Scoping to the fragment keeps the same view model across configuration changes, so a
        // recreated view rebinds to existing state.
        viewModel = ViewModelProviders.of(this).get(NotificationsViewModel::class.java)

        // Observers use viewLifecycleOwner, so they are dropped when the view is destroyed and
        // added again by the next onCreateView.
        viewModel.items().observe(viewLifecycleOwner) { adapter.submitList(it) }
        viewModel.listVisible().observe(viewLifecycleOwner) {
            view.findViewById<RecyclerView>(R.id.notificationsRecyclerView).setVisible(it)
        }
        viewModel.emptyVisible().observe(viewLifecycleOwner) {
            view.findViewById<FrameLayout>(R.id.notificationsEmptyViewContainer).setVisible(it)
        }
        viewModel.refreshing().observe(viewLifecycleOwner) {
            view.findViewById<SwipeRefreshLayout>(R.id.notificationsSwipeRefreshLayout).isRefreshing = it
        }
        viewModel.refreshEnabled().observe(viewLifecycleOwner) {
            view.findViewById<SwipeRefreshLayout>(R.id.notificationsSwipeRefreshLayout).isEnabled = it
        }

        // A single swipe and a bulk delete arrive on separate streams and get different undo
        // handlers.
        viewModel.deletedItem().observe(viewLifecycleOwner) { showDeleteUndoSnackbar(it) }
        viewModel.deletedItems().observe(viewLifecycleOwner) { showBulkDeleteUndoSnackbar(it) }

        viewModel.swipeEnabled().observe(viewLifecycleOwner) { setSwipeEnabled(it) }
        viewModel.actionModeActive().observe(viewLifecycleOwner) { toggleActionMode(it) }
        viewModel.selectionChanges().observe(viewLifecycleOwner) { actionMode?.invalidate() }
        viewModel.errorMessages().observe(viewLifecycleOwner) { showToast(it) }
        viewModel.scrollToTopEvents().observe(viewLifecycleOwner) { scrollToTop() }

        // Pull-to-refresh calls the same refresh as the initial load below, and the refreshing
        // stream later turns the spinner off.
        view.findViewById<SwipeRefreshLayout>(R.id.notificationsSwipeRefreshLayout).setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                viewModel.refresh()
            }
        })

        // This runs on every view creation, so the list reloads each time the view is rebuilt.
        viewModel.refresh()
    }

    private fun showToast(message: String) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    // Deferred via post; the list is looked up again when the posted action runs
    private fun scrollToTop() {
        view?.findViewById<RecyclerView>(R.id.notificationsRecyclerView)?.post {
            // If the view is gone by the time the posted action runs, the ?. calls skip the
            // scroll.
            view?.findViewById<RecyclerView>(R.id.notificationsRecyclerView)?.smoothScrollToPosition(0)
        }
    }

    private fun showDeleteUndoSnackbar(item: NotificationItem) {
        view?.let {
            // 3000 is a custom duration in milliseconds.
            Snackbar.make(it, R.string.notification_center_notification_deleted, 3000)
                .setAction(R.string.notification_center_undo, object : View.OnClickListener {
                    override fun onClick(view: View) {
                        viewModel.undoDelete(item)
                    }
                })
                .setActionTextColor(Color.WHITE)
                .addCallback(object : BaseTransientBottomBar.BaseCallback<Snackbar>() {
                    override fun onDismissed(transientBottomBar: Snackbar, event: Int) {
                        super.onDismissed(transientBottomBar, event)
                        // Every dismissal except tapping Undo commits the delete: timeout,
                        // swipe-away, or a newer snackbar replacing this one. So two quick deletes
                        // commit the first when the second snackbar appears.
                        if (event != BaseTransientBottomBar.BaseCallback.DISMISS_EVENT_ACTION) {
                            viewModel.commitDelete(item)
                        }
                    }
                })
                .show()
        }
    }

    private fun showBulkDeleteUndoSnackbar(items: List<NotificationItem>) {
        view?.let {
            Snackbar.make(it, R.string.notification_center_notifications_deleted, 3000)
                .setAction(R.string.notification_center_undo, object : View.OnClickListener {
                    override fun onClick(view: View) {
                        viewModel.undoBulkDelete(items)
                    }
                })
                .setActionTextColor(Color.WHITE)
                .addCallback(object : BaseTransientBottomBar.BaseCallback<Snackbar>() {
                    override fun onDismissed(transientBottomBar: Snackbar, event: Int) {
                        super.onDismissed(transientBottomBar, event)
                        // The same rule applies here: only the Undo action keeps the whole batch
                        // from being committed.
                        if (event != BaseTransientBottomBar.BaseCallback.DISMISS_EVENT_ACTION) {
                            viewModel.commitBulkDelete(items)
                        }
                    }
                })
                .show()
        }
    }

    private fun setSwipeEnabled(enabled: Boolean) {
        // Rows pick this default up through super.getSwipeDirs in the swipe callback.
        swipeCallback.setDefaultSwipeDirs(if (enabled) SWIPE_DIRECTIONS else 0)
    }

    private fun toggleActionMode(enabled: Boolean) {
        if (enabled) {
            // This fragment is the callback. If there is no activity, actionMode stays as it was.
            actionMode = activity?.startActionMode(this)
        } else {
            // Finishing the mode triggers onDestroyActionMode, which clears the view-model
            // selection.
            actionMode?.finish()
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, not only the first.
        viewModel.onScreenStarted()
    }

    override fun onStop() {
        super.onStop()
        // Leaving the foreground ends the action mode, and with it the selection.
        actionMode?.finish()
    }

    override fun onActionItemClicked(actionMode: ActionMode, menuItem: MenuItem): Boolean {
        return when (menuItem.itemId) {
            R.id.notifications_delete -> {
                // Returning true marks the click as handled. The mode itself is not finished here.
                viewModel.deleteSelected()
                true
            }
            else -> false
        }
    }

    override fun onCreateActionMode(actionMode: ActionMode, menu: Menu): Boolean {
        actionMode.menuInflater.inflate(R.menu.notification_center_action_mode, menu)
        return true
    }

    override fun onPrepareActionMode(actionMode: ActionMode, menu: Menu): Boolean {
        val selectedCount = viewModel.selectedCount()
        // Runs on each invalidate from selectionChanges. With 3 selected, the plural form for 3 is
        // picked and 3 is formatted into it.
        actionMode.title = resources.getQuantityString(
            R.plurals.notification_center_item_count,
            selectedCount,
            selectedCount
        )

        // False tells the system the menu itself was not changed.
        return false
    }

    override fun onDestroyActionMode(actionMode: ActionMode) {
        // Called for any end of the mode, including the system close button, so the view-model
        // selection never outlives the mode.
        viewModel.clearSelection()
    }

    override fun onItemSelected(item: NotificationItem) {
        viewModel.selectItem(item)
    }

    override fun hasSelectedItems(): Boolean {
        // The adapter can use this to tell whether a selection is already in progress.
        return viewModel.selectedCount() > 0
    }

    private companion object {
        // Swipe towards start or end
        const val SWIPE_DIRECTIONS = ItemTouchHelper.START or ItemTouchHelper.END

        // Items left before the end at which the next page is requested
        const val PAGING_LOAD_THRESHOLD = 5
    }

}
