/*
 * Runs the registration form, with the work split between this fragment and
 * RegistrationGetStartedFragmentPresenter. onCreateView binds the views, ties the two opt-in boxes
 * to RegistrationPrefs and sends each click to the presenter. The presenter then drives the screen
 * through the RegistrationGetStartedView methods below. The lifecycle is passed on through
 * onViewReady, onViewPaused and onViewStopped, which the fragment calls from onResume, onPause and
 * onStop. Every outcome the presenter can choose (next, verification or fallback) ends in
 * RegistrationActivity.submitForm. The casts require the host activity to be both a
 * RegistrationActivity and a BaseActivity.
 */
package com.ebay.app.userAccount.register.fragments;

import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.ebay.app.R;
import com.ebay.app.common.activities.BaseActivity;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.fragments.BaseFragment;
import com.ebay.app.common.fragments.dialogs.DialogBuilder;
import com.ebay.app.common.utils.SimpleTextWatcher;
import com.ebay.app.common.utils.ToastUtils;
import com.ebay.app.userAccount.UserAccountManager;
import com.ebay.app.userAccount.login.smartLock.SmartLockCallback;
import com.ebay.app.userAccount.login.smartLock.SmartLockHelper;
import com.ebay.app.userAccount.login.socialLogin.SocialLoginController;
import com.ebay.app.userAccount.login.socialLogin.SocialLoginProvider;
import com.ebay.app.userAccount.models.LoginCredentials;
import com.ebay.app.userAccount.register.RegistrationPrefs;
import com.ebay.app.userAccount.register.activities.RegistrationActivity;
import com.ebay.app.userAccount.register.events.ProfilePictureChangedEvent;
import com.ebay.app.userAccount.register.fragments.presenters.RegistrationGetStartedFragmentPresenter;
import com.ebay.app.userAccount.register.fragments.views.RegistrationGetStartedView;
import com.google.android.material.snackbar.Snackbar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The registration form: e-mail, name and password, a profile picture (a tap picks one), the
 * marketing and terms opt-ins (and social sign-up when the market offers it). The presenter checks the fields; this market registers in one step, so a valid form is
 * sent at once by the registration screen.
 */
public class RegistrationGetStartedFragment extends BaseFragment implements RegistrationGetStartedView {

