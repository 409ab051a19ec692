/*
 * Maps the validator's nullable answer to a PulseEventValidation with no nulls: a missing error
 * list becomes empty, and missing texts become empty strings.
 */
package com.oblera.pulse.android.unicorn.network.model.converter

import com.oblera.pulse.android.unicorn.domain.model.PulseEventValidation
import com.oblera.pulse.android.unicorn.domain.model.PulseEventValidationError
import com.oblera.pulse.android.unicorn.network.model.response.PulseEventValidationResponse

class PulseValidationResponseConverter : ResponseConverter<PulseEventValidationResponse, PulseEventValidation> {
    override fun convert(response: PulseEventValidationResponse): PulseEventValidation {
        val errors = response.errors.orEmpty().map {
            PulseEventValidationError(qualityType = it.qualityType.orEmpty(), message = it.message.orEmpty())
        }
        // An explicit valid flag wins even when errors are listed; only when it is null does
        // validity follow the errors, e.g. null with two errors gives false.
        return PulseEventValidation(isValid = response.valid ?: errors.isEmpty(), errors = errors)
    }
}
