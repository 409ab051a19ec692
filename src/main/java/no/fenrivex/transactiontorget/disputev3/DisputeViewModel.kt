/*
 * Runs a multi-screen dispute flow for one transaction. It loads one of three server payloads
 * (issue-with-item reasons, a settlement proposal or a dispute form), holds the user's selections,
 * form and attachments in Compose state, and builds the content each screen reads from that state.
 * Every repository call is an Rx subscription added to one CompositeDisposable, which is cleared
 * in onCleared. Most calls move _state through Loading to Success or Error and then invoke the
 * caller's callbacks. loadDisputeData sets transactionId, adId and isAdvertiser, which the later
 * calls, uploads and tracking events read.
 */
package no.fenrivex.transactiontorget.disputev3

import android.content.ContentResolver

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.oblera.nmp.android.log.NmpLog
import com.talvimex.state.State

import io.reactivex.disposables.CompositeDisposable

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.networking.NetworkError
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.track.pulse.event.PulseEvent
import no.fenrivex.android.util.addTo
import no.fenrivex.transactiontorget.ActionData
import no.fenrivex.transactiontorget.FileUploadService
import no.fenrivex.transactiontorget.TjtRepository
import no.fenrivex.transactiontorget.TransactionJourneyTorgetTracking
import no.fenrivex.transactiontorget.disputev3.compose.state.NewPriceState
import no.fenrivex.transactiontorget.disputev3.data.AttachmentResponse
import no.fenrivex.transactiontorget.disputev3.data.DisputeData
import no.fenrivex.transactiontorget.disputev3.data.DisputeDataMapper
import no.fenrivex.transactiontorget.disputev3.data.DisputeFormPageState
import no.fenrivex.transactiontorget.disputev3.data.DisputeFormResponse
import no.fenrivex.transactiontorget.disputev3.data.DisputeFormViewContentData
import no.fenrivex.transactiontorget.disputev3.data.FileMetaData
import no.fenrivex.transactiontorget.disputev3.data.IssueWithItemResponse
import no.fenrivex.transactiontorget.disputev3.data.NewPriceViewContentData
import no.fenrivex.transactiontorget.disputev3.data.NextStepViewContentData
import no.fenrivex.transactiontorget.disputev3.data.Option
import no.fenrivex.transactiontorget.disputev3.data.ReasonViewContentData
import no.fenrivex.transactiontorget.disputev3.data.ScreenData
import no.fenrivex.transactiontorget.disputev3.data.ScreenState
import no.fenrivex.transactiontorget.disputev3.data.SettlementOption
import no.fenrivex.transactiontorget.disputev3.data.SettlementProposalResponse
import no.fenrivex.transactiontorget.disputev3.data.SettlementSolution
import no.fenrivex.transactiontorget.disputev3.data.SettlementViewContentData
import no.fenrivex.transactiontorget.disputev3.data.Solution

