package no.fenrivex.recommerce.camera

import no.fenrivex.recommerce.camera.models.PhotoItem
import no.fenrivex.recommerce.camera.models.PlaceholderPlain

private const val AI_BOX_DELAY = 500
private const val CAMERA_ORIGIN = "Camera"
private const val DEFAULT_PHOTO_COUNT = 5
private const val WAIT_FOR_API_RESPONSE: Long = 10000

internal fun addPlaceholdersIfNeeded(photoItems: List<PhotoItem>): List<PhotoItem> = photoItems + createPlaceholders(photoItems.size)

internal fun createPlaceholders(currentPhotoCount: Int): List<PhotoItem> {
    // Always adds at least one placeholder, numbered after existing photos: 3 photos give indices
    // 3 and 4, 7 photos give index 7.
    val placeholdersToAdd = Math.max(1, DEFAULT_PHOTO_COUNT - currentPhotoCount)
    return List(placeholdersToAdd) { index -> PlaceholderPlain(currentPhotoCount + index) }
}
