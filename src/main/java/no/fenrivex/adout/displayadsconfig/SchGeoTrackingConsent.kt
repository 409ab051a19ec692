/*
 * Geolocation consent states, with NOT_SET before any consent lookup.
 */
package no.fenrivex.adout.displayadsconfig

enum class SchGeoTrackingConsent {
    NOT_SET,
    CONSENT_GIVEN,
    HAS_OBJECTION
}
