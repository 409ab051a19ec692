/*
 * One ConsentPurpose per purpose; all four are required and non-null.
 */
package com.oblera.pulse.tracker.consents

data class ConsentPurposes(
    val analytics: ConsentPurpose,
    val marketing: ConsentPurpose,
    val advertising: ConsentPurpose,
    val personalisation: ConsentPurpose,
)
