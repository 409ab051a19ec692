/*
 * Filters validation errors down to those whose qualityType is exactly "SCHEMA"; the match is
 * case-sensitive.
 */
package com.oblera.pulse.android.unicorn.network.extensions

import com.oblera.pulse.android.unicorn.domain.model.PulseEventValidationError

fun List<PulseEventValidationError>.getOnlySchemaValidationErrors() =
    this.filter {
        it.qualityType == "SCHEMA"
    }
