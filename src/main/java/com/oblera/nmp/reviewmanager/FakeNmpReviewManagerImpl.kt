/*
 * Backs the shared review flow with Play's FakeReviewManager, so the flow runs without a real
 * store review dialog.
 */
package com.oblera.nmp.reviewmanager

import android.content.Context

import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.testing.FakeReviewManager

class FakeNmpReviewManagerImpl(
    context: Context,
) : BaseNmpReviewManager() {
    override val reviewManager: ReviewManager = FakeReviewManager(context)
}
