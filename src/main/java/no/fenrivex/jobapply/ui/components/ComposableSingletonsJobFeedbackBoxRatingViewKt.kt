package no.fenrivex.jobapply.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * A singleton to hold composable lambdas that can be reused across multiple composables.
 */
object `ComposableSingletons$JobFeedbackBoxRatingViewKt` {

	/**
	 * Shows [FeedbackGivenView].
	 */
	internal val sampleFeedbackGivenView: @Composable () -> Unit = composableLambdaInstance(
		key = 1694461934,
		tracked = false,
		block = @Composable {
			// One shared instance, so callers reuse this lambda instead of creating a new one each
			// time.
			FeedbackGivenView()
		},
	) as @Composable () -> Unit

	/**
	 * Shows [JobFeedbackRatingView] with an action that does nothing.
	 */
	internal val sampleJobFeedbackRatingView: @Composable () -> Unit = composableLambdaInstance(
		key = -1957904345,
		tracked = false,
		block = @Composable {
			// The empty action makes this rating view ignore taps.
			JobFeedbackRatingView(action = {})
		},
	) as @Composable () -> Unit
}
