/*
 * Compose UI for a multi-step feedback form. The screen entry point collects the view model's
 * state and login flow. The state-based FeedbackInput wraps everything in the theme and scaffold,
 * and FeedbackInputContent shows either onboarding or the stepped input. The parameter-based
 * FeedbackInput drives a horizontal pager and an optional step indicator inside a scrolling
 * column. Callbacks flow upward as FeedbackEvent values: NavigationAction goes to the caller and
 * FeedbackInputAction goes to the view model. An effect keyed on the pager's current page keeps
 * the step indicator in sync and sends view tracking.
 */
package no.fenrivex.trustcomponent.ui.feedbackrating

import android.content.res.Configuration
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Devices
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.PagerState
import com.google.accompanist.pager.rememberPagerState
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.HorizontalWarpStepIndicator
import com.oblera.nmp.warp.components.WarpScaffold
import com.oblera.nmp.warp.theme.WarpTheme
import kotlin.math.min
import kotlinx.coroutines.launch
import no.fenrivex.android.track.pulse.event.PulseEvent
import no.fenrivex.trustcomponent.R
import no.fenrivex.trustcomponent.ui.feedbackrating.model.Answer
import no.fenrivex.trustcomponent.ui.feedbackrating.model.CommentItem
import no.fenrivex.trustcomponent.ui.feedbackrating.model.InputStepItem
import no.fenrivex.trustcomponent.ui.feedbackrating.model.QuestionItem
import no.fenrivex.trustcomponent.ui.feedbackrating.stepindicator.StepIndicatorState
import no.fenrivex.trustcomponent.ui.feedbackrating.stepindicator.rememberStepIndicatorState
import no.fenrivex.trustcomponent.utils.TrackingHelper

@Composable
fun FeedbackInputScreen(viewModel: FeedbackInputViewModel, onNavigationAction: (NavigationAction) -> Unit) {
    // Keyed on the view model, so collection restarts only when a different instance is passed.
    // Any false emission from the login flow closes the screen, even after the form is partly
    // filled.
    LaunchedEffect(viewModel) {
        viewModel.loginState.isLoggedInFlow().collect { isLoggedIn ->
            if (!isLoggedIn) {
                onNavigationAction(NavigationAction.Close)
            }
        }
    }
    // Collection pauses while the lifecycle is below STARTED, so state changes made in the
    // background appear on return.
    val state by viewModel.state.collectAsStateWithLifecycle()

    // Routes each event by its type: navigation goes to the host, and form actions go to the view
    // model.
    FeedbackInput(state = state, onEvent = { event ->
        when (event) {
            is NavigationAction -> onNavigationAction(event)
            is FeedbackInputAction -> viewModel.onEvent(event)
        }
    })
}


/**
 * Lays out the step indicator above the pager and wires paging, answering and tracking to the
 * caller's callbacks. Page changes are animated on a coroutine scope tied to this composition.
 */
