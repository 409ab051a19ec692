package no.fenrivex.adinput.data.adSummary

/**
 * The ad summaries are one model for both create-ad graphs.
 */
typealias AdStatusType = com.oblera.nmp.foundation.adinput.managead.AdStatusType
