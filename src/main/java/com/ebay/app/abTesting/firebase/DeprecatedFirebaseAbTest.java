package com.ebay.app.abTesting.firebase;

import com.ebay.app.abTesting.firebase.model.DefaultFirebaseTestConfig;
import com.ebay.app.abTesting.firebase.model.FirebaseTestConfig;
import com.ebay.app.abTesting.AbTestInfo;
import com.ebay.app.abTesting.PtgSource;
import com.ebay.app.common.utils.AppEnvironment;
import com.ebay.app.common.utils.AppContext;
import com.ebay.core.utils.Logger;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.HashMap;
import java.util.Map;

/**
 * Each group's config is read once, at construction. Later status checks use that snapshot, so
 * later remote config changes don't reach an existing instance.
 */
@Deprecated
public abstract class DeprecatedFirebaseAbTest implements AbTestInfo, PtgSource {
  private final static String TAG = Logger.makeTag(DeprecatedFirebaseAbTest.class);

  private final String mBaseKey;
  private FirebaseTestConfig mActiveTestingConfig = new DefaultFirebaseTestConfig();
  private TestGroup mActiveTestGroup;
  private Map<TestGroup, FirebaseTestConfig> mTestConfigMap = new HashMap<>();

  protected DeprecatedFirebaseAbTest(String baseKey, TestGroup... groups) {
    mBaseKey = baseKey;
    initializeTestConfig(groups);
  }

  /**
   * Fills mTestConfigMap and sets mActiveTestGroup and mActiveTestingConfig from the group that is on testing.
   */
  private void initializeTestConfig(TestGroup... groups) {
    for (TestGroup group : groups) {
      FirebaseTestConfig currentConfig = getAbTestConfig(group);
      mTestConfigMap.put(group, currentConfig);

      // If several groups are ON_TESTING, the last one in constructor order becomes the active
      // group.
      if (currentConfig.status == FirebaseTestConfig.TestStatus.ON_TESTING) {
        mActiveTestingConfig = getAbTestConfig(group);
        mActiveTestGroup = group;
      }
    }
  }

  /**
   * Priority order of the config:
   *
   * 1. A locally stored override for the group key.
   *
   * 2. Firebase remote config, unless Firebase is disabled. If neither gives a value, or the value can't be parsed,
   * a default config is used.
   *
   * @return FirebaseTestConfig
   */
  private FirebaseTestConfig getAbTestConfig(TestGroup group) {
    String value = getTestOverride(getTestGroupKey(group));
    // Remote config is consulted only when the override is empty. A non-empty override wins even
    // if it fails to parse, and then yields the default.
    if (value.isEmpty() && !AppEnvironment.getInstance().isFirebaseDisabled()) {
      value = FirebaseRemoteConfigManager.getConfig().getAbConfig(getTestGroupKey(group));
    }

    if (value.isEmpty()) {
      return new DefaultFirebaseTestConfig();
    }

    try {
      return new Gson().fromJson(value, FirebaseTestConfig.class);
    } catch (JsonSyntaxException | AssertionError e) {
      Logger.d(TAG, e.getMessage());
      return new DefaultFirebaseTestConfig();
    }
  }

  private FirebaseTestConfig.TestStatus getTestStatus(TestGroup group) {
    FirebaseTestConfig config = mTestConfigMap.get(group);
    // Groups not passed to the constructor read as OFF.
    return config != null ? config.status : FirebaseTestConfig.TestStatus.OFF;
  }

  /**
   * Grab a locally stored override option for the test group key, or an empty string if none is set.
   */
  private String getTestOverride(String testGroupKey) {
    return AppContext.getContext().getSharedPreferences(AppEnvironment.OVERRIDE_PREFERENCES_NAME, 0)
        .getString(testGroupKey, "");
  }

  protected boolean isOn(TestGroup group) {
    // ON_TESTING counts as on here, so isGroup's extra isOnTesting check doesn't change its
    // result.
    return FirebaseTestConfig.TestStatus.ON == getTestStatus(group) || isOnTesting(group);
  }

  protected boolean isOff(TestGroup group) {
    return FirebaseTestConfig.TestStatus.OFF == getTestStatus(group);
  }

  protected boolean isOnTesting(TestGroup group) {
    return FirebaseTestConfig.TestStatus.ON_TESTING == getTestStatus(group);
  }

  protected boolean isGroupA() {
    return isGroup(TestGroup.A);
  }

  protected boolean isGroupB() {
    return isGroup(TestGroup.B);
  }

  protected boolean isGroupC() {
    return isGroup(TestGroup.C);
  }

  protected boolean isGroupD() {
    return isGroup(TestGroup.D);
  }

  protected String getTestGroupKey(TestGroup group) {
    // Example: base key "srp" and group B give "srp_b". The same key is used for the override and
    // the remote lookup.
    return mBaseKey + "_" + group.toString().toLowerCase();
  }

  private boolean isGroup(TestGroup group) {
    return isOn(group) || isOnTesting(group);
  }

  public String getAdSenseChannelId() {
    // With no ON_TESTING group, this and abLabel come from DefaultFirebaseTestConfig.
    return mActiveTestingConfig.channelId;
  }

  /**
   * Get AB_LABEL
   *
   * @return ab label string
   */
  @Override
  public String abLabel() {
    return mActiveTestingConfig.abLabel;
  }

  /**
   * Check if any group is on testing
   *
   * @return true if there is an active test group
   */
  @Override
  public boolean isInAnyTestGroup() {
    // Null when no group had ON_TESTING status at construction.
    return mActiveTestGroup != null;
  }

  public String getBaseKey() {
    return mBaseKey;
  }

  public TestGroup getActiveTestGroup() {
    return mActiveTestGroup;
  }

  Map<TestGroup, FirebaseTestConfig> getTestConfigMap() {
    return mTestConfigMap;
  }

  @Override
  public String getPtg() {
    return abLabel();
  }

  public enum TestGroup {
    A, B, C, D
  }
}
