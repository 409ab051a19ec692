/*
 * Internal consent state, with NOT_SET alongside the two answered values.
 */
package com.oblera.nmp.foundation.advertising.displayadsconfig

internal enum class SchGeoTrackingConsent {
    NOT_SET,
    CONSENT_GIVEN,
    HAS_OBJECTION
}
