/*
 * Holds one titled block of text, listed in DescriptionViewModel's additional descriptions.
 */
package com.oblera.nmp.realestate.itempage.newconstruction.description

data class AdditionalDescription(
    val title: String,
    val description: String,
)
