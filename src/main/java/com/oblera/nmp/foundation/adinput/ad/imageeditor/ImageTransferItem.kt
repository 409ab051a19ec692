/*
 * Carries one page's bitmaps from pager index from to index to.
 */
package com.oblera.nmp.foundation.adinput.ad.imageeditor

import android.graphics.Bitmap

data class ImageTransferItem(
    val from: Int,
    val to: Int
) {
    var imageBitmap: Bitmap? = null
    var blurredBitmap: Bitmap? = null
}
