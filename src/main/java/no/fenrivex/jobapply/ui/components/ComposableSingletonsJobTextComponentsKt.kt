package no.fenrivex.jobapply.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * A singleton to hold composable lambdas that can be reused across multiple composables.
 */
object `ComposableSingletons$JobTextComponentsKt` {

	/**
	 * Shows [JobScreenTitleWithDescription] with sample text.
	 */
	internal val sampleJobScreenTitleWithDescription: @Composable () -> Unit = composableLambdaInstance(
		key = 468031967,
		tracked = false,
		block = @Composable {
			// Every parameter is filled with placeholder text so the title, optional text and
			// description can be seen together.
			JobScreenTitleWithDescription(
				title = "Title",
				titleOptionalText = "Optional",
				isVisible = true,
				description = "Description",
			)
		},
	) as @Composable () -> Unit

	/**
	 * Shows [JobOptionalText] with sample text.
	 */
	internal val sampleJobOptionalText: @Composable () -> Unit = composableLambdaInstance(
		key = -1925998494,
		tracked = false,
		block = @Composable {
			// The block captures no values, so one instance serves every caller.
			JobOptionalText(optionalText = "Optional")
		},
	) as @Composable () -> Unit

	/**
	 * Shows [JobScreenTitle] with sample text.
	 */
	internal val sampleJobScreenTitle: @Composable () -> Unit = composableLambdaInstance(
		key = -1562516559,
		tracked = false,
		block = @Composable {
			JobScreenTitle(title = "Title")
		},
	) as @Composable () -> Unit

	/**
	 * Shows [JobScreenDescription] with sample text.
	 */
	internal val sampleJobScreenDescription: @Composable () -> Unit = composableLambdaInstance(
		key = -1369401515,
		tracked = false,
		block = @Composable {
			JobScreenDescription(description = "Description")
		},
	) as @Composable () -> Unit
}
