/*
 * Drives the start screen as a one-way flow: the screen calls start(), activityResult(),
 * animationFinished(), retry(), cancelRetry() and the lifecycle methods, and hears back through
 * four observables. start() either waits for the Play services repair result or loads at once. A
 * successful load asks the screen to animate, and the end of that animation picks the target. The
 * target is held until the screen is resumed, then delivered once.
 */
package com.ebay.app.common.startup

import com.ebay.app.common.utils.AppEnvironment
import com.ebay.app.common.utils.PlayServicesInfo
import com.ebay.app.common.utils.StateUtils
import com.ebay.app.userAccount.UserAccountManager
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The start: checks Play services, runs the start-up loads (AppStartup), lets the logo animate,
 * then decides where the app goes: the screen the launch names (signing in first where the link
 * needs it), the first-run tutorial, or Home. A failed load offers retry; going on without it
 * opens Home.
 */
class SplashViewModel(
    private val deviceInfo: SplashDeviceInfo,
    private val launchParams: SplashLaunchParams,
    private val appStartup: AppStartup = AppStartup()
) {
    /**
     * Publishing subjects keep nothing, so the screen must subscribe before calling start(); only
     * startState replays its latest value to late subscribers.
     */
    private val uiState = PublishSubject.create<SplashUiState>()
    private val nonUiState = PublishSubject.create<SplashNonUiState>()
    private val analyticsState = PublishSubject.create<SplashAnalyticsState>()
    private val startState = BehaviorSubject.create<SplashStartState>()
    /**
     * Shared by every subscription of observeStartActivity: the first target through any filter
     * sets it, and each later emission or replay is dropped.
     */
    private val startDelivered = AtomicBoolean(false)
    private val disposables = CompositeDisposable()

    /**
     * A target that arrives while paused is parked in pendingStart until resume().
     */
    private var resumed = false
    private var pendingStart: SplashStartState? = null

    fun observeUiState(): Observable<SplashUiState> = uiState

    fun observeNonUiState(): Observable<SplashNonUiState> = nonUiState

    fun observeAnalyticsState(): Observable<SplashAnalyticsState> = analyticsState

    /** The target, once: a second subscriber (a later consent event) starts nothing again. */
    fun observeStartActivity(): Observable<SplashStartState> =
        startState.filter { startDelivered.compareAndSet(false, true) }

    fun start() {
        nonUiState.onNext(SplashNonUiState.YearClass(deviceInfo.yearClass))
        if (deviceInfo.isShortScreen) {
            uiState.onNext(SplashUiState.LogoMargin)
        }
        if (AppEnvironment.getInstance().isDebug) {
            uiState.onNext(SplashUiState.PlayServicesDebug)
        }
        // When a repair is needed the flow stops here; only activityResult() continues it.
        if (PlayServicesInfo.getInstance().needsRepair()) {
            uiState.onNext(SplashUiState.CheckPlayServices)
        } else {
            analyticsState.onNext(SplashAnalyticsState.PlayServicesOk)
            startLoading()
        }
    }

    /** Back from the Play services repair dialog. */
    fun activityResult() {
        if (PlayServicesInfo.getInstance().needsRepair()) {
            analyticsState.onNext(SplashAnalyticsState.PlayServicesNotRepaired)
            uiState.onNext(SplashUiState.Exit)
        } else {
            analyticsState.onNext(SplashAnalyticsState.PlayServicesOk)
            startLoading()
        }
    }

    private fun startLoading() {
        nonUiState.onNext(SplashNonUiState.AdsInit)
        load()
    }

    private fun load() {
        uiState.onNext(SplashUiState.Loading)
        // Each call, every retry included, adds another subscription; destroy() clears them all.
        disposables.add(appStartup.load()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { result ->
                when (result) {
                    // For example, with animations on this gives Delayed(300); with battery saver
                    // on or an animator scale of 0 it gives Delayed(0).
                    AppStartup.StartupEvent.LOADED ->
                        uiState.onNext(SplashUiState.Delayed(if (deviceInfo.animationsOff) 0L else ANIMATION_DELAY_MILLIS))
                    AppStartup.StartupEvent.NO_NETWORK -> uiState.onNext(SplashUiState.NoNetwork)
                    else -> uiState.onNext(SplashUiState.ServerError)
                }
            })
    }

    fun animationFinished() {
        finish(decideStart())
    }

    fun retry() {
        load()
    }

    /** The user goes on without the start-up data. */
    fun cancelRetry() {
        finish(SplashStartState.ToHomeFallback)
    }

    fun backPressed() {
        uiState.onNext(SplashUiState.Exit)
    }

    fun resume() {
        resumed = true
        // Cleared before emitting, so a parked target is sent only once.
        pendingStart?.let {
            pendingStart = null
            startState.onNext(it)
        }
    }

    fun pause() {
        resumed = false
    }

    fun destroy() {
        disposables.clear()
    }

    private fun finish(target: SplashStartState) {
        uiState.onNext(SplashUiState.Finished)
        analyticsState.onNext(SplashAnalyticsState.SplashEnd)
        analyticsState.onNext(SplashAnalyticsState.CreateToFinish)
        // Not resumed means the target cannot be started now, so it waits for resume().
        if (resumed) {
            startState.onNext(target)
        } else {
            pendingStart = target
        }
    }

    private fun decideStart(): SplashStartState {
        val target = launchParams.activity
        return when {
            // Checked in order: with activity "X", a deep-link activity, a signed-in user and
            // isDeepLink true, the login case fails and the result is ToBackStack("X").
            target == null && !StateUtils().isNavBarTutorialShown -> SplashStartState.ToTutorial
            target == null -> SplashStartState.ToHome
            launchParams.isDeeplinkActivity && !UserAccountManager.getInstance().isLoggedIn -> SplashStartState.ToLogin(target)
            launchParams.isDeepLink -> SplashStartState.ToBackStack(target)
            else -> SplashStartState.ToActivity(target)
        }
    }

    private companion object {
        const val ANIMATION_DELAY_MILLIS = 300L
    }
}
