package com.oblera.pulse.android.unicorn.domain.model

/**
 * What happened to a recorded event: sent (and, once checked, valid or invalid), or failed to
 * send (and, once checked, valid or invalid).
 */
enum class EventStatus {
    SENT,
    VALID,
    INVALID,
    FAILED,
    FAILED_VALID,
    FAILED_INVALID
}
