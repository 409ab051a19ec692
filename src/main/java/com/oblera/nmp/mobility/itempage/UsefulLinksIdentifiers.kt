/*
 * String identifiers for useful-link kinds, kept as compile-time constants usable without an
 * instance.
 */
package com.oblera.nmp.mobility.itempage

class UsefulLinksIdentifiers {
    companion object {
        const val LIABILITY_CLAIM = "liability_claim"
        const val EU_NEXT_CONTROL = "eu_next_control"
        const val REPORT_AD = "report-ad"
        const val OTHER_LINKS = "other_links"
    }
}
