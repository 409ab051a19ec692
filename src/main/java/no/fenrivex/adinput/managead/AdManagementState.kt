package no.fenrivex.adinput.managead

/**
 * Ad management is one state for the older create-ad graph and the recommerce graph.
 */
typealias AdManagementState = no.fenrivex.recommerce.adinput.managead.AdManagementState
