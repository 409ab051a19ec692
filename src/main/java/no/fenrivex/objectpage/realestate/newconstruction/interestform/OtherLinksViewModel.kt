/*
 * Holds the two optional link URLs that the links view renders as buttons.
 */
package no.fenrivex.objectpage.realestate.newconstruction.interestform

data class OtherLinksViewModel(
    val prospectusLink: String?,
    val projectLink: String?,
)
