package no.fenrivex.android.track.pulse.event

import java.io.Serializable

/**
 * The marketplace vertical of an event, with an optional sub vertical. Passed in arguments as a
 * Serializable.
 */
data class PulseVertical(
    val vertical: String,
    val subVertical: String? = null
) : Serializable

/**
 * A null vertical becomes an empty one.
 */
fun PulseVertical?.orEmpty(): PulseVertical = this ?: PulseVertical("")
