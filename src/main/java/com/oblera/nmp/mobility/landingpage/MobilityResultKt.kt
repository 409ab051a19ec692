/*
 * Runs a block and wraps its return in Success or any caught Exception in Error, while other
 * Throwables still propagate.
 */
@file:JvmName("MobilityResultKt")

package com.oblera.nmp.mobility.landingpage

@Suppress("SwallowedException")
internal fun <T> toMobilityResult(func: () -> T): MobilityResult<T> = try {
    MobilityResult.Success(func.invoke())
} catch (e: Exception) {
    MobilityResult.Error(e)
}
