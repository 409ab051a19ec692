/*
 * Turns a property listing's nullable key facts into an ordered list of label/value rows
 * (InfoData) for display. getHeadingAnnotatedList receives every visible label and suffix from the
 * caller and builds three groups: core property facts, other details and area sizes. It then joins
 * them in that order. A row appears only when its source field is non-null, or true for the
 * Boolean flags. Plot ownership is shown in one of two ways, decided by whether plotArea is known.
 * The two top-level helpers share PlotFieldInput and the same owned/leasehold rules: the area row
 * carries ownership as a suffix, or else a separate plot row does.
 */
package no.fenrivex.realestate.keyinfo

import androidx.compose.ui.graphics.Color

/**
 * Every property is nullable and defaults to null, so callers set only the facts they have; a null
 * fact means its row is left out rather than shown empty.
 */
@Suppress("kotlin:S107")
class KeyInfoModel(
    val propertySituation: String? = null,
    val propertyType: String? = null,
    val ownershipType: String? = null,
    val noOfBedrooms: String? = null,
    val floor: String? = null,
    val constructionYear: String? = null,
    val energyLabel: String? = null,
    val energyColor: String? = null,
    val rooms: String? = null,
    val renovatedYear: String? = null,
    val hasLettingUnit: Boolean? = null,
    val plotArea: String? = null,
    val plotLeaseholdFee: String? = null,
    val plotLeaseholdPoint: Boolean? = null,
    val plotLeaseholdYear: String? = null,
    val plotAreaOwned: Boolean? = null,
    val floorArea: String? = null,
    val grossArea: String? = null,
    val ownershipInsurance: Boolean? = null,
    val primarySize: String? = null,
    val usableSize: String? = null,
    val openAreaSize: String? = null,
    val usableAreaISize: String? = null,
    val usableAreaBSize: String? = null,
    val usableAreaESize: String? = null,
    val officeSpaces: String? = null,
    val acquisition: String? = null,
    val area: String? = null,
    val rentalIncome: String? = null,
    val timespanFrom: String? = null,
    val timespanTo: String? = null,
    val furnishing: String? = null,
    val animalsAllowed: String? = null,
) {

    /**
     * The model holds no display text itself; every label, suffix and yes string comes in as a
     * parameter. Row order is fixed by argument order inside each listOfNotNull call, then by the
     * group order in the return.
     */
    fun getHeadingAnnotatedList(
        propertySituationLabel: String,
        propertyTypeLabel: String,
        ownershipTypeLabel: String,
        noOfBedroomsLabel: String,
        primarySizeLabel: String,
        usableSizeLabel: String,
        usableAreaILabel: String,
        usableAreaBLabel: String,
        usableAreaELabel: String,
        usableAreaISuffix: String,
        usableAreaBSuffix: String,
        usableAreaESuffix: String,
        openAreaSuffix: String,
        usableOpenLabel: String,
        areaLabel: String,
        floorLabel: String,
        constructionYearLabel: String,
        energyLabelLabel: String,
        roomsLabel: String,
        renovatedYearLabel: String,
        hasLettingUnitLabel: String,
        plotAreaLabel: String,
        plotAreaFeeLabel: String,
        plotAreaFeeSuffix: String,
        plotLeaseholdYearLabel: String,
        floorAreaLabel: String,
        grossAreaLabel: String,
        ownershipInsuranceLabel: String,
        yes: String,
        no: String,
        areaUnits: String,
        energyLabelColors: Pair<Color, Color>?,
        energyLabelColorReadout: String?,
        officeSpacesLabel: String,
        acquisitionLabel: String,
        rentalIncomeLabel: String,
        plotAreaOwnedLabel: String,
        plotAreaOwnedSuffix: String,
        plotAreaLeaseSuffix: String,
        plotOwnedSuffix: String,
        plotLeaseSuffix: String,
        timespanFromLabel: String,
        timespanToLabel: String,
        animalsAllowedLabel: String,
        furnishingLabel: String,
    ): List<InfoData> {

        // With all four fields null this group is simply empty; listOfNotNull drops each null row.
        val propertyData = listOfNotNull(
            propertySituation?.let { InfoData(propertySituationLabel, propertySituation) },
            propertyType?.let { InfoData(propertyTypeLabel, propertyType) },
            ownershipType?.let { InfoData(ownershipTypeLabel, ownershipType) },
            noOfBedrooms?.let { InfoData(noOfBedroomsLabel, noOfBedrooms) }
        )

        // hasLettingUnit and ownershipInsurance add a row only when exactly true; false and null
        // both produce no row.
        val infoData =
            listOfNotNull(
                floor?.let { InfoData(floorLabel, floor) },
                constructionYear?.let { InfoData(constructionYearLabel, constructionYear) },
                officeSpaces?.let { InfoData(officeSpacesLabel, officeSpaces) },
                energyLabel?.let {
                    // The value joins the label and its readout when a readout is given, e.g.
                    // energyLabel "B" with readout R gives "B - R", otherwise just "B". A missing
                    // colour pair passes null for both colour arguments.
                    InfoData(
                        energyLabelLabel,
                        energyLabelColorReadout?.let { readout -> "$energyLabel - $readout" } ?: energyLabel,
                        energyLabelColors?.first,
                        energyLabelColors?.second
                    )
                },
                acquisition?.let {
                    InfoData(acquisitionLabel, acquisition)
                },
                rooms?.let {
                    InfoData(roomsLabel, rooms)
                },
                renovatedYear?.let {
                    InfoData(renovatedYearLabel, renovatedYear)
                },
                if (hasLettingUnit == true) InfoData(hasLettingUnitLabel, yes) else null,
                if (ownershipInsurance == true) InfoData(ownershipInsuranceLabel, yes) else null,
                plotLeaseholdFee?.let {
                    // The suffix is appended after one space, so fee "1200" with suffix S shows
                    // "1200 S". This row is independent of plotAreaOwned, while the same fee also
                    // counts as leasehold in the plot helpers.
                    InfoData(plotAreaFeeLabel, "$plotLeaseholdFee $plotAreaFeeSuffix")
                },
                plotLeaseholdYear?.let {
                    InfoData(plotLeaseholdYearLabel, plotLeaseholdYear)
                },
                plotAreaOwned?.let {
                    // Runs only when plotAreaOwned is non-null, so a leasehold plot with unknown
                    // ownership gets no separate row here. getPlotField also returns null whenever
                    // plotArea is set, leaving ownership to the area row.
                    getPlotField(
                        input = PlotFieldInput(
                            area = plotArea,
                            owned = plotAreaOwned,
                            leaseholdFee = plotLeaseholdFee,
                            leaseholdPoint = plotLeaseholdPoint
                        ),
                        plotLabel = plotAreaOwnedLabel,
                        plotOwnedSuffix = plotOwnedSuffix,
                        plotLeaseSuffix = plotLeaseSuffix
                    )
                },
                rentalIncome?.let {
                    InfoData(rentalIncomeLabel, rentalIncome)
                },
                timespanFrom?.let {
                    InfoData(timespanFromLabel, timespanFrom)
                },
                timespanTo?.let {
                    InfoData(timespanToLabel, timespanTo)
                },
                animalsAllowed?.let {
                    InfoData(animalsAllowedLabel, animalsAllowed)
                },
                furnishing?.let {
                    InfoData(furnishingLabel, furnishing)
                }
            )

        // Arguments are positional and all Strings, so their order must match the private
        // getAreaFields parameter list exactly; a swap still compiles but puts text under the
        // wrong label.
        val areaData = getAreaFields(
            primarySizeLabel,
            usableSizeLabel,
            areaLabel,
            usableAreaILabel,
            usableAreaBLabel,
            usableAreaELabel,
            usableAreaISuffix,
            usableAreaBSuffix,
            usableAreaESuffix,
            openAreaSuffix,
            plotAreaOwnedSuffix,
            plotAreaLeaseSuffix,
            usableOpenLabel,
            plotAreaLabel,
            floorAreaLabel,
            grossAreaLabel,
            areaUnits
        )

        return propertyData + infoData + areaData
    }

    /**
     * Builds one AreaField per non-null size field, then passes all ten, nullable, together with
     * areaUnits to the getAreaFields overload that takes AreaField values.
     */
    private fun getAreaFields(
        primarySizeLabel: String,
        usableSizeLabel: String,
        areaLabel: String,
        usableAreaILabel: String,
        usableAreaBLabel: String,
        usableAreaELabel: String,
        usableAreaISuffix: String,
        usableAreaBSuffix: String,
        usableAreaESuffix: String,
        openAreaSuffix: String,
        plotAreaOwnedSuffix: String,
        plotAreaLeaseSuffix: String,
        usableOpenLabel: String,
        plotAreaLabel: String,
        floorAreaLabel: String,
        grossAreaLabel: String,
        areaUnits: String
    ): List<InfoData> {
        val primary = primarySize?.let { AreaField(label = primarySizeLabel, size = primarySize) }
        val usable = usableSize?.let { AreaField(label = usableSizeLabel, size = usableSize) }
        // The open area is the only size here shown under usableOpenLabel and given
        // openAreaSuffix.
        val open =
            openAreaSize?.let {
                AreaField(
                    label = usableOpenLabel,
                    size = openAreaSize,
                    suffix = openAreaSuffix
                )
            }
        // Unlike the other sizes, the general area passes an explicit null suffix.
        val areaSize = area?.let { AreaField(label = areaLabel, size = area, suffix = null) }
        val usableI =
            usableAreaISize?.let {
                AreaField(
                    label = usableAreaILabel,
                    size = usableAreaISize,
                    suffix = usableAreaISuffix
                )
            }
        val usableB =
            usableAreaBSize?.let {
                AreaField(
                    label = usableAreaBLabel,
                    size = usableAreaBSize,
                    suffix = usableAreaBSuffix
                )
            }
        val usableE =
            usableAreaESize?.let {
                AreaField(
                    label = usableAreaELabel,
                    size = usableAreaESize,
                    suffix = usableAreaESuffix
                )
            }

        // The plot row goes through getPlotAreaField so its suffix reflects ownership, the
        // counterpart of the plot row in getHeadingAnnotatedList.
        val plot = plotArea?.let {
            getPlotAreaField(
                input = PlotFieldInput(
                    area = plotArea,
                    owned = plotAreaOwned,
                    leaseholdFee = plotLeaseholdFee,
                    leaseholdPoint = plotLeaseholdPoint
                ),
                plotAreaLabel = plotAreaLabel,
                plotAreaOwnedSuffix = plotAreaOwnedSuffix,
                plotAreaLeaseSuffix = plotAreaLeaseSuffix
            )
        }

        val floor = floorArea?.let { AreaField(label = floorAreaLabel, size = floorArea) }
        val grossA = grossArea?.let { AreaField(label = grossAreaLabel, size = grossArea) }
        // Resolves to the overload taking AreaField? values plus the unit string, not this private
        // method, because the argument types differ.
        return getAreaFields(
            primary,
            usable,
            open,
            areaSize,
            usableI,
            usableB,
            usableE,
            plot,
            floor,
            grossA,
            areaUnits
        )
    }
}

