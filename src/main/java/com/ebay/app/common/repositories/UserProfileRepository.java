package com.ebay.app.common.repositories;

import com.ebay.app.R;
import com.ebay.app.common.data.ApiService;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.networking.CapiService;
import com.ebay.app.common.networking.api.ApiCallback;
import com.ebay.app.common.networking.api.apiModels.ApiError;
import com.ebay.app.common.utils.AppContext;
import com.ebay.app.common.utils.UserProfileCallback;
import com.ebay.app.userAccount.UserAccountManager;
import com.ebay.app.userAccount.models.UserProfile;
import com.ebay.app.userAccount.models.mapping.CapiUserProfileMapper;
import com.ebay.app.userAccount.models.raw.RawCapiUserProfile;
import com.ebay.app.userAccount.models.raw.RawEditUserProfileBody;
import com.ebay.core.utils.Logger;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * User profiles loaded from CAPI `GET users/{id}/profile`, cached by user id. A profile not yet
 * cached is loaded on first request; listeners hear when it arrives.
 */
public class UserProfileRepository {
    static final int MAX_DISPLAY_NAME_LENGTH = 30;
    private static final String TAG = Logger.makeTag(UserProfileRepository.class);

    private static UserProfileRepository instance;

    private final UserAccountManager account;
    private final Map<String, UserProfile> profiles = new HashMap<>();
    private final Set<String> loading = new HashSet<>();
    private final List<ObservableRepository.Listener<UserProfile>> listeners = new CopyOnWriteArrayList<>();

    public static synchronized UserProfileRepository getInstance() {
        if (instance == null) {
            instance = new UserProfileRepository(UserAccountManager.getInstance());
        }
        return instance;
    }

    UserProfileRepository(UserAccountManager account) {
        this.account = account;
    }

    /** The CAPI client for the configured server (rebuilt when the server setting changes). */
    private static CapiService capi() {
        return ApiService.getInstance().getCapiService();
    }

    /** The id profiles of this ad's poster are kept under. */
    public static String getUserId(Ad ad) {
        return ad != null ? ad.getUserId() : null;
    }

    /** The signed-in user's cached profile, or null. */
    public static UserProfile getUserProfile() {
        return getInstance().getCurrentUserProfile();
    }

    // ---- listeners

