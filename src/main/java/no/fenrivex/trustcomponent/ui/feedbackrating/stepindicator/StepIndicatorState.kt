package no.fenrivex.trustcomponent.ui.feedbackrating.stepindicator

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue

/**
 * How a step of the indicator is drawn.
 */
enum class StepState {
    Active,
    Completed,
    Peeked,
    Unvisited,
}

/**
 * The steps of the review form: the one shown, those before it that were passed, and the furthest
 * one seen. Moving back keeps later steps as peeked.
 */
@Stable
class StepIndicatorState(val numberOfSteps: Int) {
    var lastCompletedStep by mutableIntStateOf(-1)
        private set
    var lastPeekedStep by mutableIntStateOf(0)
        private set

    private var active by mutableIntStateOf(0)
    var activeStep: Int
        get() = active
        set(value) {
            active = value
            if (value - 1 > lastCompletedStep) lastCompletedStep = value - 1
            if (value > lastPeekedStep) lastPeekedStep = value
        }
}

@Composable
fun rememberStepIndicatorState(numberOfSteps: Int): StepIndicatorState =
    remember(numberOfSteps) { StepIndicatorState(numberOfSteps) }
