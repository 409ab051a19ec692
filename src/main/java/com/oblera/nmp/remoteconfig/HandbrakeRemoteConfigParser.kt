/*
 * Turns raw JSON bytes into a show-or-hide decision for the handbrake and returns read failures as
 * a left value instead of throwing them.
 */
package com.oblera.nmp.remoteconfig

import arrow.core.Either
import arrow.core.left
import arrow.core.right

import java.io.IOException

import no.fenrivex.json.JsonUtils

class HandbrakeRemoteConfigParser {
    fun readHandbrakeConfig(value: ByteArray): Either<Exception, HandbrakeDisplayType> =
        try {
            // A null result, as Jackson gives for a JSON null literal, becomes Hide; any parsed
            // object becomes Show.
            JsonUtils.getObjectMapper()
                .reader()
                .forType(HandbrakeRemoteConfig::class.java)
                .readValue<HandbrakeRemoteConfig?>(value)
                ?.let {
                    HandbrakeDisplayType.Show(config = it).right()
                } ?: HandbrakeDisplayType.Hide.right()
        } catch (e: IOException) {
            e.left()
        }
}
