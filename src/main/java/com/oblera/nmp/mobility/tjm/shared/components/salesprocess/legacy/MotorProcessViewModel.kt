package com.oblera.nmp.mobility.tjm.shared.components.salesprocess.legacy

/**
 * The active step of an ad's sales process, as the item page shows it.
 */
data class MotorProcessViewModel(
    val adId: Long,
    val title: String?,
    val imageUrl: String?,
    val entryStepTitle: String?,
    val entryStepDescription: String?,
    val entryStepStyle: MotorProcessStepStyle?,
    val adTitle: String?,
    val adOwner: Boolean?,
    val redirectTo: String,
    val isLastEntryStep: Boolean,
)
