/*
 * Inflates the contact section of the ad details screen and drives it through
 * AdDetailsContactPresenter, built with an email contact action and a main-thread Handler. The
 * view observes the lifecycle supplied by ActivityLifecycleHooks. Resume registers it on the
 * EventBus and starts the presenter, pause unregisters it and stops the presenter, and destroy
 * releases the presenter. An ad reaches the presenter either directly through setAd or through the
 * sticky AdDetailsEvent, and both paths bind and then refresh. Dialog results and contact-method
 * clicks from the bus are forwarded unchanged, and refresh and reset pass through to the
 * presenter's content methods.
 */
package com.ebay.app.common.adDetails.views

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import com.ebay.app.R
import com.ebay.app.common.adDetails.events.AdDetailsEvent
import com.ebay.app.common.adDetails.views.presenters.AdDetailsContactPresenter
import com.ebay.app.common.events.ContactMethodClickEvent
import com.ebay.app.common.events.DialogEvent
import com.ebay.app.common.models.ad.Ad
import com.ebay.app.contactPoster.actions.EmailContactAction
import com.ebay.app.messageBoxSdk.activities.ActivityLifecycleHooks
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AdDetailsContactView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr), ActivityLifecycleHooks {

    init {
        // Inflate the contact layout into this view
        LayoutInflater.from(context).inflate(R.layout.ad_details_contact, this, true)

        // Observing itself makes the @OnLifecycleEvent methods below fire as that lifecycle
        // changes state.
        lifecycle.addObserver(this)
    }

    private val presenter = AdDetailsContactPresenter(EmailContactAction(context), Handler(Looper.getMainLooper()))

    /**
     * Returns the lifecycle provided by ActivityLifecycleHooks.
     */
    override fun getLifecycle(): Lifecycle = super.getLifecycle()

    /**
     * Start and stop only forward to the hooks' defaults; bus registration and presenter activity
     * are tied to resume and pause instead.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    override fun onStart() = super.onStart()

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    override fun onStop() = super.onStop()

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    override fun onResume() {
        super.onResume()

        // Start receiving events and kick off the presenter
        val eventBus = EventBus.getDefault()
        // Resume can follow pause many times, and EventBus rejects a second registration of the
        // same subscriber, hence the check.
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this)
        }
        presenter.start()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    override fun onPause() {
        super.onPause()

        // Stop receiving events and the presenter
        val eventBus = EventBus.getDefault()
        // Checked so a pause without a matching registration does not unregister an unknown
        // subscriber.
        if (eventBus.isRegistered(this)) {
            eventBus.unregister(this)
        }

        presenter.stop()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    override fun onDestroy() {
        presenter.destroy()

        super.onDestroy()
    }

    /**
     * Set the ad to display and refresh the view.
     */
    fun setAd(ad: Ad) {
        presenter.bindAd(ad)
        presenter.refreshView()
    }

    /**
     * Sticky event carrying the ad shown on the details screen
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventMainThread(event: AdDetailsEvent) {
        // Because the event is sticky, the last posted ad arrives as soon as the view registers on
        // resume, so the section fills in without waiting for a new post.
        presenter.bindAd(event.ad)
        presenter.refreshView()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: DialogEvent) {
        presenter.onDialogEvent(event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: ContactMethodClickEvent) {
        presenter.onContactMethodClick(event)
    }

    fun refresh() {
        presenter.refreshContent()
    }

    fun reset() {
        presenter.resetContent()
    }
}
