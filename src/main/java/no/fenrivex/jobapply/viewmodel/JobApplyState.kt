/*
 * Holds one immutable snapshot of everything the job application flow shows: the ad and company,
 * the form version and current step, the applicant's contact fields with their validity info, the
 * cover letter, attachments, legal texts, recommendations and the AI letter assistant's panels,
 * input and conversation. The defaults describe the first, loading state, with isLoading set and
 * the step at Loading. Being a data class, it is changed by copying with new values rather than by
 * mutation.
 */
package no.fenrivex.jobapply.viewmodel

import no.fenrivex.jobapply.data.model.AiApplicationLetterQuickAction
import no.fenrivex.jobapply.data.model.DisplayModel
import no.fenrivex.jobapply.data.model.FileSource
import no.fenrivex.jobapply.data.model.JobAttachedFileData
import no.fenrivex.jobapply.data.model.JobRecommendationsData
import no.fenrivex.jobapply.data.model.StringWithValidityInfo
import no.fenrivex.jobapply.data.model.responses.AdAdditionalFormFields
import no.fenrivex.jobapply.data.model.responses.PrivacyPolicy
import no.fenrivex.jobapply.data.model.responses.TermsAndConditions
import no.fenrivex.jobapply.utils.FormVersion
import no.fenrivex.jobapply.utils.JobApplyCurrentStep
import no.fenrivex.jobapply.utils.JobApplyFormVersions

/**
 * attachmentLimitForOthers is computed from attachmentLimit only when the object is built: a limit
 * of 5 gives 3, and the default 0 gives -2. copy() with just a new attachmentLimit keeps the old
 * attachmentLimitForOthers, so pass both together. coverLetterCharCountWithLimit is a ready-made
 * label, not a number. The AI quick action list starts with five actions in a fixed order.
 */
data class JobApplyState(
    val adId: String = "",
    val hasJobProfile: Boolean = false,
    val jobTitle: String = "",
    val companyName: String = "",
    val currentFormVersion: FormVersion = JobApplyFormVersions.default,
    val currentStep: JobApplyCurrentStep = JobApplyCurrentStep.Loading,
    val userFirstName: StringWithValidityInfo = StringWithValidityInfo("", null),
    val userLastName: StringWithValidityInfo = StringWithValidityInfo("", null),
    val userEmail: StringWithValidityInfo = StringWithValidityInfo("", null),
    val userPhoneNumber: StringWithValidityInfo = StringWithValidityInfo("", null),
    val areGeneralInfoFieldsValid: Boolean = false,
    val additionalFormFieldList: List<AdAdditionalFormFields> = emptyList(),
    val coverLetter: String = "",
    val coverLetterCharCountWithLimit: String = "0/4000",
    val attachmentLimit: Int = 0,
    // Two of the attachment slots are reserved, the rest are for other files
    val attachmentLimitForOthers: Int = attachmentLimit - 2,
    val termsAndConditions: TermsAndConditions? = null,
    val privacyPolicy: PrivacyPolicy? = null,
    val fileList: List<JobAttachedFileData> = emptyList(),
    val userChoiceCVForJobProfileScreen: FileSource? = null,
    val recommendations: JobRecommendationsData? = null,
    val doesUploadedCVExist: Boolean = false,
    val isLoading: Boolean = true,
    val isConfettiVisible: Boolean = false,
    val isAiApplicationLetterEnabled: Boolean = false,
    val isAiApplicationPreviewVisible: Boolean = false,
    val isAiApplicationTooltipVisible: Boolean = true,
    val isAiApplicationLetterVisible: Boolean = false,
    val isAiApplicationLetterToggleAiActive: Boolean = true,
    val aiApplicationLetterInput: String = "",
    val isAiApplicationLetterKeyboardExpanded: Boolean = false,
    val aiApplicationLetterLatestCopiedText: String = "",
    val aiApplicationLetterConversationDisplay: List<DisplayModel> = emptyList(),
    val aiApplicationUserActionDisplay: DisplayModel? = null,
    val aiApplicationLetterQuickActionList: List<AiApplicationLetterQuickAction> = listOf(
        AiApplicationLetterQuickAction.SHORTEN,
        AiApplicationLetterQuickAction.CHECK_GRAMMAR,
        AiApplicationLetterQuickAction.TRANSLATE_TO_NORWEGIAN,
        AiApplicationLetterQuickAction.TRANSLATE_TO_ENGLISH,
        AiApplicationLetterQuickAction.MORE_CONFIDENT,
    ),
)
