package no.fenrivex.android.domain

import android.os.Parcelable

import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.RawValue

/**
 * What the ad editor opens: an existing ad (adId > 0) or a new ad of adType, optionally with
 * values to fill in and shared images (as uri strings) to add.
 */
@Parcelize
data class AdInputEditorParams(
    var adId: Long = -1L,
    val adType: AdInType,
    var defaultValues: @RawValue Map<String, Any>? = null,
    var imageUris: List<String>? = null,
    var didComeFromRecommerceItemCreationFlow: Boolean? = null,
) : Parcelable {
    fun hasValidAdId(): Boolean = adId > 0
}
