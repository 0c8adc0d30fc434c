/*
 * Keeps the signed-in user's identity in private shared preferences and sends the account requests
 * to CAPI: login, registration, activation, password-reset e-mail, reset from a link, and saving a
 * billing address. Results travel three ways. Login outcomes go to LoginListeners (plus an
 * optional one-off), reset steps go to RequestListeners and ResetListeners, and registration
 * results go out as EventBus events. A stored user id and token together mean logged in.
 * Registration stores only the e-mail and a needs-activation flag, so the user stays logged out
 * until a later login writes the token. getInstance hands out one shared object that holds the
 * listener lists and the in-memory billing address.
 */
package com.ebay.app.userAccount;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ebay.app.common.data.ApiService;
import com.ebay.app.common.networking.CapiService;
import com.ebay.app.common.networking.api.ApiCallback;
import com.ebay.app.common.networking.api.ApiErrorCode;
import com.ebay.app.common.networking.api.apiModels.ApiError;
import com.ebay.app.common.utils.AppContext;
import com.ebay.app.common.utils.StateUtils;
import com.ebay.app.userAccount.login.LoginStateManager;
import com.ebay.app.userAccount.login.models.LoginUserInfo;
import com.ebay.app.userAccount.login.models.PasswordResetGreeting;
import com.ebay.app.userAccount.login.models.ResetPasswordRequestBody;
import com.ebay.app.userAccount.models.BillingAddress;
import com.ebay.app.userAccount.models.LoginCredentials;
import com.ebay.app.userAccount.models.UserAccountActivation;
import com.ebay.app.userAccount.models.UserAuthentication;
import com.ebay.app.userAccount.models.UserProfile;
import com.ebay.app.userAccount.models.UserRegistration;
import com.ebay.app.userAccount.models.mapping.CapiUserActivationMapper;
import com.ebay.app.userAccount.models.mapping.CapiUserAuthenticationMapper;
import com.ebay.app.userAccount.models.mapping.CapiUserProfileMapper;
import com.ebay.app.userAccount.models.raw.RawCapiAccountActivationRequest;
import com.ebay.app.userAccount.models.raw.RawCapiAccountActivationResponse;
import com.ebay.app.userAccount.models.raw.RawCapiUserRegistrationRequest;
import com.ebay.app.userAccount.models.raw.RawCapiUserRegistrationResponse;
import com.ebay.app.common.repositories.UserProfileRepository;
import com.ebay.app.userAccount.register.events.HideProgressEvent;
import com.ebay.app.userAccount.register.events.RegistrationFailEvent;
import com.ebay.app.userAccount.register.events.RegistrationSuccessEvent;
import com.ebay.app.userAccount.register.events.ShowProgressEvent;
import com.ebay.core.utils.Logger;

import org.greenrobot.eventbus.EventBus;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.reactivex.android.schedulers.AndroidSchedulers;
import retrofit2.HttpException;
import io.reactivex.schedulers.Schedulers;

/**
 * The signed-in user. The sign-in is kept in the "LoginData" preferences (user id, e-mail and
 * token); login, registration and password reset go to CAPI, and listeners hear the outcome.
 */
public class UserAccountManager {
    /**
     * Name of the private preferences file that every key below lives in; prefs() opens it on each
     * call, so no cached copy has to be kept in step.
     */
    static final String PREFS_NAME = "LoginData";
    static final String KEY_USER_ID = "userId";
    static final String KEY_EMAIL = "userEmail";
    static final String KEY_TOKEN = "userToken";
    /**
     * Set to true by a successful register and removed by saveAuthentication and by a successful
     * activateAccount; logout leaves it as it is.
     */
    static final String KEY_NEEDS_ACTIVATION = "needsActivation";
    private static final String TAG = Logger.makeTag(UserAccountManager.class);

    /** Hears the outcome of a login. */
    public interface LoginListener {
        void onLoginComplete(boolean failure);
    }

    /** Hears a password-reset e-mail request. */
    public interface RequestListener {
        void onRequestStarted();

        void onRequestSucceeded();

        void onRequestFailed(ApiError error);
    }

    /** Hears the steps of a password reset from a link. */
    public interface ResetListener {
        void onRequestStarted();

        void onUserInfoLoaded(LoginUserInfo userInfo);

        void onRequestFailed(ApiError error);

        void onResetSucceeded();

        void onResetFailed(ApiError error);
    }

    private static UserAccountManager instance;

    /**
     * Copy-on-write lists: each notify loop walks a snapshot, so a listener may add or remove
     * itself from inside a callback without disturbing the loop.
     */
    private final List<LoginListener> loginListeners = new CopyOnWriteArrayList<>();
    private final List<RequestListener> requestListeners = new CopyOnWriteArrayList<>();
    private final List<ResetListener> resetListeners = new CopyOnWriteArrayList<>();

