/*
 * Where loaded data came from: local disk or the network.
 */
package com.belrevex.messageBox.models

enum class DataSource {
    DISK,
    NETWORK
}
