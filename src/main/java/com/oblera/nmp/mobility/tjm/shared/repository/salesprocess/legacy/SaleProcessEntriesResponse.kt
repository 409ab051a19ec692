/*
 * Turns a list of sales-process entries, decoded from JSON by Jackson, into one
 * MotorProcessViewModel for display. The first entry with at least one step is chosen. Its active
 * step supplies the step title, text and style, or its last step does when none is ACTIVE. The
 * entry's ad supplies the id, image and title. A null list, or one where no entry has steps,
 * yields null.
 */
package com.oblera.nmp.mobility.tjm.shared.repository.salesprocess.legacy

import com.oblera.nmp.mobility.tjm.shared.components.salesprocess.legacy.MotorProcessStepStyle
import com.oblera.nmp.mobility.tjm.shared.components.salesprocess.legacy.MotorProcessViewModel
import com.fasterxml.jackson.annotation.JsonEnumDefaultValue
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

private fun List<SaleProcessEntriesResponse>.getActiveSaleProcess(): SaleProcessEntriesResponse? {
    // isNotEmpty is checked first, so getActiveStep never calls last() on an empty step list.
    return firstOrNull { it.steps.isNotEmpty() && it.steps.contains(it.getActiveStep()) }
}

// Falls back to the last step when no step is marked as active.
private fun SaleProcessEntriesResponse.getActiveStep(): SaleProcessEntriesResponse.EntryStep {
    // last() throws NoSuchElementException on an empty list, so callers must check that steps is
    // not empty before calling.
    return steps.find { it.state == SaleProcessResponse.Step.State.ACTIVE } ?: steps.last()
}

fun List<SaleProcessEntriesResponse>?.toMotorProcessViewModel() =
    this?.getActiveSaleProcess()?.let { saleProcess ->
        if (saleProcess.steps.isEmpty()) {
            null
        } else {
            val activeStep = saleProcess.getActiveStep()
            MotorProcessViewModel(
                adId = saleProcess.classifiedAd.adId,
                title = this?.firstOrNull()?.title,
                imageUrl = saleProcess.classifiedAd.imageUrl,
                entryStepTitle = activeStep.title,
                entryStepDescription = activeStep.text,
                entryStepStyle = when (activeStep.style) {
                    SaleProcessResponse.Step.Style.DEFAULT -> MotorProcessStepStyle.DEFAULT
                    SaleProcessResponse.Step.Style.FOCUS -> MotorProcessStepStyle.FOCUS
                    SaleProcessResponse.Step.Style.WARNING -> MotorProcessStepStyle.WARNING
                    SaleProcessResponse.Step.Style.ERROR -> MotorProcessStepStyle.ERROR
                    null -> null
                },
                adTitle = saleProcess.classifiedAd.title,
                adOwner = saleProcess.classifiedAdOwner,
                redirectTo = saleProcess.redirectTo,
                isLastEntryStep = saleProcess.steps.lastOrNull() == activeStep
            )
        }
    }


/**
 * One sales process the user takes part in, with its steps in order.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class SaleProcessEntriesResponse(
    @JsonProperty("title") val title: String? = null,
    @JsonProperty("classifiedAd") val classifiedAd: ClassifiedAd,
    @JsonProperty("classifiedAdOwner") val classifiedAdOwner: Boolean? = null,
    @JsonProperty("redirectTo") val redirectTo: String = "",
    @JsonProperty("steps") val steps: List<EntryStep> = emptyList(),
    @JsonProperty("contractAccessAction") val contractAccessAction: ContractAccessAction? = null,
    @JsonProperty("contract") val contract: Contract? = null,
) {
    /**
     * adId has no default, unlike the other fields. It becomes the view model's adId.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    data class ClassifiedAd(
        @JsonProperty("adId") val adId: Long,
        @JsonProperty("type") val type: String? = null,
        @JsonProperty("title") val title: String? = null,
        @JsonProperty("imageUrl") val imageUrl: String? = null,
    )

    /**
     * Reuses the State and Style enums of SaleProcessResponse.Step: state picks the active step
     * and style picks the display style.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    data class EntryStep(
        @JsonProperty("state") val state: SaleProcessResponse.Step.State? = null,
        @JsonProperty("style") val style: SaleProcessResponse.Step.Style? = null,
        @JsonProperty("title") val title: String? = null,
        @JsonProperty("text") val text: String? = null,
    )

    /**
     * Only the id is kept, because ignoreUnknown drops any other contract fields.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    data class Contract(
        @JsonProperty("id") val id: String? = null,
    )

    /**
     * What the user may do with the ad's contract.
     */
    enum class ContractAccessAction {
        /**
         * If Jackson's READ_UNKNOWN_ENUM_VALUES_USING_DEFAULT_VALUE feature is on, unrecognised
         * values decode as NONE.
         */
        JOIN,
        INVITE_REQUESTED,

        @JsonEnumDefaultValue
        NONE,
    }
}