    /**
     * Creates the shared object on first use; synchronized so two threads calling at once still
     * get the same object.
     */
    public static synchronized UserAccountManager getInstance() {
        if (instance == null) {
            instance = new UserAccountManager();
        }
        return instance;
    }

    public static UserAccountManager instance() {
        return getInstance();
    }


    /** The CAPI client for the configured server (rebuilt when the server setting changes). */
    private static CapiService capi() {
        return ApiService.getInstance().getCapiService();
    }

    /** The "LoginData" preferences of the running application. */
    private static SharedPreferences prefs() {
        return AppContext.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** A label for registration analytics, e.g. "marketing=true;tracking=false;error=Bad e-mail". */
    public static String buildTrackingLabel(boolean marketingOptIn, boolean trackingEnabled, String error) {
        // Example: (false, true, "") gives "marketing=false;tracking=true", because an empty or
        // null error adds nothing.
        String label = "marketing=" + marketingOptIn + ";tracking=" + trackingEnabled;
        return TextUtils.isEmpty(error) ? label : label + ";error=" + error;
    }

    // ---- state

    public boolean isLoggedIn() {
        // Both the user id and the token must be non-empty; after register only the e-mail is
        // stored, so this stays false until a login saves the token.
        return !TextUtils.isEmpty(getUserId()) && !TextUtils.isEmpty(prefs().getString(KEY_TOKEN, null));
    }

    public boolean isUserLoggedIn() {
        return isLoggedIn();
    }

    public String getUserId() {
        return prefs().getString(KEY_USER_ID, null);
    }

    public String getLoggedInUserId() {
        return getUserId();
    }

    public String getEmail() {
        return prefs().getString(KEY_EMAIL, null);
    }

    public String getUsername() {
        return getEmail();
    }

    /** Registered, but the account is not activated yet (no login since). */
    public boolean needsAccountActivation() {
        return prefs().getBoolean(KEY_NEEDS_ACTIVATION, false);
    }

    public void logout() {
        // Only the three sign-in keys are removed; the needs-activation flag and the in-memory
        // billing address remain, and getBillingAddress hides the address while logged out. The
        // OAuth tokens held by StateUtils are cleared separately.
        prefs().edit().remove(KEY_USER_ID).remove(KEY_EMAIL).remove(KEY_TOKEN).apply();
        new StateUtils().clearOauthTokens();
    }

    private void saveAuthentication(UserAuthentication auth) {
        // Writes id, e-mail and token in one edit and drops the needs-activation flag, since a
        // successful login shows the account is usable. apply() writes to disk later but updates
        // the in-memory preferences at once, so isLoggedIn sees the new values right away.
        prefs().edit().putString(KEY_USER_ID, auth.getUserId()).putString(KEY_EMAIL, auth.getEmail())
                .putString(KEY_TOKEN, auth.getAccessToken()).remove(KEY_NEEDS_ACTIVATION).apply();
    }

    // ---- listeners

    public void addListener(LoginListener listener) {
        addOnce(loginListeners, listener);
    }

    public void removeListener(LoginListener listener) {
        loginListeners.remove(listener);
    }

    public void addListener(RequestListener listener) {
        addOnce(requestListeners, listener);
    }

    public void removeListener(RequestListener listener) {
        requestListeners.remove(listener);
    }

    public void addListener(ResetListener listener) {
        addOnce(resetListeners, listener);
    }

    public void removeListener(ResetListener listener) {
        resetListeners.remove(listener);
    }

    public void removeStateListener(ResetListener listener) {
        removeListener(listener);
    }

    /**
     * The duplicate check uses equals through contains, so adding the same listener twice
     * registers it once and it hears each event once.
     */
    private static <T> void addOnce(List<T> list, T listener) {
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    // ---- login and registration

    /**
     * Logs in through CAPI `POST users/login`. The listeners, and the given one-off listener when
     * not null, hear whether it failed.
     */
    @SuppressLint("CheckResult")
    public void login(LoginCredentials credentials, final LoginListener listener, String source) {
        // The login method sent to CAPI is "token" for a token login, otherwise the social
        // provider's name in lower case, otherwise null for a plain username and password login.
        String method = credentials.isLoginUsingToken() ? "token"
                : credentials.getSocialLoginProvider() != null ? credentials.getSocialLoginProvider().toString().toLowerCase() : null;
        // The request runs on the io scheduler and both outcomes are delivered on the main thread,
        // so listeners may touch views directly.
        capi().authenticateUser(credentials.getUsername(), credentials.getPassword(), method,
                        credentials.doesAllowSocialLoginAccountCreation())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(raw -> {
                    UserAuthentication auth = new CapiUserAuthenticationMapper().mapFromRaw(raw);
                    // A response that maps to null or to an empty user id counts as failure. It
                    // still arrived without an error, so nothing is saved and the stored login
                    // error is still cleared below.
                    boolean failure = auth == null || TextUtils.isEmpty(auth.getUserId());
                    if (!failure) {
                        saveAuthentication(auth);
                    }
                    LoginStateManager.getInstance().setLoginError(null);
                    // Runs after saveAuthentication, so a listener that checks isLoggedIn on
                    // success already sees the new sign-in, as UserAccountBaseActivity does.
                    notifyLogin(listener, failure);
                }, error -> {
                    Logger.warn(TAG, "Login from " + source + " failed", error);
                    // The form shows the server's reason (CAPI error body), or the network failure.
                    LoginStateManager.getInstance().setLoginError(error instanceof HttpException
                            ? ApiError.fromResponse(((HttpException) error).response()) : ApiError.networkFailure(error));
                    // Every error counts as failure, and it is reported after the login error is
                    // stored, so a listener that reads LoginStateManager finds the reason.
                    notifyLogin(listener, true);
                });
    }

    /**
     * The one-off listener hears the result first, then each registered listener in the order it
     * was added.
     */
    private void notifyLogin(LoginListener oneOff, boolean failure) {
        if (oneOff != null) {
            oneOff.onLoginComplete(failure);
        }
        for (LoginListener listener : loginListeners) {
            listener.onLoginComplete(failure);
        }
    }

    /**
     * Registers through CAPI `POST users`; posts RegistrationSuccessEvent or RegistrationFailEvent.
     * A registered account needs activation before it can log in.
     */
    public void register(final String email, String password, UserProfile profile) {
        // Progress is shown before the request; both outcomes post HideProgressEvent ahead of
        // their result event.
        EventBus.getDefault().post(new ShowProgressEvent());
        RawCapiUserRegistrationRequest request = new RawCapiUserRegistrationRequest(email, password,
                new CapiUserProfileMapper().createRawUserProfile(profile));
        capi().registerNewUser(request).enqueue(new ApiCallback<RawCapiUserRegistrationResponse>() {
            @Override
            public void onSuccess(RawCapiUserRegistrationResponse result) {
                // Only the e-mail and the activation flag are stored, with no user id or token, so
                // isLoggedIn stays false after registering.
                prefs().edit().putString(KEY_EMAIL, email).putBoolean(KEY_NEEDS_ACTIVATION, true).apply();
                EventBus.getDefault().post(new HideProgressEvent());
                EventBus.getDefault().post(new RegistrationSuccessEvent());
            }

            @Override
            public void onFail(ApiError error) {
                // A network failure carries no registration details (null), since no server answer
                // judged the form; any other error becomes a UserRegistration with the server's
                // message and the field chosen by registrationField.
                UserRegistration registration = error.getCode() == ApiErrorCode.NETWORK_FAILURE_ERROR ? null
                        : UserRegistration.getBuilder(email, "").setErrorMessage(error.getMessage())
                                .setErrorField(registrationField(error.getServerCode())).build();
                EventBus.getDefault().post(new HideProgressEvent());
                EventBus.getDefault().post(new RegistrationFailEvent(error.getCode(), registration));
            }
        });
    }

    /** The form field a refused registration is about, from the server's error code (INVALID_EMAIL, ...). */
    static UserRegistration.RegistrationField registrationField(String serverCode) {
        // Null becomes an empty string, which matches none of the checks and gives UNKNOWN.
        String code = serverCode == null ? "" : serverCode;
        // Checks run in order and use contains, so the first match wins: "INVALID_EMAIL" gives
        // EMAIL, "PASSWORD_TOO_SHORT" gives PASSWORD and "USERNAME_TAKEN" gives NAME; a code
        // naming both e-mail and password counts as EMAIL.
        if (code.contains("EMAIL")) {
            return UserRegistration.RegistrationField.EMAIL;
        } else if (code.contains("PASSWORD")) {
            return UserRegistration.RegistrationField.PASSWORD;
        } else if (code.contains("NAME")) {
            return UserRegistration.RegistrationField.NAME;
        }
        return UserRegistration.RegistrationField.UNKNOWN;
    }

    /**
     * Activates a registered account with the token and signature of its activation link
     * (`POST users/activate`); the account no longer waits for activation.
     */
    public void activateAccount(String token, String signature, final ApiCallback<UserAccountActivation> callback) {
        capi().activateNewUser(new RawCapiAccountActivationRequest(token, signature))
                .enqueue(new ApiCallback<RawCapiAccountActivationResponse>() {
                    @Override
                    public void onSuccess(RawCapiAccountActivationResponse result) {
                        // The flag is cleared before the callback runs, so the callback already
                        // sees needsAccountActivation() as false; a null response body still
                        // counts as success and passes null on.
                        prefs().edit().remove(KEY_NEEDS_ACTIVATION).apply();
                        callback.onSuccess(result == null ? null : new CapiUserActivationMapper().mapFromRaw(result));
                    }

                    @Override
                    public void onFail(ApiError error) {
                        callback.onFail(error);
                    }
                });
    }

    // ---- password reset

    /** Asks CAPI to e-mail a reset link (`POST users/{email}/forgotpassword`). */
    public void requestPasswordReset(String email) {
        // Started is reported synchronously, before the request is queued; success or failure then
        // goes to whichever listeners are registered when the answer arrives.
        for (RequestListener listener : requestListeners) {
            listener.onRequestStarted();
        }
        capi().sendForgotPassword(email).enqueue(new ApiCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                for (RequestListener listener : requestListeners) {
                    listener.onRequestSucceeded();
                }
            }

            @Override
            public void onFail(ApiError error) {
                for (RequestListener listener : requestListeners) {
                    listener.onRequestFailed(error);
                }
            }
        });
    }