    public void addListener(ObservableRepository.Listener<UserProfile> listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(ObservableRepository.Listener<UserProfile> listener) {
        listeners.remove(listener);
    }

    // ---- reading

    /** The cached profile of this user; when none is cached, null, and a load starts. */
    public UserProfile getProfile(String userId) {
        if (userId == null) {
            return null;
        }
        UserProfile profile;
        synchronized (profiles) {
            profile = profiles.get(userId);
        }
        if (profile == null) {
            load(userId, null);
        }
        return profile;
    }

    public UserProfile getUserProfile(String userId) {
        return getProfile(userId);
    }

    public UserProfile getProfile() {
        return getCurrentUserProfile();
    }

    /** The signed-in user's profile as cached; null until loaded (requestUserProfile loads it). */
    public UserProfile getCurrentUserProfile() {
        if (!account.isLoggedIn()) {
            return null;
        }
        synchronized (profiles) {
            return profiles.get(account.getUserId());
        }
    }

    /** Loads the signed-in user's profile and hands it (or null) to the callback. */
    public void requestUserProfile(UserProfileCallback<UserProfile> callback) {
        if (!account.isLoggedIn()) {
            callback.onUserProfile(null);
            return;
        }
        load(account.getUserId(), callback);
    }

    /** Loads the signed-in user's profile again. */
    public void refresh() {
        if (account.isLoggedIn()) {
            load(account.getUserId(), null);
        }
    }

    private void load(final String userId, final UserProfileCallback<UserProfile> callback) {
        synchronized (profiles) {
            if (callback == null && !loading.add(userId)) {
                return;
            }
        }
        capi().getUserProfile(userId).enqueue(new ApiCallback<RawCapiUserProfile>() {
            @Override
            public void onSuccess(RawCapiUserProfile result) {
                UserProfile profile = new CapiUserProfileMapper().mapFromRaw(result);
                synchronized (profiles) {
                    loading.remove(userId);
                    if (profile != null) {
                        profiles.put(userId, profile);
                    }
                }
                if (profile != null) {
                    notifyListeners(userId, profile);
                }
                if (callback != null) {
                    callback.onUserProfile(profile);
                }
            }

            @Override
            public void onFail(ApiError error) {
                synchronized (profiles) {
                    loading.remove(userId);
                }
                Logger.warn(TAG, "Profile of " + userId + " not loaded: " + error.getMessage());
                if (callback != null) {
                    callback.onUserProfile(null);
                }
            }
        });
    }

    private void notifyListeners(String userId, UserProfile profile) {
        for (ObservableRepository.Listener<UserProfile> listener : listeners) {
            listener.onItemChanged(userId, profile);
            listener.onItemUpdated(userId, profile);
        }
    }

    // ---- clearing

    /** Forgets the signed-in user's profile. */
    public void clearProfile() {
        synchronized (profiles) {
            profiles.remove(account.getUserId());
        }
    }

    public void clearAll() {
        synchronized (profiles) {
            profiles.clear();
        }
    }

    // ---- display name

    public boolean isValidDisplayName(String displayName) {
        return getDisplayNameError(displayName) == null;
    }

    /** Why this display name cannot be used, or null when it can. */
    public String getDisplayNameError(String displayName) {
        String trimmed = displayName == null ? "" : displayName.trim();
        if (trimmed.isEmpty()) {
            return AppContext.getContext().getString(R.string.DisplayNameRequired);
        }
        if (trimmed.length() > MAX_DISPLAY_NAME_LENGTH) {
            return AppContext.getContext().getString(R.string.DisplayNameTooLong);
        }
        return null;
    }

    /** Saves the signed-in user's display name on the server and in the cached profile. */
    public void setDisplayName(String displayName) {
        setDisplayName(displayName, null, null);
    }

    /**
     * Saves the signed-in user's display name (and a new picture's URL, when given) on the server
     * and in the cached profile; the callback, if any, hears the server's answer.
     */
    public void setDisplayName(String displayName, final String photoUrl, final ApiCallback<Void> callback) {
        final String userId = account.getUserId();
        final String trimmed = displayName == null ? null : displayName.trim();
        Map<String, Object> fields = new HashMap<>();
        if (trimmed != null) {
            fields.put("UserDisplayName", trimmed);
        }
        if (photoUrl != null) {
            fields.put("UserPhotoUrl", photoUrl);
            fields.put("UserPhotoEnabled", true);
        }
        updateProfile(fields, new ApiCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                UserProfile profile;
                synchronized (profiles) {
                    profile = profiles.get(userId);
                }
                if (profile != null) {
                    if (trimmed != null) {
                        profile.setDisplayName(trimmed);
                    }
                    if (photoUrl != null) {
                        profile.setProfileImageUrl(photoUrl);
                        profile.setUserPhotoEnabled(true);
                    }
                    notifyListeners(userId, profile);
                }
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFail(ApiError error) {
                Logger.warn(TAG, "Profile not saved: " + error.getMessage());
                if (callback != null) {
                    callback.onFail(error);
                }
            }
        });
    }

    /**
     * Saves these fields of the signed-in user's profile (`PATCH users/{id}/profile`). The body
     * always writes user-photo-enabled, so the user's current setting (from the cached profile,
     * loaded first when none is) goes with the change.
     */
    public void updateProfile(Map<String, Object> changed, final ApiCallback<Void> callback) {
        final Map<String, Object> fields = new HashMap<>(changed);
        UserProfile current = getCurrentUserProfile();
        if (fields.containsKey("UserPhotoEnabled")) {
            send(fields, callback);
        } else if (current != null) {
            fields.put("UserPhotoEnabled", current.isUserPhotoEnabled());
            send(fields, callback);
        } else {
            requestUserProfile(profile -> {
                if (profile == null) {
                    Logger.warn(TAG, "Profile not loaded before saving");
                    if (callback != null) {
                        callback.onFail(ApiError.unknown());
                    }
                    return;
                }
                fields.put("UserPhotoEnabled", profile.isUserPhotoEnabled());
                send(fields, callback);
            });
        }
    }

    private void send(Map<String, Object> fields, ApiCallback<Void> callback) {
        capi().updateUserProfile(account.getUserId(), new RawEditUserProfileBody(fields)).enqueue(callback);
    }
}
