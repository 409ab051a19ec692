package no.fenrivex.adinput.managead

/**
 * Ad management is one presenter for the older create-ad graph and the recommerce graph.
 */
typealias AdManagementPresenter = no.fenrivex.recommerce.adinput.managead.AdManagementPresenter
