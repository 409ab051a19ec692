/*
 * Parcelable, Jackson-annotated state for the base product screen, whose result stays mutable
 * after construction. Construction fails unless the flow is an upsale or an ad revision is given.
 */
package com.oblera.nmp.foundation.adinput.product.base

import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonProperty
import com.oblera.nmp.foundation.adinput.product.model.AdInputChoicesResult
import kotlinx.parcelize.Parcelize
import no.fenrivex.android.domain.AdInType
import no.fenrivex.kotlinext.isNotNullOrEmpty

@Parcelize
data class AdInputBaseProductState(
    @field:JsonProperty val adType: AdInType,
    @field:JsonProperty val adId: Long,
    @field:JsonProperty val adRevision: Long?,
    @field:JsonProperty val upsalePageTitle: String?,
    @field:JsonProperty var result: AdInputChoicesResult?,
) : Parcelable {

    init {
        // check throws IllegalStateException. A null title with a null adRevision throws, while a
        // title like "Boost" with a null adRevision passes.
        check(isAdManagementUpsale() || adRevision != null) { "adRevision is required for committing the ad when publishing" }
    }

    fun isAdManagementUpsale(): Boolean = upsalePageTitle.isNotNullOrEmpty()
}
