/*
 * Drives a multi-step job application form, holding all screen data in one immutable state that is
 * replaced through Orbit reduce calls, with one-off UI events sent as side effects. initData loads
 * the ad, chooses a form variant by whether additional form fields (AFF) exist, then fills the
 * fields, attachments and CV choice. Navigation, form edits, file upload and removal, draft saving
 * and sending all run as intents on the same state. An AI assistant for the cover letter keeps its
 * own visibility flags, input and conversation in that state and fetches replies in
 * viewModelScope.
 */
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
import no.fenrivex.jobapply.data.model.responses.AdAFFAnswer
import no.fenrivex.jobapply.data.model.responses.AdAttachments
import no.fenrivex.jobapply.data.model.responses.GetAllAdDataModel
import no.fenrivex.jobapply.tracking.JobApplyTracking
import no.fenrivex.jobapply.tracking.trackStepChange
import no.fenrivex.jobapply.tracking.trackUserExit
import no.fenrivex.jobapply.usecases.JobApplyUseCases
import no.fenrivex.jobapply.utils.JobApplyCurrentStep
import no.fenrivex.jobapply.utils.JobApplyFormVersions
import no.fenrivex.kotlinext.isNotNullOrEmpty
import org.orbitmvi.orbit.Container
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.syntax.simple.intent
import org.orbitmvi.orbit.syntax.simple.postSideEffect
import org.orbitmvi.orbit.syntax.simple.reduce
import org.orbitmvi.orbit.viewmodel.container

/**
 * ViewModel for the application form; each public function is an Orbit intent, so callers get a
 * job back rather than a result, and state changes are visible only through the container's state
 * flow.
 */
