package com.ebay.app.abTesting.firebase

/**
 * Test id a Firebase A/B group reports; value is what the debug override stores (EMPTY: none).
 */
enum class FirebaseTestId(val value: String) {
    EMPTY("")
}
