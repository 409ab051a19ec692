package no.fenrivex.camera.composables

import androidx.compose.ui.graphics.ImageBitmap

/**
 * Loading state of a photo's bitmap.
 */
sealed interface ImageState {
    data object Loading : ImageState
    data object Error : ImageState
    data class Success(val imageBitmap: ImageBitmap) : ImageState
}
