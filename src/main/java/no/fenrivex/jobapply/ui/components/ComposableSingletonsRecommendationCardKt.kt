package no.fenrivex.jobapply.ui.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import no.fenrivex.jobapply.data.model.RecommendationCardModel
import theme.FinnTheme

/**
 * A singleton to hold composable lambdas that can be reused across multiple composables.
 */
object `ComposableSingletons$RecommendationCardKt` {

	/**
	 * Shows a [RecommendationCard] with sample data.
	 */
	internal val sampleRecommendationCard: @Composable () -> Unit = composableLambdaInstance(
		key = -1107852424,
		tracked = false,
		block = @Composable {
			// The 32 dp padding keeps the card away from the edges of the space it is drawn in.
			Box(modifier = Modifier.padding(32.dp)) {
				// publishedTime is null. The location and age are already written into description
				// as one string.
				RecommendationCard(
					recommendationModel = RecommendationCardModel(
						adId = 1L,
						title = "Senior Software Engineer",
						companyName = "Company.example",
						description = "Oslo • 1 day ago",
						publishedTime = null,
					),
					onCardTap = {},
				)
			}
		},
	) as @Composable () -> Unit

	/**
	 * Shows [sampleRecommendationCard] inside [FinnTheme].
	 */
	internal val themedSampleRecommendationCard: @Composable () -> Unit = composableLambdaInstance(
		key = -764697487,
		tracked = false,
		block = @Composable {
			// sampleRecommendationCard has no theme of its own. Wrapping it here draws the card with
			// FinnTheme styling.
			FinnTheme { sampleRecommendationCard.invoke() }
		},
	) as @Composable () -> Unit
}
