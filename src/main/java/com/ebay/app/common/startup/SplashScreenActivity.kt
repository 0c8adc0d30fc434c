/*
 * Runs the startup splash screen. onCreate builds a SplashViewModel from device info and launch
 * extras, subscribes to its UI, non-UI and analytics streams, and starts it. Lifecycle callbacks,
 * error-dialog clicks and the Play Services result are then forwarded to the same view model.
 * Navigation away waits for the consent SDK: the start-activity stream is subscribed only once
 * initialization finishes with no banner to show, throws, or the user makes a consent decision.
 * Each SplashStartState it emits becomes an Intent launch, and every Rx subscription made here
 * goes into one CompositeDisposable.
 */
package com.ebay.app.common.startup

import android.animation.Animator
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.PowerManager
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import androidx.core.app.TaskStackBuilder
import com.ebay.app.R
import com.ebay.app.common.activities.BaseActivity
import com.ebay.app.common.activities.NavBarTutorialActivity
import com.ebay.app.common.analytics.AnalyticsParams
import com.ebay.app.common.analytics.AnalyticsSession
import com.ebay.app.common.analytics.AnalyticsTracker
import com.ebay.app.common.debug.DebugDialogFactory
import com.ebay.app.common.fragments.dialogs.BaseDialogFragment
import com.ebay.app.common.fragments.dialogs.DialogBuilder
import com.ebay.app.common.glide.GlideHelper
import com.ebay.app.common.utils.AnimationConfig
import com.ebay.app.common.utils.AppEnvironment
import com.ebay.app.common.utils.AppInstance
import com.ebay.app.common.utils.PlayServicesInfo
import com.ebay.app.common.utils.ToastUtils
import com.ebay.app.common.views.SplashScreenViewSimpleAnimation
import com.ebay.app.gdpr.onetrust.OneTrustHelper
import com.ebay.app.gdpr.onetrust.OneTrustInitListener
import com.ebay.app.home.activities.HomeActivity
import com.ebay.app.rx.RxDisposableHost
import com.ebay.app.userAccount.login.activities.LoginActivity
import com.ebay.core.utils.Logger
import com.belrevex.messageBox.extensions.addTo
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.common.GooglePlayServicesUtil
import com.google.android.material.internal.ScrimInsetsFrameLayout
import com.onetrust.otpublishers.headless.Public.Response.OTResponse
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.Single

class SplashScreenActivity : BaseActivity(), BaseDialogFragment.DialogCallback, BaseDialogFragment.DialogKeyListener, RxDisposableHost {
    /**
     * Assigned in onCreate before anything subscribes. Any call that reaches it earlier, such as
     * subscribeStartActivity, would throw UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: SplashViewModel

    /**
     * Keeps the current error dialog so that a new error, or the Finished state, can dismiss it
     * first.
     */
    private var errorDialog: DialogBuilder? = null

    /**
     * Also collects the subscriptions added after onCreate by subscribeStartActivity.
     */
    override val disposables = CompositeDisposable()

    /**
     * Wall-clock millis taken at the start of onCreate; handleStartActivity logs the elapsed time
     * from this value.
     */
    private var startTime = 0L

    /**
     * Cancellation is routed to onAnimationEnd, so the view model gets animationFinished whether
     * the logo animation completes or is cancelled.
     */
    private val animatorListener = object : AnimationConfig.SimpleAnimatorListener() {
        override fun onAnimationEnd(animator: Animator) {
            viewModel.animationFinished()
        }

        override fun onAnimationCancel(animator: Animator) {
            onAnimationEnd(animator)
        }
    }

    companion object {}

