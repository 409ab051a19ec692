package com.oblera.pulse.android.unicorn.network.model.response

/**
 * A batch of events as the tracker sent it: the request body (a JSON array of events), and whether
 * the data collector accepted it.
 */
data class PulseEventResponse(
    val body: String,
    val sent: Boolean,
    val timestamp: Long,
)
