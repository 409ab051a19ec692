package no.fenrivex.realestate.keyinfo

/**
 * What the plot rows are built from: the plot area as text, whether it is owned, and the
 * leasehold fee and flag when it is not.
 */
data class PlotFieldInput(
    val area: String?,
    val owned: Boolean?,
    val leaseholdFee: String?,
    val leaseholdPoint: Boolean?,
)
