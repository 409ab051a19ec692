/*
 * Runs the job smart-search chat screen. Typed text goes through sendInput to the repository, and
 * each reply or failure is appended to Orbit state: inputs, conversation turns, request history,
 * language and ad counts. Keyboard, scroll, ad-opening and AI-summary visibility changes leave as
 * side effects. The AI summary text and its loading flag live in separate Compose state, which
 * generateAISummary fills. Most handlers are Orbit intents, so a handler that calls another intent
 * starts it without waiting for its reduce.
 */
package com.oblera.nmp.job.search.smartsearch.viewmodel

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import arrow.core.Either

import com.oblera.nmp.android.log.NmpLog
import com.oblera.nmp.job.search.smartsearch.data.AISummaryRepository
import com.oblera.nmp.job.search.smartsearch.data.JobSmartSearchRepository
import com.oblera.nmp.job.search.smartsearch.data.model.AISummaryData
import com.oblera.nmp.job.search.smartsearch.data.model.DataSource
import com.oblera.nmp.job.search.smartsearch.data.model.JobSearchHistory
import com.oblera.nmp.job.search.smartsearch.data.model.JobSmartSearchConversationModel
import com.oblera.nmp.job.search.smartsearch.data.model.JobSmartSearchInputModel
import com.oblera.nmp.job.search.smartsearch.data.model.JobSmartSearchResponse
import com.oblera.nmp.job.search.smartsearch.data.model.SmartSearchHistory
import com.oblera.nmp.job.search.smartsearch.data.model.toRequestHistory
import com.oblera.nmp.job.search.smartsearch.tracking.JobSmartSearchTracking

import kotlinx.coroutines.launch

import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.ui.snackbar.FinnSnackbarHostState
import no.fenrivex.recommendationsapi.model.DiscoveryAdItem
import no.fenrivex.recommendationsapi.model.DiscoveryItem

import org.orbitmvi.orbit.Container
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.syntax.simple.intent
import org.orbitmvi.orbit.syntax.simple.postSideEffect
import org.orbitmvi.orbit.syntax.simple.reduce
import org.orbitmvi.orbit.viewmodel.container

