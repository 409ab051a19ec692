/*
 * Provides one composable lambda that shows PendingReviewItem for a PendingReview with a long
 * title and a Date ten days ahead.
 */
package com.oblera.nmp.trust.feedback.output.privatelisting.ui.items

import androidx.compose.runtime.Composable
import java.util.Date
import java.util.concurrent.TimeUnit

internal object ComposableSingletonsPendingReviewItemKt {
    /**
     * The Date is computed each time the lambda runs, from System.currentTimeMillis(). It
     * therefore always lies 864,000,000 ms (ten days) after the moment of composition.
     */
    internal val pendingReviewItemPreview: @Composable () -> Unit = {
        PendingReviewItem(
            PendingReview(
                "123",
                null,
                true,
                "Støvletter str 39 fra ecco och sko str 40 fra nike och en annen sko str 40 fra nike",
                null,
                Date(
                    System.currentTimeMillis() + TimeUnit.DAYS.toMillis(10)
                )
            ),
            {},
        )
    }
}