    override fun onCreate(savedInstanceState: Bundle?) {
        Logger.log(SplashScreenActivity::class.java.simpleName, "SplashScreenActivity setup: onCreate() started")
        Logger.log(SplashScreenActivity::class.java.simpleName, "SplashScreenActivity setup, sent Action =  ${intent?.action}")
        startTime = System.currentTimeMillis()
        // This trace stays open after onCreate and is stopped only when the view model emits
        // CreateToFinish.
        AnalyticsTracker().startTrace("splashScreen_createToFinish")
        AnalyticsTracker().startTrace("splashScreen_onCreate")
        super.onCreate(savedInstanceState)
        setContentView(R.layout.splashscreen)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        findViewById<ImageView>(R.id.fullBackground).animate().alpha(1.0f).start()

        // The power service is cast to a nullable type, so SplashDeviceInfo may receive a null
        // PowerManager.
        val deviceInfo = SplashDeviceInfo(
            getSystemService(Context.POWER_SERVICE) as PowerManager?,
            windowManager,
            contentResolver
        )
        // Launch extras are the target activity name, the deep-link flag and the login
        // requirement. A null intent gives null, false and false.
        val launchParams = SplashLaunchParams(
            intent?.getStringExtra("activity"),
            intent?.getBooleanExtra("com.ebay.app.DeepLink", false) ?: false,
            intent?.getBooleanExtra("requireLogin", false) ?: false
        )
        viewModel = SplashViewModel(
            deviceInfo = deviceInfo,
            launchParams = launchParams
        )
        // All three handlers are subscribed before start(), so states the view model emits as it
        // starts can reach them.
        viewModel.observeUiState().subscribe {
            handleUiState(it)
        }.addTo(disposables)
        viewModel.observeNonUiState().subscribe {
            handleNonUiState(it)
        }.addTo(disposables)
        viewModel.observeAnalyticsState().subscribe {
            handleAnalyticsState(it)
        }.addTo(disposables)
        viewModel.start()

        // initialize threat metrix
        try {
            (application as AppInstance).initDalsaLio()
        } catch (e: Exception) {
            // do nothing
        }

        // Open the debug dialog after every three taps on the root view, if the debug dialog is enabled.
        RxView.clicks(rootView).buffer(3)
            .filter { AppEnvironment.getInstance().isDebugDialogEnabled() }
            .subscribeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // Runs once per full group of three clicks, for example on taps 3 and 6 but not on
                // 4 or 5. The enabled flag is checked per group, so a group completed while it is
                // off is dropped.
                showDebugDialog()
            }
            .addTo(disposables)
        // Only the onCreate trace ends here; createToFinish is still running.
        AnalyticsTracker().stopTrace("splashScreen_onCreate")

