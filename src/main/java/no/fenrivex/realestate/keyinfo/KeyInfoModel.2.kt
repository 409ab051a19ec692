package no.fenrivex.realestate.keyinfo

/**
 * Owned takes precedence over leasehold when both hold. If neither holds, the field gets no
 * suffix. A missing area yields no field at all.
 */
fun getPlotAreaField(
    input: PlotFieldInput,
    plotAreaLabel: String,
    plotAreaOwnedSuffix: String,
    plotAreaLeaseSuffix: String
): AreaField? {
    val owned = input.owned ?: false
    // Any leasehold fee counts as leasehold, including a fee of zero, even without the leasehold
    // flag.
    val leasehold = (input.leaseholdPoint ?: false) || input.leaseholdFee != null
    return input.area?.let {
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
    val owned = input.owned ?: false
    val leasehold = (input.leaseholdPoint ?: false) || input.leaseholdFee != null
    // A known area returns null here, so at most one of the two plot entries ever shows.
    return if (input.area != null) null
    else {
        when {
            owned -> InfoData(plotLabel, plotOwnedSuffix)
            leasehold -> InfoData(plotLabel, plotLeaseSuffix)
            else -> null
        }
    }
}
