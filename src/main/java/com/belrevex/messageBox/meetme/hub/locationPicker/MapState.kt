/*
 * States of the location picker map, including address and coordinate lookups.
 */
package com.belrevex.messageBox.meetme.hub.locationPicker

internal enum class MapState {
    INITIAL_WITH_PIN,
    INITIAL_WITHOUT_PIN,
    OTHER,
    ADDRESS_FROM_COORDINATES,
    COORDINATES_FROM_ADDRESS
}
