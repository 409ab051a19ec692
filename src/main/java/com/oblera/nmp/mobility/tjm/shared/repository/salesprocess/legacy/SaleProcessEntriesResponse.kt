package com.oblera.nmp.mobility.tjm.shared.repository.salesprocess.legacy

import com.oblera.nmp.mobility.tjm.shared.components.salesprocess.legacy.MotorProcessStepStyle
import com.oblera.nmp.mobility.tjm.shared.components.salesprocess.legacy.MotorProcessViewModel

private fun List<SaleProcessEntriesResponse>.getActiveSaleProcess(): SaleProcessEntriesResponse? {
    return firstOrNull { it.steps.contains(it.getActiveStep()) }
}

// Falls back to the last step when no step is marked as active.
private fun SaleProcessEntriesResponse.getActiveStep(): SaleProcessEntriesResponse.EntryStep {
    return steps.find { it.state == SaleProcessResponse.Step.State.ACTIVE } ?: steps.last()
}

/**
 * Yields null when the list is null or no entry qualifies as the active sale process.
 */
fun List<SaleProcessEntriesResponse>?.toMotorProcessViewModel() =
    this?.getActiveSaleProcess()?.let { saleProcess ->
        if (saleProcess.steps.isEmpty()) {
            null
        } else {
            val activeStep = saleProcess.getActiveStep()
            MotorProcessViewModel(
                adId = saleProcess.classifiedAd.adId,
                processTitle = this?.firstOrNull()?.title,
                adImageUrl = saleProcess.classifiedAd.imageUrl,
                stepTitle = activeStep.title,
                stepText = activeStep.text,
                stepStyle = when (activeStep.style) {
                    SaleProcessResponse.Step.Style.DEFAULT -> MotorProcessStepStyle.DEFAULT
                    SaleProcessResponse.Step.Style.FOCUS -> MotorProcessStepStyle.FOCUS
                    SaleProcessResponse.Step.Style.WARNING -> MotorProcessStepStyle.WARNING
                    SaleProcessResponse.Step.Style.ERROR -> MotorProcessStepStyle.ERROR
                    // A step without a style passes null through rather than defaulting to
                    // DEFAULT.
                    null -> null
                },
                adTitle = saleProcess.classifiedAd.title,
                adOwner = saleProcess.classifiedAdOwner,
                redirectUrl = saleProcess.redirectTo,
                complete = saleProcess.steps.lastOrNull() == activeStep
            )
        }
    }