class JobSmartSearchViewModel(
    val repository: JobSmartSearchRepository,
    private val aisummaryRepository: AISummaryRepository,
    private val pulseTrackerHelper: PulseTrackerHelper
) : ViewModel(),
    ContainerHost<JobSmartSearchState, JobSmartSearchSideEffect> {

    /**
     * Starts from a default JobSmartSearchState, and every handler changes it only through copy
     * inside reduce.
     */
    override val container: Container<JobSmartSearchState, JobSmartSearchSideEffect> =
        container<JobSmartSearchState, JobSmartSearchSideEffect>(
            JobSmartSearchState()
        )

    val snackbarHostState = FinnSnackbarHostState()

    /**
     * Holds the summary from the latest generateAISummary result. It is null before the first call
     * and after any failed call.
     */
    var aiSummary = mutableStateOf<AISummaryData?>(null)

    private val discoverItem by mutableStateOf<DiscoveryItem?>(null)

    /**
     * Starts as null, because the safe cast of the null discoverItem yields null.
     */
    var adItem by mutableStateOf(discoverItem as? DiscoveryAdItem)

    var isAiSummaryLoading by mutableStateOf(false)

    /**
     * Numeric id of the ad last passed to generateAISummary, or 0 before any call. onOpenAdClick
     * opens this id.
     */
    private val adIdStore = mutableLongStateOf(0L)

    /**
     * Runs once per ViewModel instance, so the page view is tracked once per screen instance.
     */
    init {
        trackInitialPageLoad()
    }

    /**
     * sendInput is itself an intent, so this returns before the request is made.
     */
    fun onInputSendClicked(input: String) = intent {
        viewModelScope.launch {
            sendInput(input)
        }
    }

    fun sendInput(input: String) = intent {
        // The start is tracked only for the first conversation of this instance. After a reset,
        // isConversationResetted stays true, so later conversations are not tracked as starts.
        if (state.isConversationStarted == false && state.isConversationResetted == false) {
            trackStartConversation()
        }
        // isLoading stays true until the reply or failure is reduced. onAnimationsFinished clears
        // the spacer flag, and the error flag is cleared so a retried turn starts without the
        // error state.
        reduce {
            state.copy(
                isLoading = true,
                isConversationStarted = true,
                inputHistory = appendInputHistory(state.inputHistory, input),
                isSpacerBelowLastItemNeeded = true,
                isErrorMidConversation = false
            )
        }
        // This is built after the reduce above, so it reads the updated state. The history holds
        // only earlier turns, and the new text goes separately as userText. On the first turn the
        // language is still null.
        val inputModel = JobSmartSearchInputModel(
            contextLanguage = state.conversationLanguage,
            history = state.conversationHistory,
            userText = input
        )
        // clearUserInput and scrollToLastUserInput are separate intents, so this method sends the
        // request without waiting for them.
        clearUserInput()
        postSideEffect(JobSmartSearchSideEffect.HideKeyboardOnSend)

        scrollToLastUserInput()

        // getOrNull turns any Left into null, so every failure takes the error branch and its
        // detail is dropped here.
        val response = repository.postSmartSearchInput(inputModel).getOrNull()
        if (response != null) {
            // The elvis only fills conversationLanguage while it is still null, so the first
            // reply's language sticks for the conversation. A reply with 3 RECOMMENDATION items
            // and 2 SEARCH items adds 3 and 2 to the running counts.
            reduce {
                state.copy(
                    isLoading = false,
                    conversation = appendConversation(state.conversation, response),
                    isTypeWriterEffectToBeShown = true,
                    conversationLanguage = state.conversationLanguage ?: response.meta.contextLanguage,
                    conversationHistory = appendConversationHistory(state.conversationHistory, response),
                    recommendationAdsCount = state.recommendationAdsCount + response.items.count { item -> item.source == DataSource.RECOMMENDATION },
                    searchAdsCount = state.searchAdsCount + response.items.count { item -> item.source == DataSource.SEARCH }
                )
            }
            scrollToLastUserInput()
        } else {
            // This appends an error turn but leaves conversationHistory untouched, so the next
            // request's history holds only successful turns.
            reduce {
                state.copy(
                    isLoading = false,
                    conversation = appendConversationWithErrorMessage(state.conversation),
                    isErrorMidConversation = true
                )
            }
        }
    }

    fun clearUserInput() = intent {
        reduce { state.copy(inputValue = "") }
    }

    /**
     * Uses Compose state, not the Orbit container. adId must parse as a Long, because toLong
     * throws NumberFormatException otherwise. With overlapping calls, each result overwrites
     * aiSummary as it arrives.
     */
    fun generateAISummary(adId: String) {
        isAiSummaryLoading = true
        adIdStore.longValue = adId.toLong()
        viewModelScope.launch {
            when (val result = aisummaryRepository.generateAISummary(adId)) {
                is Either.Left -> {
                    aiSummary.value = null
                    isAiSummaryLoading = false
                    // Logs the Left value with this coroutine scope as the log source.
                    NmpLog.e(this, result.value)
                }

                is Either.Right -> {
                    val data = result.value.data
                    // A Right result without data sets the summary to null, as a Left result does.
                    aiSummary.value = data?.summary
                    isAiSummaryLoading = false
                }
            }
        }
    }

    /**
     * Posts the scroll only when there is a user input to scroll to.
     */
    fun scrollToLastUserInput() = intent {
        if (state.inputHistory.isNotEmpty()) {
            postSideEffect(JobSmartSearchSideEffect.ScrollToInputHistoryLastItem)
        }
    }

    /**
     * Copies into a new list, so the list held by the previous state is not changed.
     */
    fun appendInputHistory(
        inputHistory: List<String>,
        newEntry: String
    ): List<String> =
        inputHistory.toMutableList().apply {
            add(newEntry)
        }

    fun appendConversation(
        conversation: List<JobSmartSearchConversationModel>,
        newEntry: JobSmartSearchResponse
    ): List<JobSmartSearchConversationModel> =
        conversation.toMutableList().apply {
            // Each new turn starts collapsed, and onLoadMoreClicked sets isShowMoreClicked later.
            add(JobSmartSearchConversationModel(items = newEntry.items, history = newEntry.history, isShowMoreClicked = false))
        }

    fun appendConversationHistory(
        conversationHistory: List<JobSearchHistory>,
        newEntry: JobSmartSearchResponse
    ): List<JobSearchHistory> =
        conversationHistory.toMutableList().apply {
            // The converted form is what the next JobSmartSearchInputModel sends as history.
            add(newEntry.history.toRequestHistory())
        }

    fun appendConversationWithErrorMessage(
        conversation: List<JobSmartSearchConversationModel>
    ): List<JobSmartSearchConversationModel> =
        conversation.toMutableList().apply {
            // onUserRetryLastInputClick drops this entry before sending again.
            add(
                JobSmartSearchConversationModel(
                    history = SmartSearchHistory(),
                    isError = true
                )
            )
        }

    /**
     * Clears the flag so the typewriter effect is not replayed for the same turn.
     */
    fun onLastConversationTypewriterEffectShown() = intent {
        reduce {
            state.copy(isTypeWriterEffectToBeShown = false)
        }
    }

    /**
     * index must lie within conversation, or the list access throws IndexOutOfBoundsException.
     * With three turns, clicking the second turn's button twice tracks currentIteration 1,
     * totalIterations 2 and showMoreClickNumber 2.
     */
    fun onLoadMoreClicked(index: Int) = intent {
        val updatedConversation = state.conversation.toMutableList()
        updatedConversation[index] = updatedConversation[index].copy(
            isShowMoreClicked = true,
            loadMoreClickCount = updatedConversation[index].loadMoreClickCount + 1
        )
        reduce {
            state.copy(conversation = updatedConversation)
        }
        // totalIterations is the index of the last turn, not the number of turns.
        trackClickShowMoreAds(
            currentIteration = index,
            totalIterations = state.conversation.size - 1,
            showMoreClickNumber = updatedConversation[index].loadMoreClickCount
        )
    }

    fun onInputChanged(input: String) = intent {
        reduce {
            state.copy(inputValue = input)
        }
    }

    /**
     * Tracking uses adIt, but the opened ad is adIdStore's value, which is the id last given to
     * generateAISummary.
     */
    fun onOpenAdClick(jobTitle: String, adIt: Long) = intent {
        trackOpeningAdFromAdDetail(
            adId = adIt.toString(),
            adName = jobTitle
        )
        postSideEffect(JobSmartSearchSideEffect.OpenAd(adIdStore.longValue))
    }

    /**
     * Tracks the summary view, then a source-specific click event. Sources other than
     * RECOMMENDATION and SEARCH get only the summary-view event.
     */
    fun showAISummary(adId: Long, adName: String, adSource: DataSource) = intent {
        trackShowingAdAISummary(
            adId = adId.toString(),
            adName = adName
        )
        when (adSource) {
            DataSource.RECOMMENDATION -> {
                // currentIteration and totalIterations are both the last turn's index. modelText
                // and showMoreClickNumber come from the last turn. With no turns they are -1, an
                // empty string and 0.
                trackClickOnListingRecommendation(
                    adId = adId.toString(),
                    currentIteration = state.conversation.size - 1,
                    totalIterations = state.conversation.size - 1,
                    modelText = state.conversation.lastOrNull()?.history?.modelText.orEmpty(),
                    recommendationAdsCount = state.recommendationAdsCount,
                    searchAdsCount = state.searchAdsCount,
                    showMoreClickNumber = state.conversation.lastOrNull()?.loadMoreClickCount ?: 0
                )
            }
            DataSource.SEARCH -> {
                trackClickOnListingSearch(
                    adId = adId.toString(),
                    currentIteration = state.conversation.size - 1,
                    totalIterations = state.conversation.size - 1,
                    modelText = state.conversation.lastOrNull()?.history?.modelText.orEmpty(),
                    recommendationAdsCount = state.recommendationAdsCount,
                    searchAdsCount = state.searchAdsCount,
                    showMoreClickNumber = state.conversation.lastOrNull()?.loadMoreClickCount ?: 0
                )
            }
            else -> {}
        }
        postSideEffect(JobSmartSearchSideEffect.ChangeAISummaryVisibility(isVisible = true))
    }

    fun hideAISummary() = intent {
        postSideEffect(JobSmartSearchSideEffect.ChangeAISummaryVisibility(isVisible = false))
    }

    /**
     * Example: inputs a and b with conversation [reply, error] become [a] and [reply], and then
     * sendInput("b") appends both again. With empty history an empty string is sent.
     */
    fun onUserRetryLastInputClick() = intent {
        val lastInput = state.inputHistory.lastOrNull().orEmpty()
        reduce {
            state.copy(
                inputHistory = state.inputHistory.dropLast(1),
                conversation = state.conversation.dropLast(1)
            )
        }
        sendInput(lastInput)
    }

    fun onResetConversationClick() = intent {
        // This runs before the reduce, so the event carries the values from before the reset.
        trackClickResetConversation(
            currentIteration = state.conversation.size - 1,
            totalIterations = state.conversation.size - 1,
            modelText = state.conversation.lastOrNull()?.history?.modelText.orEmpty(),
            recommendationAdsCount = state.recommendationAdsCount,
            searchAdsCount = state.searchAdsCount,
            showMoreClickNumber = state.conversation.lastOrNull()?.loadMoreClickCount ?: 0
        )
        // isConversationResetted becomes true, so sendInput never tracks a start again in this
        // instance. isTypeWriterEffectToBeShown and isSpacerBelowLastItemNeeded keep their values.
        reduce {
            state.copy(
                isLoading = false,
                isConversationStarted = false,
                isConversationResetted = true,
                inputValue = "",
                inputHistory = emptyList(),
                conversation = emptyList(),
                isErrorMidConversation = false,
                conversationLanguage = null,
                conversationHistory = emptyList(),
                recommendationAdsCount = 0,
                searchAdsCount = 0
            )
        }
    }

    /**
     * Clears the spacer that sendInput enables for each new turn.
     */
    fun onAnimationsFinished() = intent {
        reduce {
            state.copy(
                isSpacerBelowLastItemNeeded = false
            )
        }
    }

    /**
     * Each track method builds one event with JobSmartSearchTracking and hands it to
     * pulseTrackerHelper.
     */
    fun trackInitialPageLoad() {
        pulseTrackerHelper.track(
            JobSmartSearchTracking.trackViewSmartSearchPage()
        )
    }

    fun trackStartConversation() {
        pulseTrackerHelper.track(
            JobSmartSearchTracking.trackViewConversationSmartSearchPage()
        )
    }

    /**
     * Chosen by showAISummary for RECOMMENDATION ads. It takes the same fields as
     * trackClickOnListingSearch but builds a different event.
     */
    fun trackClickOnListingRecommendation(
        adId: String,
        currentIteration: Int,
        totalIterations: Int,
        modelText: String,
        recommendationAdsCount: Int,
        searchAdsCount: Int,
        showMoreClickNumber: Int
    ) {
        pulseTrackerHelper.track(
            JobSmartSearchTracking.trackClickSearchResultFromSmartSearchRecommendationListing(
                adId = adId,
                currentIteration = currentIteration,
                totalIterations = totalIterations,
                modelText = modelText,
                recommendationAdsCount = recommendationAdsCount,
                searchAdsCount = searchAdsCount,
                showMoreClickNumber = showMoreClickNumber
            )
        )
    }

    fun trackClickOnListingSearch(
        adId: String,
        currentIteration: Int,
        totalIterations: Int,
        modelText: String,
        recommendationAdsCount: Int,
        searchAdsCount: Int,
        showMoreClickNumber: Int
    ) {
        pulseTrackerHelper.track(
            JobSmartSearchTracking.trackClickSearchResultFromSmartSearch(
                adId = adId,
                currentIteration = currentIteration,
                totalIterations = totalIterations,
                modelText = modelText,
                recommendationAdsCount = recommendationAdsCount,
                searchAdsCount = searchAdsCount,
                showMoreClickNumber = showMoreClickNumber
            )
        )
    }

    fun trackShowingAdAISummary(
        adId: String,
        adName: String
    ) {
        pulseTrackerHelper.track(
            JobSmartSearchTracking.trackViewAdDetailOnSmartSearch(
                adId = adId,
                adName = adName
            )
        )
    }

    fun trackOpeningAdFromAdDetail(
        adId: String,
        adName: String
    ) {
        pulseTrackerHelper.track(
            JobSmartSearchTracking.trackOpenAdInListDetailViewSmartSearch(
                adId = adId,
                adName = adName
            )
        )
    }

    /**
     * Carries only iteration and click counts, without model text or ad counts.
     */
    fun trackClickShowMoreAds(
        currentIteration: Int,
        totalIterations: Int,
        showMoreClickNumber: Int
    ) {
        pulseTrackerHelper.track(
            JobSmartSearchTracking.trackClickViewMoreAdsInListDetailViewSmartSearch(
                currentIteration = currentIteration,
                totalIterations = totalIterations,
                showMoreClickNumber = showMoreClickNumber
            )
        )
    }

    /**
     * Called by onResetConversationClick with the conversation's values from before it is cleared.
     */
    fun trackClickResetConversation(
        currentIteration: Int,
        totalIterations: Int,
        modelText: String,
        recommendationAdsCount: Int,
        searchAdsCount: Int,
        showMoreClickNumber: Int
    ) {
        pulseTrackerHelper.track(
            JobSmartSearchTracking.trackResetSmartSearchConversation(
                currentIteration = currentIteration,
                totalIterations = totalIterations,
                modelText = modelText,
                recommendationAdsCount = recommendationAdsCount,
                searchAdsCount = searchAdsCount,
                showMoreClickNumber = showMoreClickNumber
            )
        )
    }
}
