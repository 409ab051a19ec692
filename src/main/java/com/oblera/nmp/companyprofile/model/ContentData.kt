package com.oblera.nmp.companyprofile.model

import no.fenrivex.android.track.TrackingContext

/**
 * The content module of an item page and what opens its links.
 */
data class ContentData(
    val contentModel: ContentModel,
    val onClickListener: (String?, TrackingContext?) -> Unit,
)
