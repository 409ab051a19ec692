// Stand-in for the Sourcepoint CMP library (com.sourcepoint.cmplibrary:cmplibrary; not served by any registry here).
// Not a rebuilt SDK: there is no consent service behind it, so it shows no message and has no consent data.
package com.sourcepoint.cmplibrary.model.exposed

data class GDPRPurposeGrants(
    val granted: Boolean = false,
    val purposeGrants: Map<String, Boolean> = emptyMap(),
)
