/*
 * Pairs a vendor id with whether consent was granted.
 */
package no.fenrivex.androidprivacy.consent

data class Consent(val vendorId: String, val granted: Boolean)
