/*
 * Carries the ad id, type and revision into the view model's Koin parameters.
 */
package com.oblera.nmp.foundation.adinput.product.publish

import no.fenrivex.android.domain.AdInType

data class PublishChoicesKoinArgs(
    val adId: Long = -1,
    val adType: AdInType,
    val adRevision: Long,
)
