package no.fenrivex.jobapply.viewmodel

import android.net.Uri
import androidx.compose.foundation.gestures.animateScrollBy
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import no.fenrivex.android.Feature
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.ui.snackbar.FinnSnackbarHostState
import no.fenrivex.android.ui.util.file.FilePickerData
import no.fenrivex.authdata.SpidInfo
import no.fenrivex.jobapply.data.model.AiApplicationLetterQuickAction
import no.fenrivex.jobapply.data.model.DisabledCvOptionCause
import no.fenrivex.jobapply.data.model.DisplayModel
import no.fenrivex.jobapply.data.model.FileSource
import no.fenrivex.jobapply.data.model.InteractionInput
import no.fenrivex.jobapply.data.model.JobAttachedFileData
import no.fenrivex.jobapply.data.model.StringWithValidityInfo
import no.fenrivex.jobapply.data.model.getFileSourceFromType
import no.fenrivex.jobapply.data.model.getStepFromType
import no.fenrivex.jobapply.data.model.responses.AdAttachments
import no.fenrivex.jobapply.data.model.responses.GetAllAdDataModel
import no.fenrivex.jobapply.tracking.JobApplyTracking
import no.fenrivex.jobapply.tracking.trackStepChange
import no.fenrivex.jobapply.tracking.trackUserExit
import no.fenrivex.jobapply.usecases.JobApplyUseCases
import no.fenrivex.jobapply.utils.JobApplyCurrentStep
import no.fenrivex.kotlinext.isNotNullOrEmpty
import org.orbitmvi.orbit.Container
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.syntax.simple.intent
import org.orbitmvi.orbit.syntax.simple.postSideEffect
import org.orbitmvi.orbit.syntax.simple.reduce
import org.orbitmvi.orbit.viewmodel.container

