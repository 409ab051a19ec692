/*
 * Runs the Play in-app review in two steps: requestReview asks the ReviewManager supplied by a
 * subclass for a ReviewInfo, and on success hands it to launchReviewFlow, which starts the review
 * UI on the given activity. Every outcome is only logged; nothing is returned or rethrown to the
 * caller.
 */
package com.oblera.nmp.reviewmanager

import android.app.Activity

import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.oblera.nmp.android.log.NmpLog

import no.fenrivex.android.Feature

abstract class BaseNmpReviewManager : NmpReviewManager {
    abstract val reviewManager: ReviewManager

    override fun requestReview(activity: Activity) {
        // When this feature flag is not supported, the call does nothing at all.
        if (Feature.ENABLE_IN_APP_REVIEW.isSupported()) {
            reviewManager
                .requestReviewFlow()
                .addOnCompleteListener { request ->
                    if (request.isSuccessful) {
                        val reviewInfo = request.result
                        launchReviewFlow(activity, reviewInfo)
                    } else {
                        NmpLog.d(this, "Request review flow failed: ${request.exception?.message}")
                    }
                }.addOnFailureListener {
                    // A failed task triggers both this listener and the complete listener above,
                    // so one failure is logged twice.
                    NmpLog.d(this, "Request review flow failed: ${it.message}")
                }
        }
    }

    fun launchReviewFlow(
        activity: Activity,
        reviewInfo: ReviewInfo,
    ) {
        reviewManager
            .launchReviewFlow(activity, reviewInfo)
            .addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    NmpLog.d(this, "Review flow completed")
                } else {
                    NmpLog.d(this, "Review flow completed with failure: ${task.exception?.message}")
                }
            }.addOnFailureListener {
                NmpLog.d(this, "Review flow failed: ${it.message}")
            }.addOnCanceledListener {
                NmpLog.d(this, "Review flow canceled")
            }
    }
}
