/*
 * Runs the launch screen as a step-by-step state machine. Each call to advanceStartupState runs
 * the first unfinished step in a fixed order: disk cache setup, Play Services check, country
 * choice, remote config load, category download, then location download. Each step's callback sets
 * its flag and calls back in. Network results and progress updates arrive through the shared
 * response cache, under the class-name key and the same key prefixed with "progress_"; onResume
 * attaches to these keys and onPause detaches. When every flag is set, finishStartup opens the
 * drawer screen for a result, or shows the login dialog when no country is saved. The flags
 * survive recreation through the saved instance state, and a RESTART result from the drawer clears
 * them.
 */
package com.ebay.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.comscore.analytics.comScore;
import com.crittercism.app.Crittercism;
import com.crittercism.app.CrittercismConfig;
import com.ebay.android.frlib.FRLibError;
import com.ebay.android.frlib.request.FRLibRequest;
import com.ebay.app.activity.BaseActivity;
import com.ebay.app.activity.DrawerActivity;
import com.ebay.app.activity.MigrationActivity;
import com.ebay.app.config.AppSettings;
import com.ebay.app.config.ResultCodes;
import com.ebay.app.database.helpers.CurrentLocationDbHelper;
import com.ebay.app.database.helpers.EtagDbHelper;
import com.ebay.app.database.stores.CategoryStore;
import com.ebay.app.database.stores.EtagStore;
import com.ebay.app.database.stores.LocationDatabase;
import com.ebay.app.fragments.dialogs.CallbackListener;
import com.ebay.app.fragments.dialogs.CountryPickerFragment;
import com.ebay.app.fragments.dialogs.DialogKeyListener;
import com.ebay.app.fragments.dialogs.DialogResultListener;
import com.ebay.app.fragments.dialogs.ErrorDialogFragment;
import com.ebay.app.fragments.dialogs.LoginFragment;
import com.ebay.app.fragments.dialogs.ProgressCallbacks;
import com.ebay.app.fragments.dialogs.StartupCallbacks;
import com.ebay.app.model.ClassifiedsApiProgress;
import com.ebay.app.networking.ApiResponse;
import com.ebay.app.networking.ApiResponseListener;
import com.ebay.app.networking.api.ClassifiedsApi;
import com.ebay.app.networking.api.GetCategoriesRequest;
import com.ebay.app.networking.api.GetLocationsRequest;
import com.ebay.app.networking.api.UserSession;
import com.ebay.app.networking.api.progress.GetCategoriesProgressRequest;
import com.ebay.app.networking.api.progress.GetLocationsProgressRequest;
import com.ebay.app.util.AppContext;
import com.ebay.app.util.AppUtils;
import com.ebay.app.util.DiskCacheInitializer;
import com.ebay.app.util.LoggingConfig;
import com.ebay.app.util.analytics.AnalyticsTracker;
import com.ebay.app.util.remote.DcsCallback;
import com.ebay.app.util.remote.RemoteConfig;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.util.Locale;

import junit.framework.Assert;

/**
 * Implements the dialog, callback, API-response and remote-config listener interfaces, so that the
 * fragments, the response cache and RemoteConfig all report straight back here; most of these
 * callbacks end by re-entering advanceStartupState or finishing the activity.
 */
