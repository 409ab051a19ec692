/*
 * Holds every argument for invokeFeedbackInput and replays them when it is invoked as a (Composer,
 * Int) function. This lets the feedback-input content be called later with only a composer and
 * change flags. The captured values are fixed at construction and passed straight through, with
 * text mapped to feedbackKey and list mapped to questions. The composer and changed flags are
 * appended as the final arguments.
 */
package no.fenrivex.trustcomponent.ui.feedbackrating

import androidx.compose.runtime.Composer
import com.google.accompanist.pager.PagerState
import kotlin.jvm.functions.Function2
import no.fenrivex.trustcomponent.ui.feedbackrating.stepindicator.StepIndicatorState

internal class FeedbackInputLambda19(
    private val list: List<FeedbackQuestionAnswerPair>,
    private val pagerState: PagerState,
    private val stepIndicatorState: StepIndicatorState,
    private val text: String,
    private val labels: Map<String, String>,
    private val onEvent: (FeedbackEvent) -> Unit,
    private val onClose: () -> Unit,
    private val onDismiss: () -> Unit,
    private val footer: (String, Map<String, Int>) -> Unit,
    private val onNavigationAction: (NavigationAction) -> Unit,
    private val enabled: Boolean,
    private val answers: Map<String, QuestionRating>,
    private val pageIndex: Int,
    private val stepCount: Int,
    private val currentStep: Int
) : Function2<Composer, Int, Unit> {

    /**
     * Nothing is read from the composer or the changed flags here; both are only forwarded.
     */
    override fun invoke(composer: Composer, changed: Int) {
        invokeFeedbackInput(
            questions = list,
            pagerState = pagerState,
            stepIndicatorState = stepIndicatorState,
            feedbackKey = text,
            labels = labels,
            onEvent = onEvent,
            onClose = onClose,
            onDismiss = onDismiss,
            footer = footer,
            onNavigationAction = onNavigationAction,
            enabled = enabled,
            answers = answers,
            pageIndex = pageIndex,
            stepCount = stepCount,
            currentStep = currentStep,
            composer,
            changed
        )
    }
}
