/*
 * Renders one notification row by linking a lazily built view model's observable fields to the
 * NotificationLayout's views and sending clicks and long presses back to it. bind hands the item
 * to the view model, which then emits title, body, date, preview URL, unread and selection state,
 * action visibility, routed actions and menu entries. The holder reacts by setting text, loading
 * the preview through the image loader with the style's placeholder, passing actions to the router
 * and opening a popup menu of actions.
 */
package com.belrevex.notificationCenter.adaptor.viewholder

import android.view.Menu
import android.widget.PopupMenu
import com.belrevex.notificationCenter.ServiceLocator
import com.belrevex.notificationCenter.base.LifecycleViewHolder
import com.belrevex.notificationCenter.config.Router
import com.belrevex.notificationCenter.config.NotificationStyle
import com.belrevex.notificationCenter.data.graphics.ImageLoader
import com.belrevex.notificationCenter.data.graphics.ImageLoaders
import com.belrevex.notificationCenter.entity.ListItem
import com.belrevex.notificationCenter.entity.NotificationMenuItem
import com.belrevex.notificationCenter.extensions.observe
import com.belrevex.notificationCenter.extensions.setGone
import com.belrevex.notificationCenter.extensions.setVisible
import com.belrevex.notificationCenter.extensions.toDisplayString
import com.belrevex.notificationCenter.fragment.NotificationActionListener
import com.belrevex.notificationCenter.layout.NotificationLayout

/**
 * ViewHolder that renders a notification item.
 */
internal class NotificationViewHolder(
    private val view: NotificationLayout,
    private val selectNotificationListener: NotificationActionListener,
    private val imageLoader: ImageLoader = ImageLoaders.defaultLoader(),
    private val router: Router = ServiceLocator.get().config().router(),
    private val style: NotificationStyle = ServiceLocator.get().config().style().get()
) : BaseNotificationViewHolder(view), LifecycleViewHolder {

    /**
     * Link between the data and the ViewHolder UI.
     */
    private val viewModel by lazy { NotificationViewHolderViewModel(selectNotificationListener) }
    override val context get() = itemView.context

    init {
        // Registers the holder on its own lifecycle before the observe calls below, which all pass
        // this holder as the owner.
        lifecycle.addObserver(this)

        viewModel.title.observe(this) { view.titleTextView.text = it }
        viewModel.body.observe(this) { view.bodyTextView.text = it }
        viewModel.date.observe(this) { view.dateTextView.text = it.toDisplayString(itemView.context) }
        viewModel.preview.observe(this) { loadImage(it) }
        viewModel.unread.observe(this) { view.unreadImageView.setVisible(it) }
        viewModel.selected.observe(this) { view.isSelected = it }
        // The actions button is optional in the layout, so the safe call skips it when absent; it
        // is set gone whenever actionsVisible is false.
        viewModel.actionsVisible.observe(this) { view.actionsImageView?.setGone(!it) }
        // Each emitted action goes to the router together with the row's current context.
        viewModel.actions.observe(this) { router.route(itemView.context, it) }
        viewModel.menuItems.observe(this) { showMenu(it) }

        // Returning true marks the long press as consumed.
        view.setOnLongClickListener {
            viewModel.onLongClick()
            true
        }
        view.setOnClickListener { viewModel.onClick() }
        view.actionsImageView?.setOnClickListener { viewModel.onActionsClick() }
    }

    override fun <T : ListItem> bind(data: T) = viewModel.bind(data)

    private fun loadImage(url: String?) {
        // The placeholder comes from the configured style and is passed on every load, including
        // when the URL is null.
        imageLoader.load(url, style.placeholder(), view.previewImageView)
    }

    private fun showMenu(items: List<NotificationMenuItem>) {
        PopupMenu(itemView.context, view.actionsImageView).apply {
            // Each entry's list index serves as both its menu id and its order, so the click
            // handler can find it again by id; for example, the third entry gets id 2 and a tap
            // runs items[2].
            items.forEachIndexed { index, menuItem -> menu.add(Menu.NONE, index, index, menuItem.title) }
            setOnMenuItemClickListener { item ->
                items[item.itemId].onClick(itemView.context)
                true
            }
            show()
        }
    }

}
