package no.fenrivex.adinput.managead

/**
 * Ad management is one fragment for the older graph and the recommerce graph.
 */
typealias AdManagementFragment = no.fenrivex.recommerce.adinput.managead.AdManagementFragment
