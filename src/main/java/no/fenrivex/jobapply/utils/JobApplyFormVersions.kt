package no.fenrivex.jobapply.utils

/**
 * The form variants. Both walk the same screens; the additional form fields step is dropped by
 * FormVersion when the ad has none. The variant's name goes into step tracking and feedback.
 */
object JobApplyFormVersions {
    private val screens = listOf(
        JobApplyCurrentStep.GeneralInfo,
        JobApplyCurrentStep.AdditionalFormFields,
        JobApplyCurrentStep.CV,
        JobApplyCurrentStep.CoverLetter,
        JobApplyCurrentStep.OtherDocuments,
        JobApplyCurrentStep.Preview,
        JobApplyCurrentStep.Success,
    )

    val NEW_AFF_FORM = FormVersion(name = "NEW_AFF_FORM", screensInOrder = screens)
    val OLD_NO_AFF_FORM = FormVersion(name = "OLD_NO_AFF_FORM", screensInOrder = screens)

    val default = NEW_AFF_FORM
}
