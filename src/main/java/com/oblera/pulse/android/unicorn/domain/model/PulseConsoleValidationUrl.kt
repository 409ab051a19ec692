/*
 * Holds one nullable, mutable url; as a data class it compares and hashes by that value.
 */
package com.oblera.pulse.android.unicorn.domain.model

data class PulseConsoleValidationUrl(
    var url: String?
)
