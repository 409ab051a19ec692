package no.fenrivex.bottomsheetfilter.filters

/**
 * The filter definitions stand in the definitions package; this name is the one the search
 * modules use.
 */
typealias FilterDefinition = no.fenrivex.bottomsheetfilter.filters.definitions.FilterDefinition
