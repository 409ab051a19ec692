/*
 * Backs the shared review flow with the real Play ReviewManager that ReviewManagerFactory builds
 * from the given context.
 */
package com.oblera.nmp.reviewmanager

import android.content.Context

import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory

class NmpReviewManagerImpl(
    context: Context,
) : BaseNmpReviewManager() {
    override val reviewManager: ReviewManager = ReviewManagerFactory.create(context)
}