@OptIn(ExperimentalPagerApi::class)
@Composable
fun FeedbackInput(
    items: List<InputStepItem>,
    pagerState: PagerState,
    stepIndicatorState: StepIndicatorState,
    textReview: String,
    answers: Map<String, Answer>,
    onTextReviewChange: (String) -> Unit,
    submitFeedback: () -> Unit,
    closeFeedbackInput: () -> Unit,
    answerQuestion: (questionKey: String, rating: Int) -> Unit,
    onTrack: (event: PulseEvent) -> Unit,
    isRoleBuyer: Boolean,
    trackingData: Map<String, Any?> = emptyMap(),
) {
    val coroutineScope = rememberCoroutineScope()
    // Back moves one page back while past the first page, and only closes the form from page 0.
    BackHandler {
        if (pagerState.currentPage > 0) {
            coroutineScope.launch {
                pagerState.animateScrollToPage(pagerState.currentPage - 1)
            }
        } else {
            closeFeedbackInput()
        }
    }
    val density = LocalDensity.current
    // Space reserved at the bottom, converted to pixels. For example, at density 2.0 the fixed
    // 24dp part alone is 48px.
    val bottomOffsetPx = with(density) {
        WarpTheme.dimensions.space6.toPx() + 24.dp.toPx()
    }
    // Despite the name, this holds pixels: the measured height minus the bottom offset. It starts
    // at 0, so the first frame has no minimum height.
    val pageHeightDp = remember { mutableFloatStateOf(0f) }
    Column(
        modifier = Modifier
            .onGloballyPositioned {
                // Writing this state after layout recomposes the pager with the new minimum. For
                // example, a 2000px column with a 96px offset gives a 1904px minimum.
                pageHeightDp.floatValue = it.size.height - bottomOffsetPx
            }
            .fillMaxSize()
            .testTag("scroll_parent")
            .verticalScroll(rememberScrollState())
            .background(WarpTheme.colors.background.default),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // A single step needs no indicator, so it is hidden when there are zero or one steps.
        if (stepIndicatorState.numberOfSteps > 1) {
            HorizontalWarpStepIndicator(
                modifier = Modifier
                    .widthIn(max = dimensionResource(id = R.dimen.feedback_input_max_width))
                    .padding(
                        horizontal = WarpTheme.dimensions.space2,
                        vertical = WarpTheme.dimensions.space3
                    ),
                stepsCount = stepIndicatorState.numberOfSteps,
                selectedStep = stepIndicatorState.activeStep,
                { step ->
                    val currentPage = pagerState.currentPage
                    // The page is captured before launching, because the animation changes
                    // currentPage and tracking must compare against the page at click time.
                    coroutineScope.launch {
                        pagerState.animateScrollToPage(step)
                    }
                    // Forward is true only when the clicked step lies after the page shown at
                    // click time.
                    onTrack(TrackingHelper.createNavigateStepClick(step > currentPage, step, isRoleBuyer, trackingData))
                },
                { step ->
                    stringResource(
                        R.string.content_description_step_x_of_n,
                        step,
                        stepIndicatorState.numberOfSteps
                    )
                }
            )
        }
        // The pager fills at least the measured height minus the bottom offset
        FeedbackInputPager(
            modifier = Modifier.heightIn(
                min = with(LocalDensity.current) {
                    // Converts the stored pixels back to dp for heightIn.
                    pageHeightDp.floatValue.toDp()
                }
            ),
            pagerState = pagerState,
            items = items,
            answers = answers,
            textReview = textReview,
            isRoleBuyer = isRoleBuyer,
            onTextReviewChange = onTextReviewChange,
            submitFeedback = submitFeedback
        ) { item, answer ->
            answerQuestion(item.questionLink, answer)
            // On the last page an answer submits instead of paging. For example, with 3 items on
            // page 2, 2 + 1 >= 3 triggers submit.
            if (pagerState.currentPage + 1 >= items.size) {
                submitFeedback()
            } else {
                // Captured before the animated scroll so the tracked step is the one just
                // answered.
                val currentPage = pagerState.currentPage
                coroutineScope.launch {
                    pagerState.animateScrollToPage(pagerState.currentPage + 1)
                }
                onTrack(TrackingHelper.createNextStepClick(isRoleBuyer, currentPage, trackingData))
            }
        }
    }
}

/**
 * FeedbackInputTopBar and FeedbackInputBody return composable lambdas, which are invoked here
 * inside the scaffold slots.
 */
@Composable
fun FeedbackInput(state: FeedbackInputViewState, onEvent: (event: FeedbackEvent) -> Unit) {
    NMPTheme {
        WarpScaffold(
            topBar = { FeedbackInputTopBar(onEvent)() },
            content = { FeedbackInputBody(state, onEvent)(it) }
        )
    }
}

@OptIn(ExperimentalPagerApi::class)
@Composable
fun FeedbackInputContent(state: FeedbackInputData, onEvent: (event: FeedbackEvent) -> Unit) {
    // The onboarding branch replaces the whole stepped form until CloseOnboarding changes the
    // state.
    if (state.showOnboarding) {
        FeedbackOnboarding(
            state.isRoleBuyer,
            closeOnboarding = remember(onEvent) {
                { onEvent(FeedbackInputAction.CloseOnboarding) }

            },
            readMore = remember(onEvent) {
                { url -> onEvent(NavigationAction.OpenUrl(url)) }
            },
            onTrack = remember(onEvent) {
                { event -> onEvent(FeedbackInputAction.Track(event)) }
            },
            trackingData = state.trackingData
        )
    } else {
        val inputStepItems = state.inputStepItems
        // The pager state is remembered only in the non-onboarding branch, so it starts at page 0
        // each time this branch is entered.
        val pagerState = rememberPagerState()
        val stepState = rememberStepIndicatorState(numberOfSteps = inputStepItems.size)

        // The indicator mirrors the pager, so swipes and indicator clicks both update the
        // highlighted step.
        LaunchedEffect(key1 = pagerState.currentPage) {
            stepState.activeStep = pagerState.currentPage
        }
        // Resolved here because stringResource is composable and cannot be called inside the
        // LaunchedEffect coroutine below.
        val fallbackQuestionTextValue = stringResource(
            if (state.isRoleBuyer) {
                R.string.trust_comment_question_about_seller
            } else {
                R.string.trust_comment_question_about_buyer
            }
        )
        // Runs on the first composition and on every page change, sending two view events each
        // time. This requires the current page to be a valid index into inputStepItems.
        LaunchedEffect(key1 = pagerState.currentPage) {
            val currentStep = inputStepItems[pagerState.currentPage]
            // The when is exhaustive without an else branch, so QuestionItem and CommentItem are
            // the only InputStepItem cases handled. The comment step falls back to the
            // role-specific question text.
            val questionText = when (currentStep) {
                is QuestionItem -> {
                    currentStep.questionText
                }

                is CommentItem -> fallbackQuestionTextValue
            }
            onEvent(
                FeedbackInputAction.Track(
                    TrackingHelper.viewGiveReviewEvent(
                        isRoleBuyer = state.isRoleBuyer,
                        stepIndex = pagerState.currentPage,
                        questionText
                    )
                )
            )
            onEvent(FeedbackInputAction.Track(TrackingHelper.createViewReviewForm(state.isRoleBuyer, pagerState.currentPage, state.trackingData)))
        }
        // Only submitFeedback is left unremembered, so it captures the latest state and submits
        // the current answers and text review. The other callbacks depend only on onEvent.
        FeedbackInput(
            items = state.inputStepItems,
            pagerState = pagerState,
            stepIndicatorState = stepState,
            answers = state.answers,
            isRoleBuyer = state.isRoleBuyer,
            textReview = state.textReview,
            trackingData = state.trackingData,
            onTextReviewChange = remember(onEvent) {
                { text -> onEvent(FeedbackInputAction.UpdateTextReview(text)) }
            },
            submitFeedback = {
                onEvent(
                    FeedbackInputAction.SubmitFeedback(
                        state.feedbackKey,
                        state.answers,
                        state.textReview,
                        state.isRoleBuyer,
                        state.trackingData
                    )
                )
                onEvent(FeedbackInputAction.Track(TrackingHelper.createSubmitReview(state.isRoleBuyer, state.trackingData)))
            },
            closeFeedbackInput = remember(onEvent) {
                {
                    // The same close path is used by back on the first page.
                    onEvent(NavigationAction.Close)
                }
            },
            answerQuestion = remember(onEvent) {
                { questionId, rating ->
                    onEvent(FeedbackInputAction.SetAnswer(questionId, rating))
                }
            },
            onTrack = remember(onEvent) { { event -> onEvent(FeedbackInputAction.Track(event)) } }
        )
    }
}

