package no.fenrivex.realestate.keyinfo

/**
 * Generates a list of [InfoData] objects representing the area fields of a property.
 *
 * Which of the usable area fields are shown depends on whether [usableAreaI] or [primaryArea] is present;
 * the plot, floor and gross areas are always appended last.
 *
 * @param areaUnits The units appended to each area size.
 * @return A list of [InfoData] objects for the shown, non-null area fields, ready for display.
 */
internal fun getAreaFields(
    primaryArea: AreaField?,
    usableArea: AreaField?,
    openArea: AreaField?,
    area: AreaField?,
    usableAreaI: AreaField?,
    usableAreaB: AreaField?,
    usableAreaE: AreaField?,
    plotArea: AreaField?,
    floorArea: AreaField?,
    grossArea: AreaField?,
    areaUnits: String
) = buildList {
    // Branch order matters. When both are present, usableAreaI wins over primaryArea. Nulls are
    // added and then dropped by filterNotNull, so the display order stays fixed.
    when {
        usableAreaI != null -> {
            // Area and usableArea never show a suffix, in any branch.
            add(area?.let { InfoData(it.label, "${it.size} $areaUnits") })
            add(usableArea?.let { InfoData(it.label, "${it.size} $areaUnits") })
            add(InfoData(usableAreaI.label, usableAreaI.buildValueStringWithSuffix(areaUnits)))
            add(usableAreaB?.let { InfoData(it.label, it.buildValueStringWithSuffix(areaUnits)) })
            add(usableAreaE?.let { InfoData(it.label, it.buildValueStringWithSuffix(areaUnits)) })
            add(openArea?.let { InfoData(it.label, it.buildValueStringWithSuffix(areaUnits)) })
        }
        // This branch leaves out the B, E and open areas.
        primaryArea != null -> {
            add(area?.let { InfoData(it.label, "${it.size} $areaUnits") })
            add(usableArea?.let { InfoData(it.label, "${it.size} $areaUnits") })
            add(InfoData(primaryArea.label, "${primaryArea.size} $areaUnits"))
        }
        else -> {
            add(area?.let { InfoData(it.label, "${it.size} $areaUnits") })
            add(usableArea?.let { InfoData(it.label, "${it.size} $areaUnits") })
            add(usableAreaB?.let { InfoData(it.label, it.buildValueStringWithSuffix(areaUnits)) })
            add(usableAreaE?.let { InfoData(it.label, it.buildValueStringWithSuffix(areaUnits)) })
            add(openArea?.let { InfoData(it.label, it.buildValueStringWithSuffix(areaUnits)) })
        }
    }
    // Only the plot area keeps its suffix; floor and gross areas never show one.
    add(plotArea?.let { InfoData(it.label, it.buildValueStringWithSuffix(areaUnits)) })
    add(floorArea?.let { InfoData(it.label, "${it.size} $areaUnits") })
    add(grossArea?.let { InfoData(it.label, "${it.size} $areaUnits") })
}.filterNotNull()

/**
 * For example, size 50, units "m²" and suffix "x" give "50 m² x"; with a null suffix it gives "50
 * m²".
 */
private fun AreaField.buildValueStringWithSuffix(areaUnits: String) = buildString {
    append(size).append(" ").append(areaUnits)
    suffix?.let { append(" ").append(it) }
}
