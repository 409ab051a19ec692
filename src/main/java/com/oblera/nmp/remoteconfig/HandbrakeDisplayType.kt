/*
 * Tells callers either to show the handbrake with its config or hide it.
 */
package com.oblera.nmp.remoteconfig

sealed interface HandbrakeDisplayType {
    data class Show(
        val config: HandbrakeRemoteConfig,
    ) : HandbrakeDisplayType

    object Hide : HandbrakeDisplayType
}
