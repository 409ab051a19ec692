package com.oblera.nmp.mobility.tjm.shared.components.salesprocess

/**
 * The step a sales process has reached.
 */
data class CurrentEntryStep(
    val title: String?,
    val description: String?,
    val stepNumber: Int,
    val stepCount: Int,
) {
    fun isLastStep(): Boolean = stepNumber >= stepCount
}
