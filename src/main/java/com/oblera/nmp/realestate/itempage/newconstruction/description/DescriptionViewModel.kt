/*
 * Describes a description section: main text is required, while title, extra descriptions and
 * cadastre data are optional.
 */
package com.oblera.nmp.realestate.itempage.newconstruction.description

data class DescriptionViewModel(
    val descriptionTitle: String?,
    val mainDescription: String,
    val additionalDescriptions: List<AdditionalDescription>? = null,
    val cadastreInformation: CadastreInformation? = null,
)