/**
 * Shows one page per step, but caps the page count so unanswered steps beyond the next one cannot
 * be reached by swiping.
 */
@OptIn(ExperimentalPagerApi::class)
@Composable
fun FeedbackInputPager(
    modifier: Modifier,
    pagerState: PagerState,
    items: List<InputStepItem>,
    answers: Map<String, Answer>,
    textReview: String,
    isRoleBuyer: Boolean,
    onTextReviewChange: (String) -> Unit,
    submitFeedback: () -> Unit,
    answerQuestion: (questionItem: QuestionItem, answer: Int) -> Unit,
) {
    // One page past the answered count, capped at the item total. For example, with 4 items and 1
    // answer there are 2 pages; with 3 answers all 4 pages are shown.
    HorizontalPager(
        count = min(answers.size + 1, items.size),
        modifier = modifier.fillMaxSize(),
        state = pagerState,
        verticalAlignment = Alignment.Top
    ) { page ->
        Column(
            modifier = modifier
                .then(if (page == pagerState.currentPage) Modifier.testTag("SELECTED_PAGER_TAB") else Modifier),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Indexes items directly, which is in range because the count never exceeds
            // items.size.
            val item = items[page]
            when (item) {
                is QuestionItem -> {
                    // This is null while the question is unanswered, so no option shows as
                    // selected.
                    val answer =
                        answers.get(item.questionLink)
                    QuestionStep(
                        item = item,
                        selectedOption = answer?.rating
                    ) { rating ->
                        answerQuestion(item, rating)
                    }
                }

                is CommentItem -> {
                    // The comment step submits through its own callback, not through
                    // answerQuestion.
                    CommentStep(
                        modifier = modifier,
                        isRoleBuyer = isRoleBuyer,
                        textReview = textReview,
                        onTextChange = onTextReviewChange,
                        submitFeedback = submitFeedback
                    )
                }
            }
        }
    }
}

/**
 * Renders the same content in light and dark mode on a tablet and a phone profile.
 */
@Preview(showSystemUi = false, device = Devices.PIXEL_C)
@Preview(showSystemUi = false, device = Devices.PIXEL_7)
@Preview(showSystemUi = false, device = Devices.PIXEL_C, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Preview(showSystemUi = false, device = Devices.PIXEL_7, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
private fun FeedbackPreview() {
    NMPTheme {
        FeedbackPreviewContent2()
    }
}

/**
 * The same four device and theme variants, rendered with FeedbackPreviewContent3.
 */
@Preview(showSystemUi = false, device = Devices.PIXEL_C)
@Preview(showSystemUi = false, device = Devices.PIXEL_7)
@Preview(showSystemUi = false, device = Devices.PIXEL_C, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Preview(showSystemUi = false, device = Devices.PIXEL_7, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
private fun FeedbackPreviewComment() {
    NMPTheme {
        FeedbackPreviewContent3()
    }
}
