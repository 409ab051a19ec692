package com.oblera.pulse.tracker.consents

/**
 * The user's consent choices that go with each event and decide whether advertising ids may be
 * made.
 */
data class Consents(
    val purposes: ConsentPurposes,
    val source: ConsentSource,
) {
    val isAdvertisingConsentAccepted: Boolean
        get() = purposes.advertising.status == ConsentStatus.ACCEPTED
}
