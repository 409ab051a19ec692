// Stand-in for the Sourcepoint CMP library (com.sourcepoint.cmplibrary:cmplibrary; not served by any registry here).
// Not a rebuilt SDK: there is no consent service behind it, so it shows no message and has no consent data.
package com.sourcepoint.cmplibrary.model.exposed

/** The user's consents per campaign, as the consent service reports them. */
data class SPConsents(
    val gdpr: SPGDPR? = null,
)

data class SPGDPR(val consent: GDPRConsent)

data class GDPRConsent(
    val euconsent: String,
    val grants: Map<String, GDPRPurposeGrants>,
)
