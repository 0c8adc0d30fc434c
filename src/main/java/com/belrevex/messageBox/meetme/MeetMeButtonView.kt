/*
 * Image button that appears and works only when the current locale config is not
 * LocaleConfig.None; otherwise it stays hidden and subscribes to nothing. When enabled, each tap
 * logs an analytics event and then opens the meet-me hub with an empty place. Click subscriptions
 * go into the shared disposable, which is cleared when the lifecycle reports destroy.
 */
package com.belrevex.messageBox.meetme

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageButton
import com.belrevex.messageBox.AppContainer
import com.belrevex.messageBox.LocaleConfig
import com.belrevex.messageBox.R
import com.belrevex.messageBox.analytics.AnalyticsTracker
import com.belrevex.messageBox.extensions.addTo
import com.belrevex.messageBox.extensions.setVisible
import com.belrevex.messageBox.extensions.subscribeBy
import com.belrevex.messageBox.meetme.hub.MeetMeHubActivity
import com.belrevex.messageBox.rx.DisposableOwner
import com.belrevex.messageBox.views.LifecycleAwareView
import com.jakewharton.rxbinding2.view.clicks
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit

internal class MeetMeButtonView : ImageButton,
        DisposableOwner,
        LifecycleAwareView {
    override val disposable = CompositeDisposable()

    /**
     * Computed once, on its first read in init, so later locale changes do not affect this button.
     */
    private val meetMeEnabled by lazy {
        val localeConfig = AppContainer.graph.localeConfigViewer().current.localeConfig
        localeConfig != LocaleConfig.None
    }

    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs)

    init {
        id = R.id.mb_id_startMeetMeButton
        setVisible(meetMeEnabled)
        if (meetMeEnabled) {
            lifecycle.addObserver(this)
            bindClicks()
        }
    }

    private fun bindClicks() {
        // throttleFirst lets the first tap through and drops any others for one second, so a quick
        // double tap opens one hub.
        clicks()
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeBy {
                    AnalyticsTracker.getInstance().trackEvent("MeetMeRequestBegin")
                    MeetMeHubActivity.start(this@MeetMeButtonView.context, "")
                }
                .addTo(disposable)
    }

    override fun onDestroy() {
        super<LifecycleAwareView>.onDestroy()
        dispose()
    }
}
