/*
 * Sealed load states: idle, loading, success carrying data, error carrying a throwable, or empty.
 */
package no.fenrivex.trustcomponent.utils

sealed class Status<out T> {

    object Idle : Status<Nothing>()

    object Loading : Status<Nothing>()

    data class Success<out T>(val data: T) : Status<T>()

    data class Error(val error: Throwable) : Status<Nothing>()

    object Empty : Status<Nothing>()

}
