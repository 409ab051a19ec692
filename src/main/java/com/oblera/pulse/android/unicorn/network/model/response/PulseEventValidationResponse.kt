/*
 * The validator's reply as Retrofit returns it; any field may be null, and
 * PulseValidationResponseConverter fills in defaults.
 */
package com.oblera.pulse.android.unicorn.network.model.response

/** The event validator's answer. */
data class PulseEventValidationResponse(
    val valid: Boolean?,
    val errors: List<Error>?,
) {
    data class Error(
        val qualityType: String?,
        val message: String?,
    )
}
