package com.oblera.pulse.android.unicorn.domain.model

/** The validator's verdict on one event. */
data class PulseEventValidation(
    val isValid: Boolean,
    val errors: List<PulseEventValidationError>,
)
