/*
 * Provides composables for the success screen shown after applying: a spacer item for lazy lists
 * and renders of the success content with and without job recommendations. The last lambda wraps
 * the recommendations render in the theme composable. Both content renders pass fixed title and
 * company text and empty callbacks.
 */
package no.fenrivex.jobapply.ui

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import theme.FinnTheme
import no.fenrivex.jobapply.data.model.JobRecommendationsData
import no.fenrivex.jobapply.data.model.RecommendationCardModel

internal object `ComposableSingletons$JobApplySuccessScreenKt` {
    /**
     * The receiver is LazyItemScope, so this lambda runs only as a lazy list item. Top padding on
     * an otherwise empty Spacer makes it a medium-sized gap.
     */
    internal val lambda_1: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.padding(top = FinnTheme.dimensions.paddingMedium))
    }

    /**
     * Passing null as the third argument gives the case with no recommendations data.
     */
    internal val lambda_2: @Composable () -> Unit = {
        JobApplySuccessScreenContent(
            "Android Developer",
            "Finn.no",
            null,
            {
            },
            {
            }
        )
    }

    /**
     * Supplies a two-card list whose cards differ only in title and all pass null as their last
     * field.
     */
    internal val lambda_3: @Composable () -> Unit = {
        JobApplySuccessScreenContent(
            "Android Developer",
            "Finn.no",
            JobRecommendationsData(
                listOf(
                    RecommendationCardModel(
                        1L,
                        "Android Developer",
                        "Finn.no",
                        "Oslo • 1 day ago",
                        null
                    ),
                    RecommendationCardModel(
                        1L,
                        "Kotlin Developer",
                        "Finn.no",
                        "Oslo • 1 day ago",
                        null
                    )
                )
            ),
            {
            },
            {
            }
        )
    }

    /**
     * The lambda_3 reference is read only when this lambda runs, after the object has finished
     * initializing.
     */
    internal val lambda_4: @Composable () -> Unit = {
        FinnTheme(
            content = `ComposableSingletons$JobApplySuccessScreenKt`.lambda_3
        )
    }
}