class DisputeViewModel(
    val pulseTrackerHelper: PulseTrackerHelper,
    private val repository: TjtRepository,
    private val fileUploadService: FileUploadService,
) : ViewModel() {

    /**
     * Starts as Idle. The load, extend, raise and settlement calls set it to Loading and then to
     * Success(Unit) or Error. Uploads only ever write Error here, and payoutSeller, refundBuyer
     * and deleteAttachment never touch it.
     */
    private val _state = MutableStateFlow<State<Unit>>(value = State.Idle)

    /**
     * Resolves to the constructor's fileUploadService on first access; uploads go through this
     * property.
     */
    private val fileUploadServiceLazy by lazy {
        fileUploadService
    }

    /**
     * Kept in Compose state, so readers of solution, reasonViewContentData and
     * nextStepViewContentData recompose when a response arrives or is cleared.
     */
    private var issueWithItemResponse: IssueWithItemResponse? by mutableStateOf(null)
    /**
     * Its solutionId picks the Solution, the next-step button text and the branch taken in
     * onNextPressed from ReasonNextStepView.
     */
    var selectedReason: Option? by mutableStateOf(null)
        private set

    private val disposables = CompositeDisposable()

    /**
     * Empty until loadDisputeData or one of the load helpers sets it. Every repository call and
     * the upload URL use it.
     */
    var transactionId: String = ""

    /**
     * Source for settlementViewContentData, newPriceViewContentData and getSettlementSolution. It
     * is null before a settlement load and after a failed one.
     */
    private var settlementProposalResponse: SettlementProposalResponse? by mutableStateOf(null)
    /**
     * Its solutionId decides where Next goes from SettlementView and which proposal solution
     * supplies settlementAction.
     */
    var selectedSettlementOption: SettlementOption? by mutableStateOf(null)
        private set

    /**
     * Replaced by DisputeDataMapper's mapping of the settlement response when startSettlement
     * succeeds.
     */
    var newPriceState: NewPriceState by mutableStateOf(NewPriceState())

    /**
     * Holds the current screen and the one before it. The setter is private, so changes come only
     * from navigateTo and loadDisputeData.
     */
    var screenData: ScreenData by mutableStateOf(ScreenData(screenState = ScreenState.ReasonView))
        private set

    /**
     * Replaced wholesale by reloadAttachments with the server's list, or with an empty list when
     * that request fails.
     */
    val attachments: MutableState<List<AttachmentResponse>> = mutableStateOf(emptyList())

    private var disputeForm: DisputeFormResponse? by mutableStateOf(null)
    /**
     * Holds the description and attachment sub-states. Updates use copy, so fields not named in a
     * copy keep their values.
     */
    var formState by mutableStateOf(DisputeFormPageState())

    /**
     * Only read as a string inside tracking events.
     */
    var adId: Long = 0

    var isAdvertiser: Boolean = false

    val state: StateFlow<State<Unit>> get() = _state

    /**
     * Returns every screen-facing value to its default and shows ReasonView again. transactionId,
     * adId, isAdvertiser, _state and live subscriptions are left as they are.
     */
    fun resetStates() {
        issueWithItemResponse = null
        selectedReason = null
        settlementProposalResponse = null
        selectedSettlementOption = null
        newPriceState = NewPriceState()
        disputeForm = null
        formState = DisputeFormPageState()
        attachments.value = emptyList()
        screenData = ScreenData(screenState = ScreenState.ReasonView)
    }

    /**
     * Stores the screen being left as previousScreenState. For example, choosing "other" on
     * SettlementView leads to DisputeForm with SettlementView as the previous screen, so
     * onBackPressed returns there.
     */
    private fun navigateTo(screenState: ScreenState) {
        screenData = ScreenData(
            screenState = screenState,
            previousScreenState = screenData.screenState,
        )
    }

    fun loadDisputeData(
        disputeData: DisputeData,
        onFailure: (NetworkError) -> Unit,
    ) {
        // Clears the data of any earlier dispute before the new one's ids are stored.
        resetStates()
        adId = disputeData.adId
        transactionId = disputeData.transactionId
        isAdvertiser = disputeData.isSeller
        // Both current and previous screen start as the requested screen, so there is no earlier
        // screen to go back to.
        screenData = ScreenData(screenState = disputeData.screenState, previousScreenState = disputeData.screenState)

        // Each branch fetches its own payload. On success, ReasonView and DisputeForm pass through
        // navigateTo, and SettlementView sets the same screen as both current and previous
        // explicitly. Any other screen state is shown without fetching anything.
        when (disputeData.screenState) {
            ScreenState.ReasonView -> issueWithItem(
                disputeData.transactionId,
                onSuccess = {
                    navigateTo(ScreenState.ReasonView)
                },
                onFailure = onFailure,
            )
            ScreenState.SettlementView -> startSettlement(
                disputeData.transactionId,
                onSuccess = {
                    screenData = ScreenData(
                        screenState = ScreenState.SettlementView,
                        previousScreenState = ScreenState.SettlementView,
                    )
                },
                onFailure = onFailure,
            )
            ScreenState.DisputeForm -> getDisputeForm(
                disputeData.transactionId,
                onSuccess = {
                    navigateTo(ScreenState.DisputeForm)
                },
                onFailure = onFailure,
            )
            else -> {}
        }
    }

    /**
     * Drops files larger than maxFileSize and then keeps at most maxNumberOfFiles of the rest. The
     * count check uses the original list, so oversized files still count. Example:
     * maxNumberOfFiles 3, four files picked and one too large gives 3 files uploaded, with both
     * isNumberOfFilesValid and isFileSizeValid false.
     */
    fun uploadAttachments(files: List<FileMetaData>, contentResolver: ContentResolver) {
        var attachmentState = formState.attachment
        val filteredFiles = files.filter { fileMetaData ->
            fileMetaData.fileSize <= attachmentState.maxFileSize
        }
        val isValidNumberOfFiles = files.size <= attachmentState.maxNumberOfFiles
        val isValidFileSize = files.size == filteredFiles.size

        val maxFilesToPick = filteredFiles.take(attachmentState.maxNumberOfFiles)

        // Only a size violation is tracked; a count violation changes the flags alone.
        if (!isValidFileSize) {
            trackPulseEvent(
                TransactionJourneyTorgetTracking.trackErrorWhileRaisingDispute(adId.toString(), "File size", isAdvertiser),
            )
        }

        // The validity flags are written before any upload starts, so error messages can show
        // while the files are still being sent.
        attachmentState = attachmentState.copy(isFileSizeValid = isValidFileSize, isNumberOfFilesValid = isValidNumberOfFiles)
        formState = formState.copy(attachment = attachmentState)

        viewModelScope.launch(Dispatchers.IO) {
            for (image in maxFilesToPick) {
                // Built from the local attachmentState, so it also carries the validity flags
                // computed above.
                formState = formState.copy(attachment = attachmentState.copy(isUploading = true))

                // The upload endpoint is the gateway base address joined with the transaction's
                // attachments path.
                val uploadUrl =
                    AppEnvironment.gwServer + "transactions/$transactionId/dispute/attachments"
                val response = fileUploadServiceLazy.uploadImage(image, uploadUrl, contentResolver)

                // On success the list is fetched again from the server instead of adding the file
                // locally, so attachments mirrors what the server stored.
                response.subscribe(
                    {
                        formState = formState.copy(attachment = formState.attachment.copy(isUploading = false))
                        reloadAttachments(transactionId)
                    },
                    {
                        // A failed upload clears the uploading flag and reports through the shared
                        // _state flow, not through a callback.
                        formState = formState.copy(attachment = formState.attachment.copy(isUploading = false))
                        _state.value = State.Error(it)
                        NmpLog.e(this, it)
                    },
                ).addTo(disposables)
            }
        }
    }

    /**
     * A null id returns without a request. A failed fetch empties the list rather than keeping
     * stale entries.
     */
    private fun reloadAttachments(transactionId: String?) {
        if (transactionId == null) return
        repository.getDisputeAttachments(transactionId)
            .subscribe(
                { response -> attachments.value = response },
                { throwable ->
                    attachments.value = listOf()
                    NmpLog.e(this, throwable)
                },
            )
            .addTo(disposables)
    }

    /**
     * Leaves _state alone and reports only through the callbacks, wrapping the throwable in a
     * NetworkError.
     */
    fun payoutSeller(onSuccess: () -> Unit, onFailure: (NetworkError) -> Unit) {
        repository.payoutSeller(transactionId)
            .subscribe(
                {
                    onSuccess()
                },
                {
                    NmpLog.e(this, it)
                    onFailure(NetworkError(it))
                },
            )
            .addTo(disposables)
    }

    /**
     * Same pattern as payoutSeller, using the refund call on the same transactionId.
     */
    fun refundBuyer(onSuccess: () -> Unit, onFailure: (NetworkError) -> Unit) {
        repository.refundBuyer(transactionId)
            .subscribe(
                {
                    onSuccess()
                },
                {
                    NmpLog.e(this, it)
                    onFailure(NetworkError(it))
                },
            )
            .addTo(disposables)
    }

    /**
     * Refreshes the list only after the server confirms the delete. A failure is only logged, and
     * the shown list stays unchanged.
     */
    fun deleteAttachment(attachmentResponse: AttachmentResponse) {
        repository.deleteAttachment(transactionId, attachmentResponse.fileId)
            .subscribe(
                {
                    reloadAttachments(transactionId)
                },
                {
                    NmpLog.e(this, it)
                },
            )
            .addTo(disposables)
    }

    private fun issueWithItem(transactionId: String, onSuccess: () -> Unit, onFailure: (NetworkError) -> Unit) {
        _state.value = State.Loading
        // Stores the id so that later calls such as extendApproval and the upload URL use this
        // transaction.
        this.transactionId = transactionId
        repository.issueWithItem(transactionId).subscribe(
            { response ->
                _state.value = State.Success(Unit)
                this.issueWithItemResponse = response
                onSuccess()
            },
            { throwable ->
                _state.value = State.Error(throwable)
                // Clearing the response makes reasonViewContentData fall back to empty strings and
                // lists.
                this.issueWithItemResponse = null
                NmpLog.e(this, throwable)
                onFailure(NetworkError(throwable))
            },
        ).addTo(disposables)
    }

    private fun startSettlement(
        transactionId: String,
        onSuccess: () -> Unit,
        onFailure: (NetworkError) -> Unit,
    ) {
        _state.value = State.Loading
        this.transactionId = transactionId
        repository.startSettlement(transactionId).subscribe(
            { response ->
                _state.value = State.Success(Unit)
                this.settlementProposalResponse = response
                // Seeds the new-price editor from the proposal, replacing whatever newPriceState
                // held.
                this.newPriceState = with(DisputeDataMapper) { response.toNewPriceState() }
                onSuccess()
            },
            { throwable ->
                _state.value = State.Error(throwable)
                this.settlementProposalResponse = null
                NmpLog.e(this, throwable)
                onFailure(NetworkError(throwable))
            },
        ).addTo(disposables)
    }

    private fun getDisputeForm(transactionId: String, onSuccess: () -> Unit, onFailure: (NetworkError) -> Unit) {
        _state.value = State.Loading
        this.transactionId = transactionId
        repository
            .getDisputeForm(transactionId)
            .subscribe(
                { response ->
                    _state.value = State.Success(Unit)
                    this.disputeForm = response
                    // Rebuilds formState from the response, which discards earlier description
                    // text, validation flags and attachment errors.
                    this.formState = DisputeFormPageState(
                        description = with(DisputeDataMapper) { response.toDescriptionState() },
                        attachment = with(DisputeDataMapper) { response.toAttachmentState() },
                    )
                    // The form's attachment list is fetched separately, after the form itself has
                    // loaded.
                    reloadAttachments(transactionId)
                    onSuccess()
                },
                { throwable ->
                    _state.value = State.Error(throwable)
                    this.disputeForm = null
                    NmpLog.e(this, throwable)
                    onFailure(NetworkError(throwable))
                },
            )
            .addTo(disposables)
    }

    fun extendApproval(
        reason: String,
        onSuccess: () -> Unit,
        onFailure: (NetworkError) -> Unit,
    ) {
        _state.value = State.Loading
        // Sends the reason under the "disputeReason" key.
        repository.extendApproval(transactionId, mapOf("disputeReason" to reason))
            .subscribe(
                {
                    _state.value = State.Success(Unit)
                    onSuccess()
                },
                {
                    _state.value = State.Error(it)
                    NmpLog.e(this, it)
                    onFailure(NetworkError(it))
                },
            )
            .addTo(disposables)
    }

    /**
     * A null or empty description uses the plain raise-dispute call. Any other text uses the
     * second repository call, with the text under the "description" key.
     */
    fun raiseDispute(reason: String? = null, description: String? = null, onSuccess: () -> Unit, onFailure: (NetworkError) -> Unit) {
        _state.value = State.Loading
        (
            if (description.isNullOrEmpty()) {
                repository.raiseDispute(transactionId, reason)
            } else {
                repository.raiseDisputeWithZendesk(transactionId, reason, mapOf("description" to description))
            }
            ).subscribe(
            {
                _state.value = State.Success(Unit)
                onSuccess()
            },
            {
                _state.value = State.Error(it)
                NmpLog.e(this, it)
                onFailure(NetworkError(it))
            },
        ).addTo(disposables)
    }

    fun splitSettlement(
        transactionId: String,
        newPrice: String,
        discount: String,
        onSuccess: () -> Unit,
        onFailure: (NetworkError) -> Unit,
    ) {
        _state.value = State.Loading
        // toInt throws NumberFormatException for text that is not a whole number, such as "99.5"
        // or "". That happens after _state is already Loading, and the error is not passed to
        // onFailure.
        repository.proposeSettlement(transactionId, mapOf("newPrice" to newPrice.toInt(), "discount" to discount.toInt()))
            .subscribe(
                {
                    _state.value = State.Success(Unit)
                    onSuccess()
                },
                {
                    _state.value = State.Error(it)
                    NmpLog.e(this, it)
                    onFailure(NetworkError(it))
                },
            )
            .addTo(disposables)
    }

    fun onReasonOptionSelected(option: Option) {
        this.selectedReason = option
    }

    fun onSettlementOptionSelected(settlementOption: SettlementOption) {
        this.selectedSettlementOption = settlementOption
    }

    /**
     * True only when the selected settlement option is payoutToSeller or refundToBuyer. No
     * selection gives false.
     */
    fun shouldSendSettlementDisputeEvent(): Boolean {
        val successfulDisputeSolutions = listOf("payoutToSeller", "refundToBuyer")
        return successfulDisputeSolutions.contains(selectedSettlementOption?.solutionId)
    }

    fun shouldSendRaiseDisputeEvent(): Boolean {
        // Switching on validateAllFields makes every field show its validation, including
        // untouched ones, before validity is read.
        formState = formState.copy(validateAllFields = true)
        return formState.isValid
    }

    /**
     * Clears both attachment error flags together; the uploading flag is left alone.
     */
    fun resetAttachmentErrorState() {
        formState = formState.copy(
            attachment = formState.attachment.copy(
                isFileSizeValid = true,
                isNumberOfFilesValid = true,
            ),
        )
    }

    /**
     * With no reason selected, the id is compared with "", so this is null unless a solution has
     * an empty id.
     */
    val solution: Solution? get() =
        issueWithItemResponse?.sections?.issueWithItem?.solutions?.firstOrNull { solution ->
            solution.id == (selectedReason?.solutionId ?: "")
        }

    /**
     * Each field falls back to an empty value while no issue-with-item response is held.
     */
    val reasonViewContentData: ReasonViewContentData get() = ReasonViewContentData(
        title = issueWithItemResponse?.sections?.issueWithItem?.title ?: "",
        subTitle = issueWithItemResponse?.sections?.issueWithItem?.reason?.title ?: "",
        options = issueWithItemResponse?.sections?.issueWithItem?.reason?.options ?: emptyList(),
        optionErrorMessage = issueWithItemResponse?.validation?.issueWithItemOptionValidationRule?.errorMessage ?: "",
        nextButtonTitle = issueWithItemResponse?.sections?.issueWithItem?.actions?.next?.title ?: "",
        exit = issueWithItemResponse?.sections?.issueWithItem?.actions?.exit?.confirmation?.actionData ?: ActionData(),
    )

    val nextStepViewContentData: NextStepViewContentData get() {
        val solution = this.solution
        return NextStepViewContentData(
            title = solution?.title ?: "",
            subTitle = solution?.text ?: "",
            steps = solution?.steps ?: emptyList(),
            nextButtonTitle = nextStepButtonTitle,
            data = issueWithItemResponse?.sections?.issueWithItem?.actions?.exit?.confirmation?.actionData ?: ActionData(),
        )
    }

    /**
     * Next from ReasonView always moves on, and it sends a tracking event only when a reason is
     * selected. From SettlementView and ReasonNextStepView, an unhandled solutionId, including
     * none, makes error throw IllegalStateException. So does pressing Next on any other screen.
     */
    fun onNextPressed() {
        when (screenData.screenState) {
            ScreenState.ReasonView -> {
                selectedReason?.let {
                    trackPulseEvent(
                        TransactionJourneyTorgetTracking.trackIssueWithItem(adId.toString(), it.value),
                    )
                }
                navigateTo(ScreenState.ReasonNextStepView)
            }

            ScreenState.SettlementView -> {
                when (selectedSettlementOption?.solutionId) {
                    "changePrice" -> navigateTo(ScreenState.SettlementProposalView)
                    "other" -> showDisputeForm()
                    else -> error("ScreenState.SettlementView : Invalid state")

                }
            }

            ScreenState.ReasonNextStepView -> {
                when (selectedReason?.solutionId) {
                    "disputeFormContactCs" -> showDisputeForm()
                    else -> error("ScreenState.ReasonNextStepView : Invalid state")
                }
            }

            else -> error("Invalid state")
        }
    }

    /**
     * The screen changes only after the form loads, so previousScreenState is the screen where
     * Next was pressed. A failure passes nothing to the empty callback; it only reaches _state
     * through getDisputeForm.
     */
    private fun showDisputeForm() {
        getDisputeForm(
            transactionId,
            onSuccess = { navigateTo(ScreenState.DisputeForm) },
            onFailure = {},
        )
    }

    /**
     * DisputeForm returns to whichever screen opened it. The other two cases go to fixed screens.
     * ReasonView, SettlementView and any other screen are ignored here.
     */
    fun onBackPressed() {
        when (screenData.screenState) {
            ScreenState.DisputeForm -> navigateTo(screenData.previousScreenState)
            ScreenState.ReasonNextStepView -> navigateTo(ScreenState.ReasonView)
            ScreenState.SettlementProposalView -> navigateTo(ScreenState.SettlementView)
            else -> {}
        }
    }

    private fun getSettlementSolution(): SettlementSolution? {
        // Null when no proposal is loaded or no solution's id equals the selected option's
        // solutionId.
        return settlementProposalResponse?.sections?.proposal?.solutions?.firstOrNull { solution ->
            solution.id == selectedSettlementOption?.solutionId
        }
    }

    /**
     * Falls back to an empty ActionData, unlike disputeAction, which stays null.
     */
    val settlementAction: ActionData get() = getSettlementSolution()?.actions?.actionData ?: ActionData()

    val disputeAction: ActionData? get() = disputeForm?.sections?.actions?.actionData

    /**
     * Picks the action text that matches the selected reason's solutionId. A missing solution,
     * missing actions, an unknown id or a missing text all give "".
     */
    val nextStepButtonTitle: String get() {
        val solution = this.solution ?: return ""
        val actions = solution.actions ?: return ""

        return when (selectedReason?.solutionId) {
            "contactSeller" -> actions.contactSeller?.text
            "extendApproval" -> actions.extendApproval?.text
            "disputeFormContactCs" -> actions.disputeFormContactCs?.text
            "raiseDisputeContactShippingProvider" -> actions.raiseDisputeContactShippingProvider?.text
            else -> ""
        } ?: ""
    }

    /**
     * Disposing the subscriptions stops Rx callbacks from writing state after the ViewModel has
     * gone.
     */
    override fun onCleared() {
        super.onCleared()
        disposables.clear()
    }

    /**
     * Returns false only for SettlementView and ReasonNextStepView, and true for every other
     * screen, including ReasonView and DisputeForm.
     */
    fun shouldHideBackButtonOnDisputeForm(state: ScreenState): Boolean = when (state) {
        ScreenState.SettlementView,
        -> false
        ScreenState.ReasonNextStepView,
        -> false
        else -> true
    }

    /**
     * The mapper is called on the nullable disputeForm, so it also builds content before a form
     * has loaded.
     */
    val disputeFormContentData: DisputeFormViewContentData get() = with(DisputeDataMapper) { disputeForm.getDisputeFormContentData() }

    /**
     * Also mapped from the nullable response, so it is available before startSettlement succeeds.
     */
    val settlementViewContentData: SettlementViewContentData get() = with(DisputeDataMapper) { settlementProposalResponse.toSettlementViewContentData() }

    val newPriceViewContentData: NewPriceViewContentData get() = with(DisputeDataMapper) { settlementProposalResponse.toNewPriceViewContentData() }

    /**
     * Forwards the event to the tracker that the constructor received.
     */
    fun trackPulseEvent(pulseEvent: PulseEvent) {
        pulseTrackerHelper.track(pulseEvent)
    }
}
