/*
 * Holds one named, ordered screen sequence of the application flow and answers navigation
 * questions about it. Every method takes isAFFPresent. screensWithAFFCheck copies screensInOrder
 * and drops AdditionalFormFields when that flag is false, so the first, next and previous screens
 * and the step count all follow the filtered list while the stored list stays unchanged.
 * getStepNumber instead indexes the unfiltered list and adds one when the fields are present.
 */
package no.fenrivex.jobapply.utils

data class FormVersion(
    val name: String,
    val screensInOrder: List<JobApplyCurrentStep>
) {
    private fun screensWithAFFCheck(isAFFPresent: Boolean): MutableList<JobApplyCurrentStep> {
        // Works on a copy so the data class's own list is never mutated. remove drops only the
        // first occurrence.
        val updatedScreensInOrder = screensInOrder.toMutableList()
        if (!isAFFPresent) {
            updatedScreensInOrder.remove(JobApplyCurrentStep.AdditionalFormFields)
        }
        return updatedScreensInOrder
    }

    fun getFirstScreen(isAFFPresent: Boolean): JobApplyCurrentStep {
        // Falls back to GeneralInfo when the filtered list is empty.
        return screensWithAFFCheck(isAFFPresent).firstOrNull() ?: JobApplyCurrentStep.GeneralInfo
    }

    /**
     * Preview and Success return fixed numbers, and GeneralInfo always returns 1. For example,
     * with screensInOrder [Loading, GeneralInfo, CV], CV has index 2 and returns 3 when fields are
     * present, 2 when not.
     */
    fun getStepNumber(isAFFPresent: Boolean, currentStep: JobApplyCurrentStep): Int {
        val affIncrement = if (isAFFPresent) 1 else 0
        val stepNumber = when (currentStep) {
            JobApplyCurrentStep.Success -> JOB_APPLY_FLOW_SCREEN_SUCCESS
            JobApplyCurrentStep.Preview -> JOB_APPLY_FLOW_SCREEN_PREVIEW
            JobApplyCurrentStep.GeneralInfo -> 1
            else -> affIncrement + screensInOrder.indexOf(currentStep)
        }
        return stepNumber
    }

    // Two of the screens in the flow are not counted as steps
    fun getStepCount(isAFFPresent: Boolean): Int {
        // For six screens including AdditionalFormFields, this gives 4 with the fields and 3
        // without.
        return screensWithAFFCheck(isAFFPresent).size - 2
    }

    fun getNextStep(isAFFPresent: Boolean, currentStep: JobApplyCurrentStep): JobApplyCurrentStep? {
        val screens = screensWithAFFCheck(isAFFPresent)
        // A step missing from the filtered list gives -1, so getNextStep returns the first screen
        // and getPreviousStep returns null.
        val currentIndex = screens.indexOf(currentStep)
        return if (currentIndex < screens.size - 1) {
            screens[currentIndex + 1]
        } else {
            null
        }
    }

    fun getPreviousStep(isAFFPresent: Boolean, currentStep: JobApplyCurrentStep): JobApplyCurrentStep? {
        val screens = screensWithAFFCheck(isAFFPresent)
        val currentIndex = screens.indexOf(currentStep)
        return if (currentIndex > 0) {
            screens[currentIndex - 1]
        } else {
            null
        }
    }
}
