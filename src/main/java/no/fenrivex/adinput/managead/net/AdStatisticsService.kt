package no.fenrivex.adinput.managead.net

/**
 * The ad management services are one interface for both create-ad graphs.
 */
typealias AdStatisticsService = com.oblera.nmp.foundation.adinput.managead.net.AdStatisticsService
