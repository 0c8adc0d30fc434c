package com.ebay.app.common.startup

/** What the start screen shows. */
sealed class SplashUiState {
    object Loading : SplashUiState()
    /** Start the logo animation after this delay. */
    data class Delayed(val delayMillis: Long) : SplashUiState()
    object LogoMargin : SplashUiState()
    object CheckPlayServices : SplashUiState()
    object PlayServicesDebug : SplashUiState()
    object NoNetwork : SplashUiState()
    object ServerError : SplashUiState()
    object Finished : SplashUiState()
    object Exit : SplashUiState()
}

/** Work of the start screen that shows nothing. */
sealed class SplashNonUiState {
    object AdsInit : SplashNonUiState()
    data class YearClass(val yearClass: Int) : SplashNonUiState()
}

/** Analytics of the start. */
sealed class SplashAnalyticsState {
    object SplashEnd : SplashAnalyticsState()
    object FirstAdLoaded : SplashAnalyticsState()
    object HomeFeedLoaded : SplashAnalyticsState()
    object PlayServicesOk : SplashAnalyticsState()
    object PlayServicesNotRepaired : SplashAnalyticsState()
    object CreateToFinish : SplashAnalyticsState()
}

/**
 * Where the start goes. className: the screen named by the launch (extra "activity"), which the
 * launch intent is sent on to.
 */
sealed class SplashStartState {
    object ToTutorial : SplashStartState()
    object ToHome : SplashStartState()
    /** Home after the start-up loads failed and the user went on without them. */
    object ToHomeFallback : SplashStartState()
    data class ToDeepLink(val intent: android.content.Intent?, val className: String?) : SplashStartState()
    data class ToActivity(val className: String?) : SplashStartState()
    /** The named screen above its parents, so Back leads into the app. */
    data class ToBackStack(val className: String?) : SplashStartState()
    /** Sign in first; the login screen goes on to the named screen. */
    data class ToLogin(val className: String?) : SplashStartState()
}

/** What the launch intent asks for. */
data class SplashLaunchParams(
    val activity: String?,
    val isDeepLink: Boolean,
    val isDeeplinkActivity: Boolean
)