    /** Loads whose password a reset link resets (`GET users/{id}/resetpassword`). */
    public void resetPassword(String userId, String token, String signature) {
        // First step of a reset from a link: checks the link's id, token and signature and reports
        // whose account it is. Its failure goes to onRequestFailed, while the password-setting
        // overload reports through onResetSucceeded and onResetFailed, so a listener can tell the
        // two steps apart.
        for (ResetListener listener : resetListeners) {
            listener.onRequestStarted();
        }
        capi().getUserGreetingForPasswordReset(userId, token, signature).enqueue(new ApiCallback<PasswordResetGreeting>() {
            @Override
            public void onSuccess(PasswordResetGreeting greeting) {
                // A null greeting still reaches the listeners, as a null LoginUserInfo.
                LoginUserInfo info = greeting == null ? null : new LoginUserInfo(greeting.id, greeting.email, greeting.nickname);
                for (ResetListener listener : resetListeners) {
                    listener.onUserInfoLoaded(info);
                }
            }

            @Override
            public void onFail(ApiError error) {
                for (ResetListener listener : resetListeners) {
                    listener.onRequestFailed(error);
                }
            }
        });
    }

    /** Sets the new password (`POST users/{id}/resetpassword`). */
    public void resetPassword(String email, String userId, String password, String token, String signature) {
        // Both reset steps fire onRequestStarted first, so one progress display serves both.
        for (ResetListener listener : resetListeners) {
            listener.onRequestStarted();
        }
        // The body carries the new password with the link's token and signature; the user id goes
        // into the request path.
        ResetPasswordRequestBody body = new ResetPasswordRequestBody();
        body.password = password;
        body.token = token;
        body.signature = signature;
        capi().resetPassword(userId, body).enqueue(new ApiCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                for (ResetListener listener : resetListeners) {
                    listener.onResetSucceeded();
                }
            }

            @Override
            public void onFail(ApiError error) {
                for (ResetListener listener : resetListeners) {
                    listener.onResetFailed(error);
                }
            }
        });
    }

    // ---- profile

    private BillingAddress billingAddress;

    /** The billing address last saved for the signed-in user; null when none was. */
    public BillingAddress getBillingAddress() {
        // The address is gated on the current sign-in instead of being cleared on logout, so this
        // returns null while logged out even though the field still holds the last value.
        return isLoggedIn() ? billingAddress : null;
    }

    /** Saves the billing address in the signed-in user's profile (`PATCH users/{id}/profile`). */
    public void setBillingAddress(BillingAddress billingAddress) {
        // When logged out, the call is ignored entirely: nothing is kept and no request is sent.
        if (!isLoggedIn()) {
            return;
        }
        // Kept in memory before the server answers, so getBillingAddress returns the new value at
        // once; a failed save is only logged and the in-memory value stays.
        this.billingAddress = billingAddress;
        // The profile patch is a one-entry map under the key "UserBillingAddress".
        UserProfileRepository.getInstance().updateProfile(
                Collections.<String, Object>singletonMap("UserBillingAddress", billingAddress), new ApiCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
            }

            @Override
            public void onFail(ApiError error) {
                Logger.warn(TAG, "Billing address not saved: " + error.getMessage());
            }
        });
    }
}
