// Stand-in for landscapist-palette 1.x (com.github.skydoves:landscapist-palette), not served by any registry here:
// extracts an androidx Palette from the image that GlideImage loaded and hands it to the listener.
package com.skydoves.landscapist.palette

import android.graphics.drawable.Drawable
import androidx.core.graphics.drawable.toBitmap
import androidx.palette.graphics.Palette

class BitmapPalette(
    private val listener: (Palette) -> Unit,
) {
    /** Called by GlideImage with the loaded drawable; the palette is generated off the main thread. */
    fun generate(drawable: Drawable) {
        val width = drawable.intrinsicWidth
        val height = drawable.intrinsicHeight
        if (width <= 0 || height <= 0) return
        Palette.from(drawable.toBitmap(width, height)).generate { palette ->
            if (palette != null) listener(palette)
        }
    }
}
