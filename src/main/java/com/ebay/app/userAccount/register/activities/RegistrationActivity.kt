/*
 * Runs the new-account sign-up flow: it picks a native form, an in-app web page or an external
 * browser page as the first screen, then gathers an optional profile picture and submits the
 * registration. All inputs are read back from RegistrationPrefs instead of being passed in, and
 * any picked picture is uploaded before UserAccountManager is called. Outcomes arrive as EventBus
 * events, which reach this activity only between onResume and onPause, and lead to a next-step
 * screen or a rebuilt form that shows the error. Permission prompts, gallery results and request
 * code 2 results are routed back through listener callbacks and onActivityResult.
 */
package com.ebay.app.userAccount.register.activities

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import com.ebay.app.R
import com.ebay.app.common.analytics.AnalyticsTracker
import com.ebay.app.common.config.AppConfig
import com.ebay.app.common.fragments.BaseFragment
import com.ebay.app.common.fragments.dialogs.SelectImageSourceDialog
import com.ebay.app.common.networking.api.ApiErrorCode
import com.ebay.app.common.utils.CameraUtils
import com.ebay.app.common.utils.ImageUploader
import com.ebay.app.common.utils.ToastUtils
import com.ebay.app.common.utils.extensions.ContextUtils
import com.ebay.app.imagepicker.ImagePickerConfig
import com.ebay.app.permissions.PermissionsChecker
import com.ebay.app.userAccount.ImageResultParser
import com.ebay.app.userAccount.UserAccountManager
import com.ebay.app.userAccount.activities.UserAccountBaseActivity
import com.ebay.app.userAccount.login.LoginStateManager
import com.ebay.app.userAccount.models.UserProfile
import com.ebay.app.userAccount.models.UserRegistration
import com.ebay.app.userAccount.register.RegistrationFragmentProvider
import com.ebay.app.userAccount.register.RegistrationPrefs
import com.ebay.app.userAccount.register.RegistrationTracking
import com.ebay.app.userAccount.register.events.HideProgressEvent
import com.ebay.app.userAccount.register.events.ProfilePictureChangedEvent
import com.ebay.app.userAccount.register.events.RegistrationFailEvent
import com.ebay.app.userAccount.register.events.RegistrationSuccessEvent
import com.ebay.app.userAccount.register.events.ShowProgressEvent
import com.ebay.app.userAccount.register.fragments.RegistrationNextStepFragment
import com.ebay.app.userAccount.register.fragments.RegistrationWebFragment
import com.google.android.material.snackbar.Snackbar
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.bundleOf

/**
 * This activity is to handle new user registration.
 * Provide username(email address) and password to sign up.
 */