/**
 * Returns null when the plot area is null; otherwise an AreaField whose suffix marks the plot as
 * owned, leased or neither.
 */
fun getPlotAreaField(
    input: PlotFieldInput,
    plotAreaLabel: String,
    plotAreaOwnedSuffix: String,
    plotAreaLeaseSuffix: String
): AreaField? {
    // A null owned flag counts as not owned.
    val owned = input.owned ?: false
    // Leasehold holds when leaseholdPoint is true or any fee is present at all, even an empty
    // string.
    val leasehold = (input.leaseholdPoint ?: false) || input.leaseholdFee != null
    return input.area?.let {
        // Owned is checked first, so owned = true with fee "500" still gets the owned suffix. With
        // owned, point and fee all null the suffix is null.
        val suffix = when {
            owned -> plotAreaOwnedSuffix
            leasehold -> plotAreaLeaseSuffix
            else -> null
        }
        AreaField(
            plotAreaLabel,
            it,
            suffix
        )
    }
}

// Only used when no plot area is known; the area field covers the ownership otherwise.
fun getPlotField(
    input: PlotFieldInput,
    plotLabel: String,
    plotOwnedSuffix: String,
    plotLeaseSuffix: String
): InfoData? {
    // Same null-to-false and leasehold rules as getPlotAreaField, so both helpers classify a given
    // input the same way.
    val owned = input.owned ?: false
    val leasehold = (input.leaseholdPoint ?: false) || input.leaseholdFee != null
    // A known area always yields null here, and getPlotAreaField yields null when the area is
    // missing, so one input never shows ownership in both places.
    return if (input.area != null) null
    else {
        when {
            // Owned takes precedence over leasehold; with neither set there is no row.
            owned -> InfoData(plotLabel, plotOwnedSuffix)
            leasehold -> InfoData(plotLabel, plotLeaseSuffix)
            else -> null
        }
    }
}
