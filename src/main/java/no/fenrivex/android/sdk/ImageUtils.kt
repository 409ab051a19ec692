/*
 * Tints a bitmap by redrawing it through a colour filter onto a new bitmap.
 */
package no.fenrivex.android.sdk

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter

/**
 * Provides tools for easily manipulating images.
 */
object ImageUtils {
    /**
     * Apply a tint to a bitmap
     */
    fun tintBitmap(bitmap: Bitmap, color: Int): Bitmap {
        val paint = Paint()
        // SRC_IN keeps each pixel's alpha and replaces its colour with the tint, so transparent
        // areas stay transparent.
        paint.colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN)
        // A fresh ARGB_8888 bitmap is made, whatever the source's config; the source is left
        // untouched.
        val bitmapResult = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
        val canvasResult = Canvas(bitmapResult)
        canvasResult.drawBitmap(bitmap, 0f, 0f, paint)
        return bitmapResult
    }
}