    /**
     * Created in onCreateView. onViewCreated, onResume, onPause and onStop all call into it, so it
     * has to exist before any of them run.
     */
    private RegistrationGetStartedFragmentPresenter presenter;
    private TextView titleView;
    private EditText emailField;
    private EditText nameField;
    private EditText passwordField;
    private Button submitButton;
    private View socialSection;
    private View googleButton;
    private View facebookButton;
    private ImageView pictureView;
    /**
     * Created by requestSmartLockCredentials and disconnected and cleared in handleViewStopped, so
     * it is null whenever no request is open.
     */
    private SmartLockHelper smartLockHelper;
    /**
     * These start as "" and the setters turn null into "", so getCountry and getLanguage never
     * return null.
     */
    private String country = "";
    private String language = "";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.registration_get_started, container, false);
        titleView = view.findViewById(R.id.registrationTitle);
        emailField = view.findViewById(R.id.registrationEmail);
        nameField = view.findViewById(R.id.registrationName);
        passwordField = view.findViewById(R.id.registrationPassword);
        submitButton = view.findViewById(R.id.registrationSubmit);
        socialSection = view.findViewById(R.id.registrationSocialSection);
        googleButton = view.findViewById(R.id.registrationGoogle);
        facebookButton = view.findViewById(R.id.registrationFacebook);
        pictureView = view.findViewById(R.id.registrationProfilePicture);
        // The activity does the picking. The stored picture then reaches this view through
        // onEvent.
        pictureView.setOnClickListener(v -> ((RegistrationActivity) requireActivity()).chooseProfilePicture());
        // Reads the picture already stored in RegistrationPrefs, so a rebuilt form still shows a
        // picture chosen earlier.
        showProfilePicture();
        CheckBox marketing = view.findViewById(R.id.registrationMarketingOptIn);
        // Each box gets its stored state before its listener is set, so this setChecked does not
        // write the same value back.
        marketing.setChecked(RegistrationPrefs.INSTANCE.isMarketingOptedIn());
        marketing.setOnCheckedChangeListener((box, checked) -> RegistrationPrefs.INSTANCE.setMarketingOptedIn(checked));
        CheckBox terms = view.findViewById(R.id.registrationTermsAccepted);
        terms.setChecked(RegistrationPrefs.INSTANCE.isTermsAccepted());
        terms.setOnCheckedChangeListener((box, checked) -> RegistrationPrefs.INSTANCE.setTermsAccepted(checked));
        // The click listeners below call this presenter, so it is created before they are set.
        presenter = new RegistrationGetStartedFragmentPresenter(this, AppConfig.getInstance());
        submitButton.setOnClickListener(v -> presenter.onNextClicked());
        googleButton.setOnClickListener(v -> presenter.onGoogleClicked());
        facebookButton.setOnClickListener(v -> presenter.onFacebookClicked());
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Any text the presenter fills in here is set before the watchers below exist, so it does
        // not turn Submit on.
        presenter.initialize();
        // After a failed registration the form starts with Submit off: any edit turns it on.
        SimpleTextWatcher enableSubmit = new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                setSubmitEnabled(true);
            }
        };
        emailField.addTextChangedListener(enableSubmit);
        nameField.addTextChangedListener(enableSubmit);
        passwordField.addTextChangedListener(enableSubmit);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered in onStart and unregistered in onStop, so each registration is matched by
        // exactly one unregister. Picture events arrive only while the fragment is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not only the first, so the presenter's ready step repeats after
        // each pause.
        presenter.onViewReady();
    }

    /** The registration screen has stored a newly picked picture. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ProfilePictureChangedEvent event) {
        showProfilePicture();
    }

    private void showProfilePicture() {
        String picture = RegistrationPrefs.INSTANCE.getRegistrationProfilePicture();
        // With no stored picture the placeholder is shown. Otherwise the stored string is parsed
        // as a Uri and Glide, tied to this fragment's lifecycle, loads it.
        if (picture == null) {
            pictureView.setImageResource(R.drawable.ic_user_profile_image_placeholder);
        } else {
            Glide.with(this).load(Uri.parse(picture)).into(pictureView);
        }
    }

    @Override
    public void onPause() {
        // The presenter hears of the pause before super.onPause runs. onStop likewise reports and
        // unregisters before super.onStop.
        presenter.onViewPaused();
        super.onPause();
    }

    @Override
    public void onStop() {
        presenter.onViewStopped();
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public String getEmail() {
        return emailField.getText().toString().trim();
    }

    @Override
    public String getName() {
        return nameField.getText().toString().trim();
    }

    @Override
    public String getPassword() {
        return passwordField.getText().toString();
    }

    @Override
    public String getCountry() {
        return country;
    }

    @Override
    public String getLanguage() {
        return language;
    }

    @Override
    public void fillEmail(String email) {
        emailField.setText(email);
    }

    @Override
    public void fillName(String name) {
        nameField.setText(name);
    }

    @Override
    public void fillPassword(String password) {
        passwordField.setText(password);
    }

    /** The market has one country: the value is kept, not shown. */
    @Override
    public void setCountry(String country) {
        this.country = country == null ? "" : country;
    }

    @Override
    public void setCountryOptionEnabled(boolean enabled) {
    }

    /** The market has one language: the value is kept, not shown. */
    @Override
    public void setLanguage(String language) {
        this.language = language == null ? "" : language;
    }

    @Override
    public void setLanguageOptionEnabled(boolean enabled) {
    }

    @Override
    public void showMessage(int resId) {
        // Replaces the title text with the given string resource.
        titleView.setText(resId);
    }

    @Override
    public void showDefaultState() {
        // In this form the default state only means clearing the three field errors.
        resetFieldErrors();
    }

    @Override
    public void setSubmitEnabled(boolean enabled) {
        submitButton.setEnabled(enabled);
    }

    @Override
    public void resetFieldErrors() {
        // setError(null) removes the error marker from each field.
        emailField.setError(null);
        nameField.setError(null);
        passwordField.setError(null);
    }

    @Override
    public void showEmailError(String message) {
        emailField.setError(message);
    }

    @Override
    public void showNameError(String message) {
        nameField.setError(message);
    }

    @Override
    public void showPasswordError(String message) {
        passwordField.setError(message);
    }

    @Override
    public void showErrorSnackBar(String message) {
        // requireView throws if the fragment has no view at that moment.
        Snackbar.make(requireView(), message, Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void showErrorDialog(String title, String message) {
        // The dialog is tagged "registrationErrorDialog" and is shown through the parent fragment
        // manager.
        new DialogBuilder.Builder("registrationErrorDialog").setTitle(title).setMessage(message)
                .setPositiveButtonText(getString(R.string.OK)).build()
                .show(requireActivity(), getParentFragmentManager());
    }

    @Override
    public void showNoNetworkSnackBar() {
        ((BaseActivity) requireActivity()).showNoNetworkSnackBar();
    }

    @Override
    public void hideKeyboard() {
        ToastUtils.hideKeyboard(requireActivity());
    }

    @Override
    public void showProgressBar() {
        ((BaseActivity) requireActivity()).showBlockingProgressBar();
    }

    @Override
    public void hideProgressBar() {
        ((BaseActivity) requireActivity()).hideBlockingProgressBar();
    }

    /** Registration has no further step in this market: the form is sent. */
    @Override
    public void openNextScreen() {
        submit();
    }

    @Override
    public void openVerificationScreen() {
        submit();
    }

    @Override
    public void showFallbackScreen() {
        submit();
    }

    /**
     * Hands the form to RegistrationActivity, which sends it. Each of the three open/show paths
     * above comes here.
     */
    private void submit() {
        ((RegistrationActivity) requireActivity()).submitForm();
    }

    @Override
    public void showRegistrationStarted() {
        // Only shows the blocking progress bar. Hiding it is left to hideProgressBar.
        showProgressBar();
    }

    @Override
    public void showSocialLoginSection() {
        socialSection.setVisibility(View.VISIBLE);
    }

    @Override
    public void setSocialLoginAvailable(boolean available) {
        // This does the same as setSocialButtonsVisible. showSocialLoginSection can only show the
        // section, never hide it.
        socialSection.setVisibility(available ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setSocialButtonsVisible(boolean visible) {
        socialSection.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void resetSocialButtons() {
        // Both buttons are hidden here. Only a later showGoogleButton or showFacebookButton call
        // brings one back.
        googleButton.setVisibility(View.GONE);
        facebookButton.setVisibility(View.GONE);
    }

    @Override
    public void showGoogleButton() {
        googleButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void showFacebookButton() {
        facebookButton.setVisibility(View.VISIBLE);
    }

    /** Asks the social service for its signed-in account; "not signed in" gives no token. */
    @Override
    public void startSocialLogin(SocialLoginProvider provider) {
        // Progress is shown before the token request. The channel is the provider's name() only
        // when a token came back. With no token, both the token and the channel reach the
        // presenter as null.
        showProgressBar();
        String token = new SocialLoginController(provider).getAccessToken();
        presenter.signInWithSocial(token, token == null ? null : provider.name(), provider);
    }

    /** Logs in with the social account, creating the account when it does not exist yet. */
    @Override
    public void registerWithSocial(String token, String channelId, SocialLoginProvider provider) {
        LoginCredentials credentials = new LoginCredentials(channelId, token, new SocialLoginController(provider), provider, true);
        UserAccountManager.getInstance().login(credentials, failure -> {
            // The login answer can arrive after the fragment has left its activity, and then
            // hideProgressBar's requireActivity would throw. Only the failure callback hides
            // progress here.
            if (isAdded()) {
                hideProgressBar();
            }
        }, "UserRegistrationForm");
    }

    @Override
    public void requestSmartLockCredentials() {
        // A new helper is made for each request. handleViewStopped disconnects it.
        smartLockHelper = new SmartLockHelper(requireActivity());
        smartLockHelper.connect();
        smartLockHelper.requestCredentials(new SmartLockCallback() {
            @Override
            public void onLoginHintReceived(String email, SocialLoginProvider socialProvider) {
                // A hint with no e-mail, or one that arrives after the fragment is detached,
                // leaves the field as it is.
                if (email != null && isAdded()) {
                    fillEmail(email);
                }
            }

            @Override
            public void onAutoLoginCompleted() {
            }
        });
    }

    @Override
    public void handleViewReady() {
        // Each ready signal asks the presenter whether to request Smart Lock credentials.
        presenter.requestSmartLock();
    }

    @Override
    public void handleViewPaused() {
        // The keyboard is closed whenever the screen pauses.
        hideKeyboard();
    }

    @Override
    public void handleViewStopped() {
        // Setting the helper to null makes a second stop do nothing, and the next request create a
        // fresh helper.
        if (smartLockHelper != null) {
            smartLockHelper.disconnect();
            smartLockHelper = null;
        }
    }
}
