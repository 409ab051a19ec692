/*
 * Pairs a timeline step's status with the components rendered for it.
 */
package com.oblera.nmp.realestate.itempage.newconstruction.timeline

data class TimelineStep(
    val status: TimelineStepStatus,
    val components: List<TimelineComponent>,
)
