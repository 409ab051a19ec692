/*
 * Read-only property contract for a new-construction ad's summary values, all nullable, including
 * optional per-unit summaries.
 */
package no.fenrivex.objectpage.realestate.newconstruction.model

interface NewConstructionIcons {
    val propertyType: String?
    val propertyTypes: List<String>?
    val ownership: String?
    val bedrooms: Int?
    val usableArea: Int?
    val primaryRoomArea: Int?
    val numberOfFloors: Int?
    val energyLabel: String?
    val energyColorCode: String?
    val units: List<AdDetailPtsUnitSummary>?
}
