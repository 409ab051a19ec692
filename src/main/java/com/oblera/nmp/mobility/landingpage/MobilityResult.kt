/*
 * Outcome wrapper where Success carries a value and Error the thrown cause.
 */
package com.oblera.nmp.mobility.landingpage

sealed class MobilityResult<out T> {
    data class Success<out T>(val data: T) : MobilityResult<T>()
    data class Error<T>(val cause: Throwable) : MobilityResult<T>()
}
