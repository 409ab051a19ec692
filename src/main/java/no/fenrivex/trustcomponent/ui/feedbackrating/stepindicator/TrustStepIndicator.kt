/*
 * Draws a full-width row of step dots joined by lines, giving each dot a tint and an inner circle
 * that depend on the step's position relative to the active, last completed and last peeked steps.
 * TrustStepIndicator loops over the step indexes. For each index it asks getStepColor and
 * shouldShowForeground, both of which rely on getIndicatorState, and hands the results to the
 * private Dot. Tapping a dot only passes its index to selectStep, because the shown code never
 * changes StepIndicatorState itself.
 */
package no.fenrivex.trustcomponent.ui.feedbackrating.stepindicator

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import no.fenrivex.trustcomponent.R
import no.fenrivex.trustcomponent.ui.theme.TrustTheme

@Composable
fun TrustStepIndicator(
    state: StepIndicatorState,
    selectStep: (index: Int) -> Unit,
    modifier: Modifier = Modifier
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(TrustTheme.colors.backgroundPrimary),
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.Top
    ) {
        // With zero steps the loop does not run and the row stays empty.
        for (stepIndex in 0 until state.numberOfSteps) {
            val stepColor = state.getStepColor(stepIndex)
            // The dot is kept as a composable lambda so the same content can be placed either on
            // its own for the first step or after the connecting line for later steps.
            val starDot = @Composable {
                Dot(
                    backgroundColor = stepColor,
                    showForeground = state.shouldShowForeground(stepIndex),
                    contentDescription = stringResource(
                        R.string.content_description_step_x_of_n,
                        stepIndex + 1,
                        state.numberOfSteps
                    ),
                    modifier = Modifier
                        .testTag("STEP_INDICATOR_$stepIndex")
                        .selectable(
                            selected = state.activeStep == stepIndex,
                            onClick = { selectStep(stepIndex) }
                        )
                )
            }

            // The first step has no line before it and takes only its own width. Each later step
            // gets weight 1, so the later steps split the spare width equally and their lines
            // stretch to fill it.
            if (stepIndex == 0) {
                starDot.invoke()
            } else {
                // Every step after the first is preceded by a connecting line in the step's color
                Row(
                    modifier = Modifier.weight(1f),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Inside the weighted row, weight(1f) lets the line take all the width the dot
                    // leaves free.
                    Divider(
                        modifier = Modifier
                            .background(stepColor)
                            .weight(1f),
                        thickness = 2.dp,
                    )
                    starDot.invoke()
                }
            }
        }
    }
}

@Composable
private fun Dot(
    backgroundColor: Color,
    showForeground: Boolean,
    contentDescription: String,
    modifier: Modifier = Modifier
) {
    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center
    ) {
        Icon(
            painter = painterResource(id = R.drawable.ic_check_circle_filled_mini),
            contentDescription = contentDescription,
            modifier = Modifier.size(20.dp),
            tint = backgroundColor
        )
        // The scale animates between 1 and 0. At 1, the 16dp circle in the background colour
        // covers the centre of the 20dp icon and leaves only a thin tinted rim. At 0 the whole
        // icon shows.
        val foregroundSize by animateFloatAsState(targetValue = if (showForeground) 1.0f else 0.0f)
        Box(
            modifier = Modifier
                .size(16.dp)
                .scale(foregroundSize)
                .background(color = TrustTheme.colors.backgroundPrimary, shape = CircleShape)
        )
    }
}

/**
 * The order of the checks sets priority: active beats completed, and completed beats peeked. With
 * activeStep 1, lastCompletedStep 2 and lastPeekedStep 3, index 1 is Active, 0 and 2 are
 * Completed, 3 is Peeked and 4 is Unvisited.
 */
fun StepIndicatorState.getIndicatorState(index: Int): StepState {
    return when {
        index == activeStep -> StepState.Active
        index <= this.lastCompletedStep -> StepState.Completed
        index <= this.lastPeekedStep -> StepState.Peeked
        else -> StepState.Unvisited
    }
}

/**
 * Completed and peeked steps hide the covering circle, so their full icon is visible.
 */
fun StepIndicatorState.shouldShowForeground(index: Int): Boolean {
    return when (this.getIndicatorState(index)) {
        StepState.Active -> true
        StepState.Unvisited -> true
        StepState.Completed -> false
        StepState.Peeked -> false
    }
}

/**
 * This is composable because it reads theme colours. Active and completed steps share one colour,
 * and peeked and unvisited steps share another.
 */
@Composable
fun StepIndicatorState.getStepColor(index: Int): Color {
    return when (this.getIndicatorState(index)) {
        StepState.Active -> TrustTheme.colors.stepper
        StepState.Completed -> TrustTheme.colors.stepper
        StepState.Peeked -> TrustTheme.colors.detailSecondary
        StepState.Unvisited -> TrustTheme.colors.detailSecondary
    }
}
