package com.oblera.nmp.foundation.adinput.entrypoints.newad.composables

import com.oblera.nmp.foundation.adinput.managead.AdStatusType
import no.fenrivex.android.domain.AdInType

/**
 * An unfinished ad of the user, shown above the markets so it can be continued.
 */
data class DraftAd(
    val id: Long,
    val adType: AdInType,
    val image: String?,
    val title: String?,
    val subtitle: String?,
    val label: String,
    val type: AdStatusType,
    val updated: String?,
)