open class RegistrationActivity : UserAccountBaseActivity(), SelectImageSourceDialog.ImageSourceListener,
    PermissionsChecker.PermissionListener {

    /**
     * Shared checker; this activity is registered as its listener only between onStart and onStop.
     */
    private val permissionsChecker: PermissionsChecker = PermissionsChecker.getInstance()
    /**
     * Kept in the saved instance state so that a result with request code 2 can still be parsed
     * after the activity is recreated.
     */
    private var captureUri: Uri? = null
    private val captureUriKey = "mCaptureUri"

    /**
     * Created on first use, so AppConfig is asked for the provider only once a form fragment or
     * the current tag is needed.
     */
    private val startedFragmentProvider: RegistrationFragmentProvider by lazy { AppConfig.getInstance().registrationFragmentProvider() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Null on a fresh start; after recreation it holds the location saved in
        // onSaveInstanceState.
        captureUri = savedInstanceState?.getParcelable(captureUriKey)
        
        AnalyticsTracker().trackScreen("UserRegistrationForm")
        AnalyticsTracker().beginEvent()
            .setScreenName("UserRegistrationForm")
            .setLabel("LoginRegChoice")
            .sendAction("UserRegistrationBegin")
    }

    override fun getInitialFragment(): BaseFragment {
        
        // Three outcomes: the configured native form, a web registration page when a non-blank URL
        // is configured, or the external URL opened outside the app while this activity finishes.
        return if (AppConfig.getInstance().isRegistrationFormEnabled) {

            startedFragmentProvider.createFormFragment().apply {
                // Pass bundle arguments, if present, to the registration form fragment
                intent?.extras?.let { bundle ->
                    arguments = bundle
                }
            }
        } else {

            val registrationUrl = AppConfig.getInstance().webRegistrationUrl
            // Web registration enabled
            if (!registrationUrl.isNullOrBlank()) {
                RegistrationWebFragment().apply {
                    arguments = bundleOf("WebViewFragment.url" to registrationUrl)
                }
            } else {
                // Open external Url
                openUrl(AppConfig.getInstance().externalRegistrationUrl)
                // Finish this activity
                finish()
                // Return a dummy fragment to avoid null
                BaseFragment()
            }
        }
    }

    override fun setupAppBarLayout() {
        super.setupAppBarLayout()
        // Matches getInitialFragment: the native form runs without the app bar, while the web and
        // external paths keep it.
        if (AppConfig.getInstance().isRegistrationFormEnabled) {
            hideAppBar()
        } else {
            showAppBar()
        }
    }

    override fun getActivityTitle() = ""

    private fun openUrl(url: String?) {
        url?.let {
            val myWebLink = Intent(Intent.ACTION_VIEW).apply {
                data = Uri.parse(it)
            }
            startActivity(myWebLink)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        outState.putParcelable(captureUriKey, captureUri)
    }

    override fun onStart() {
        super.onStart()
        permissionsChecker.addListener(this)
    }

    override fun onPause() {
        super.onPause()
        // Un-register ourselves from the EventBus.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Pairs with the unregister in onPause; the check matters because EventBus throws when the
     * same subscriber is registered twice.
     */
    override fun onResume() {
        super.onResume()
        // Register ourselves with the EventBus incase we're not already subscribed.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onStop() {
        super.onStop()
        permissionsChecker.removeListener(this)

        LoginStateManager.getInstance().clear()
    }

    fun chooseProfilePicture() {
        // Storage access comes before the source dialog; if it is granted later,
        // onPermissionGranted opens the dialog, so the flow carries on without another tap.
        if (permissionsChecker.hasPermission(PermissionsChecker.PermissionType.STORAGE)) {
            showImageSourceDialog()
        } else {
            permissionsChecker.requestPermission(
                this,
                PermissionsChecker.PermissionType.STORAGE
            )
        }
    }

    fun submitForm() {
        submitRegistration()
    }
    
    private fun showImageSourceDialog() {
        SelectImageSourceDialog(
            this,
            getString(R.string.UpdateProfilePicture),
            this
        ).show()
    }

    private fun submitRegistration() {
        // The label is built from the marketing opt-in and the tracking setting with no error
        // message, the same way the success handler builds its label.
        AnalyticsTracker().beginEvent()
            .setScreenName("UserRegistrationForm")
            .setLabel(
                UserAccountManager.buildTrackingLabel(
                    RegistrationPrefs.isMarketingOptedIn(),
                    AppConfig.getInstance().isTrackingEnabled,
                    null
                )
            )
            .sendAction("UserRegistrationAttempt")
        val profile = UserProfile(
            RegistrationPrefs.getName(),
            RegistrationPrefs.isMarketingOptedIn(),
            RegistrationPrefs.isTermsAccepted()
        )
        val picture = RegistrationPrefs.getRegistrationProfilePicture()
        // With no stored picture, registration starts at once and no blocking progress bar is
        // shown here.
        if (picture == null) {
            register(profile)
            return
        }
        // The picked picture goes up first (POST pictures); its address goes with the
        // registration. Without it the account is still registered.
        showBlockingProgressBar()
        val context = applicationContext
        // The upload runs on a worker thread; both callbacks hand back to the UI thread before
        // register, and a failed upload leaves the profile without the image URL and photo flag.
        Thread {
            ImageUploader().upload(context, Uri.parse(picture), object : ImageUploader.UploadCallback {
                override fun onImageUploadSuccess(imageUrl: String) {
                    profile.setProfileImageUrl(imageUrl)
                    profile.setUserPhotoEnabled(true)
                    runOnUiThread { register(profile) }
                }

                override fun onImageUploadFailure() {
                    runOnUiThread { register(profile) }
                }
            })
        }.start()
    }

    private fun register(profile: UserProfile) {
        // Email and password are read from RegistrationPrefs at call time, so they reflect
        // whatever was stored last.
        UserAccountManager.getInstance().register(RegistrationPrefs.getEmail(), RegistrationPrefs.getPassword(), profile)
    }

    private fun storeRegistrationValue(uri: String) {
        RegistrationPrefs.storeRegistrationProfilePicture(uri)
    }

    override fun onImageSourceSelected(imageSource: SelectImageSourceDialog.ImageSource) {
        // Any other source value is ignored.
        when (imageSource) {
            SelectImageSourceDialog.ImageSource.CAMERA -> startCameraCapture()
            SelectImageSourceDialog.ImageSource.GALLERY -> launchGalleryPicker()
            else -> {
            }
        }
    }

    private fun startCameraCapture() {
        // When the config does not require a runtime camera permission, the camera step runs
        // directly; otherwise a missing permission defers it to onPermissionGranted with CAMERA.
        if (AppConfig.getInstance().isRuntimeCameraPermissionRequired) {
            if (permissionsChecker.hasPermission(PermissionsChecker.PermissionType.CAMERA)) {
                launchCameraIntent()
            } else {
                PermissionsChecker.checkCameraPermission(this, true)
            }
        } else {
            launchCameraIntent()
        }
    }

    private fun launchCameraIntent() {
        // Replaces any earlier capture location; onActivityResult parses request code 2 from this
        // value.
        captureUri = CameraUtils.createCaptureUri(this)
        AnalyticsTracker().beginEvent()
            .setScreenName(RegistrationTracking.getScreenName(this))
            .sendAction("ProfileCameraBegin")
    }

    private fun launchGalleryPicker() {
        // Request code 4 is the one onActivityResult treats as a gallery result; at most one image
        // can be picked, starting from an empty selection.
        ImagePickerConfig()
            .setMaxCount(1)
            .setInitialSelection(ArrayList())
            .setMultiSelect(true)
            .start(this, 4)

        AnalyticsTracker().beginEvent()
            .setScreenName(RegistrationTracking.getScreenName(this))
            .sendAction("ProfileGalleryBegin")
    }

    override fun onPermissionDenied(
        permissionType: PermissionsChecker.PermissionType?,
        gotoSetting: Boolean
    ) {
        // Only a denial that needs the Settings screen is reported, with a long snackbar whose
        // action opens settings; other denials show nothing.
        if (gotoSetting) {
            showPermissionRationale(
                permissionType,
                true,
                Snackbar.LENGTH_LONG
            )
        }
    }

    override fun onPermissionGranted(permissionType: PermissionsChecker.PermissionType?) {
        when (permissionType) {
            PermissionsChecker.PermissionType.CAMERA -> launchCameraIntent()
            PermissionsChecker.PermissionType.STORAGE -> showImageSourceDialog()
            else -> {
            }
        }
    }

    override fun onRationaleNeeded(permissionType: PermissionsChecker.PermissionType?) {
        // Indefinite snackbar whose OK action asks the system again for the same permission.
        showPermissionRationale(
            permissionType,
            false,
            Snackbar.LENGTH_INDEFINITE
        )
    }

    override fun onCancelled() {
    }

    private fun showPermissionRationale(permissionType: PermissionsChecker.PermissionType?, openSettings: Boolean, length: Int) {
        // Any type other than CAMERA, null included, gets the storage message; both messages fill
        // the brand name into the string's format placeholder.
        val message = if (permissionType == PermissionsChecker.PermissionType.CAMERA) {
            getString(R.string.camera_permission_rationale).format(getString(R.string.brand_name))
        } else {
            getString(R.string.storage_permission_rationale).format(getString(R.string.brand_name))
        }

        val snackbar = ToastUtils.makeStyledSnackbar(rootView, message, length)
        snackbar.setAction(if (openSettings) R.string.Settings else R.string.OK) { onRationaleAction(openSettings, permissionType, it) }
        snackbar.show()
    }

    private fun onRationaleAction(openSettings: Boolean, permissionType: PermissionsChecker.PermissionType?, view: View) {
        if (openSettings) {
            goToSystemSettings()
        } else {
            if (permissionType == PermissionsChecker.PermissionType.CAMERA) {
                PermissionsChecker.checkCameraPermission(this, false)
            } else {
                // Non-camera types always re-request STORAGE, the only other permission this
                // activity asks for.
                permissionsChecker.requestPermissionFromSystem(this, PermissionsChecker.PermissionType.STORAGE)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Each branch yields a picture location, or an empty string meaning nothing to store; for
        // example a cancelled capture (code 2, result not RESULT_OK) yields an empty string, so no
        // value is saved and no event is posted.
        val result = when (requestCode) {
            // Camera capture result
            2 -> {
                if (resultCode == Activity.RESULT_OK) {
                    ImageResultParser.parseFromCapture(
                        ContextUtils.getApplicationContext(this),
                        captureUri
                    )
                } else {
                    ""
                }
            }
            // Gallery picker result
            4 -> {
                ImageResultParser.parseFromIntent(data)
            }
            else -> {
                // Any other request code goes to the fragment found under the provider's current
                // tag, if one exists, and stores nothing here.
                supportFragmentManager.findFragmentByTag(startedFragmentProvider.currentTag())?.onActivityResult(requestCode, resultCode, data)
                ""
            }
        }

        // The location is stored before the event is posted, so it is already in RegistrationPrefs
        // when subscribers react.
        if (result.isNotEmpty()) {
            storeRegistrationValue(result)
            EventBus.getDefault().post(ProfilePictureChangedEvent())
        }
    }

    private fun showNextStep() {
        // Uses replaceStack, the same call showRegistrationError uses to show the rebuilt form.
        replaceStack(RegistrationNextStepFragment())
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(e: RegistrationSuccessEvent) {
        // Clearing the stored picture first keeps a later registration from uploading it again.
        RegistrationPrefs.clearRegistrationProfilePicture()
        showNextStep()
        AnalyticsTracker().beginEvent()
            .setScreenName(RegistrationTracking.getScreenName(this))
            .setLabel(
                UserAccountManager.buildTrackingLabel(
                    RegistrationPrefs.isMarketingOptedIn(),
                    AppConfig.getInstance().isTrackingEnabled,
                    null
                )
            )
            .sendAction("UserRegistrationSuccess")
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(e: HideProgressEvent) {
        hideBlockingProgressBar()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(e: ShowProgressEvent) {
        showBlockingProgressBar()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(e: RegistrationFailEvent) {
        e.response.let {
            val errorCode = it.errorCode
            val registration = it.registration
            // Falls back to the generic server error text when the response carries no
            // registration details.
            val errorMessage = registration?.errorMessage ?: getString(R.string.server_error)
            val errorField = registration?.errorField

            AnalyticsTracker().beginEvent()
                .setScreenName(RegistrationTracking.getScreenName(this))
                .setLabel(
                    UserAccountManager.buildTrackingLabel(
                        RegistrationPrefs.isMarketingOptedIn(),
                        AppConfig.getInstance().isTrackingEnabled,
                        errorMessage
                    )
                )
                .sendAction("UserRegistrationFail")
            // A network failure shows only the no-network snackbar and keeps the current form;
            // every other error rebuilds the form.
            if (errorCode == ApiErrorCode.NETWORK_FAILURE_ERROR) {
                showNoNetworkSnackBar()
            } else {
                // EMAIL, PASSWORD and NAME pass through unchanged; any other field, null included,
                // becomes UNKNOWN, so a response with no registration gives UNKNOWN with the
                // server error text.
                when (errorField) {
                    UserRegistration.RegistrationField.EMAIL,
                    UserRegistration.RegistrationField.PASSWORD,
                    UserRegistration.RegistrationField.NAME -> showRegistrationError(errorField, errorMessage)
                    else -> showRegistrationError(UserRegistration.RegistrationField.UNKNOWN, errorMessage)
                }
            }
        }
    }

    private fun showRegistrationError(error: UserRegistration.RegistrationField?, errorMessage: String) {
        // Re-create the form fragment when handling an error.
        val fragment = startedFragmentProvider.createFormFragment()
        // Pass the error to the new form fragment to handle.
        val bundle = Bundle()
        // Callers in this activity always pass a non-null field, one of EMAIL, PASSWORD, NAME or
        // UNKNOWN.
        bundle.putSerializable("errorType", error)
        bundle.putString("errorMsg", errorMessage)
        fragment.arguments = bundle
        replaceStack(fragment)
    }
}
