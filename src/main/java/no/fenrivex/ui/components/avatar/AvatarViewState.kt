/*
 * Holds the avatar bitmap to show, and null means no picture.
 */
package no.fenrivex.ui.components.avatar

import android.graphics.Bitmap

data class AvatarViewState(
  val imageBitmap: Bitmap? = null,
)
