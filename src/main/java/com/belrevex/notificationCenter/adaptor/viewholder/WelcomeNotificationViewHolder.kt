/*
 * Renders the welcome notification row, linking a lazily built view model's observable fields to
 * the NotificationLayout and sending clicks and long presses back to it. Unlike the regular row,
 * the preview is a drawable resource applied with setImageResource, title and body go through
 * setText, and there is no actions button or menu. A dismiss event from the view model asks the
 * router to dismiss from the row's context. bind forwards the item to the view model.
 */
package com.belrevex.notificationCenter.adaptor.viewholder

import com.belrevex.notificationCenter.ServiceLocator
import com.belrevex.notificationCenter.base.LifecycleViewHolder
import com.belrevex.notificationCenter.config.Router
import com.belrevex.notificationCenter.entity.ListItem
import com.belrevex.notificationCenter.extensions.observe
import com.belrevex.notificationCenter.extensions.setVisible
import com.belrevex.notificationCenter.extensions.toDisplayString
import com.belrevex.notificationCenter.fragment.NotificationActionListener
import com.belrevex.notificationCenter.layout.NotificationLayout

/**
 * ViewHolder that renders the welcome notification.
 */
internal class WelcomeNotificationViewHolder(
    private val view: NotificationLayout,
    private val selectNotificationListener: NotificationActionListener,
    private val router: Router = ServiceLocator.get().config().router()
) : BaseNotificationViewHolder(view), LifecycleViewHolder {

    /**
     * Link between the data and the ViewHolder UI.
     */
    private val viewModel by lazy { WelcomeNotificationViewHolderViewModel(selectNotificationListener) }
    override val context get() = view.context

    init {
        lifecycle.addObserver(this)

        viewModel.title.observe(this) { view.titleTextView.setText(it) }
        viewModel.body.observe(this) { view.bodyTextView.setText(it) }
        viewModel.date.observe(this) { view.dateTextView.text = it.toDisplayString(itemView.context) }
        viewModel.preview.observe(this) { view.previewImageView.setImageResource(it) }
        viewModel.unread.observe(this) { view.unreadImageView.setVisible(it) }
        viewModel.selected.observe(this) { view.isSelected = it }
        // The emitted value is ignored; each emission triggers one dismissal through the router.
        viewModel.dismiss.observe(this) { router.dismiss(itemView.context) }

        // Returning true marks the long press as consumed.
        view.setOnLongClickListener {
            viewModel.onLongClick()
            true
        }
        view.setOnClickListener { viewModel.onClick() }
    }

    override fun <T : ListItem> bind(data: T) = viewModel.bind(data)

}
