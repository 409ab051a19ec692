/*
 * Runs the feedback-rating screen as a state machine held in one StateFlow. Construction and
 * Reload fetch the questions for the trade, and SubmitFeedback sends the collected answers. Both
 * fetch and submit set Loading first, then replace it with a data, success or failure state taken
 * from the repository Result. The remaining actions edit the loaded FeedbackInputData. Each edit
 * casts the current state and silently drops the change if the state is anything else, such as
 * Loading or Error.
 */
package no.fenrivex.trustcomponent.ui.feedbackrating

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.authdata.LoginState
import no.fenrivex.storage.UserPreferences
import no.fenrivex.trustcomponent.model.toInputStepItems
import no.fenrivex.trustcomponent.ui.feedbackrating.FeedbackInputAction.CloseOnboarding
import no.fenrivex.trustcomponent.ui.feedbackrating.FeedbackInputAction.Reload
import no.fenrivex.trustcomponent.ui.feedbackrating.FeedbackInputAction.SetAnswer
import no.fenrivex.trustcomponent.ui.feedbackrating.FeedbackInputAction.SubmitFeedback
import no.fenrivex.trustcomponent.ui.feedbackrating.FeedbackInputAction.Track
import no.fenrivex.trustcomponent.ui.feedbackrating.FeedbackInputAction.UpdateTextReview
import no.fenrivex.trustcomponent.ui.feedbackrating.model.Answer
import no.fenrivex.trustcomponent.ui.feedbackrating.model.AnswersList
import no.fenrivex.trustcomponent.ui.feedbackrating.model.QuestionItem

class FeedbackInputViewModel(
    private val feedbackInputRepository: FeedbackInputRepository,
    private val userPreferences: UserPreferences,
    private val tradeId: String,
    internal val loginState: LoginState,
    private val pulseTrackerHelper: PulseTrackerHelper
) : ViewModel() {

    /**
     * Starts as Loading so the UI shows progress until the first fetch launched in init finishes.
     */
    private val _state: MutableStateFlow<FeedbackInputViewState> = MutableStateFlow(Loading)
    val state = _state.asStateFlow()

    init {
        viewModelScope.launch {
            getFeedbackInputData(tradeId)
        }
    }

    fun onEvent(event: FeedbackInputAction) {
        when (event) {
            is Track -> pulseTrackerHelper.track(event.event)

            CloseOnboarding -> {
                // The flag is persisted even when the in-memory state is not FeedbackInputData, so
                // the next load still reads false.
                userPreferences.setBoolean(SHOW_ONBOARDING, false)
                (_state.value as? FeedbackInputData)?.let { oldState ->
                    _state.value = oldState.copy(showOnboarding = false)
                }
            }

            Reload -> {
                viewModelScope.launch {
                    getFeedbackInputData(tradeId)
                }
            }

            is SetAnswer -> {
                (_state.value as? FeedbackInputData)?.let { oldState ->
                    val answers = oldState.answers.toMutableMap()
                    // Answers are keyed by question id, so rating the same question twice replaces
                    // the earlier Answer rather than adding a second one.
                    answers[event.questionId] = Answer(event.questionId, event.rating)
                    _state.value = oldState.copy(answers = answers.toMap())
                }
            }

            is SubmitFeedback -> {
                // Submission uses the key, answers and text carried in the event, not the values
                // held in the current state.
                viewModelScope.launch {
                    submitFeedback(
                        event.feedbackKey,
                        event.answers,
                        event.textReview,
                        event.isRoleBuyer,
                        event.trackingData
                    )
                }
            }

            is UpdateTextReview -> {
                (_state.value as? FeedbackInputData)?.let { oldState ->
                    _state.value = oldState.copy(textReview = event.text)
                }
            }

            // Navigation is handled by the UI layer
            is NavigationAction -> {}
        }
    }

    private suspend fun submitFeedback(
        feedbackKey: String,
        answers: Map<String, Answer>,
        textReview: String,
        isRoleBuyer: Boolean,
        trackingData: Map<String, String?>
    ) {
        // Loading replaces any editable state while the send is in flight.
        _state.value = Loading
        val answersList = AnswersList(answers.values.toList(), textReview)
        val result = feedbackInputRepository.sendAnswers(feedbackKey, answersList)

        // Success and failure are read from the same Result, so exactly one of the two outcome
        // states is set.
        if (result.isSuccess) {
            _state.value = FeedbackSubmissionSuccessful(isRoleBuyer, trackingData)
        }

        result.exceptionOrNull()?.let {
            // The failure state keeps the key, answers, text and tracking data, so a retry can
            // resend them without re-entry.
            _state.value = FeedbackSubmissionFailed(
                isRoleBuyer,
                it,
                feedbackKey,
                answers,
                textReview,
                trackingData
            )
        }
    }

    /**
     * Also called by Reload, so a fetch from any state discards unsent edits and returns to
     * Loading.
     */
    private suspend fun getFeedbackInputData(tradeId: String) {
        _state.value = Loading
        val feedbackInput = feedbackInputRepository.getQuestions(tradeId)

        if (feedbackInput.isSuccess) {
            val questionsList = feedbackInput.getOrThrow()
            // Position is null when the response has no tracking block, and that null is passed on
            // into trackingData.
            val position = questionsList.tracking?.position
            val questionsAndBanner = questionsList.toInputStepItems()
            val adId = questionsList.adId()
            val isRoleBuyer = questionsList.isRoleBuyer

            // Only a list that starts with a question is accepted; an empty list or one whose
            // first item is another type ends in Error.
            if (questionsAndBanner.firstOrNull() is QuestionItem) {
                // showOnboarding defaults to true until CloseOnboarding has stored false.
                _state.value = FeedbackInputData(
                    showOnboarding = userPreferences.getBoolean(SHOW_ONBOARDING, true),
                    feedbackKey = questionsList.feedbackKey,
                    inputStepItems = questionsAndBanner,
                    isRoleBuyer = isRoleBuyer,
                    trackingData = mapOf(TRACKING_POSITION_KEY to position, TRACKING_ITEM_ID_KEY to adId)
                )
            } else {
                _state.value = Error(IllegalStateException("Invalid question list"))
            }

        } else {
            // The generic exception is used only if the failed Result yields no exception.
            _state.value = Error(feedbackInput.exceptionOrNull() ?: Exception("Unknown error"))
        }
    }
}

/**
 * The same key is read in getFeedbackInputData and written on CloseOnboarding.
 */
private const val SHOW_ONBOARDING = "feedback_input_show_onboarding"
private const val TRACKING_POSITION_KEY = "position"
private const val TRACKING_ITEM_ID_KEY = "itemId"
