package com.oblera.pulse.android.unicorn.domain.model

/** One finding of the event validator, e.g. a schema error. */
data class PulseEventValidationError(
    val qualityType: String,
    val message: String,
)
