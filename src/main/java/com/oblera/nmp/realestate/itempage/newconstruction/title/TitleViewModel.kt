/*
 * Immutable title-area data for a new-construction page; subHeading, heading and address have no
 * defaults, so every caller must pass them.
 */
package com.oblera.nmp.realestate.itempage.newconstruction.title

import no.fenrivex.realestate.location.AddressModel

data class TitleViewModel(
    val tertiaryHeading: String? = null,
    val subHeading: String?,
    val heading: String?,
    val address: String?,
    val addressModel: AddressModel? = null,
    val isDisposed: Boolean = false,
    val adType: String? = null,
    val mapTitle: String? = null,
)
