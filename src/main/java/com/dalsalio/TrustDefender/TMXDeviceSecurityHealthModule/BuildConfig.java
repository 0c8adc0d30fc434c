package com.dalsalio.TrustDefender.TMXDeviceSecurityHealthModule;

import com.dalsalio.TrustDefender.strings.StringDecoder;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String THIRDPARTY_CUSTOMER = "";
  public static final String LIBRARY_PACKAGE_NAME;
  public static final int BUILD_ID = 15;
  public static final String BUILD_TYPE;
  public static final String FULL_VERSION_NAME;
  public static final String JNI_FILENAME;
  public static int integrityBase;
  public static int integrityExpected;

  public static int getIncrement() {
    return 1;
  }

  public static int getModulus() {
    return 2;
  }

  static {
    integrityBase = 82;
    LIBRARY_PACKAGE_NAME = StringDecoder.decode("", '`', '\u0004');
    String buildType = StringDecoder.decode("", '\u00cb', '\u0003');

    // Opaque predicate: never true with the initial values.
    if ((BuildConfig.integrityBase + BuildConfig.getIncrement()) * BuildConfig.integrityBase % BuildConfig.getModulus() != BuildConfig.integrityExpected) {
      BuildConfig.integrityBase = 33;
      BuildConfig.integrityExpected = 72;
    }
    BUILD_TYPE = buildType;
    FULL_VERSION_NAME = StringDecoder.decode("", '\u00a0', '\u0002');
    JNI_FILENAME = StringDecoder.decode("", '\u0094', '\u0000');
  }
}
