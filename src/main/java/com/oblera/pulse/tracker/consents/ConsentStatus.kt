/*
 * A purpose's choice; Consents counts only ACCEPTED as advertising consent.
 */
package com.oblera.pulse.tracker.consents

enum class ConsentStatus {
    ACCEPTED,
    REJECTED,
    UNKNOWN
}