        // Navigation is gated on consent. Each branch below either subscribes to the start stream
        // at once or shows the banner and leaves that step to ConsentEventListener.
        try {
            OneTrustHelper.initialize( this, object: OneTrustInitListener {
                override fun onSuccess(successResponse: OTResponse) {
                    subscribeStartActivity()
                }

                override fun onSuccessWithBanner(successResponse: OTResponse, showBanner: Boolean) {
                    // The banner appears only if both the init result and the SDK ask for it;
                    // otherwise navigation goes ahead at once.
                    if (showBanner) {
                        if (OneTrustHelper.sdk().shouldShowBanner()) {
                            OneTrustHelper.sdk().showBannerUI(this@SplashScreenActivity)
                        } else {
                            subscribeStartActivity()
                        }
                    } else {
                        subscribeStartActivity()
                    }
                    // Registered in every onSuccessWithBanner branch but not in onSuccess.
                    // Decision events from the banner or the later preference screens therefore
                    // call subscribeStartActivity.
                    OneTrustHelper.sdk().addEventListener(ConsentEventListener(this@SplashScreenActivity))
                }
            } )
        }
        catch (e : Exception) {
            // A failing consent setup does not stop startup: navigation goes ahead directly.
            subscribeStartActivity()
        }

    }

    /**
     * Public so the init callbacks and ConsentEventListener can call it. Each call adds a new
     * subscription to observeStartActivity, whose states are handled by handleStartActivity.
     */
    fun subscribeStartActivity() {
        viewModel.observeStartActivity().subscribe {
            handleStartActivity(it)
        }.addTo(disposables)
    }

    override fun onResume() {
        super.onResume()
        viewModel.resume()
    }

    override fun onPause() {
        super.onPause()
        viewModel.pause()
    }

    override fun onDestroy() {
        // The view model is torn down before Glide's memory cache is cleared and before the base
        // class destroys the activity.
        viewModel.destroy()
        GlideHelper.with(this).clearMemory()
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // 999 is the request code of the Play Services error dialog
        if (requestCode == 999) {
            // Only the fact that the dialog returned is passed on; resultCode and data are not
            // forwarded to the view model. The 999 matches the request code used in
            // showPlayServicesError.
            viewModel.activityResult()
        }
    }

    override fun showProgressBar() {
        findViewById<SplashScreenViewSimpleAnimation>(R.id.splashScreenView).showLoader()
    }

    override fun hideProgressBar() {
        findViewById<SplashScreenViewSimpleAnimation>(R.id.splashScreenView).hideLoader()
    }

    /**
     * Supplies the view that the triple-tap debug stream in onCreate listens on.
     */
    override fun getRootView(): View {
        return findViewById<ScrimInsetsFrameLayout>(R.id.splashScreenRootView)
    }

    /**
     * Reached from the Exit state, from a missing Play Services dialog, and when that dialog is
     * dismissed.
     */
    override fun exitApp() {
        AnalyticsSession.endSession()
        finish()
    }

    override fun onDialogKey(dialogName: String, keyCode: Int, event: KeyEvent?, context: Bundle?): Boolean {
        // Back on the error dialog is reported to the view model. The method still returns false,
        // so the key is not reported as consumed.
        if ("errorDialog" == dialogName && keyCode == KeyEvent.KEYCODE_BACK) {
            viewModel.backPressed()
        }
        return false
    }

    override fun onClick(dialogName: String, which: Int, data: Bundle?) {
        if ("errorDialog" != dialogName) {
            return
        }
        // In showErrorDialog, negative is the OK button and positive is Retry. Other buttons and
        // other dialog names are ignored.
        if (which == DialogInterface.BUTTON_NEGATIVE) {
            viewModel.cancelRetry()
        } else if (which == DialogInterface.BUTTON_POSITIVE) {
            viewModel.retry()
        }
    }

    private fun handleUiState(it: SplashUiState?) {
        Logger.log(SplashScreenActivity::class.java.simpleName, it?.toString())
        when (it) {
            is SplashUiState.Loading -> showProgressBar()
            is SplashUiState.Delayed -> Handler(Looper.getMainLooper()).postDelayed(
                {
                    // Starts the logo animation after delayMillis on the main looper, for example
                    // about half a second for 500. Its end or cancel goes through
                    // animatorListener.
                    findViewById<SplashScreenViewSimpleAnimation>(R.id.splashScreenView).startAnimation(animatorListener)
                },
                it.delayMillis
            )
            is SplashUiState.LogoMargin -> findViewById<SplashScreenViewSimpleAnimation>(R.id.splashScreenView).setLogoBottomMargin(
                ToastUtils.dpToPx(
                    this,
                    48
                )
            )
            is SplashUiState.CheckPlayServices -> showPlayServicesError()
            is SplashUiState.PlayServicesDebug -> ToastUtils.showToast(
                getString(
                    R.string.GooglePlayServicesDebug,
                    PlayServicesInfo.getInstance().playServicesStatusString
                ),
                Toast.LENGTH_LONG
            )
            is SplashUiState.NoNetwork -> showErrorDialog(R.string.NoNetworkError)
            is SplashUiState.ServerError -> showErrorDialog(R.string.server_error)
            is SplashUiState.Finished -> {
                // Also closes any error dialog still open from an earlier failure.
                hideProgressBar()
                dismissErrorDialog()
            }
            is SplashUiState.Exit -> exitApp()
            // A null state is logged and otherwise ignored; this holds for all four handlers.
            null -> {}
        }
    }

    private fun handleNonUiState(it: SplashNonUiState?) {
        Logger.log(SplashScreenActivity::class.java.simpleName, it?.toString())
        when (it) {
            is SplashNonUiState.AdsInit -> {
                // Ads SDK setup happens only when the view model emits AdsInit, not directly in
                // onCreate.
                MobileAds.initialize(applicationContext, resources.getString(R.string.dfp_platform_id))
                Single.just(Unit)
                    .subscribeOn(Schedulers.io())
                    .subscribe({}, {})
                    .addTo(disposables)
            }
            is SplashNonUiState.YearClass -> {
                // Passes the year class chosen by the view model to the splash view.
                findViewById<SplashScreenViewSimpleAnimation>(R.id.splashScreenView).setYearClass(it.yearClass)
            }
            null -> {}
        }
    }

    private fun handleAnalyticsState(it: SplashAnalyticsState?) {
        Logger.log(SplashScreenActivity::class.java.simpleName, it?.toString())
        // Each state maps to one tracker call. The two Play Services states set the Startup
        // category, default session params and a label.
        when (it) {
            is SplashAnalyticsState.SplashEnd -> AnalyticsTracker().trackSplashEnd()
            is SplashAnalyticsState.FirstAdLoaded -> AnalyticsTracker().trackEvent("homeScreen_firstAdLoaded")
            is SplashAnalyticsState.HomeFeedLoaded -> AnalyticsTracker().trackEvent("homeScreen_homeFeedLoaded")
            is SplashAnalyticsState.PlayServicesOk -> AnalyticsTracker().setCategory("Startup")
                .setSessionParams(AnalyticsParams.defaults())
                .setEventLabel("PlayServicesOk")
            is SplashAnalyticsState.PlayServicesNotRepaired -> AnalyticsTracker().setCategory("Startup")
                .setSessionParams(AnalyticsParams.defaults())
                .setEventLabel("PlayServicesNotRepaired")
            is SplashAnalyticsState.CreateToFinish -> AnalyticsTracker().stopTrace("splashScreen_createToFinish")
            null -> {}
        }
    }

    private fun handleStartActivity(it: SplashStartState?) {
        Logger.log(SplashScreenActivity::class.java.simpleName, "startActivityUpdates , renderState :" + it.toString())
        when (it) {
            is SplashStartState.ToTutorial -> startActivity(Intent(this, NavBarTutorialActivity::class.java))
            is SplashStartState.ToHome -> startActivity(Intent(this, HomeActivity::class.java))
            is SplashStartState.ToHomeFallback -> startActivity(Intent(this, HomeActivity::class.java))
            is SplashStartState.ToDeepLink -> {
                // ToDeepLink uses the Intent carried by the state and falls back to Home when it
                // has none. An optional className redirects that Intent to a class in this app's
                // package.
                val intent = it.intent
                if (intent == null) {
                    startActivity(Intent(this, HomeActivity::class.java))
                } else {
                    it.className?.let { intent.setClassName(this, it) }
                    startActivity(intent)
                }
            }
            is SplashStartState.ToActivity -> {
                // ToActivity, ToBackStack and ToLogin reuse this activity's own launch Intent, so
                // its extras travel along. A null Intent falls back to Home, or to Login for
                // ToLogin.
                val intent = getIntent()
                if (intent == null) {
                    startActivity(Intent(this, HomeActivity::class.java))
                } else {
                    it.className?.let { intent.setClassName(this, it) }
                    startActivity(intent)
                }
            }
            is SplashStartState.ToBackStack -> {
                val intent = getIntent()
                if (intent == null) {
                    startActivity(Intent(this, HomeActivity::class.java))
                } else {
                    it.className?.let { intent.setClassName(this, it) }
                    // TaskStackBuilder puts the target's declared parent activities beneath it, so
                    // Back moves up through them.
                    TaskStackBuilder.create(this).addNextIntentWithParentStack(intent).startActivities()
                }
            }
            is SplashStartState.ToLogin -> {
                val intent = getIntent()
                if (intent == null) {
                    startActivity(Intent(this, LoginActivity::class.java))
                } else {
                    it.className?.let { intent.setClassName(this, it) }
                    // setClass makes LoginActivity the component that gets launched; the launch
                    // Intent's extras are kept.
                    intent.setClass(this, LoginActivity::class.java)
                    startActivity(intent)
                }
            }
            null -> {}
        }
        // Logs the millis elapsed since onCreate for every handled state, null included.
        Logger.log(SplashScreenActivity::class.java.simpleName, "SplashScreenActivity end time: ${System.currentTimeMillis() - startTime}, state: ${it?.toString()}")
    }

    private fun dismissErrorDialog() {
        // Does nothing if no dialog was built. dismissAllowingStateLoss avoids the state-loss
        // exception if this runs after onSaveInstanceState.
        errorDialog?.dismissAllowingStateLoss()
    }

    private fun showErrorDialog(messageStringId: Int) {
        // The previous dialog is dismissed first so only one is up. The name errorDialog is what
        // onClick and onDialogKey match on, and all three target classes point at this activity.
        dismissErrorDialog()
        errorDialog = DialogBuilder.Builder("errorDialog").title(getString(R.string.Error))
            .message(getString(messageStringId))
            .positiveButton(getString(R.string.Retry))
            .targetClass(javaClass)
            .negativeButton(getString(R.string.OK))
            .negativeTargetClass(javaClass)
            .cancelTargetClass(javaClass)
            .build()
        errorDialog?.show(this, supportFragmentManager)
    }

    private fun showDebugDialog() {
        // The factory receives a lambda that finishes this activity when the factory invokes it.
        val dialog = DebugDialogFactory.create { finish() }
        dialog.show(this, supportFragmentManager, "DebugDialog")
    }

    private fun showPlayServicesError() {
        // No dialog is shown over an activity that is already finishing.
        if (isFinishing) {
            return
        }
        // Play services returns no dialog when the status has no user resolution, and the app then
        // exits. Request code 999 ties the dialog's result to onActivityResult.
        val errorDialog = GooglePlayServicesUtil.getErrorDialog(PlayServicesInfo.getInstance().playServicesStatus, this, 999)
        if (errorDialog == null) {
            exitApp()
        } else {
            AnalyticsTracker().setCategory("Startup")
                .setSessionParams(AnalyticsParams.defaults())
                .setEventLabel("PlayServicesBad")
            // Any dismissal of the dialog logs PlayServicesNotRepaired and exits the app.
            errorDialog.setOnDismissListener {
                AnalyticsTracker().setCategory("Startup")
                    .setSessionParams(AnalyticsParams.defaults())
                    .setEventLabel("PlayServicesNotRepaired")
                exitApp()
            }
            errorDialog.show()
        }
    }
}
