/*
 * Validation result for a location picker input field.
 */
package com.belrevex.messageBox.meetme.hub.locationPicker

internal enum class InputError {
    NONE,
    MISSING_REQUIRED_FIELD,
    INVALID_INPUT
}
