/*
 * Picks the slide direction for dispute dialog page changes by comparing page indices, so forward
 * and backward moves animate in opposite directions.
 */
package no.fenrivex.android.profile.feedback.dispute.ui

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.with

/**
 * As a function object, it can be passed wherever a transitionSpec lambda is expected.
 */
internal object DisputeDialogContentTransitionSpec : (AnimatedContentTransitionScope<DisputeReviewPage>) -> ContentTransform {
    override fun invoke(animatedContentScope: AnimatedContentTransitionScope<DisputeReviewPage>): ContentTransform {
        // For example, going from index 0 to 1 slides the new page in from the right (offset
        // +width) while the old page exits left. Equal indices fall to the else branch.
        return if (animatedContentScope.targetState.index > animatedContentScope.initialState.index) {
            slideInHorizontally { width -> width } with slideOutHorizontally { width -> -width }
        } else {
            slideInHorizontally { width -> -width } with slideOutHorizontally { width -> width }
        }
    }
}