class JobApplyViewModel(
    internal val jobApplyUseCases: JobApplyUseCases,
    private val spidInfo: SpidInfo,
    internal val pulseTrackerHelper: PulseTrackerHelper,
) : ViewModel(), ContainerHost<JobApplyState, JobApplySideEffect> {

    /**
     * Makes sure the start-writing event is tracked at most once per ViewModel instance, however
     * many edits follow.
     */
    private var isStartWritingCoverLetterTracked = false

    /**
     * Starts from a default JobApplyState; every later change goes through reduce, which swaps the
     * state with a copy.
     */
    override val container = container<JobApplyState, JobApplySideEffect>(JobApplyState())

    /**
     * Starts as an empty Job so the first cancel() in updateDraft or onSendApplicationClick has
     * something harmless to cancel.
     */
    private var updateDraftJob: Job = Job()

    val snackbarHostState = FinnSnackbarHostState()

    /**
     * The AI flags are set before the network call so they are in state even when loading fails.
     * The tooltip stays visible until the persisted flag is true, so a missing value counts as not
     * shown yet.
     */
    fun initData(adId: String) = intent {
        reduce {
            state.copy(
                isAiApplicationLetterEnabled =
                Feature.JOB_APPLY_NATIVE_AI_APPLICATION_LETTER_EXPERIMENT_CHALLENGER.isSupported(),
                isAiApplicationTooltipVisible = getJobApplyPersistData<Boolean>(COVER_LETTER_TOOLTIP_SHOWN) != true
            )
        }

        // A failed result and a successful but null model are handled alike: a generic error, then
        // the same exit as the close button.
        val allAdInfoResponse = jobApplyUseCases.getAllAdInfoUseCase.invoke(adId)
        if (allAdInfoResponse.isSuccess) {
            val getAllAdDataModel = allAdInfoResponse.getOrNull()
            if (getAllAdDataModel != null) {

                // The variant depends only on whether the prefill carries additional form fields;
                // a null prefill or null list counts as absent.
                val isAFFPresent = !getAllAdDataModel.prefill?.additionalFormFieldsWithAnswers.isNullOrEmpty()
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

    /**
     * With AFF present the new form is used, otherwise the old one, and the first step comes from
     * the chosen version. A later variant change would reset the step to that first screen.
     */
    private fun determineVariant(isAFFPresent: Boolean) = intent {
        val formVersion =
            if (isAFFPresent) JobApplyFormVersions.NEW_AFF_FORM
            else JobApplyFormVersions.OLD_NO_AFF_FORM
        reduce {
            state.copy(
                currentFormVersion = formVersion,
                currentStep = formVersion.getFirstScreen(isAFFPresent)
            )
        }
    }

    /**
     * Turns loading on first. Only an explicit true asks the server for an uploaded CV, and that
     * call clears loading when it ends; false or null clears it at once.
     */
    fun checkForJobProfileUploadedCVExistence(hasJobProfile: Boolean?) = intent {
        reduce { state.copy(isLoading = true) }
        if (hasJobProfile == true) {
            isCVUploadedToJobProfile()
        } else {
            reduce { state.copy(isLoading = false) }
        }
    }

    /**
     * Delegates the field mapping to the shared reduceInitialAdInfo helper, then recomputes
     * validity so prefilled fields can enable the next button without user input.
     */
    fun reduceInitialAdInfo(adId: String, getAllAdDataModel: GetAllAdDataModel) = intent {
        reduceInitialAdInfo(model = getAllAdDataModel, viewModel = this@JobApplyViewModel, adId = adId)
        updateGeneralInfoValidity()
    }

    /**
     * The draft is saved before the step moves, so the server copy reflects what the user had on
     * the screen they are leaving.
     */
    fun onNextClick() = intent {
        updateDraft()
        goToNextScreen()
        trackStepChange()
    }

    /**
     * A null or unrecognised choice falls back to the generated job profile CV. Only
     * CVNotFromJobProfile (a picked file) advances the step here. The other two sources just replace the CV entry in
     * the file list.
     */
    fun onNextClickForJobProfileCVScreen(userChoiceCVForJobProfileScreen: FileSource?) = intent {
        // The choice is stored before branching so the back button can later see that a CV choice
        // was made on the CV step.
        reduce { state.copy(userChoiceCVForJobProfileScreen = userChoiceCVForJobProfileScreen) }
        when (userChoiceCVForJobProfileScreen) {
            FileSource.CVNotFromJobProfile -> goToNextScreen()
            FileSource.CVUploadedToJobProfile -> addCVFromJobProfileToFileList(userChoiceCVForJobProfileScreen)
            else -> {
                addCVFromJobProfileToFileList(FileSource.CVGeneratedFromJobProfile)
            }
        }
    }

    private fun goToNextScreen() = intent {
        // The next step depends on the form version and on whether AFF questions exist; a null
        // from getNextStep leaves the user on the current step.
        val updatedStepData = state.currentFormVersion.getNextStep(state.additionalFormFieldList.isNotEmpty(), state.currentStep) ?: state.currentStep
        reduce { state.copy(currentStep = updatedStepData) }
    }

    fun onBackClick() = intent {
        // Branch order matters. A CV choice is reset before any step change. The preview is
        // checked before the letter dialog so back from the preview reopens the dialog rather than
        // closing it.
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
            // GeneralInfo is the first step and Success the last, so back from either leaves the
            // form, with an exit event.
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

    private fun checkIfShouldNavigateBack(currentStep: JobApplyCurrentStep): Boolean {
        return currentStep == JobApplyCurrentStep.GeneralInfo ||
            currentStep == JobApplyCurrentStep.Success
    }

    private fun goToPreviousScreen() = intent {
        // A null previous step keeps the current one, so back never moves to an undefined step.
        val updatedStepData = state.currentFormVersion.getPreviousStep(state.additionalFormFieldList.isNotEmpty(), state.currentStep) ?: state.currentStep
        reduce { state.copy(currentStep = updatedStepData) }
    }

    /**
     * Maps saved attachments to local file entries. Only the server file name is known, so the
     * picker Uri is empty; a null list gives an empty list.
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
     * Takes the first attachment whose type is a CV and turns its type into a FileSource. It
     * returns null when the list is null, no CV is attached or that type is null.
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
     * The general info step counts as valid only when all four fields are; for example a valid
     * name and email with an invalid phone number give false.
     */
    private fun updateGeneralInfoValidity() = intent {
        reduce {
            state.copy(
                areGeneralInfoFieldsValid = state.userFirstName.isValid &&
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
     * Single choice: in the matching question, each answer is checked only if its text equals the
     * clicked text, so the earlier choice is cleared. Answers with the same text would all be
     * checked.
     */
    fun onRadioClick(uuid: String, clickedAnswerText: String) = intent {
        val updatedList = state.additionalFormFieldList.map { item ->
            if (item.uuid == uuid) {
                item.copy(answers = item.answers.map { it.copy(isChecked = it.textContent == clickedAnswerText) })
            } else {
                item
            }
        }
        reduce { state.copy(additionalFormFieldList = updatedList) }
    }

    /**
     * Free-text questions keep one answer, marked checked, that is replaced with the typed text on
     * every change.
     */
    fun onAFFAnswerChange(questionId: String, answer: String) = intent {
        val updatedList = state.additionalFormFieldList.map { item ->
            if (item.uuid == questionId) item.copy(answers = listOf(AdAFFAnswer(answer, true))) else item
        }
        reduce { state.copy(additionalFormFieldList = updatedList) }
    }

    /**
     * Clicking a checkbox toggles whether that answer is checked.
     */
    fun onCheckboxClick(uuid: String, clickedAnswerText: String) = intent {
        // Only the matching answer flips; the others keep their state, so several can be checked
        // at once.
        val updatedList = state.additionalFormFieldList.map { item ->
            if (item.uuid == uuid) {
                item.copy(answers = item.answers.map {
                    if (it.textContent == clickedAnswerText) it.copy(isChecked = !it.isChecked) else it
                })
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
        // The counter is text only and nothing is cut; a 120-character letter shows "120/4000" and
        // a longer one can pass 4000.
        reduce { state.copy(coverLetter = coverLetter, coverLetterCharCountWithLimit = "${coverLetter.length}/4000") }
    }

    fun onUploadFile(filePickerEvent: FilePickerData, source: FileSource) = intent {
        uploadFile(
            adId = state.adId,
            filePickerEvent = filePickerEvent,
            source = source
        )
    }

    internal fun uploadFile(adId: String, filePickerEvent: FilePickerData, source: FileSource) = intent {
        // The upload helper runs in viewModelScope with this intent's syntax, so it can still
        // reduce state after the intent block has returned, and it stops when the ViewModel is
        // cleared.
        viewModelScope.launch {
            uploadFile(
                adId = adId,
                filePickerEvent = filePickerEvent,
                orbitDsl = this@intent,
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
        // The shared check gets this intent's syntax so it can update the file list and CV state
        // from viewModelScope.
        viewModelScope.launch {
            onFileUploadedCheck(
                fileId = fileId,
                syntax = this@intent,
                step = step,
                filePickerData = filePickerData,
                sourceForCV = sourceForCV
            )
        }
    }

    /**
     * Tracks which CV option was clicked; any source other than the two job profile ones is
     * tracked as a plain document upload.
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
        // Every CV entry is removed before one is added, so the list holds exactly one CV
        // afterwards.
        updatedFileList.removeIf { it.step == JobApplyCurrentStep.CV }
        val jobProfileCV = when (sourceOfCV) {
            // Only the generated source asks for the generated CV; any other source, including a
            // picked file, looks up the uploaded job profile CV.
            FileSource.CVGeneratedFromJobProfile -> getJobProfileGeneratedCV(state.adId)
            else -> getJobProfileUploadedCV(state.adId)
        }

        // If the lookup fails the entry is still added, with an empty file id and no file name.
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

    fun onDownloadClick(fileId: String) = intent {
        // An unknown file id gives a null entry, so the URL and file name end up empty.
        val fileData = state.fileList.find { it.fileId == fileId }
        val downloadUrl = getDownloadUrlForFile(state.adId, fileData)
        val fileName = fileData?.filePickerData?.fileName.orEmpty()
        // Sends the current authentication header, or an empty value when none is present, so the
        // download can be authorized.
        val header = mapOf("Authorization" to spidInfo.authenticationHeader.orElse(""))
        postSideEffect(JobApplySideEffect.DownloadFile(downloadUrl, fileName, header))
    }

    /**
     * Only the two job profile sources have a server URL, fetched fresh on each call; picked files
     * and null entries get an empty string.
     */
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
     * A CV removal changes the CV screen choice only when resetCVScreenState is set. The file is
     * dropped from the local list; the next draft update sends the list without it.
     */
    fun onRemoveFileClick(
        fileId: String,
        fileSource: FileSource,
        isCVFileSource: Boolean = false,
        resetCVScreenState: Boolean = false
    ) = intent {
        // Passes this intent's syntax to the shared removal logic so it can change state and the
        // CV screen choice.
        onRemoveFileClick(
            syntax = this,
            isCVFileSource = isCVFileSource,
            fileSource = fileSource,
            fileId = fileId,
            resetCVScreenState = resetCVScreenState
        )
    }

    private fun clearCVFiles() = intent {
        // Each CV entry goes through the normal removal path with its default flags, and the
        // choice is cleared afterwards so the CV screen offers its options again.
        val cvFiles = state.fileList.filter {
            it.step == JobApplyCurrentStep.CV
        }
        cvFiles.forEach {
            onRemoveFileClick(it.fileId, it.sourceForFile)
        }
        reduce { state.copy(userChoiceCVForJobProfileScreen = null) }
    }

    /**
     * Both lookups turn a failed result into null, so callers treat failure like a missing CV.
     */
    private suspend fun getJobProfileGeneratedCV(adId: String) = jobApplyUseCases
        .getJobProfileGeneratedCVUseCase.invoke(adId).getOrNull()

    private suspend fun getJobProfileUploadedCV(adId: String) = jobApplyUseCases
        .getJobProfileUploadedCVUseCase.invoke(adId).getOrNull()

    internal fun isCVUploadedToJobProfile() = intent {
        viewModelScope.launch {
            val uploadedCV = getJobProfileUploadedCV(state.adId)
            // The uploaded CV counts as existing only when its file id is neither null nor empty;
            // a failed lookup gives false. Loading is cleared either way, which ends the wait
            // started in checkForJobProfileUploadedCVExistence.
            reduce { state.copy(doesUploadedCVExist = uploadedCV?.fileId.isNotNullOrEmpty(), isLoading = false) }
        }
    }

    fun onSendApplicationClick() = intent {
        informAboutPreviouslyUnsupportedPhoneNumber(state.userPhoneNumber.content)
        // Cancels any pending draft save so it does not run alongside the final send; loading
        // stays on until the send logic changes it.
        updateDraftJob.cancel()
        reduce { state.copy(isLoading = true) }
        viewModelScope.launch {
            this@intent.sendApplicationClick(this@JobApplyViewModel)
        }
    }

    private fun informAboutPreviouslyUnsupportedPhoneNumber(phoneNumber: String) = intent {
        // A number counts as supported only when every character is a digit or '+': "+4712345678"
        // passes, "+47 123 45" fails on the spaces, and an empty string passes.
        val isPhoneNumberSupported = phoneNumber.lowercase().all { it.isDigit() || it == '+' }

        // The popup is shown at most once, because the persisted flag is set right after posting
        // it.
        if (!isPhoneNumberSupported &&
            getJobApplyPersistData<Boolean>(POPUP_PREVIOUSLY_PHONE_NUMBER) != true
        ) {
            postSideEffect(JobApplySideEffect.ShowPhoneNumberNotReceivedInfoPopup)
            setJobApplyPersistData(POPUP_PREVIOUSLY_PHONE_NUMBER, true)
        }
    }

    private fun updateDraft() = intent {
        // Only the newest draft save survives; quick repeated next clicks cancel the earlier
        // launch before starting a new one.
        updateDraftJob.cancel()
        updateDraftJob = viewModelScope.launch {
            updateDraft(orbitDsl = this@intent)
        }
    }

    // GetRecommendationsUseCase has no request in this version of the code, so no recommendations
    // are loaded and the success screen shows none.
    internal fun getRecommendations(ad: String) = intent {
    }

    /**
     * Appends the form variant to the feedback: "Great" sent on the new form becomes
     * "Great\nVariant: NEW_AFF_FORM".
     */
    fun onFeedbackGiven(feedback: String) = intent {
        jobApplyUseCases.postFeedbackUseCase.invoke(
            adId = state.adId,
            feedback = "$feedback\nVariant: ${state.currentFormVersion.name}"
        )
    }

    /**
     * Shows the server-provided message for why the CV option is disabled.
     */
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

    /**
     * Unlike openAiApplicationLetter, this closes the preview and fills the assistant input with
     * the current cover letter so the user can revise it.
     */
    fun editAiApplicationLetter() = intent {
        pulseTrackerHelper.track(
            JobApplyTracking.trackClickOnAiApplicationLetter(
                adId = state.adId,
                jobTitle = state.jobTitle,
                isSignedInAndProfileAvailable = state.hasJobProfile
            )
        )

        reduce {
            state.copy(
                isAiApplicationLetterVisible = true,
                isAiApplicationPreviewVisible = false,
                aiApplicationLetterInput = state.coverLetter
            )
        }
    }

    /**
     * Hiding the dialog also clears the preview, input and conversation, so the next opening
     * starts empty.
     */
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
                aiApplicationLetterConversationDisplay = emptyList(),
                aiApplicationUserActionDisplay = null
            )
        }
    }

    /**
     * The preview shows the cover letter.
     */
    fun openAiApplicationLetterPreview() = intent {
        // The dialog and preview are never shown together: opening one here hides the other, and
        // closing the preview below reopens the dialog.
        reduce {
            state.copy(
                isAiApplicationLetterVisible = false,
                isAiApplicationPreviewVisible = true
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
     * Switching the AI mode throws away any half-written input.
     */
    fun onAiApplicationToggleSwitchClick(isActive: Boolean) = intent {
        reduce {
            state.copy(
                aiApplicationLetterInput = "",
                isAiApplicationLetterToggleAiActive = isActive
            )
        }
    }

    /**
     * Scrolls the conversation when the keyboard opens or closes, using the same helper as new
     * messages.
     */
    fun onAiApplicationLetterKeyboardExpandStateChange(isExpanded: Boolean) = intent {
        scrollToTheBottomOfAiApplicationLetterAssistantConversation(isExpanded)
    }

    fun onAiApplicationLetterTextChange(text: String) = intent {
        reduce {
            state.copy(
                aiApplicationLetterInput = text
            )
        }
    }

    /**
     * Clears the old conversation and shows the default quick action query as the user's first
     * message before the request starts. Empty strings fill the remaining fields of that message.
     */
    fun getInitialAiApplicationLetterFromApi() = intent {
        reduce { state.copy(aiApplicationLetterConversationDisplay = emptyList(), aiApplicationUserActionDisplay = null) }
        val userAction = AiApplicationLetterQuickAction.DEFAULT.actionQuery
        reduce { state.copy(aiApplicationUserActionDisplay = DisplayModel(InteractionInput(userAction, "", "", ""))) }
        scrollToTheBottomOfAiApplicationLetterAssistantConversation(false)

        viewModelScope.launch {
            this@intent.getInitialAiApplicationLetterFromApi(
                model = this@JobApplyViewModel,
                initialAction = userAction
            )
        }
    }

    fun onAiApplicationLetterSendClick() = intent {
        // The input is read before the reduce clears it; otherwise an empty string would be sent.
        val textToSend = state.aiApplicationLetterInput
        reduce {
            state.copy(
                aiApplicationLetterInput = "",
                aiApplicationUserActionDisplay = DisplayModel(
                    InteractionInput(null, textToSend, null, null)
                )
            )
        }
        // True means one more element, the pending user message, is shown below the conversation
        // and should be scrolled into view.
        scrollToTheBottomOfAiApplicationLetterAssistantConversation(true)

        getAiApplicationLetterFromApi(
            userAction = null,
            userFreetext = textToSend
        )
    }

    /**
     * The message shown uses the enum name, while the request gets the quick action itself.
     */
    fun onAiApplicationLetterQuickActionClick(quickAction: AiApplicationLetterQuickAction) = intent {
        reduce {
            state.copy(
                aiApplicationLetterInput = "",
                aiApplicationUserActionDisplay = DisplayModel(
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

    /**
     * Both send paths pass exactly one of a quick action or free text; the other stays null.
     */
    private fun getAiApplicationLetterFromApi(
        userAction: AiApplicationLetterQuickAction?,
        userFreetext: String?
    ) = intent {
        viewModelScope.launch {
            this@intent.getAiApplicationLetterFromApi(
                model = this@JobApplyViewModel,
                aiApplicationLetterQuickAction = userAction,
                aiApplicationLetterInput = userFreetext
            )
        }
    }

    /**
     * Builds the history for the next request by dropping every entry whose four fields are all
     * null or blank; for example, of [user text "Shorter", all blank] only the first is kept. The
     * constructor order here is user action, free text, explanation, then model text.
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

    /**
     * Passes this intent's syntax so the shared helper can post the scroll side effect.
     */
    internal fun scrollToTheBottomOfAiApplicationLetterAssistantConversation(isAdditionalElementDisplayed: Boolean) = intent {
        scrollToTheBottomOfAiApplicationLetterAssistantConversation(isAdditionalElementDisplayed, orbitDsl = this)
    }

    fun onCopyAiApplicationLetterClick(text: String) = intent {
        postSideEffect(JobApplySideEffect.CopyAiApplicationLetter(text))
    }

    /**
     * Goes through updateCoverLetter, so using an AI letter also counts as starting to write.
     * Closing afterwards clears the assistant state.
     */
    fun onUseAiApplicationLetterClick(text: String) = intent {
        updateCoverLetter(text)
        closeAiApplicationLetter()
    }

    /**
     * The persisted flag makes initData keep the tooltip hidden in later sessions, not just in
     * this one.
     */
    fun onCloseAiApplicationTooltip() = intent {
        reduce { state.copy(isAiApplicationTooltipVisible = false) }
        setJobApplyPersistData(COVER_LETTER_TOOLTIP_SHOWN, true)
    }
}
