/*
 * Represents a Pulse environment id as either absent (Empty) or a known string (Success); id
 * yields that string, or null for Empty.
 */
package no.fenrivex.android.track.pulse

sealed interface EnvironmentId {

    data object Empty: EnvironmentId {
        override fun toString(): String = "Empty"
    }
    data class Success(val environmentId: String): EnvironmentId

    val id: String?
        get() = when (this) {
            is Empty -> null
            is Success -> this.environmentId
        }
}