public class SplashScreenActivity extends BaseActivity implements
    DialogResultListener, DialogKeyListener, CallbackListener,
    StartupCallbacks, ProgressCallbacks, ApiResponseListener, DcsCallback {

  private static final String logTag = SplashScreenActivity.class.getSimpleName();
  /**
   * started is true only between onStart and onStop, and progress callbacks are dropped while it
   * is false. dcsPassed is set by onFrlibResult, onDcsPassed or onFrlibError.
   */
  private boolean started = false, dcsPassed = false;
  private boolean categoryDownloadComplete = false;
  private boolean locationDownloadComplete = false;
  private boolean diskCacheInitialized = false;
  /**
   * Set when the check passes, when the service is marked unrepairable, when a non-fatal broken
   * dialog is accepted, or after an unresolved repair attempt that allows no skip.
   */
  boolean googlePlayServicesChecked = false;
  private ImageView splashImage;
  /**
   * userExited is set by the back key and stops finishStartup from launching anything afterwards.
   * firstResume limits onResume's one-time setup to the first resume of each instance.
   */
  private boolean userExited = false, firstResume = true;

  private TextView debugMessage;
  /**
   * In the shown code this is only ever set to null in onCreate. readyToLaunch still requires it
   * to be null, and onPause dismisses it when it is set.
   */
  private AlertDialog startupDialog;
  /**
   * Makes finishStartup launch the drawer or login at most once. It is cleared only when the
   * drawer returns RESTART.
   */
  private volatile boolean startupRunning = false;
  /**
   * True from a RESTART result until the end of the following onResume. While it is true,
   * advanceStartupState defers to finishStartup instead of showing login.
   */
  private boolean returnedFromResult = false;
  /**
   * A non-empty value means an error dialog is waiting, and onResume then starts no new step.
   * Retry sets it to null, which counts as no error.
   */
  private String errorMessage = "";
  /**
   * Label text kept so that onSaveInstanceState can restore the progress message after recreation.
   */
  private String progressText = null;
  private View progressView;
  private ProgressBar progressSpinner;
  private ProgressBar progressBar;

  /**
   * Holds an ACTION_VIEW intent received in onCreate. launchDrawer retargets it so that its action
   * and data reach the drawer.
   */
  private Intent launchIntent = null;

  /**
   * Static, so the value outlives recreation of this activity within the process. It is read from
   * the saved country on first resume, set by onCountryStored, and cleared on RESTART when no
   * country is saved.
   */
  private static boolean countrySelected = false;
  private RemoteConfig remoteConfig;

  /**
   * Dialog id shared by showDialog, onCreateDialog and dismissDialog in onPause.
   */
  private static final int GOOGLE_PLAY_ERROR_DIALOG = 3;
  /**
   * Request code handed to the Play Services error dialog, so its repair flow returns to
   * onActivityResult.
   */
  private static final int GOOGLE_PLAY_ACTIVITY = 999;
  private static final int MAIN_ACTIVITY = 666;
  private static final int PLAY_STORE_ACTIVITY = 777;

  /**
   * Checks the four network and check flags plus the absence of a startup dialog. Disk cache setup
   * and country choice are not part of this test.
   */
  private boolean readyToLaunch() {
    return (googlePlayServicesChecked) && (dcsPassed) && (categoryDownloadComplete)
        && (locationDownloadComplete) && (startupDialog == null);
  }

  /**
   * Called after each download finishes. When everything is done, it stores the etag date and
   * finishes startup. Otherwise it moves on, so a completed category download leads straight into
   * requestLocations.
   */
  private void checkMainActivityCanStart() {
    if (readyToLaunch()) {
      // record the etag date for (potential) use in a future application run
      saveEtagDate(AppUtils.getEtagDate());

      // If the window is not visible yet, nothing is launched here; onResume calls finishStartup
      // later because readyToLaunch already holds.
      if (getWindow().getDecorView().isShown()) {
        finishStartup();
      }
    } else {
      advanceStartupState();
    }
  }

  /**
   * Shown instead of the drawer when countrySelected is false. The dialog reports back through the
   * callback interfaces this activity implements, such as onCountryStored, which launches the
   * drawer.
   */
  private void showStartupFragment() {
    LoginFragment snFragment = LoginFragment.newInstance(LocationDatabase.getSavedCountry(), false, this
        .getClass().getName());
    snFragment.show(getHostActivity(), getFragManager(), LoginFragment.class.getName());
  }

  /**
   * Returns false only when the picker is enabled, a choice is required, and the
   * SelectedAppCountry preference is missing or empty (it defaults to ""). onCountrySelected
   * writes that preference.
   */
  private boolean checkForCountrySelection() {
    if (!AppSettings.getInstance().countryPickerEnabled
        || !AppSettings.getInstance().countrySelectionRequired) {
      return true;
    }
    String returnedCountry = getSharedPreferences("EbayPrefs", Context.MODE_PRIVATE).getString(
        "SelectedAppCountry", "");
    if (!returnedCountry.equals("")) {
      return true;
    }
    return false;
  }

  /**
   * The picker's choice arrives in onCountrySelected, which stores it and re-enters
   * advanceStartupState. Until then the state machine simply waits at this step.
   */
  private void showCountryPicker() {
    CountryPickerFragment cpFrag = CountryPickerFragment.newInstance("0", true, this.getClass().getName());
    cpFrag.show(getHostActivity(), getFragManager(), CountryPickerFragment.class.getName());
  }

  // runs the next pending startup step
  final void advanceStartupState() {

    // Each branch either completes synchronously and recurses (disk cache, passing Play Services
    // check) or starts asynchronous work whose callback re-enters later. On a fresh launch,
    // initDiskCache recurses into checkPlayServices, which recurses into loadStartupFile and
    // returns. onFrlibResult then continues with requestCategories.
    if (!diskCacheInitialized) {
      initDiskCache(this);

    } else if (!googlePlayServicesChecked) {
      checkPlayServices();

    } else if (!checkForCountrySelection()) {
      showCountryPicker();

    } else if (!dcsPassed) {
      loadStartupFile();

    } else if (!categoryDownloadComplete) {
      requestCategories();

    } else if (!locationDownloadComplete) {
      requestLocations();

    } else { // all other startup steps complete
      // check to see if it is okay to launch the drawer
      if ((!countrySelected) && (!firstResume) && (!returnedFromResult)) {
        // With no saved country, login is shown here directly. The exception is right after a
        // RESTART return, when finishStartup makes that choice instead.
        showStartupFragment();
      } else if (dcsPassed) {
        finishStartup();
      } else {
        // this should never happen
        Assert.assertTrue("SplashScreenActivity state machine hosed!", false);
      }
    }
  }

  /**
   * Repeated calls from checkMainActivityCanStart and onResume do nothing once startupRunning is
   * true. A back-key exit also blocks the launch.
   */
  private void finishStartup() {
    hideBusyIndicator();
    // hide progress early
    hideProgressView();

    if ((!userExited) && (!startupRunning)) {
      startupRunning = true; // only start the object once
      if (countrySelected) {
        launchDrawer();
      } else {
        showStartupFragment();
      }
    }
  }

  /**
   * Reuses any stored ACTION_VIEW intent, so a link that opened the app is passed on. The
   * MAIN_ACTIVITY request code routes the drawer's result back to onActivityResult.
   */
  private void launchDrawer() {
    if (launchIntent != null) {
      launchIntent.setClass(this, DrawerActivity.class);
    } else {
      launchIntent = new Intent(this, DrawerActivity.class);
    }
    startActivityForResult(launchIntent, MAIN_ACTIVITY);

    //Migration
    if (AppSettings.getInstance().migrationEnabled && AppContext.isMigrationPending()) {
      // Started after the drawer, so it opens above it. The pending flag is cleared at once, so
      // migration is launched only once.
      startActivity(new Intent(this, MigrationActivity.class));
      AppContext.setMigrationPending(false);
    }
  }

  /**
   * Used on the back key. It clears the step flags except diskCacheInitialized, and removes cached
   * entries under both keys so that hasCachedStartupData reads zero next time.
   */
  private void resetStartupState() {
    Log.d(logTag, "reset startup state");
    dcsPassed = false;
    categoryDownloadComplete = false;
    locationDownloadComplete = false;
    googlePlayServicesChecked = false;
    errorMessage = "";
    progressText = "";

    // clean up "sticky" notice state
    AppContext.getInstance().getCache().remove(cacheKey());
    AppContext.getInstance().getCache().remove("progress_" + cacheKey());
  }

  /**
   * The broken path is taken only when the service is unavailable but recoverable, and the build
   * is either not a debug build or has debug logging on. An unavailable, unrecoverable service is
   * recorded as OK and startup continues.
   */
  private void checkPlayServices() {
    if (AppSettings.getInstance().playServicesCheckEnabled) {
      trackEvent("Startup", "Startup", "PlayServicesCheck", AnalyticsTracker.getPageParams(this));
      if ((!AppContext.isPlayServicesAvailable() && AppContext.isPlayServicesRecoverable())
          && (!AppContext.getInstance().isDebugEnabled() || LoggingConfig.isDebugLogging())) {
        handlePlayServicesBroken();
        return;
      }
    }
    trackEvent("Startup", "Startup", "PlayServicesOk", AnalyticsTracker.getPageParams(this));
    googlePlayServicesChecked = true;
    advanceStartupState();
  }

  /**
   * If repair is turned off, startup simply continues. Otherwise it waits on the fragment dialog,
   * answered in onDialogResult, or on the platform dialog from onCreateDialog, answered in
   * onActivityResult under GOOGLE_PLAY_ACTIVITY.
   */
  private void handlePlayServicesBroken() {
    if (!AppSettings.getInstance().playServicesRepairable) {
      trackEvent("Startup", "Startup", "PlayServicesNotRepaired",
          AnalyticsTracker.getPageParams(this));
      googlePlayServicesChecked = true;
      advanceStartupState();
    } else {
      if (AppContext.shouldShowErrorDialog()) {
        showErrorDialog("playServicesBrokenDialog");
      } else {
        showDialog(GOOGLE_PLAY_ERROR_DIALOG);
      }
    }
  }

  /**
   * Starts from the device locale and replaces it with the stored "Language" value; syncLocale
   * treats a null result as no stored language. On an exception the device locale is kept and the
   * error dialog is shown.
   */
  private String readAppLocale() {
    EtagStore eStore = new EtagStore();
    String localeString = java.util.Locale.getDefault().toString();
    try {
      localeString = eStore.getValue("Language");
    } catch (Exception e) {
      errorMessage = getString(StringResources.UnableToCopyDatabaseIOException);
      showErrorDialog("errorDialog");
    }
    eStore.close();
    return localeString;
  }

  /**
   * Compares locale strings such as "en_US". With "de_DE" stored and "en_US" on the device, login
   * and preferences are wiped and "en_US" is stored. Equal strings leave everything untouched.
   */
  private void syncLocale() {
    String userLocale = java.util.Locale.getDefault().toString();
    String appLocale = readAppLocale();
    Log.d(logTag, "current user locale = '" + userLocale + "'");
    Log.d(logTag, "current app locale = '" + appLocale + "'");

    if (appLocale == null) {
      saveLanguage(userLocale);
    }

    if ((appLocale != null) && (!appLocale.equals(userLocale))) {
      // cleanup old global state
      clearLoginAndPrefs(appLocale);
      saveLanguage(userLocale);
    }
  }

  /**
   * Drops the current-location table on every first resume. Failures are ignored, and the database
   * is closed in finally whether or not the drop worked.
   */
  private void clearLocationCache() {
    CurrentLocationDbHelper localDbHelper = new CurrentLocationDbHelper(
        this);
    SQLiteDatabase db = null;
    try {
      db = localDbHelper.getWritableDatabase();
      db.execSQL("DROP TABLE IF EXISTS current_location_details");
    } catch (Exception ex) {
      // ignore
    } finally {
      if (db != null) {
        db.close();
      }
    }
  }

  /**
   * Probes etag_details with a query on key 'EULA'. If the query throws, the table is dropped and
   * recreated with the four columns shown. The cursor is closed at once, because only whether the
   * query runs matters. If the database cannot be opened, nothing is done.
   */
  private void ensureEtagTable() {
    SQLiteDatabase db;
    EtagDbHelper eDb = new EtagDbHelper(this);
    try {
      db = eDb.getWritableDatabase();
    } catch (SQLiteException sqlEx) {
      return;
    }
    StringBuilder sql = new StringBuilder();
    sql.append("SELECT ").append("value").append(" FROM ")
        .append("etag_details").append(" WHERE ").append("key")
        .append(" = 'EULA'");
    try {
      db.rawQuery(sql.toString(), null).close();
    } catch (Exception ex) {
      try {
        db.execSQL("DROP TABLE IF EXISTS etag_details");
        sql.setLength(0);
        sql.append("CREATE TABLE IF NOT EXISTS etag_details(_id INTEGER PRIMARY KEY, key TEXT, value TEXT, locale TEXT)");
        db.execSQL(sql.toString());
      } catch (Exception ex2) {
        // ignore
      }
    }
    db.close();
  }

  // progress helpers

  private void showProgressView() {
    progressView.setVisibility(View.VISIBLE);
  }

  private void hideProgressView() {
    progressView.setVisibility(View.GONE);
  }

  @Override
  public void showProgressBar() {
    progressBar.setVisibility(View.VISIBLE);
  }

  @Override
  public void hideProgressBar() {
    progressBar.setVisibility(View.GONE);
  }

  private void showSpinner() {
    progressSpinner.setVisibility(View.VISIBLE);
  }

  private void hideSpinner() {
    progressSpinner.setVisibility(View.GONE);
  }

  /**
   * Used to spot the first switch from the indeterminate spinner to the determinate bar.
   */
  private boolean isSpinnerVisible() {
    return progressSpinner.getVisibility() == View.VISIBLE;
  }

  /**
   * Attaches this activity as the callback. The outcome arrives in onFrlibResult, or in
   * onFrlibError, which also lets startup continue.
   */
  private void loadStartupFile() {

    showProgress(StringResources.SplashGetStartupFile, true, false);
    remoteConfig = RemoteConfig.getInstance()
        .attach(this);
    remoteConfig.load();
  }

  // switches from the spinner to the progress bar and sets its value
  private void setProgressValue(int progress) {
    hideSpinner();
    showProgressBar();
    progressBar.setProgress(progress);
  }

  // sets both progress bar widget and message
  private void showProgress(int resourceString, boolean showSpinner, boolean showProgressBar) {

    // Unlike showProgressText, this takes a string resource. It stores the resolved text in
    // progressText so the label can be restored after recreation.
    showProgressView();
    if (showSpinner) {
      showSpinner();
    } else {
      hideSpinner();
    }

    if (showProgressBar) {
      showProgressBar();
    } else {
      hideProgressBar();
    }

    if (AppContext.getInstance().isDebugEnabled()) {
      Log.i(logTag, "progress: '" + getString(resourceString) + "'");
    }
    ((TextView) progressView.findViewById(AppResources2.progress_text)).setText(resourceString);
    progressText = getString(resourceString);
  }

  /**
   * The flag is set first, so the advanceStartupState call below moves on to the Play Services
   * check instead of landing back here.
   */
  private void initDiskCache(Context ctx) {
    diskCacheInitialized = true;

    DiskCacheInitializer.initialize(this);
    advanceStartupState();
  }

  // convenience method
  private void showProgressText(String message, boolean showSpinner, boolean showProgressBar) {
    // Same as showProgress but takes text that is already formatted. It is used for progress
    // counts and for restoring the saved label in onCreate.
    showProgressView();
    if (showSpinner) {
      showSpinner();
    } else {
      hideSpinner();
    }

    if (showProgressBar) {
      showProgressBar();
    } else {
      hideProgressBar();
    }

    if (AppContext.getInstance().isDebugEnabled()) {
      Log.i(logTag, "progress: '" + message + "'");
    }
    ((TextView) progressView.findViewById(AppResources2.progress_text)).setText(message);
    progressText = message;
  }

  /**
   * Handles three tags; "playErrorDialog" shows nothing, and a null or unknown tag is ignored. On
   * "errorDialog", OK comes back as the positive button and Retry as the negative one, both
   * handled in onDialogResult.
   */
  final void showErrorDialog(String tag) {
    if (tag == null) {
      return;
    }
    Log.e(logTag, "Error dialog: errorMessage '" + errorMessage + "'");
    if (tag.equals("errorDialog")) {
      ErrorDialogFragment errDlg = ErrorDialogFragment.newInstance("errorDialog",
          getString(StringResources.Error),
          errorMessage,
          getString(StringResources.OK), this.getClass(),
          getString(StringResources.Retry), this.getClass(),
          null,
          null, false, null, -1, null, this.getClass(), null
      );
      errDlg.show(getHostActivity(), getFragManager(), "errorDialog");

    } else if (tag.equals("playErrorDialog")) {
      // nothing to show
    } else if (tag.equals("playServicesBrokenDialog")) {
      // playServicesFatal selects the fatal wording. The app name is formatted into whichever
      // message is chosen.
      int messageId =
          AppSettings.getInstance().playServicesFatal ? StringResources.GooglePlayMissingFatal
              : StringResources.GooglePlayMissingContent;
      ErrorDialogFragment errorFrag = ErrorDialogFragment.newInstance("playServicesBrokenDialog",
          getString(StringResources.GooglePlayMissingTitle),
          getString(messageId, getString(StringResources.app_name)),
          getString(StringResources.OK), this.getClass()
      );
      errorFrag.show(getHostActivity(), getFragManager(), "playServicesBrokenDialog");
    }
  }

  /**
   * Wipes LoginData entirely and EbayPrefs except the EULA code and the home-tutorial flag, which
   * are read before EbayPrefs is cleared and then written back. SelectedAppCountry is cleared as
   * well, so a required country choice is asked for again.
   */
  private void clearLoginAndPrefs(String prevLocale) {
    try {
      SharedPreferences.Editor myEditor = getSharedPreferences("LoginData", MODE_PRIVATE)
          .edit();
      myEditor.clear();
      myEditor.commit();
      boolean hptSeen = AppContext.isHomeTutorialSeen();
      int eulaSeen = AppContext.getEulaCode();

      myEditor = getSharedPreferences("EbayPrefs", MODE_PRIVATE).edit();
      myEditor.clear();
      myEditor.putInt("EULA.code", eulaSeen);
      myEditor.putBoolean("HomePageTutorialSeen", hptSeen);
      myEditor.commit();
    } catch (Exception ex) {
      Log.e(logTag, "clearDatabases exception", ex);
    }
  }

  /**
   * Passes the version name from AppContext to Crittercism and starts it with the application
   * context. The app id is logged only in debug builds.
   */
  private void startCrittercism() {
    CrittercismConfig crConfig = new CrittercismConfig();
    String versionNumber = AppContext.getInstance().getCrittercismVersion();
    crConfig.setCustomVersionName(versionNumber);
    String appId = AppContext.getInstance().getCrittercismAppId();
    if (AppContext.getInstance().isDebugEnabled()) {
      Log.i(logTag, "starting Crittercism for application ID '" + appId + "', version '"
          + versionNumber + "'");
    }
    Crittercism.initialize(getApplicationContext(), appId, crConfig);
  }

  /**
   * The name is always looked up, but comScore is given the context and name only when it is
   * enabled.
   */
  private void startComScore() {
    String appName = com.ebay.app.util.AppUtils.getAppName(this, StringResources.app_name, "en_US");

    if (AppContext.isComScoreEnabled(this)) {
      Log.i(logTag, "start comScore for application name '" + appName + "'");
      comScore.setAppContext(getApplicationContext());
      comScore.setAppName(appName);
    }
  }

  private void logDisplayMetrics() { // log resolution and density

    DisplayMetrics metrics = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(metrics);
    // Placeholder kept when densityDpi matches none of the listed constants. The value is only
    // logged.
    String density = "?????";
    switch (metrics.densityDpi) {

      case DisplayMetrics.DENSITY_LOW:
        density = "ldpi";
        break;

      case DisplayMetrics.DENSITY_MEDIUM:
        density = "mdpi";
        break;

      case DisplayMetrics.DENSITY_TV:
        density = "tvdpi";
        break;

      case DisplayMetrics.DENSITY_HIGH:
        density = "hdpi";
        break;

      case DisplayMetrics.DENSITY_XHIGH:
        density = "xhdpi";
        break;

      case DisplayMetrics.DENSITY_XXHIGH:
        density = "xxhdpi";
        break;

      case DisplayMetrics.DENSITY_XXXHIGH:
        density = "xxxhdpi";
        break;

    }

    Log.i(logTag, "display size: " + metrics.widthPixels + "x" + metrics.heightPixels);
    Log.i(logTag, "display dpi: " + density);
  }

  // init methods

  private boolean hasCachedStartupData() {
    // entries are keyed by the activity class name
    return AppContext.getInstance().getCache()
        .countEntries(cacheKey(), null, true) > 0;
  }

  /**
   * The class name serves both as the request tag and as the listener key; progress uses
   * "progress_" plus this name.
   */
  private String cacheKey() {
    return getClass().getName();
  }

  /**
   * The tag and progress tag send the result and progress updates back through the cache to
   * onApiResponse.
   */
  private void requestCategories() {
    if (!categoryDownloadComplete) {
      showProgress(StringResources.SplashGetCategories, true, false);
      GetCategoriesRequest catReq = new GetCategoriesRequest();
      catReq.setProgressTag("progress_" + cacheKey());
      catReq.setTag(cacheKey()).sendMessage();
    } else {
      requestLocations();
    }
  }

  /**
   * handleResult decides whether the config passed. When it fails, only the progress view is
   * hidden and the state machine stays at this step.
   */
  @Override
  public void onFrlibResult(FRLibRequest result) {
    dcsPassed = remoteConfig.handleResult(result);

    if (dcsPassed) {
      advanceStartupState();
    } else {
      hideProgressView();
    }
  }

  @Override
  public void onFrlibError(FRLibRequest result, FRLibError error) {
    // continue startup even when the startup file fails to load
    onDcsPassed();
  }

  // dispatches finished requests and progress updates
  @Override
  public void onApiResponse(ApiResponse r) {
    // Final request types go to the result handlers and progress types to the progress handlers.
    // Any other response type is ignored.
    if (r instanceof GetLocationsRequest) {
      onLocationsResult((GetLocationsRequest) r);
    } else if (r instanceof GetCategoriesRequest) {
      onCategoriesResult((GetCategoriesRequest) r);
    } else if (r instanceof GetCategoriesProgressRequest) {
      onCategoryProgress((GetCategoriesProgressRequest) r);
    } else if (r instanceof GetLocationsProgressRequest) {
      onLocationProgress((GetLocationsProgressRequest) r);
    }
  }

  private void onCategoryProgress(GetCategoriesProgressRequest obj) {
    ClassifiedsApiProgress progress = obj.progress;
    if (started) {
      // A total of 0 means a copy of unknown size, shown with the spinner. Otherwise both counts
      // are shown, for example completed 120 of total 400, and the bar is set to
      // progress.progress.
      if (progress.total == 0) {
        showProgressText(
            getString(StringResources.SplashCopyingCategories, progress.completed), true, false);
      } else {
        // The bar is reset to 0 on the first switch away from the spinner.
        if (isSpinnerVisible()) {
          setProgressValue(0);
        }
        showProgressText(getString(StringResources.SplashCreatingCategories, progress.completed,
            progress.total), false, true);
        setProgressValue(progress.progress);
      }
    }
  }

  /**
   * Follows the same pattern as onCategoryProgress: updates are dropped while stopped, a total of
   * 0 shows the spinner text, and any other total shows counts on the bar.
   */
  private void onLocationProgress(GetLocationsProgressRequest obj) {
    ClassifiedsApiProgress progress = obj.progress;
    if (!started) {
      Log.w(logTag, "skipping progress");
    } else if (progress.total == 0) {
      showProgressText(
          getString(StringResources.SplashCopyingLocations, progress.completed), true, false);
    } else {
      if (isSpinnerVisible()) {
        setProgressValue(0);
      }
      showProgressText(getString(StringResources.SplashCreatingLocations, progress.completed,
          progress.total), false, true);
      setProgressValue(progress.progress);
    }
  }

  public void onCategoriesResult(GetCategoriesRequest cc) {

    // On a 304 response, the local rows for the current locale are counted to confirm cached data
    // really exists.
    if (cc.httpStatus == 304) {
      CategoryStore cStore = new CategoryStore();
      int nRows = cStore.countCategories(java.util.Locale.getDefault().toString());
      cStore.close();
      if (nRows == 0) {
        // no cached categories: reset the etag so the full list is downloaded
        EtagStore eStore = new EtagStore();
        // Resetting the stored etag and sending again leaves categoryDownloadComplete false. The
        // next response re-enters this method.
        eStore.putValue("category", "0");
        eStore.close();
        Log.e(logTag, "no category rows found on 304...force load of all categories");
        // retry download, but this time it will proceed
        showProgress(StringResources.SplashGetCategoriesForced, true, false);
        GetCategoriesRequest catReq = new GetCategoriesRequest();
        catReq.setProgressTag("progress_" + cacheKey());
        catReq.setTag(cacheKey()).sendMessage();
        return;
      }
    }
    categoryDownloadComplete = true;

    if (!AppSettings.getInstance().freeCategoryEnabled) {
      Log.i(logTag, "removing free category");
      CategoryStore cStore = new CategoryStore();
      // Runs only when the setting is off, and deletes the category with this fixed id from the
      // local store.
      cStore.deleteCategory("55555");
      cStore.close();
    }

    // With categories done, this normally leads into requestLocations.
    checkMainActivityCanStart();
    return;
  }

  private void requestLocations() {
    showProgress(StringResources.SplashGetLocations, true, false);
    GetLocationsRequest locReq = new GetLocationsRequest();
    locReq.setProgressTag("progress_" + cacheKey());
    locReq.setTag(cacheKey()).sendMessage();
  }

  /**
   * Mirrors onCategoriesResult. A 304 with no local rows for the locale resets the "location" etag
   * and sends again. Any other response marks locations complete.
   */
  public void onLocationsResult(GetLocationsRequest lc) {

    if (lc.httpStatus == 304) {
      LocationDatabase lStore = new LocationDatabase();
      int nRows = lStore.countLocations(java.util.Locale.getDefault().toString());
      lStore.close();
      if (nRows == 0) {
        // no cached locations: reset the etag so the full list is downloaded
        EtagStore eStore = new EtagStore();
        eStore.putValue("location", "0");
        eStore.close();
        Log.e(logTag, "no location rows found on 304...force load of all locations");
        // retry download, but this time it will proceed
        showProgress(StringResources.SplashGetLocationsForced, true, false);
        GetLocationsRequest locReq = new GetLocationsRequest();
        locReq.setProgressTag("progress_" + cacheKey());
        locReq.setTag(cacheKey()).sendMessage();
        return;
      }
    }
    locationDownloadComplete = true;
    checkMainActivityCanStart();
    return;
  }

  @Override
  public void onDialogResult(String tag, int which, Bundle data) {
    if ("errorDialog".equals(tag)) {
      if (which == DialogInterface.BUTTON_POSITIVE) {
        AnalyticsTracker.getTracker(this).endSession();
        finish();
      } else if (which == DialogInterface.BUTTON_NEGATIVE) {
        // Clearing the message lets onResume advance again. The retry reloads the remote config if
        // it never passed; otherwise it re-runs the first unfinished step, whose flag is still
        // false.
        this.errorMessage = null;
        if (!dcsPassed) {
          loadStartupFile();
        } else {
          advanceStartupState();
        }
      }
    } else if ("playServicesBrokenDialog".equals(tag)) {
      if (which == DialogInterface.BUTTON_POSITIVE) {
        trackEvent("Startup", "Startup", "PlayServicesNotRepaired",
            AnalyticsTracker.getPageParams(this));
        // When Play Services is fatal, OK exits the app; when it is not, OK records the check as
        // done and startup continues.
        if (AppSettings.getInstance().playServicesFatal) {
          AnalyticsTracker.getTracker(this).endSession();
          finish();
        } else {
          googlePlayServicesChecked = true;
          advanceStartupState();
        }
      }
    }
  }

  @Override
  public void onFlagsChanged(boolean showInvites, boolean showPayPal, boolean showBids,
      boolean updateTab, boolean refreshTab) {
    finish();
  }

  /**
   * The back key on the error dialog exits the app. Returning false reports the key as not
   * consumed.
   */
  @Override
  public boolean onDialogKey(String tag, int keyCode, KeyEvent event, Bundle data) {
    if ("errorDialog".equals(tag)) {
      if (keyCode == KeyEvent.KEYCODE_BACK) {
        AnalyticsTracker.getTracker(this).endSession();
        finish();
      }
    }
    return false;
  }

  /**
   * Only category and location errors are routed; other response types are ignored.
   */
  @Override
  public void onApiError(ApiResponse r) {
    if (r instanceof GetLocationsRequest) {
      onLocationsError((GetLocationsRequest) r);
    } else if (r instanceof GetCategoriesRequest) {
      onCategoriesError((GetCategoriesRequest) r);
    }
  }

  public void onCategoriesError(GetCategoriesRequest cc) {

    // Interrupted requests raise no dialog. For any other failure, the request's own error text is
    // shown, and Retry re-sends the request because its completion flag is still false.
    if (!cc.isInterrupted()) {
      hideProgressView();

      this.errorMessage = cc.getErrorString();
      showErrorDialog("errorDialog");
    }
  }

  /**
   * Same handling as onCategoriesError, applied to the location request.
   */
  public void onLocationsError(GetLocationsRequest l) {

    if (!l.isInterrupted()) {
      hideProgressView();
      errorMessage = l.getErrorString();
      showErrorDialog("errorDialog");
    }
  }

  @Override
  public void onCountryStored(String countryCode) {
    // Sets the static flag before saving, so the check below always passes and the drawer is
    // launched.
    countrySelected = true;
    LocationDatabase.saveCountry(countryCode);
    if (countrySelected) {
      launchDrawer();
    }
  }

  @Override
  public void onCountrySelected(String countryDesignation) {
    SharedPreferences.Editor config = getSharedPreferences("EbayPrefs", MODE_PRIVATE).edit();
    // Writing this preference makes checkForCountrySelection pass. The session is then cleared and
    // refreshed before startup moves on to the remote config.
    config.putString("SelectedAppCountry", countryDesignation).apply();
    AppContext.getInstance().clearSession();
    AppContext.getInstance().setRefreshRequired(false);
    UserSession.getInstance().refresh();

    advanceStartupState();
  }

  /**
   * Called from checkMainActivityCanStart once every step is done, keeping the date in the etag
   * store.
   */
  public void saveEtagDate(String etagDate) {
    EtagStore eStore = new EtagStore();
    eStore.putValue("EtagCachedDate", etagDate);
    eStore.close();
  }

  /**
   * Stores via putLocalValue under "Language", the key readAppLocale reads back.
   */
  public void saveLanguage(String language) {
    EtagStore eStore = new EtagStore();
    eStore.putLocalValue("Language", language);
    eStore.close();
  }

  /**
   * The dialog fragments are shown on the activity returned here.
   */
  @Override
  public Activity getHostActivity() {
    return this;
  }

  /**
   * Ends the analytics session before finishing, as the other exit paths do.
   */
  @Override
  public void onExitRequested() {
    AnalyticsTracker.getTracker(this).endSession();
    finish();
  }

  @Override
  public void onFinishRequested() {
    finish();
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    Log.d(logTag, "onConfigurationChanged");
  }

  /**
   * Any path that sets doFinish finishes after the switch. The early returns skip that step.
   */
  @Override
  protected final void onActivityResult(int requestCode, int resultCode, Intent data) {
    boolean doFinish = false;

    switch (requestCode) {

      case MAIN_ACTIVITY:
        // returned from the drawer
        if (resultCode == ResultCodes.RESTART) {
          // A RESTART from the drawer clears the steps and startupRunning so the next onResume
          // runs startup again. diskCacheInitialized is kept, so the cache step is skipped.
          returnedFromResult = true;
          final String savedCountry = LocationDatabase.getSavedCountry();
          boolean valid = (savedCountry != null);
          if (!valid) {
            countrySelected = false;
          }
          startupRunning = false;
          dcsPassed = false;
          googlePlayServicesChecked = false;
          categoryDownloadComplete = false;
          locationDownloadComplete = false;
          AppUtils.clearAppState();
        } else {
          doFinish = true;
        }
        break;

      case GOOGLE_PLAY_ACTIVITY:
        Log.d(logTag, "GOOGLE_PLAY_ACTIVITY resultCode " + resultCode);
        // Re-reads the service status after the repair attempt. If the service is now available,
        // no flag is set here and onResume's advance runs checkPlayServices again.
        AppContext.initPlayServices(this);
        if (!AppContext.isPlayServicesAvailable()) {
          if (AppSettings.getInstance().playServicesFatal) {
            if (AppSettings.getInstance().playServicesSkipAllowed) {
              AppContext.setPlayServicesSkipped(true);
              // Returning leaves googlePlayServicesChecked false. The next advance therefore
              // re-runs checkPlayServices with the skip recorded.
              return;
            }
            trackEvent("Startup", "Startup", "PlayServicesNotRepaired",
                AnalyticsTracker.getPageParams(this));
            AnalyticsTracker.getTracker(this).endSession();
            finish();
          } else {
            if (AppSettings.getInstance().playServicesSkipAllowed) {
              AppContext.setPlayServicesSkipped(true);
              return;
            }
            // When the service is non-fatal and no skip is allowed, startup proceeds without the
            // service.
            googlePlayServicesChecked = true;
          }
        }
        break;

      case PLAY_STORE_ACTIVITY:
        Log.d(logTag, "PLAY_STORE_ACTIVITY resultCode " + resultCode);
        break;

      default:
        // Result 1 opens the drawer when a country is selected, result 2 ends the analytics
        // session and finishes, and any other result finishes.
        if (resultCode == 1) {
          if (countrySelected) {
            launchDrawer();
          }
        } else if (resultCode == 2) {
          AnalyticsTracker.getTracker(this).endSession();
          doFinish = true;
        } else {
          doFinish = true;
        }
        break;

    }
    if (doFinish) {
      finish();
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    Intent intent = getIntent();
    // A VIEW intent is kept so launchDrawer can pass its data on to the drawer.
    if (Intent.ACTION_VIEW.equals(intent.getAction())) {
      Uri uri = intent.getData();
      Log.d(logTag, "ACTION_VIEW: " + uri);
      launchIntent = intent;
    }

    setContentView(LayoutIds.splashscreen);
    splashImage = (ImageView) findViewById(AppResources2.splash_image);

    PackageManager pm = getPackageManager();
    // Devices with the TV feature get landscape orientation and an uncentred splash image. All
    // other devices are locked to portrait.
    if (pm.hasSystemFeature("com.google.android.tv")) {
      // landscape only on TV
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

      RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) splashImage.getLayoutParams();
      // drop the centering rule
      layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
      splashImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
    } else {
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    if (AppContext.getInstance().isDebugEnabled()) {
      splashImage.setOnClickListener(new DebugClickListener(this));
    }
    userExited = false;
    debugMessage = (TextView) findViewById(AppResources2.debug_message);

    progressView = findViewById(AppResources2.splash_progress);
    progressSpinner = (ProgressBar) progressView.findViewById(AppResources2.progressSpinner);
    progressBar = (ProgressBar) progressView.findViewById(AppResources2.progressBar);
    startupDialog = null;

    // Only the step flags and progress UI are restored. firstResume starts true again, so
    // onResume's one-time setup reruns in the new instance, while countrySelected is static and
    // needs no restoring.
    if (savedInstanceState != null) { // restore some state
      dcsPassed = savedInstanceState.getBoolean("dcsPassed");
      googlePlayServicesChecked = savedInstanceState.getBoolean("googlePlayServicesChecked");
      categoryDownloadComplete = savedInstanceState.getBoolean("categoryDownloadComplete");
      locationDownloadComplete = savedInstanceState.getBoolean("locationDownloadComplete");
      diskCacheInitialized = savedInstanceState.getBoolean("diskCacheInitialized");

      errorMessage = savedInstanceState.getString("errorMessage");
      progressText = savedInstanceState.getString("progressText");
      int progressSpinnerVisibility = savedInstanceState.getInt("progressSpinnerVisibility");
      int progressBarVisibility = savedInstanceState.getInt("progressBarVisibility");
      int progressBarProgress = savedInstanceState.getInt("progressBarProgress");

      if (progressText != null) {
        showProgressText(progressText, progressSpinnerVisibility == View.VISIBLE,
            progressBarVisibility == View.VISIBLE);
      }

      // A saved progress above 0 switches the view from the spinner to the bar.
      if (progressBarProgress > 0) {
        setProgressValue(progressBarProgress);
      }

      Log.i(logTag, "onCreate: googlePlayServicesChecked: " + googlePlayServicesChecked);
      Log.i(logTag, "onCreate: dcsPassed: " + dcsPassed);
      Log.i(logTag, "onCreate: categoryDownloadComplete: " + categoryDownloadComplete);
      Log.i(logTag, "onCreate: locationDownloadComplete: " + locationDownloadComplete);
      Log.i(logTag, "onCreate: diskCacheInitialized: " + diskCacheInitialized);

      Log.i(logTag, "onCreate: errorMessage: '" + errorMessage + "'");
      Log.i(logTag, "onCreate: progressText: '" + progressText + "'");

      Log.i(logTag, "onCreate: progressSpinnerVisibility: " + progressSpinnerVisibility);
      Log.i(logTag, "onCreate: progressBarVisibility: " + progressBarVisibility);
      Log.i(logTag, "onCreate: progressBarProgress: " + progressBarProgress);
    }
    logDisplayMetrics();
    startCrittercism();
    startComScore();
    // Initialises the Play Services status that checkPlayServices and onResume read later.
    AppContext.initPlayServices(this);
  }

  @Override
  protected final Dialog onCreateDialog(int dialogID) {
    Dialog dialog = null;
    Log.e(logTag, "onCreateDialog: errorMessage '" + errorMessage + "'");
    // Only GOOGLE_PLAY_ERROR_DIALOG is built here; for any other id, null is returned. The
    // platform dialog's repair flow reports back under GOOGLE_PLAY_ACTIVITY.
    if (dialogID == GOOGLE_PLAY_ERROR_DIALOG) {
      Log.e(logTag,
          "GOOGLE_PLAY_ERROR_DIALOG error " + AppContext.getPlayServicesStatus());
      dialog = GooglePlayServicesUtil.getErrorDialog(
          AppContext.getPlayServicesErrorCode(), this,
          GOOGLE_PLAY_ACTIVITY);
      // When no dialog exists for the error code, nothing is tracked and null is returned.
      if (dialog != null) {
        trackEvent("Startup", "Startup", "PlayServicesBad",
            AnalyticsTracker.getPageParams(this));
        dialog.setOnCancelListener(new PlayServicesCancelListener(this));
      }
    }
    return dialog;
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Back sets userExited so that a later finishStartup does nothing, then clears the cached
    // state and finishes. The search key is consumed and does nothing else.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      userExited = true;

      resetStartupState(); // kill off any "sticky" notices
      AnalyticsTracker.getTracker(this).endSession();
      finish();
    } else if (keyCode == KeyEvent.KEYCODE_SEARCH) {
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  protected void onPause() {
    super.onPause();
    // detach from key objects
    AppContext.getInstance().getCache().unregisterListener(cacheKey());
    // Per-key listeners are removed while paused and a global listener registered instead;
    // onResume restores the per-key listeners.
    AppContext.getInstance().getCache().unregisterListener("progress_" + cacheKey());
    AppContext.getInstance().getCache().registerGlobalListener((ApiResponseListener) this);

    // Dismissing a dialog that was never shown throws, which is ignored here.
    try {
      dismissDialog(GOOGLE_PLAY_ERROR_DIALOG);
    } catch (Exception ignore) {
      // the dialog may not exist
    }

    if (startupDialog != null) {
      startupDialog.dismiss();
    }

    // Released here, and attached again in onResume before any step can call back.
    RemoteConfig.getInstance().release();
  }

  @Override
  protected final void onResume() {
    super.onResume();
    Log.d(logTag, "onResume");

    // A finishing activity does no startup work.
    if (this.isFinishing()) {
      Log.w(logTag, "aborting onResume due to activity finishing");
    } else {

      // attach to the remote config
      remoteConfig = RemoteConfig.getInstance()
          .attach(this);

      // The debug message appears only in debug builds, and only when the service is unavailable
      // but recoverable.
      if (AppSettings.getInstance().playServicesCheckEnabled) {
        if (!AppContext.isPlayServicesAvailable() && AppContext.isPlayServicesRecoverable()) {
          if (AppContext.getInstance().isDebugEnabled()) {
            debugMessage.setVisibility(View.VISIBLE);
            debugMessage.setText(getString(StringResources.GooglePlayServicesDebug,
                AppContext.getPlayServicesStatus()));
          }
          Log.e(logTag,
              "Google Play Services Disabled (" + AppContext.getPlayServicesStatus() + ")");
        } else {
          debugMessage.setVisibility(View.GONE);
        }
      } else {
        debugMessage.setVisibility(View.GONE);
      }

      // refresh session credentials
      ClassifiedsApi.clearApiCredentials(false);
      // Session credentials are refreshed on every resume, before any request is sent.
      UserSession.getInstance().refresh();

      int sid = UserSession.getInstance().getSessionId();
      UserSession.getInstance().setSessionId(sid);

      // Listeners must be registered before the steps below send requests, so results for the tags
      // reach onApiResponse.
      AppContext.getInstance().getCache().registerListener(cacheKey(), this);
      AppContext.getInstance().getCache().registerListener("progress_" + cacheKey(), this);

      AppContext.getInstance().getCache().setState(cacheKey(), true, true, null);
      AppContext.getInstance().getCache().setState("progress_" + cacheKey(), true, true, null);

      // The etag table must exist before syncLocale reads "Language" from it.
      if (firstResume) { // upon first resume
        ensureEtagTable();
        syncLocale();
        clearLocationCache();

        // save state of location if present
        final String countryCode = LocationDatabase.getSavedCountry();
        // An empty or null saved country counts as not selected.
        countrySelected = ((countryCode != null) && (countryCode.length() > 0));
        firstResume = false;
      }

      // New work starts only when nothing is cached under the key and no error dialog is pending.
      if (!hasCachedStartupData() && (errorMessage == null || errorMessage.length() == 0)) {
        if (!readyToLaunch()) {
          advanceStartupState();
        }
      }
      // This covers downloads that finished while the window was not shown.
      if (readyToLaunch()) {
        finishStartup();
      }
      // Cleared here, so only the single resume right after a RESTART result sees it as true.
      returnedFromResult = false;
    }
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    Log.d(getClass().getSimpleName(), "onSaveInstanceState");

    outState.putBoolean("dcsPassed", dcsPassed);
    outState.putBoolean("googlePlayServicesChecked", googlePlayServicesChecked);
    outState.putBoolean("categoryDownloadComplete", categoryDownloadComplete);
    outState.putBoolean("locationDownloadComplete", locationDownloadComplete);
    outState.putBoolean("diskCacheInitialized", diskCacheInitialized);
    outState.putString("errorMessage", errorMessage);
    outState.putString("progressText", progressText);
    // Progress widget state is saved so onCreate can rebuild the same spinner, bar and value.
    outState.putInt("progressSpinnerVisibility", progressSpinner.getVisibility());
    outState.putInt("progressBarVisibility", progressBar.getVisibility());
    outState.putInt("progressBarProgress", progressBar.getProgress());
  }

  @Override
  public void onStart() {
    super.onStart();

    if (splashImage != null) {
      splashImage.setImageResource(DrawableResources.splash);
    }
    // Progress callbacks are handled only from this point until onStop.
    started = true;
  }

  @Override
  public void onStop() {
    super.onStop();

    if (splashImage != null) {
      splashImage.setImageBitmap(null);
    }
    // The bitmap is released while stopped, and onStart sets it again.
    started = false;
  }

  /*
   * DCS passes
   */

  @Override
  public void onDcsPassed() {
    // Marks the remote config step as passed and moves on. onFrlibError also reaches this point,
    // so a failed load still lets startup continue.
    this.dcsPassed = true;
    advanceStartupState();
  }

}
