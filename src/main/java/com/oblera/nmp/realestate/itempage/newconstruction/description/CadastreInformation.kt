/*
 * Groups the parts of a cadastre reference as optional strings; each defaults to null, so any
 * subset can be given.
 */
package com.oblera.nmp.realestate.itempage.newconstruction.description

data class CadastreInformation(
    val municipalityNumber: String? = null,
    val leaseholderUnitNumber: String? = null,
    val cadastralUnitNumber: String? = null,
    val sectionNumber: String? = null,
    val propertyUnitNumber: String? = null,
)
