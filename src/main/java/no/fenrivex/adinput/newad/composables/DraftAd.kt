/*
 * Display data for one draft ad; id, label and status type are required, and every other field may
 * be null.
 */
package no.fenrivex.adinput.newad.composables

import no.fenrivex.adinput.data.adSummary.AdStatusType

data class DraftAd(
    val id: Long,
    val image: String?,
    val title: String?,
    val subtitle: String?,
    val label: String,
    val type: AdStatusType,
    val favoritesValue: String?,
    val clicksValue: String?,
    val updated: String?,
)
