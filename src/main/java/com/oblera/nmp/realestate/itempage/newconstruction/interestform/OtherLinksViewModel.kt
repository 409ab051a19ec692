/*
 * Holds the two optional URLs that decide which link buttons show.
 */
package com.oblera.nmp.realestate.itempage.newconstruction.interestform

data class OtherLinksViewModel(
    val prospectusLink: String?,
    val projectLink: String?
)
