package com.ebay.core.interfaces

/**
 * The app's environment settings as the core networking layer sees them (AppEnvironment).
 */
interface AppSettingsCoreInterface
