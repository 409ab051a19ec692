package no.fenrivex.bottomsheetfilter.filters

/**
 * Shows a filter as a stepper from minValue to maxValue, the value followed by suffix.
 */
data class StepperFilterDefinition(
    val minValue: Int,
    val maxValue: Int,
    val suffix: String = "",
)
