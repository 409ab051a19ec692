package com.oblera.nmp.reviewmanager

import android.app.Activity

/**
 * Asks the user to review the app in the store, when the store allows it.
 */
interface NmpReviewManager {
    fun requestReview(activity: Activity)
}
