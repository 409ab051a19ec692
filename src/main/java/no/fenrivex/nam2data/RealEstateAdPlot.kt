package no.fenrivex.nam2data

/**
 * A real-estate ad that can describe its plot.
 */
interface RealEstateAdPlot {
    val plot: RealestatePlot?
}
