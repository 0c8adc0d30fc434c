package com.ebay.app.abTesting.firebase.model;

/**
 * The config of a test group that has none (no override, no remote value, or one that does not
 * parse): switched off, no label, no channel.
 */
public class DefaultFirebaseTestConfig extends FirebaseTestConfig {
    public DefaultFirebaseTestConfig() {
        abLabel = "";
        status = TestStatus.OFF;
        channelId = "";
    }
}
