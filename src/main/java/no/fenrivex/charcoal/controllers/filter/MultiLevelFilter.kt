package no.fenrivex.charcoal.controllers.filter

import no.fenrivex.charcoal.controllers.viewbuilder.TopLevelFilterViewBuilder

/**
 * A filter shown as a row of the top-level list that opens a view of its own (tree, range,
 * stepper, geo). isNewFilter marks a filter the search has just started to offer.
 */
interface MultiLevelFilter {
    val id: String
    val title: String
    val isNewFilter: Boolean
    val topLevelFilterViewBuilder: TopLevelFilterViewBuilder
}
