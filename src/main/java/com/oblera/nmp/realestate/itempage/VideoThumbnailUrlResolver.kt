package com.oblera.nmp.realestate.itempage

import no.fenrivex.android.sdk.UrlResolver

/**
 * A video thumbnail is loaded from its own address, with no size added.
 */
class VideoThumbnailUrlResolver(url: String) : UrlResolver(url, AddUrlDim.NONE)
