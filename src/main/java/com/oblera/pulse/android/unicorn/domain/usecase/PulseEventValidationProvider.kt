package com.oblera.pulse.android.unicorn.domain.usecase

import com.oblera.pulse.android.unicorn.domain.model.PulseEventValidation
import org.json.JSONObject

/** Checks an event against the event schema. */
interface PulseEventValidationProvider {
    suspend fun validate(event: JSONObject): PulseEventValidation?
}