class JobApplyViewModel(
    internal val jobApplyUseCases: JobApplyUseCases,
    private val spidInfo: SpidInfo,
    internal val pulseTrackerHelper: PulseTrackerHelper,
) : ViewModel(), ContainerHost<JobApplyState, JobApplySideEffect> {

    /**
     * Lets the "starts writing cover letter" event fire once per ViewModel instance. Text set
     * through onUseAiApplicationLetterClick also counts as the first write.
     */
    private var isStartWritingCoverLetterTracked = false

    override val container = container<JobApplyState, JobApplySideEffect>(JobApplyState())

    /**
     * Starts as a plain Job so the first cancel() in updateDraft or onSendApplicationClick has
     * something to cancel. After that it always holds the most recent draft upload.
     */
    private var updateDraftJob: Job = Job()

    val snackbarHostState = FinnSnackbarHostState()

    /**
     * The feature flag is stored before the network call so it is set even when loading fails. A
     * failed result and a successful null result both show a generic error and close the screen.
     */
    fun initData(adId: String) = intent {
        reduce {
            state.copy(
                isAiApplicationLetterExperimentEnabled =
                Feature.JOB_APPLY_NATIVE_AI_APPLICATION_LETTER_EXPERIMENT_CHALLENGER.isSupported()
            )
        }

        val allAdInfoResponse = jobApplyUseCases.getAllAdInfoUseCase.invoke(adId)
        if (allAdInfoResponse.isSuccess) {
            val getAllAdDataModel = allAdInfoResponse.getOrNull()
            if (getAllAdDataModel != null) {

                // When the ad has additional form fields, the NEW_AFF_FORM variant is chosen. That
                // variant is reported in step tracking and appended to feedback.
                val isAFFPresent = getAllAdDataModel.prefill?.additionalFormFieldsWithAnswers.isNotNullOrEmpty()
                determineVariant(isAFFPresent)

                pulseTrackerHelper.track(JobApplyTracking.trackViewEasyApplyNativeForm(adId))
                reduceInitialAdInfo(adId, getAllAdDataModel)
                checkForJobProfileUploadedCVExistence(getAllAdDataModel.hasJobProfile)
                trackStepChange()
            } else {
                postSideEffect(JobApplySideEffect.ShowErrorGeneric)
                onCloseClick()
            }
        } else {
            postSideEffect(JobApplySideEffect.ShowErrorGeneric)
            onCloseClick()
        }
    }

    private fun determineVariant(isAFFPresent: Boolean) = intent {
        reduce {
            state.copy(
                currentFormVersion =
                    if (isAFFPresent) FormVersion.NEW_AFF_FORM
                    else FormVersion.OLD_NO_AFF_FORM
            )
        }
    }

    /**
     * The loading flag is set before branching. Only the no-profile branch clears it here; with a
     * profile it stays true when control passes to isCVUploadedToJobProfile.
     */
    fun checkForJobProfileUploadedCVExistence(hasJobProfile: Boolean?) = intent {
        reduce { state.copy(isCVUploadedToJobProfileLoading = true) }
        if (hasJobProfile == true) {
            isCVUploadedToJobProfile()
        } else {
            reduce { state.copy(isCVUploadedToJobProfileLoading = false) }
        }
    }

    fun reduceInitialAdInfo(adId: String, getAllAdDataModel: GetAllAdDataModel) = intent {
        reduce {
            state.copy(
                isLoading = false,
                canApply = getAllAdDataModel.canApply,
                adId = adId,
                jobTitle = getAllAdDataModel.jobTitle.orEmpty(),
                companyName = getAllAdDataModel.companyName.orEmpty(),

                prefill = getAllAdDataModel.prefill,
                fileList = reduceInitialFileList(getAllAdDataModel.prefill?.attachments),
                fileUploadError = setOf(),
                userChoiceCVForJobProfileScreen = reduceInitialCVChoice(getAllAdDataModel.prefill?.attachments),

                additionalFormFieldList = getAllAdDataModel.prefill?.additionalFormFieldsWithAnswers ?: emptyList(),

                disabledCvOptionCause = getAllAdDataModel.prefill?.disabledCvOptionCause,
                coverLetter = getAllAdDataModel.prefill?.coverLetter.orEmpty(),
                placeholderMessage = getAllAdDataModel.prefill?.placeholderMessage.orEmpty(),
                hasJobProfile = getAllAdDataModel.hasJobProfile == true,

                isAutoFillDisabled = getAllAdDataModel.isAutoFillDisabled == true,

                userFirstName = StringWithValidityInfo(getAllAdDataModel.firstName, false, ""),
                userLastName = StringWithValidityInfo(getAllAdDataModel.lastName, false, ""),
                userEmail = StringWithValidityInfo(getAllAdDataModel.email, false, ""),
                userPhoneNumber = StringWithValidityInfo(getAllAdDataModel.phoneNumber, true, ""),
            )
        }
        // Validity is recomputed so that prefilled contact fields can enable Next without any
        // edit.
        updateGeneralInfoValidity()
    }

    fun onNextClick() = intent {
        // The draft is saved from the current state before the step changes. The upload runs in
        // the background and does not block navigation.
        updateDraft()
        goToNextScreen()
        trackStepChange()
    }

    /**
     * A null or unrecognised choice falls back to the generated job profile CV. Only
     * CVFromFilePicker advances the step here. The other two sources just replace the CV entry in
     * the file list.
     */
    fun onNextClickForJobProfileCVScreen(userChoiceCVForJobProfileScreen: FileSource?) = intent {
        reduce { state.copy(userChoiceCVForJobProfileScreen = userChoiceCVForJobProfileScreen) }
        when (userChoiceCVForJobProfileScreen) {
            FileSource.CVFromFilePicker -> goToNextScreen()
            FileSource.CVUploadedToJobProfile -> addCVFromJobProfileToFileList(userChoiceCVForJobProfileScreen)
            else -> {
                addCVFromJobProfileToFileList(FileSource.CVGeneratedFromJobProfile)
            }
        }
    }

    private fun goToNextScreen() = intent {
        val updatedStepData = state.currentStep.getNextStep(state.isAutoFillDisabled)
        reduce { state.copy(currentStep = updatedStepData) }
    }

    /**
     * Branch order matters. The CV choice is reset before anything else is checked. The preview
     * check comes before the letter-dialog check because editAiApplicationLetter can leave both
     * flags set until the next reduce. Only when no dialog is open does the step decide between
     * leaving the screen and going back one step.
     */
    fun onBackClick() = intent {
        when {
            state.userChoiceCVForJobProfileScreen != null &&
                state.currentStep == JobApplyCurrentStep.CV -> {
                // Going back from the CV step resets the CV choice
                clearCVFiles()
            }
            state.isAiApplicationPreviewVisible && state.currentStep == JobApplyCurrentStep.CoverLetter -> {
                // This handles the back navigation from the preview dialog to the AI application letter dialog
                closeAiApplicationLetterPreview()
            }
            state.isAiApplicationLetterVisible && state.currentStep == JobApplyCurrentStep.CoverLetter -> {
                // This handles the back navigation from the AI application letter dialog to the cover letter dialog
                closeAiApplicationLetter()
            }
            checkIfShouldNavigateBack(state.currentStep) -> {
                trackExit()
                postSideEffect(JobApplySideEffect.NavigateBack)
            }
            else -> {
                goToPreviousScreen()
                trackStepChange()
            }
        }
    }

    fun onCloseClick() = intent {
        trackExit()
        postSideEffect(JobApplySideEffect.NavigateBack)
    }

    /**
     * GeneralInfo and Success are the two steps with no previous step inside the flow, so back
     * leaves the screen.
     */
    private fun checkIfShouldNavigateBack(currentStep: JobApplyCurrentStep): Boolean {
        return currentStep == JobApplyCurrentStep.GeneralInfo ||
            currentStep == JobApplyCurrentStep.Success
    }

    private fun goToPreviousScreen() = intent {
        val updatedStepData = state.currentStep.getPreviousStep(state.isAutoFillDisabled)
        reduce { state.copy(currentStep = updatedStepData) }
    }

    /**
     * Attachments from the server exist only remotely, so the URI is empty and just the file name
     * is known.
     */
    internal fun reduceInitialFileList(attachments: List<AdAttachments>?): List<JobAttachedFileData> {
        if (attachments == null) return listOf()

        return attachments.map {
            JobAttachedFileData(
                step = getStepFromType(it.attachmentType),
                fileId = it.fileId,
                filePickerData = FilePickerData(Uri.EMPTY, null, it.fileName),
                sourceForFile = getFileSourceFromType(it.attachmentType)
            )
        }
    }

    /**
     * The first CV-type attachment decides the preselected choice. No attachments, no CV, or a
     * null type all give null.
     */
    internal fun reduceInitialCVChoice(attachments: List<AdAttachments>?): FileSource? {
        if (attachments == null) return null

        val jobProfileAttachmentType = attachments.firstOrNull { it.attachmentType.isCV }
        return if (jobProfileAttachmentType == null) null
        else getFileSourceFromType(jobProfileAttachmentType.attachmentType ?: return null)
    }

    fun updateUserFirstName(userFirstName: StringWithValidityInfo) = intent {
        reduce { state.copy(userFirstName = userFirstName) }
        updateGeneralInfoValidity()
    }

    fun updateUserLastName(userLastName: StringWithValidityInfo) = intent {
        reduce { state.copy(userLastName = userLastName) }
        updateGeneralInfoValidity()
    }

    fun updateUserEmail(userEmail: StringWithValidityInfo) = intent {
        reduce { state.copy(userEmail = userEmail) }
        updateGeneralInfoValidity()
    }

    fun updateUserPhoneNumber(userPhoneNumber: StringWithValidityInfo) = intent {
        reduce { state.copy(userPhoneNumber = userPhoneNumber) }
        updateGeneralInfoValidity()
    }

    /**
     * Next is enabled only when all four contact fields are valid.
     */
    private fun updateGeneralInfoValidity() = intent {
        reduce {
            state.copy(
                isGeneralInfoValid = state.userFirstName.isValid &&
                    state.userLastName.isValid &&
                    state.userEmail.isValid &&
                    state.userPhoneNumber.isValid
            )
        }
    }

    internal fun trackStepChange() = intent {
        trackStepChange(
            state.adId,
            state.currentStep,
            state.additionalFormFieldList.isNotEmpty(),
            pulseTrackerHelper,
            state.currentFormVersion
        )
    }

    private fun trackExit() = intent {
        trackUserExit(state.adId, state.currentStep, pulseTrackerHelper)
    }

    /**
     * A radio answer replaces the whole answer list with the single clicked option.
     */
    fun onRadioClick(uuid: String, clickedAnswerText: String) = intent {
        val updatedList = state.additionalFormFieldList.map { item ->
            if (item.uid == uuid) {
                item.copy(answers = listOf(clickedAnswerText))
            } else {
                item
            }
        }
        reduce { state.copy(additionalFormFieldList = updatedList) }
    }

    fun onAFFAnswerChange(questionId: String, answer: String) = intent {
        val updatedList = state.additionalFormFieldList.map { item ->
            if (item.uid == questionId) item.copy(answers = listOf(answer)) else item
        }
        reduce { state.copy(additionalFormFieldList = updatedList) }
    }

    /**
     * Clicking a checkbox toggles the answer. An answer already present is removed, otherwise it
     * is appended in click order.
     */
    fun onCheckboxClick(uuid: String, clickedAnswerText: String) = intent {
        val updatedList = state.additionalFormFieldList.map { item ->
            if (item.uid == uuid) {
                if (clickedAnswerText in item.answers) {
                    val newAnswers = item.answers.minus(clickedAnswerText)
                    item.copy(answers = newAnswers)
                } else {
                    val newAnswers = item.answers.plus(clickedAnswerText)
                    item.copy(answers = newAnswers)
                }
            } else {
                item
            }
        }
        reduce { state.copy(additionalFormFieldList = updatedList) }
    }

    fun updateCoverLetter(coverLetter: String) = intent {
        if (!isStartWritingCoverLetterTracked) {
            pulseTrackerHelper.track(JobApplyTracking.trackStartsWritingCoverLetter(state.adId))
            isStartWritingCoverLetterTracked = true
        }
        // length counts UTF-16 code units, so 120 characters give "120/4000" and an emoji counts
        // as 2. The counter only displays the count.
        reduce { state.copy(coverLetter = coverLetter, coverLetterCounter = "${coverLetter.length}/4000") }
    }

    fun onUploadFile(filePickerEvent: FilePickerData, source: FileSource) = intent {
        uploadFile(
            adId = state.adId,
            filePickerEvent = filePickerEvent,
            source = source
        )
    }

    internal fun uploadFile(adId: String, filePickerEvent: FilePickerData, source: FileSource) = intent {
        // The upload is launched in viewModelScope and handed this intent's scope so the coroutine
        // can reduce state and post side effects later.
        viewModelScope.launch {
            onUploadFileCoroutine(
                viewModel = this@JobApplyViewModel,
                adId = adId,
                filePickerEvent = filePickerEvent,
                jobApplyIntentBlock = this@intent,
                source = source
            )
        }
    }

    fun onFileUploaded(
        step: JobApplyCurrentStep,
        fileId: String,
        filePickerData: FilePickerData,
        sourceForCV: FileSource
    ) = intent {
        viewModelScope.launch {
            onFileUploadedCoroutine(
                viewModel = this@JobApplyViewModel,
                fileId = fileId,
                jobApplyIntentBlock = this@intent,
                step = step,
                filePickerData = filePickerData,
                sourceOfCV = sourceForCV
            )
        }
    }

    /**
     * Any existing CV entries are removed first, so the list holds at most one CV-step file after
     * this. If the profile CV lookup fails, the entry is still added with an empty fileId and a
     * null file name.
     */
    internal fun addCVFromJobProfileToFileList(sourceOfCV: FileSource) = intent {
        when (sourceOfCV) {
            FileSource.CVUploadedToJobProfile -> pulseTrackerHelper.track(
                JobApplyTracking.trackClickOnUploadedDocumentToJobProfile(state.adId)
            )
            FileSource.CVGeneratedFromJobProfile -> pulseTrackerHelper.track(
                JobApplyTracking.trackClickOnUseJobProfileAsCV(state.adId)
            )
            else -> pulseTrackerHelper.track(
                JobApplyTracking.trackClickOnUploadDocument(state.adId)
            )
        }
        val updatedFileList = state.fileList.toMutableList()
        updatedFileList.removeIf { it.step == JobApplyCurrentStep.CV }
        val jobProfileCV = when (sourceOfCV) {
            FileSource.CVGeneratedFromJobProfile -> getJobProfileGeneratedCV(state.adId)
            else -> getJobProfileUploadedCV(state.adId)
        }

        updatedFileList.add(
            JobAttachedFileData(
                step = JobApplyCurrentStep.CV,
                fileId = jobProfileCV?.fileId ?: "",
                filePickerData = FilePickerData(Uri.EMPTY, null, jobProfileCV?.fileName),
                sourceForFile = sourceOfCV
            )
        )
        reduce { state.copy(fileList = updatedFileList) }
    }

    /**
     * An unknown fileId or a file-picker source gives an empty URL, since only job profile CVs are
     * resolved. A signed-out user gets an empty Authorization value.
     */
    fun onDownloadClick(fileId: String) = intent {
        val fileData = state.fileList.find { it.fileId == fileId }
        val downloadUrl = getDownloadUrlForFile(state.adId, fileData)
        val fileName = fileData?.filePickerData?.fileName.orEmpty()
        val header = mapOf("Authorization" to spidInfo.authenticationHeader.orElse(""))
        postSideEffect(JobApplySideEffect.DownloadFile(downloadUrl, fileName, header))
    }

    private suspend fun getDownloadUrlForFile(adId: String, file: JobAttachedFileData?): String {
        return when (file?.sourceForFile) {
            FileSource.CVGeneratedFromJobProfile -> {
                getJobProfileGeneratedCV(adId)?.downloadUrl?.url.orEmpty()
            }

            FileSource.CVUploadedToJobProfile -> {
                getJobProfileUploadedCV(adId)?.downloadUrl?.url.orEmpty()
            }

            else -> ""
        }
    }

    /**
     * A CV removal changes the CV screen choice only when resetCVScreenState is set. A picked file
     * is deleted on the server. A job profile CV is dropped by rewriting the draft without it.
     * Non-CV files are always deleted on the server.
     */
    fun onRemoveFileClick(
        fileId: String,
        fileSource: FileSource,
        isCVFileSource: Boolean = false,
        resetCVScreenState: Boolean = false
    ) = intent {
        if (isCVFileSource) {
            reduce {
                state.copy(
                    fileList = state.fileList.filterNot { it.fileId == fileId },
                    userChoiceCVForJobProfileScreen =
                    if (resetCVScreenState) null
                    else state.userChoiceCVForJobProfileScreen
                )
            }
            // The local list is reduced before the server call, so the file vanishes from the UI
            // even if the call fails.
            when (fileSource) {
                FileSource.CVFromFilePicker -> {
                    jobApplyUseCases.deleteFileUseCase
                        .invoke(adId = state.adId, fileId = fileId)
                }
                else ->
                    jobApplyUseCases.makeDraftAdUseCase
                        .invoke(
                            state.adId,
                            state.allInputFieldsData,
                            state.fileList.filterNot { it.fileId == fileId },
                            state.additionalFormFieldList
                        )
            }
        } else {
            reduce { state.copy(fileList = state.fileList.filterNot { it.fileId == fileId }) }
            jobApplyUseCases.deleteFileUseCase
                .invoke(
                    adId = state.adId,
                    fileId = fileId
                )
        }
    }

    /**
     * Each removal runs as its own intent with the default flags, so it takes the non-CV delete
     * path. The choice is cleared here instead of by onRemoveFileClick.
     */
    private fun clearCVFiles() = intent {
        val cvFiles = state.fileList.filter {
            it.step == JobApplyCurrentStep.CV
        }
        cvFiles.forEach {
            onRemoveFileClick(it.fileId, it.sourceForFile)
        }
        reduce { state.copy(userChoiceCVForJobProfileScreen = null) }
    }

    private suspend fun getJobProfileGeneratedCV(adId: String) = jobApplyUseCases
        .getJobProfileGeneratedCVUseCase.invoke(adId).getOrNull()

    private suspend fun getJobProfileUploadedCV(adId: String) = jobApplyUseCases
        .getJobProfileUploadedCVUseCase.invoke(adId).getOrNull()

    internal fun isCVUploadedToJobProfile() = intent {
        viewModelScope.launch {
            isCVUploadedToJobProfileCoroutine(
                viewModel = this@JobApplyViewModel,
                jobApplyIntentBlock = this@intent
            )
        }
    }

    fun onSendApplicationClick() = intent {
        informAboutPreviouslyUnsupportedPhoneNumber(state.userPhoneNumber.content)
        // The pending draft update is cancelled before sending so it cannot overlap the
        // submission.
        updateDraftJob.cancel()
        reduce { state.copy(isSendingApplication = true) }
        viewModelScope.launch {
            onSendApplicationClickCoroutine(
                viewModel = this@JobApplyViewModel,
                jobApplyIntentBlock = this@intent
            )
        }
    }

    private fun informAboutPreviouslyUnsupportedPhoneNumber(phoneNumber: String) = intent {
        // Only digits and '+' count as supported, so "+47 123" fails because of the space.
        val isPhoneNumberSupported = phoneNumber.lowercase().all { it.isDigit() || it == '+' }

        // The popup is shown at most once, because the persisted flag survives this ViewModel.
        if (!isPhoneNumberSupported &&
            getJobApplyPersistData<Boolean>(POPUP_PREVIOUSLY_PHONE_NUMBER) != true
        ) {
            postSideEffect(JobApplySideEffect.ShowPhoneNumberNotReceivedInfoPopup)
            setJobApplyPersistData(POPUP_PREVIOUSLY_PHONE_NUMBER, true)
        }
    }

    /**
     * Only the newest draft request survives. Rapid Next clicks cancel the earlier uploads.
     */
    private fun updateDraft() = intent {
        updateDraftJob.cancel()
        updateDraftJob = viewModelScope.launch {
            updateDraftCoroutine(
                viewModel = this@JobApplyViewModel,
                jobApplyIntentBlock = this@intent
            )
        }
    }

    internal fun getRecommendations(ad: String) = intent {
        viewModelScope.launch {
            getRecommendationsCoroutine(
                viewModel = this@JobApplyViewModel,
                adId = ad,
                jobApplyIntentBlock = this@intent
            )
        }
    }

    fun onFeedbackGiven(feedback: String) = intent {
        jobApplyUseCases.postFeedbackUseCase.invoke(
            adId = state.adId,
            feedback = "$feedback\nVariant: ${state.currentFormVersion.name}"
        )
    }

    fun onDisabledCvOptionClick(cause: DisabledCvOptionCause) = intent {
        postSideEffect(JobApplySideEffect.ShowDisabledOptionToast(cause.responseMessage))
    }

    fun openAiApplicationLetter() = intent {
        pulseTrackerHelper.track(
            JobApplyTracking.trackClickOnAiApplicationLetter(
                adId = state.adId,
                jobTitle = state.jobTitle,
                isSignedInAndProfileAvailable = state.hasJobProfile
            )
        )

        reduce {
            state.copy(
                isAiApplicationLetterVisible = true
            )
        }
    }

    fun editAiApplicationLetter() = intent {
        pulseTrackerHelper.track(
            JobApplyTracking.trackClickOnAiApplicationLetter(
                adId = state.adId,
                jobTitle = state.jobTitle,
                isSignedInAndProfileAvailable = state.hasJobProfile
            )
        )

        // The current cover letter is copied into the input so the assistant edits what the user
        // already has.
        reduce {
            state.copy(
                isAiApplicationLetterVisible = true,
                isAiApplicationPreviewVisible = false,
                aiApplicationLetterInput = state.coverLetter,
                isAiApplicationLetterEditing = true
            )
        }
    }

    fun closeAiApplicationLetter() = intent {
        reduce {
            state.copy(
                isAiApplicationLetterVisible = false
            )
        }

        clearAiApplicationLetterState()
    }

    private fun clearAiApplicationLetterState() = intent {
        reduce {
            state.copy(
                isAiApplicationPreviewVisible = false,
                aiApplicationLetterInput = "",
                aiApplicationLetter = null,
                aiApplicationLetterHistory = emptyList(),
                isAiApplicationLetterEditing = false,
                displayModel = null,
                actionToDebug = null,
                textToDebug = null
            )
        }
    }

    /**
     * The preview shows the model text of the latest display model, or null if no reply has
     * arrived.
     */
    fun openAiApplicationLetterPreview() = intent {
        reduce {
            state.copy(
                isAiApplicationLetterVisible = false,
                isAiApplicationPreviewVisible = true,
                aiApplicationLetter = state.displayModel?.interaction?.modelText
            )
        }
    }

    fun closeAiApplicationLetterPreview() = intent {
        reduce {
            state.copy(
                isAiApplicationPreviewVisible = false,
                isAiApplicationLetterVisible = true
            )
        }
    }

    /**
     * Switching the toggle discards any typed input.
     */
    fun onAiApplicationToggleSwitchClick(isActive: Boolean) = intent {
        reduce {
            state.copy(
                aiApplicationLetterInput = "",
                isReadOnlyToggleSwitchActive = isActive
            )
        }
    }

    fun onAiApplicationLetterKeyboardExpandStateChange(isExpanded: Boolean) = intent {
        scrollToTheBottomOfAiApplicationLetterAssistantConversation(isExpanded)
    }

    fun onAiApplicationLetterTextChange(text: String) = intent {
        reduce {
            state.copy(
                aiApplicationLetterInput = text,
                actionToDebug = null,
                textToDebug = text
            )
        }
    }

    /**
     * History is reset, and a placeholder holding the default action query is shown before the
     * request starts.
     */
    fun getInitialAiApplicationLetterFromApi() = intent {
        reduce { state.copy(aiApplicationLetterHistory = emptyList(), displayModel = null) }
        val userAction = AiApplicationLetterQuickAction.DEFAULT.actionQuery
        reduce { state.copy(displayModel = DisplayModel(InteractionInput(userAction, "", "", ""))) }
        scrollToTheBottomOfAiApplicationLetterAssistantConversation(false)

        viewModelScope.launch {
            getInitialAiApplicationLetterFromApiCoroutine(
                viewModel = this@JobApplyViewModel,
                jobApplyIntentBlock = this@intent,
                userAction = userAction
            )
        }
    }

    fun onAiApplicationLetterSendClick() = intent {
        // The text is captured before the input is cleared, because the reduce below empties it.
        val textToSend = state.aiApplicationLetterInput
        reduce {
            state.copy(
                aiApplicationLetterInput = "",
                displayModel = DisplayModel(
                    InteractionInput(null, textToSend, null, null)
                )
            )
        }
        scrollToTheBottomOfAiApplicationLetterAssistantConversation(true)

        getAiApplicationLetterFromApi(
            userAction = null,
            userFreetext = textToSend
        )
    }

    fun onAiApplicationLetterQuickActionClick(quickAction: AiApplicationLetterQuickAction) = intent {
        reduce {
            state.copy(
                aiApplicationLetterInput = "",
                displayModel = DisplayModel(
                    InteractionInput(quickAction.name, null, null, null)
                )
            )
        }
        scrollToTheBottomOfAiApplicationLetterAssistantConversation(true)

        getAiApplicationLetterFromApi(
            userAction = quickAction,
            userFreetext = null
        )
    }

    private fun getAiApplicationLetterFromApi(
        userAction: AiApplicationLetterQuickAction?,
        userFreetext: String?
    ) = intent {
        viewModelScope.launch {
            getAiApplicationLetterFromApiCoroutine(
                viewModel = this@JobApplyViewModel,
                jobApplyIntentBlock = this@intent,
                userAction = userAction,
                userFreetext = userFreetext
            )
        }
    }

    /**
     * Interactions whose four texts are all blank are dropped. The fields are copied in
     * constructor order: action, freetext, explanation, model text.
     */
    internal fun getHistoryForAiApplicationLetter(displayModelList: List<DisplayModel>): List<InteractionInput> =
        displayModelList.mapNotNull { displayModel ->
            displayModel.interaction.takeIf { !it.modelText.isNullOrBlank()
                || !it.modelExplanation.isNullOrBlank()
                || !it.userFreetext.isNullOrBlank()
                || !it.userAction.isNullOrBlank()
            }?.let {
                InteractionInput(it.userAction, it.userFreetext, it.modelExplanation, it.modelText)
            }
        }.toList()

    internal fun scrollToTheBottomOfAiApplicationLetterAssistantConversation(isAdditionalElementDisplayed: Boolean) = intent {
        // Without a list state there is nothing to scroll, so the call does nothing.
        val lazyListState = state.aiApplicationLastRecyclerViewItemLazyListState ?: return@intent
        viewModelScope.launch {
            fun getLastItem() = lazyListState.layoutInfo.visibleItemsInfo.lastOrNull()

            // This simulates a scroll at the end of the screen
            val initialScrollOffsetPx = lazyListState.layoutInfo.afterContentPadding

            // The loop stops when the final item is visible and its size is below the viewport end
            // offset, when nothing is visible, or when a scroll consumes nothing.
            while (true) {
                val lastItem = getLastItem() ?: break
                // If we've successfully scrolled to the bottom break
                if (lastItem.index == lazyListState.layoutInfo.totalItemsCount - 1 && lastItem.size < lazyListState.layoutInfo.viewportEndOffset) break

                val lastItemBottomPosition = lastItem.offset + lastItem.size

                // For example, a last-item bottom of 2400, a viewport end of 2000 and 100 padding
                // scroll by 500.
                val consumed = lazyListState.animateScrollBy(
                    (lastItemBottomPosition - lazyListState.layoutInfo.viewportEndOffset + initialScrollOffsetPx).toFloat()
                )
                // Stop when the list can't scroll any further
                if (consumed == 0f) break
            }

            // The buttons under the final reply are outside the list items, so their height and
            // padding are scrolled separately.
            if (isAdditionalElementDisplayed) {
                val lastItem = getLastItem()
                if (lastItem?.index == lazyListState.layoutInfo.totalItemsCount - 1) {
                    val buttonsPx = aiApplicationLetterAssistantConversationLastButtonsHeightPx.toFloat()
                    val buttonsPadding = aiApplicationLetterAssistantConversationLastButtonsPaddingPx.toFloat()
                    val scrollPx = buttonsPadding + buttonsPx

                    lazyListState.animateScrollBy(scrollPx)
                }
            } else {
                // In case the user interacts with the screen during the scroll, check if the scroll needs to continue
                val lastItem = getLastItem()
                if (lastItem?.index != lazyListState.layoutInfo.totalItemsCount - 1) {
                    // This starts a new pass as a separate intent and repeats until the final item
                    // is reached.
                    scrollToTheBottomOfAiApplicationLetterAssistantConversation(isAdditionalElementDisplayed)
                }
            }
        }
    }

    fun onCopyAiApplicationLetterClick(text: String) = intent {
        postSideEffect(JobApplySideEffect.CopyAiApplicationLetter(text))
    }

    fun onUseAiApplicationLetterClick(text: String) = intent {
        // The text goes through updateCoverLetter so it is counted and tracked like typed text,
        // and then the assistant state is cleared.
        updateCoverLetter(text)
        closeAiApplicationLetter()
    }

    fun onCloseAiApplicationTooltip() = intent {
        setJobApplyPersistData(COVER_LETTER_TOOLTIP_SHOWN, true)
    }
}
