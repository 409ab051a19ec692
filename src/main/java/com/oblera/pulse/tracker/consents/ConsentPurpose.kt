package com.oblera.pulse.tracker.consents

/** The user's choice for one purpose, with the platform's consent string if any. */
data class ConsentPurpose(
    val status: ConsentStatus,
    val consentString: String?,
)
