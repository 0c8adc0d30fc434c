/*
 * Shows a notification bell with an optional count and opens the notification center when tapped.
 * NotificationBadgePresenter drives it through the contract methods, which toggle the whole badge,
 * the count label, its text and a tinted or default icon. The view observes the lifecycle and
 * forwards onStart and onStop to the presenter.
 */
package com.ebay.app.home.views

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.ebay.app.R
import com.ebay.app.common.utils.ViewUtils
import com.ebay.app.home.activities.HomeActivity
import com.ebay.app.home.views.presenters.NotificationBadgePresenter
import com.ebay.app.messageBoxSdk.activities.ActivityLifecycleHooks
import com.ebay.app.notificationCenter.activities.NotificationCenterActivity

class NotificationBadgeView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr), NotificationBadgePresenter.NotificationBadgeContract, ActivityLifecycleHooks {

    private val iconView : ImageView
    private val countView : TextView
    private val presenter : NotificationBadgePresenter

    init {
        // Attaches the inflated layout directly to this view, so the image and count views can be
        // looked up right after.
        LayoutInflater.from(context).inflate(R.layout.notification_badge_button, this, true)
        iconView = findViewById(R.id.image)
        countView = findViewById(R.id.count)
        // Registers this view as a lifecycle observer, which is how onStart and onStop below get
        // called.
        lifecycle.addObserver(this)
        presenter = NotificationBadgePresenter(this)
        setOnClickListener {
            presenter.onBadgeClicked()
        }
    }

    override fun show() {
        this.visibility = View.VISIBLE
    }

    override fun hide() {
        // GONE removes the badge from layout entirely, not just from sight.
        this.visibility = View.GONE
    }

    override fun hideCount() {
        countView.visibility = View.GONE
    }

    override fun showCount() {
        countView.visibility = View.VISIBLE
    }

    override fun setBadgeText(text: String) {
        countView.text = text
    }

    override fun openNotificationCenter() {
        val intent= Intent(context, NotificationCenterActivity::class.java).apply {
            putExtra("ParentActivity", HomeActivity::class.java.name)
            // SINGLE_TOP reuses the notification center if it is already at the top of the stack
            // instead of opening a second copy.
            addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        }
        context.startActivity(intent)
    }

    override fun applyTintedIcon() {
        val drawable = ViewUtils.getTintedDrawable(R.drawable.ic_notification, R.color.notificationIconTint)
        iconView.setImageDrawable(drawable)
    }

    override fun applyDefaultIcon() {
        // Loads the untinted drawable, replacing any tint applied earlier by applyTintedIcon.
        val drawable = context.getDrawable(R.drawable.ic_notification)
        iconView.setImageDrawable(drawable)
    }

    override fun onStart() {
        super.onStart()
        presenter.onStart()
    }

    override fun onStop() {
        super.onStop()
        presenter.onStop()
    }
}
