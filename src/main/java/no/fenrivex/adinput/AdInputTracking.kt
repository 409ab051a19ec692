package no.fenrivex.adinput

/**
 * The ad-input event builders are one class for both create-ad graphs.
 */
typealias AdInputTracking = com.oblera.nmp.foundation.adinput.AdInputTracking
