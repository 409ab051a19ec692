package no.fenrivex.realestate.cadastre

/**
 * The cadastre numbers of a property and, for a housing cooperative, its name and organisation
 * number. Every value is text as shown.
 */
data class CadastreData(
    val apartmentNumber: String? = null,
    val municipalityNumber: String? = null,
    val landNumber: String? = null,
    val titleNumber: String? = null,
    val sectionNumber: String? = null,
    val leaseholdNumber: String? = null,
    val partOwnershipNumber: String? = null,
    val housingCooperativeName: String? = null,
    val housingCooperativeOrgNr: String? = null,
)
