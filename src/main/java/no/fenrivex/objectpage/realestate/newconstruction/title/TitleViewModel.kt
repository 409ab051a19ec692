/*
 * Plain immutable holder of nullable title texts, an optional AddressModel and a disposed flag;
 * only the first three lack defaults.
 */
package no.fenrivex.objectpage.realestate.newconstruction.title

import no.fenrivex.realestate.location.AddressModel

data class TitleViewModel(
    val subHeading: String?,
    val heading: String?,
    val address: String?,
    val addressModel: AddressModel? = null,
    val isDisposed: Boolean = false,
    val adType: String? = null,
    val mapTitle: String? = null
)
