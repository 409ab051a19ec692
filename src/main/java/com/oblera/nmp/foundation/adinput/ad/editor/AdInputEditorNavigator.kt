package com.oblera.nmp.foundation.adinput.ad.editor

import android.content.Context
import com.oblera.nmp.foundation.adinput.ad.imageeditor.ImageItem
import no.fenrivex.android.domain.AdInType

/**
 * The screens the ad editor's image widget opens: the camera and the image sorting.
 */
interface AdInputEditorNavigator {

    fun onStartCamera(context: Context, adId: Long, adType: AdInType)

    fun onStartImageSorting(context: Context, images: Array<ImageItem>)
}
